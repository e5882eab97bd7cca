/*
 * Before each test, builds an H2 file database holding table T with five rows. Each test writes
 * task property files, installs each one as Database.current and runs it through
 * ProgressDialog2.runTask as the program does. The result read from the dialog must start the
 * message that was shown.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TaskTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A work database with a table T of the given number of rows, keyed 1 to rows */
    static void createTable(File folder, int rows) throws Exception {
        // Settings.connectionUrl is static and shared, so tasks run later open this same file
        // database under the test's temporary folder.
        Settings.connectionUrl = "jdbc:h2:" + folder + "/work";
        try (Connection connection = DriverManager.getConnection(Settings.connectionUrl); Statement statement = connection.createStatement()) {
            statement.execute("CREATE TABLE T (ID INT PRIMARY KEY, NAME VARCHAR(20))");
            for (int i = 1; i <= rows; i++) statement.execute("INSERT INTO T VALUES (" + i + ", 'row" + i + "')");
        }
    }

    /** Makes the task file's task Database.current's */
    static void useTask(File folder, String text) throws Exception {
        // Each call writes a new temporary file, so tasks within one test never overwrite each
        // other.
        File file = File.createTempFile("task", ".properties", folder);
        Files.write(file.toPath(), text.getBytes());
        Database.current = new Database(new Task(file));
    }

    /** Runs Database.current's task as the program does and answers its result, which its message shows */
    static long run(int mode) throws Exception {
        Gui.closeMessages();
        int shown = Gui.closed;
        ProgressDialog2 dialog = ProgressDialog2.runTask(null, mode);
        // The task finishes by closing its dialog, so the result is read only after the dialog is
        // no longer displayable, and one more message must have been closed by then.
        Gui.waitUntil(() -> !dialog.isDisplayable());
        assertEquals(shown + 1, Gui.closed);
        long result = ProgressDialog2.readResult(dialog);
        assertTrue(Gui.message.toString().startsWith(String.valueOf(result)));
        return result;
    }

    @Before
    public void table() throws Exception {
        createTable(folder.getRoot(), 5);
    }

    @Test
    public void tableAndQueryTasksCountTheirRows() throws Exception {
        useTask(folder.getRoot(), "mode=0\nqualifier=PUBLIC\nname=T\n");
        // A table task on T counts its five rows.
        assertEquals(5, run(0));
        useTask(folder.getRoot(), "mode=7\nqualifier=PUBLIC\nname=T\nquery=SELECT * FROM T WHERE ID > ?\nqueryOptions=0\nparameterTypes=INTEGER,INTEGER\n");
        // The query task with its integer parameters is also expected to answer 5 for the five-row
        // table.
        assertEquals(5, run(7));
    }

    @Test
    public void aTaskOnAMissingTableEndsAndIsLogged() throws Exception {
        useTask(folder.getRoot(), "mode=0\nqualifier=PUBLIC\nname=MISSING_TABLE\n");
        // A task on a table that does not exist answers -1, and the table name must appear in
        // program.log in the working directory.
        assertEquals(-1, run(0));
        assertTrue(new String(Files.readAllBytes(new File("program.log").toPath())).contains("MISSING_TABLE"));
    }
}
