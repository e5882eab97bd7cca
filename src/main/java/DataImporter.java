/*
 * Reads every row of a tab-separated data file into memory, then hands the rows to a batch writer
 * that targets a table named after the file. stage runs from 0 to 100 while the file is read.
 * status ends as the written row count or a localized error message. Both fields are volatile so
 * that another thread can poll them while runImport runs.
 */
import java.io.File;
import java.util.ArrayList;
import java.util.ResourceBundle;

/** Loads a data file into a table of the target server */
public class DataImporter {
    private final File file;
    private volatile int stage = 0;
    private volatile String status = "";

    public DataImporter(File file) {
        this.file = file;
    }

    /** Reads the file, then writes its rows; true when every row was written */
    public boolean runImport() {
        ResourceBundle bundle = ResourceBundle.getBundle("Bundle");
        DataFileReader reader = null;
        ArrayList rows = new ArrayList(256);
        try {
            reader = new DataFileReader(file);
            String[] row;
            while ((row = reader.readRow()) != null) {
                rows.add(row);
                // Progress is characters read against the file's length in bytes, and Math.max
                // avoids a division by zero on an empty file; 500 of 2000 gives 25.
                stage = (int) (reader.getPosition() * 100 / Math.max(1L, file.length()));
            }
        } catch (Exception e) {
            status = bundle.getString("import.unreadable") + e.getMessage();
            return false;
        } finally {
            if (reader != null) reader.close();
        }
        // Set explicitly because the ratio above can end below 100.
        stage = 100;

        // The table is named after the file; the server and the source table come from the settings
        String table = file.getName().replaceFirst("\\.[^.]*$", "");
        String sourceTable = Settings.get("sourceTable", null);
        AppSettings.setConnectionInfo(new ConnectionInfo(
                new ServerUrl(Settings.get("targetUser", null), "jdbc:oracle:thin", table, Settings.get("targetHost", "localhost"), Settings.get("targetPort", "1521"), Settings.get("targetService", null), true),
                Settings.get("targetPassword", null), table, Settings.get("targetTablespace", null), Settings.get("sourceDriver", null), sourceTable,
                reader.getNames(), reader.getTypeNames()));
        BatchWriter writer = new BatchWriter(reader);
        // With no source table set the writer connects; otherwise openFile is used, and a nonzero
        // code from either one stops the import.
        int code = sourceTable == null ? writer.connect() : writer.openFile();
        if (code != 0) {
            status = bundle.getString("import.connectFailed") + code;
            return false;
        }
        try {
            for (Object row : rows) {
                for (String value : (String[]) row) {
                    // Binds the values in column order, with null standing for an empty field as
                    // the reader gives it.
                    writer.bindString(value);
                }
                writer.addRow();
            }
            writer.flush();
            status = String.valueOf(writer.getRowCount());
            return true;
        } catch (Exception e) {
            status = bundle.getString("import.writeFailed") + e.getMessage();
            return false;
        } finally {
            // Runs whether writing succeeded or threw.
            writer.closeStatement();
        }
    }

    public int getStage() {
        return stage;
    }

    public String getStatus() {
        return status;
    }
}
