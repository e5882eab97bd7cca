/*
 * Scans a DiskImage into a work database and checks both listed files in EntrySelectDialog. It
 * copies them into a new folder, waits for the log dialog to finish, and compares each copied file
 * with the bytes of its extents in the image.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExtractTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void checkedFilesAreCopiedOutOfTheImageAndLogged() throws Exception {
        Settings.connectionUrl = "jdbc:h2:" + folder.getRoot() + "/work";
        File image = DiskImage.write(folder.getRoot());
        DiskImage.scan(image);
        File out = folder.newFolder("out");

        EntrySelectDialog dialog = new EntrySelectDialog(null, new RecordStore2(Settings.connectionUrl));
        JTable table = Gui.all(dialog.getContentPane(), JTable.class).get(0);
        // Only files 256 and 257 are listed, since the bad block added none.
        assertEquals(2, table.getRowCount());
        table.setValueAt(Boolean.TRUE, 0, 0);
        table.setValueAt(Boolean.TRUE, 1, 0);
        Gui.all(dialog.getContentPane(), JTextField.class).get(0).setText(out.getPath());
        // The click is queued on the event thread so the test thread is not held while the modal
        // log dialog is open.
        SwingUtilities.invokeLater(() -> Gui.button(dialog.getContentPane(), DialogButtonAction3.class).doClick());

        // An enabled close button is taken as the sign that logging has ended.
        Gui.waitUntil(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof TextOutputDialog && w.isShowing()
                && TextOutputDialog.getCloseButton((TextOutputDialog) w).isEnabled()));
        TextOutputDialog log = (TextOutputDialog) Arrays.stream(Window.getWindows()).filter(w -> w instanceof TextOutputDialog && w.isShowing()).findFirst().get();
        String text = TextOutputDialog.getTextArea(log).getText();
        assertTrue(text, text.contains("FILE.256.1000") && text.contains("FILE.257.1001"));
        SwingUtilities.invokeAndWait(() -> TextOutputDialog.getCloseButton(log).doClick());
        dialog.dispose();

        byte[] disk = Files.readAllBytes(image.toPath());
        byte[] expected = new byte[(int) DiskImage.SIZE_256];
        // File 256 is a whole AU from AU 2 followed by 1024 bytes from AU 4, 65536 + 1024 = 66560
        // bytes in all.
        System.arraycopy(disk, 2 * DiskImage.AU, expected, 0, DiskImage.AU);
        System.arraycopy(disk, 4 * DiskImage.AU, expected, DiskImage.AU, 1024);
        assertArrayEquals(expected, Files.readAllBytes(new File(out, "FILE.256.1000").toPath()));
        // File 257 is the first 3072 bytes of AU 3.
        assertArrayEquals(Arrays.copyOfRange(disk, 3 * DiskImage.AU, 3 * DiskImage.AU + (int) DiskImage.SIZE_257),
                Files.readAllBytes(new File(out, "FILE.257.1001").toPath()));
    }
}
