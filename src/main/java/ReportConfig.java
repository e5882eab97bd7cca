/*
 * Holds one report's settings (enabled flag, index, title, source, label, level) and builds report
 * text from a shared string table, a resource bundle and the entries in Settings.records. The
 * table is built once in the static initializer, before any constructor or static method runs, so
 * every default and message comes from it. Two builders scan the records for an 'S' or 'E' kind,
 * pick a state, then choose a message by the bundle's type value. The header builder caches its
 * first result in a static field.
 */
import java.util.Iterator;
import java.util.ResourceBundle;

public class ReportConfig
{
	private boolean enabled;
	private int index;
	private String title;
	private String source;
	private String label;
	/**
	 * Stays -1 until setLevel is called; no other code shown changes it.
	 */
	private int level = -1;
	public static final int MODE_OFF      =  0;
	public static final int MODE_ON       =  1;
	public static final int MODE_AUTO     =  2;
	public static final int MODE_MANUAL   =  3;
	public static final int MODE_LOCKED   =  4;
	public static final int MODE_HIDDEN   =  5;
	public static final int MODE_READONLY =  6;
	public static final int MODE_ALWAYS   =  7;
	public static final int MODE_LIMIT    = 10;
	public static final int MODE_LEGACY   =  8;
	public static final int MODE_MAX      =  9;
	public static boolean debug = false;
	public static boolean strict = true;
	public static boolean autoSave = false;
	public static int flags;
	// Cached result of buildHeader()
	private static String header = null;
	
	/**
	 * Starts disabled with index -1, and takes the title and source defaults from the string
	 * table.
	 */
	public ReportConfig()
	{
		this.index = -1;
		this.enabled = false;
		this.title = STRINGS[1];
		this.source = STRINGS[0];
	}
	
	public void setEnabled(final boolean enabled) {
		this.enabled = enabled;
	}
	
	public boolean isEnabled() {
		return this.enabled;
	}
	
	public void setIndex(final int index) {
		this.index = index;
	}
	
	public int getIndex() {
		return this.index;
	}
	
	/**
	 * A null title is ignored, so the previous or default title stays; setLabel, by contrast,
	 * accepts null.
	 */
	public void setTitle(final String title) {
		if (title != null) {
			this.title = title;
		}
	}
	
	public String getTitle() {
		return this.title;
	}
	
	public void setSource(final String source) {
		if (source != null) {
			this.source = source;
		}
	}
	
	public String getSource() {
		return this.source;
	}
	
	public void setLabel(final String label) {
		this.label = label;
	}
	
	public String getLabel() {
		return this.label;
	}
	
	/**
	 * Replaces any label set earlier with a fixed prefix joined to the suffix AppConfig returns at
	 * the time of the call.
	 */
	public void refreshLabel() {
		this.label = STRINGS[38] + AppConfig.getLabelSuffix();
	}
	
	/**
	 * Loads the bundle on every call, so a missing bundle or key throws each time rather than only
	 * once.
	 */
	public static String buildDescription() {
		final StringBuffer buffer = new StringBuffer(128);
		final ResourceBundle bundle = ResourceBundle.getBundle(STRINGS[4]);
		final String type = bundle.getString(STRINGS[8]);
		final Iterator iterator = Settings.records.values().iterator();
		String state = STRINGS[5];
		// An 'E' entry takes precedence and ends the search
		while (iterator.hasNext()) {
			final EntryFlag entry = (EntryFlag) iterator.next();
			// An 'S' entry only updates the state and keeps scanning; for kinds S, E, S in
			// iterator order the E state wins, and the last S is never read. With no S or E
			// entries the default state stays.
			if (entry.kind == 'S') {
				state = STRINGS[12];
			}
			if (entry.kind == 'E') {
				state = STRINGS[6];
				break;
			}
		}
		// The type is compared ignoring case, while states are compared exactly. If the state
		// matches none of the three entries in the chosen branch, nothing is appended and the
		// result is an empty string.
		if (type.equalsIgnoreCase(STRINGS[16])) {
			if (state.equals(STRINGS[11])) {
				buffer.append(STRINGS[15]);
			}
			else if (state.equals(STRINGS[13])) {
				buffer.append(STRINGS[14]);
			}
			else if (state.equals(STRINGS[17])) {
				buffer.append(STRINGS[2]);
			}
		}
		else {
			if (state.equals(STRINGS[18])) {
				buffer.append(STRINGS[9]);
			}
			else if (state.equals(STRINGS[3])) {
				buffer.append(STRINGS[19]);
			}
			else if (state.equals(STRINGS[7])) {
				buffer.append(STRINGS[10]);
			}
		}
		return buffer.toString();
	}
	
