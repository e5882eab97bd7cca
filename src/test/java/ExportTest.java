/*
 * Drives ExportDialog on a table task: it adds the key ranges 2 to 4 and 7 to 8 and has a range
 * with a non-numeric end refused with a message. It then exports and checks the row count and the
 * lines of one output file.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTextField;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExportTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void rowsInTheKeyRangesAreExported() throws Exception {
        // Message boxes are closed and counted by Gui, so the refusal does not block the test and
        // can be counted.
        Gui.closeMessages();
        TaskTest.createTable(folder.getRoot(), 10);
        TaskTest.useTask(folder.getRoot(), "mode=0\nqualifier=PUBLIC\nname=T\n");
        ExportDialog dialog = new ExportDialog(null);
        Gui.button(dialog.getContentPane(), ManualToggleRelay.class).doClick();
        List<JTextField> fields = Gui.all(dialog.getContentPane(), JTextField.class);
        range(dialog, fields, "2", "4");
        range(dialog, fields, "7", "8");
        int warnings = Gui.closed;
        range(dialog, fields, "9", "ten");
        assertEquals("a range that is not a number is refused", warnings + 1, Gui.closed);
        assertEquals(2, Database.current.getTask().getRangeStarts().size());
        // The third text field holds the suffix of the output file names.
        fields.get(2).setText(".txt");

        Gui.button(dialog.getContentPane(), SubmitRelay.class).doClick();
        ProgressDialog2 progress = (ProgressDialog2) Arrays.stream(Window.getWindows()).filter(w -> w instanceof ProgressDialog2 && w.isDisplayable()).findFirst().get();
        Gui.waitUntil(() -> !progress.isDisplayable());
        // Five rows: three in 2 to 4 and two in 7 to 8.
        assertEquals(5, ProgressDialog2.readResult(progress));
        // Files land in the working directory, named table_start_end plus the suffix.
        List<String> lines = Files.readAllLines(new File("T_2_4.txt").toPath());
        assertEquals(Arrays.asList("2\trow2", "3\trow3", "4\trow4"), lines);
        assertTrue(new File("T_7_8.txt").exists());
    }

    private static void range(ExportDialog dialog, List<JTextField> fields, String start, String end) {
        fields.get(0).setText(start);
        fields.get(1).setText(end);
        Gui.button(dialog.getContentPane(), AddKeyRelay.class).doClick();
    }
}
