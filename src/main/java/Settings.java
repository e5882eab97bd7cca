import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

/** The program's settings, read from program.properties (-Dprogram.settings=FILE names another) */
public class Settings {
    public static String connectionUrl = "jdbc:h2:./program";
    public static int batchSize = 100;
    public static int lobBatchSize = 10;
    public static HashMap typeCodes = null;
    public static boolean prepareExistingTable = false;
    public static int lobParamIndex = 0;
    public static boolean writerActive = false;
    public static int executionMode = 0;
    public static boolean invertSkipChecks = false;
    public static HashMap fileSizes = new HashMap(8);

    // Licence records: e-mail to EntryFlag, and the products and serials they name
    public static HashMap records = new HashMap(8);
    public static ArrayList productIds = new ArrayList(8);
    public static ArrayList serials = new ArrayList(8);

    private static Properties properties = new Properties();

    public static void load() {
        properties = new Properties();
        try (InputStream in = new FileInputStream(System.getProperty("program.settings", "program.properties"))) {
            properties.load(in);
        } catch (Exception e) {
            // no settings file: the defaults stand
        }
        connectionUrl = get("connectionUrl", connectionUrl);
        batchSize = Integer.parseInt(get("batchSize", String.valueOf(batchSize)));
        lobBatchSize = Integer.parseInt(get("lobBatchSize", String.valueOf(lobBatchSize)));
        prepareExistingTable = Boolean.parseBoolean(get("prepareExistingTable", "false"));
    }

    public static String get(String key, String defaultValue) {
        return properties.getProperty(key, defaultValue);
    }

    /** Oracle type names and the codes the writer binds them with */
    public static void loadTypeCodes() {
        HashMap codes = new HashMap(16);
        codes.put("VARCHAR2", 1);
        codes.put("NUMBER", 2);
        codes.put("DATE", 12);
        codes.put("RAW", 23);
        codes.put("CHAR", 96);
        codes.put("CLOB", 112);
        codes.put("BLOB", 113);
        codes.put("TIMESTAMP", 180);
        codes.put("TIMESTAMP WITH TIME ZONE", 181);
        codes.put("TIMESTAMP WITH LOCAL TIME ZONE", 231);
        typeCodes = codes;
    }

    /** The stored licence key, or null when none is stored */
    public static String readKey() {
        return get("licenceKey", null);
    }

    /** The most rows a task statement returns, 0 for no limit */
    public static int getOptions() {
        return Integer.parseInt(get("maxRows", "0"));
    }
}
