/*
 * Checks DataImporter on tab-separated files whose first line names the columns and whose second
 * gives their types. A good file is read to the end even though the database connection fails, and
 * a header with fewer types than names is refused before any progress.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ResourceBundle;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DataLoadTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aDataFileIsReadToTheEndAndTheFailedConnectIsReported() throws Exception {
        File file = folder.newFile("EMP.dat");
        // Three columns and two data rows; the first row leaves HIRED empty.
        Files.write(file.toPath(), "ID\tNAME\tHIRED\nNUMBER\tVARCHAR2\tDATE\n1\tSmith\t\n2\tJones\t78760C0F010101\n".getBytes());
        DataImporter importer = new DataImporter(file);
        ProgressDialog dialog = new ProgressDialog(null, importer);
        Gui.waitUntil(() -> ProgressDialog.isComplete(dialog));
        dialog.dispose();

        assertFalse(ProgressDialog.getResult(dialog));
        assertEquals(100, importer.getStage());
        assertEquals(ResourceBundle.getBundle("Bundle").getString("import.connectFailed") + "-1", importer.getStatus());
        // The table name is expected to come from the file name without its extension, EMP.dat
        // giving EMP.
        assertEquals(3, AppSettings.getConnectionInfo().getColumnNames().length);
        assertEquals("EMP", AppSettings.getConnectionInfo().getTableName());
    }

    @Test
    public void aHeaderWithoutATypeForEachColumnIsRefused() throws Exception {
        File file = folder.newFile("BAD.dat");
        Files.write(file.toPath(), "ID\tNAME\nNUMBER\n1\tSmith\n".getBytes());
        DataImporter importer = new DataImporter(file);
        assertFalse(importer.runImport());
        assertTrue(importer.getStatus().startsWith(ResourceBundle.getBundle("Bundle").getString("import.unreadable")));
        // Stage 0 shows the refusal comes before any stage advances.
        assertEquals(0, importer.getStage());
    }
}
