/*
 * Builds a modal dialog that shows a status report, several labels filled from the shared Settings
 * collections, and a table of four system properties. Every bundle name, key, label text, resource
 * path and property name is looked up by index in a string table that a static initializer builds
 * when the class loads. The static table also serves the static buildReport, so the report can be
 * built without a dialog. The constructor must create the components before filling them, and
 * hyperlink clicks in the report pane go through HyperlinkForwarder to handleHyperlink and on to
 * AppConfig.openLink.
 */
import java.awt.Component;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.event.HyperlinkEvent;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class SystemInfoDialog extends JDialog {
    /**
     * Holds the placeholder model set in initComponents until populateTable replaces it; it stays
     * null only while construction is still running.
     */
    private SystemPropertyTableModel model = null;
    private JEditorPane infoPane;
    private JLabel listLabel;
    private JLabel statusLabel;
    private JLabel titleLabel;
    private JLabel versionLabel;
    private JLabel osLabel;
    private JLabel javaLabel;
    private JLabel userLabel;
    private JLabel footerLabel;
    private JLabel iconLabel;
    private JLabel copyrightLabel;
    private JLabel headerLabel;
    private JLabel sizeLabel;
    private JScrollPane editorScroll;
    private JScrollPane tableScroll;
    private JSeparator separatorTop;
    private JSeparator separatorMiddle;
    private JSeparator separatorBottom;
    private JTable propertiesTable;
    /**
     * Indexed lookup table shared by the instance methods and the static buildReport; the highest
     * index used is 76, which matches the 77 entries (seven rows of eleven) in the encoded array.
     */
    private static final String[] strings;

    // Decodes the XOR-obfuscated string table
    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", ""
        };
        // The output array takes its length from the input, so each index keeps its meaning after
        // the transform.
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int pos = 0;
            while (pos < chars.length) {
                int key;
                // The key cycles through five values by character position, so positions 0, 5 and
                // 10 use 77 and position 7 uses 49, because 7 % 5 is 2.
                switch (pos % 5) {
                    case 0:
                        key = 77;
                        break;
                    case 1:
                        key = 102;
                        break;
                    case 2:
                        key = 49;
                        break;
                    case 3:
                        key = 23;
                        break;
                    default:
                        key = 61;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
                pos++;
            }
            // intern makes equal results share one instance; the later state checks still compare
            // with equals, so they do not depend on this.
            decoded[index] = new String(chars).intern();
        }
        // The final field is assigned only once the whole array is filled, so no reader can see a
        // half-built table.
        strings = decoded;
    }

    /**
     * The dialog is modal, so showing it blocks the caller until it is closed, and its title comes
     * from a resource bundle.
     */
    public SystemInfoDialog(JFrame owner) {
        super(owner, ResourceBundle.getBundle(strings[41]).getString(strings[42]), true);
        // Order matters: the populate methods write into components that initComponents creates,
        // and pack must run after all text is set so the size fits the final content.
        initComponents();
        populateLabels();
        populateTable();
        pack();
        // Centring runs after pack so it uses the final size; locking the size afterwards keeps
        // the fixed pixel layout from being stretched.
        setLocationRelativeTo(owner);
        setResizable(false);
    }

    /**
     * Replaces the six-row placeholder model with a fresh model and adds one row per property,
     * pairing a label string with the System.getProperty value; an unset property gives a null
     * cell.
     */
    private void populateTable() {
        this.model = new SystemPropertyTableModel();
        this.propertiesTable.setModel(this.model);
        // Column dragging is turned off so the label and value columns keep their order.
        this.propertiesTable.getTableHeader().setReorderingAllowed(false);
        Object[] rowData = {strings[19], System.getProperty(strings[12])};
        this.model.addRow(rowData);
        Object[] rowData2 = {strings[15], System.getProperty(strings[13])};
        this.model.addRow(rowData2);
        Object[] rowData3 = {strings[17], System.getProperty(strings[14])};
        this.model.addRow(rowData3);
        Object[] rowData4 = {strings[18], System.getProperty(strings[16])};
        this.model.addRow(rowData4);
    }

    private void populateLabels() {
        this.iconLabel.setIcon(new ImageIcon(getClass().getResource(strings[28])));
        StringBuffer str = new StringBuffer(1024);
        // This bundle value decides which suffix each record gets in the status text below.
        String type = ResourceBundle.getBundle(strings[23]).getString(strings[26]);
        this.infoPane.setText(buildReport());
        str.delete(0, str.length());
        str.append(ResourceBundle.getBundle(strings[37]).getString(strings[25]));
        // Each product id is followed by a separator, so the text ends with one; an empty set
        // leaves only the bundle prefix.
        Iterator iterator = Settings.productIds.iterator();
        while (iterator.hasNext()) {
            String productId = (String) iterator.next();
            str.append(productId);
            str.append(strings[30]);
        }
        this.listLabel.setText(str.toString());
        str.delete(0, str.length());
        str.append(ResourceBundle.getBundle(strings[22]).getString(strings[27]));
        // Keys must be Strings and values EntryFlag, or the casts throw ClassCastException.
        Iterator iterator2 = Settings.records.keySet().iterator();
        while (iterator2.hasNext()) {
            String mail = (String) iterator2.next();
            char flag = ((EntryFlag) Settings.records.get(mail)).kind;
            // Only the 'S' and 'E' kinds add text; a record of any other kind is left out of the
            // label.
            if (flag == 'S') {
                if (type.equalsIgnoreCase(strings[38])) {
                    str.append(mail);
                    str.append(strings[20]);
                } else {
                    str.append(mail);
                    str.append(strings[33]);
                }
            } else if (flag == 'E') {
                if (type.equalsIgnoreCase(strings[21])) {
                    str.append(mail);
                    str.append(strings[34]);
                } else {
                    str.append(mail);
                    str.append(strings[35]);
                }
            }
        }
        this.statusLabel.setText(str.toString());
        str.delete(0, str.length());
        str.append(ResourceBundle.getBundle(strings[39]).getString(strings[40]));
        // Each serial is followed by a separator, in the same way as the product ids above.
        iterator2 = Settings.serials.iterator();
        while (iterator2.hasNext()) {
            str.append(iterator2.next());
            str.append(strings[31]);
        }
        this.sizeLabel.setText(str.toString());
        this.copyrightLabel.setText(ResourceBundle.getBundle(strings[24]).getString(strings[29]));
        str.delete(0, str.length());
        // The footer wraps the text from ReportConfig.buildDescription between two fixed pieces
        // from the table.
        str.append(strings[36]);
        str.append(ReportConfig.buildDescription());
        str.append(strings[32]);
        this.footerLabel.setText(str.toString());
    }

    private void initComponents() {
        this.separatorTop = new JSeparator();
        this.separatorMiddle = new JSeparator();
        this.editorScroll = new JScrollPane();
        this.infoPane = new JEditorPane();
        this.iconLabel = new JLabel();
        this.titleLabel = new JLabel();
        this.versionLabel = new JLabel();
        this.osLabel = new JLabel();
        this.headerLabel = new JLabel();
        this.javaLabel = new JLabel();
        this.userLabel = new JLabel();
        this.listLabel = new JLabel();
        this.statusLabel = new JLabel();
        this.sizeLabel = new JLabel();
        this.copyrightLabel = new JLabel();
        this.footerLabel = new JLabel();
        this.tableScroll = new JScrollPane();
        this.propertiesTable = new JTable();
        this.separatorBottom = new JSeparator();
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // JEditorPane delivers hyperlink events only while it is not editable, so this must stay
        // false for links to work.
        this.infoPane.setEditable(false);
        this.infoPane.setContentType(strings[2]);
        // The forwarder holds this dialog and routes events through handleHyperlink to the private
        // onHyperlink.
        this.infoPane.addHyperlinkListener(new HyperlinkForwarder(this));
        this.editorScroll.setViewportView(this.infoPane);
        ResourceBundle bundle = ResourceBundle.getBundle(strings[3]);
        this.titleLabel.setText(bundle.getString(strings[10]));
        this.versionLabel.setText(strings[0]);
        this.osLabel.setText(strings[5]);
        this.headerLabel.setText(bundle.getString(strings[6]));
        this.javaLabel.setText(strings[11]);
        this.userLabel.setText(strings[4]);
        this.listLabel.setText(bundle.getString(strings[8]));
        this.statusLabel.setText(bundle.getString(strings[7]));
        this.sizeLabel.setText(bundle.getString(strings[1]));
        this.copyrightLabel.setText(bundle.getString(strings[9]));
        // Six empty rows with no columns act as a placeholder so the scroll pane has a model until
        // populateTable swaps it.
        this.propertiesTable.setModel(new DefaultTableModel(new Object[][]{new Object[0], new Object[0], new Object[0], new Object[0], new Object[0], new Object[0]}, new String[0]));
        this.tableScroll.setViewportView(this.propertiesTable);
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, layout.createSequentialGroup().addContainerGap(64, Short.MAX_VALUE).add(this.footerLabel, GroupLayout.PREFERRED_SIZE, 442, GroupLayout.PREFERRED_SIZE).addContainerGap()).add(this.separatorMiddle, GroupLayout.DEFAULT_SIZE, 512, Short.MAX_VALUE).add(layout.createSequentialGroup().add(26, 26, 26).add(this.osLabel, GroupLayout.DEFAULT_SIZE, 115, Short.MAX_VALUE).addPreferredGap(LayoutStyle.RELATED, 50, Short.MAX_VALUE).add(layout.createParallelGroup(GroupLayout.LEADING).add(this.javaLabel, GroupLayout.PREFERRED_SIZE, 246, GroupLayout.PREFERRED_SIZE).add(this.userLabel, GroupLayout.PREFERRED_SIZE, 274, GroupLayout.PREFERRED_SIZE)).add(47, 47, 47)).add(layout.createSequentialGroup().add(this.iconLabel, GroupLayout.PREFERRED_SIZE, 64, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(this.editorScroll, GroupLayout.DEFAULT_SIZE, 442, Short.MAX_VALUE)).add(GroupLayout.TRAILING, this.separatorTop, GroupLayout.DEFAULT_SIZE, 512, Short.MAX_VALUE).add(layout.createSequentialGroup().add(26, 26, 26).add(this.versionLabel, GroupLayout.DEFAULT_SIZE, 115, Short.MAX_VALUE).addContainerGap(371, Short.MAX_VALUE)).add(layout.createSequentialGroup().addContainerGap().add(this.tableScroll, GroupLayout.DEFAULT_SIZE, 500, Short.MAX_VALUE).addContainerGap()).add(this.separatorBottom, GroupLayout.DEFAULT_SIZE, 512, Short.MAX_VALUE).add(layout.createSequentialGroup().add(layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().addContainerGap().add(this.headerLabel, GroupLayout.PREFERRED_SIZE, 299, GroupLayout.PREFERRED_SIZE)).add(layout.createSequentialGroup().add(14, 14, 14).add(this.titleLabel, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)).add(layout.createSequentialGroup().add(26, 26, 26).add(layout.createParallelGroup(GroupLayout.LEADING).add(this.listLabel, GroupLayout.DEFAULT_SIZE, 472, Short.MAX_VALUE).add(this.statusLabel, GroupLayout.DEFAULT_SIZE, 472, Short.MAX_VALUE).add(this.sizeLabel, GroupLayout.DEFAULT_SIZE, 472, Short.MAX_VALUE).add(this.copyrightLabel, GroupLayout.DEFAULT_SIZE, 472, Short.MAX_VALUE)))).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        // Gives the four status-area labels one shared width so their text lines up.
        layout.linkSize(new Component[]{this.listLabel, this.statusLabel, this.copyrightLabel, this.sizeLabel}, GroupLayout.HORIZONTAL);
        // Runs top to bottom: icon beside the report pane, a separator, the title, the Java and
        // version row, the OS and user row, a separator, the header, the four linked labels, the
        // footer, a separator, then the table.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().add(layout.createParallelGroup(GroupLayout.LEADING).add(this.iconLabel, GroupLayout.PREFERRED_SIZE, 64, GroupLayout.PREFERRED_SIZE).add(this.editorScroll, GroupLayout.PREFERRED_SIZE, 144, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(this.separatorTop, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(this.titleLabel).add(23, 23, 23).add(layout.createParallelGroup(GroupLayout.BASELINE).add(this.javaLabel).add(this.versionLabel)).add(24, 24, 24).add(layout.createParallelGroup(GroupLayout.BASELINE).add(this.osLabel).add(this.userLabel)).add(16, 16, 16).add(this.separatorMiddle, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(this.headerLabel).add(19, 19, 19).add(this.listLabel, GroupLayout.PREFERRED_SIZE, 36, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(this.statusLabel, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(this.sizeLabel, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(this.copyrightLabel, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(this.footerLabel, GroupLayout.PREFERRED_SIZE, 62, GroupLayout.PREFERRED_SIZE).add(17, 17, 17).add(this.separatorBottom, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(16, 16, 16).add(this.tableScroll, GroupLayout.PREFERRED_SIZE, 159, GroupLayout.PREFERRED_SIZE).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        // Gives the four system labels one shared height so the two baseline rows stay even.
        layout.linkSize(new Component[]{this.versionLabel, this.osLabel, this.javaLabel, this.userLabel}, GroupLayout.VERTICAL);
    }

    /**
     * Acts only on ACTIVATED, so hovering that fires ENTERED or EXITED opens nothing.
     */
    private void onHyperlink(HyperlinkEvent event) {
        if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            // The raw href text from getDescription is passed on, which works even when getURL
            // cannot parse the link and would return null.
            AppConfig.openLink(event.getDescription());
        }
    }

    /**
     * Builds the report text for the info pane from the kinds of all Settings.records values,
     * reducing them to one state string and then wrapping it in fixed pieces chosen by a bundle
     * value.
     */
    public static String buildReport() {
        StringBuffer report = new StringBuffer(1024);
        String type = ResourceBundle.getBundle(strings[68]).getString(strings[63]);
        Iterator iterator = Settings.records.values().iterator();
        String state = strings[61];
        // An 'S' entry sets the state; the first 'E' entry decides it for good
        while (iterator.hasNext()) {
            // Each value must be an EntryFlag, or the cast throws ClassCastException.
            EntryFlag entryFlag = (EntryFlag) iterator.next();
            if (entryFlag.kind == 'S') {
                state = strings[59];
            }
            if (entryFlag.kind == 'E') {
                state = strings[74];
                break;
            }
        }
        // For example, kinds S, S, E, S set the state to strings[59], then strings[74] at the
        // third entry, and the loop stops there; no entries leave strings[61].
        if (type.equalsIgnoreCase(strings[64])) {
            // The state is compared by content and may be replaced by another string; a state that
            // matches none of the three checks is kept as it is.
            if (state.equals(strings[65])) {
                state = strings[53];
            } else if (state.equals(strings[60])) {
                state = strings[52];
            } else if (state.equals(strings[66])) {
                state = strings[43];
            }
            report.append(strings[47]);
            report.append(strings[49]);
            report.append(strings[71]);
            report.append(state);
            report.append(strings[56]);
            report.append(strings[54]);
            report.append(strings[46]);
            report.append(strings[50]);
            report.append(strings[58]);
        } else {
            // This branch mirrors the one above, with its own replacement strings and fixed
            // pieces.
            if (state.equals(strings[67])) {
                state = strings[48];
            } else if (state.equals(strings[75])) {
                state = strings[72];
            } else if (state.equals(strings[70])) {
                state = strings[69];
            }
            report.append(strings[62]);
            report.append(strings[44]);
            report.append(strings[76]);
            report.append(state);
            report.append(strings[55]);
            report.append(strings[45]);
            report.append(strings[51]);
            report.append(strings[57]);
            report.append(strings[73]);
        }
        return report.toString();
    }

    /**
     * Static package-level entry point that lets HyperlinkForwarder reach the private handler of
     * the dialog it holds.
     */
    static void handleHyperlink(SystemInfoDialog dialog, HyperlinkEvent event) {
        dialog.onHyperlink(event);
    }
}