	/**
	 * Works like buildDescription, using a different bundle, key and table entries.
	 */
	public static String buildSummary() {
		final StringBuffer buffer = new StringBuffer(128);
		final ResourceBundle bundle = ResourceBundle.getBundle(STRINGS[34]);
		final String type = bundle.getString(STRINGS[20]);
		final Iterator iterator = Settings.records.values().iterator();
		String state = STRINGS[31];
		// An 'E' entry takes precedence and ends the search
		while (iterator.hasNext()) {
			final EntryFlag entry = (EntryFlag) iterator.next();
			if (entry.kind == 'S') {
				state = STRINGS[22];
			}
			if (entry.kind == 'E') {
				state = STRINGS[23];
				break;
			}
		}
		if (type.equalsIgnoreCase(STRINGS[28])) {
			if (state.equals(STRINGS[35])) {
				buffer.append(STRINGS[24]);
			}
			else if (state.equals(STRINGS[21])) {
				buffer.append(STRINGS[29]);
			}
			else if (state.equals(STRINGS[32])) {
				buffer.append(STRINGS[36]);
			}
		}
		else {
			if (state.equals(STRINGS[26])) {
				buffer.append(STRINGS[27]);
			}
			else if (state.equals(STRINGS[33])) {
				buffer.append(STRINGS[30]);
			}
			else if (state.equals(STRINGS[25])) {
				buffer.append(STRINGS[37]);
			}
		}
		return buffer.toString();
	}
	
	/**
	 * Once built, the header is returned from the cache, so later bundle changes have no effect
	 * until the class is reloaded.
	 */
	public static String buildHeader() {
		if (ReportConfig.header != null) {
			return ReportConfig.header;
		}
		final StringBuffer buffer = new StringBuffer(256);
		final ResourceBundle bundle = ResourceBundle.getBundle(STRINGS[44]);
		final String type = bundle.getString(STRINGS[40]);
		if (type.equalsIgnoreCase(STRINGS[47])) {
			buffer.append(STRINGS[42]);
			buffer.append(STRINGS[45]);
			buffer.append(STRINGS[41]);
		}
		else {
			buffer.append(STRINGS[43]);
			buffer.append(STRINGS[46]);
			buffer.append(STRINGS[39]);
		}
		// Cached only after a full build, so a call that throws while reading the bundle leaves
		// the cache null and the next call retries.
		ReportConfig.header = buffer.toString();
		return ReportConfig.header;
	}
	
	public void setLevel(final int level) {
		this.level = level;
	}
	
	public int getLevel() {
		return this.level;
	}
	
	private static final String[] STRINGS;
	
	// Decodes the string table: each char is XORed with a key cycling over five values
	static {
		final String[] encoded = {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", ""
		};
		final String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			final char[] charArray = encoded[i].toCharArray();
			for (int n = 0; n < charArray.length; n++) {
				final int c;
				// The key depends only on the position within each string, so it restarts at 59
				// for every entry; a char at position 7 uses 7 % 5 = 2, key 113. XOR with the same
				// key restores the input.
				switch (n % 5) {
					case 0:
						c = 59;
						break;
					case 1:
						c = 126;
						break;
					case 2:
						c = 113;
						break;
					case 3:
						c = 9;
						break;
					default:
						c = 34;
						break;
				}
				charArray[n] = (char)(charArray[n] ^ c);
			}
			// Interning lets equal decoded entries share one instance; the builders still compare
			// them with equals.
			decoded[i] = new String(charArray).intern();
		}
		STRINGS = decoded;
	}
}
