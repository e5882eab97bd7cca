/*
 * Writes two session files into a temporary folder, makes that folder AppContext.folder, lists the
 * saved sessions and confirms each choice through a ChoiceDialog. Confirming "second" must make it
 * current with gap 2, add it to the history and turn on ReportConfig.autoSave. Confirming "first"
 * after its file is deleted must leave no current session, add one to Gui.closed and keep the
 * dialog open.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JComboBox;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SessionTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void confirmingASavedSessionMakesItCurrentAndARemovedOneIsRefused() throws Exception {
        Gui.closeMessages();
        AppContext.folder = folder.getRoot();
        Files.write(new File(folder.getRoot(), "first.properties").toPath(), "gap=1\n".getBytes());
        Files.write(new File(folder.getRoot(), "second.properties").toPath(), "gap=2\n".getBytes());
        List saved = AppContext.listSaved();

        choose(saved, "second");
        assertEquals("2", AppContext.current.getProperties().getProperty("gap"));
        assertTrue(AppContext.history.contains("second"));
        assertTrue(ReportConfig.autoSave);

        // The file is deleted after listSaved, so the already built list still offers "first"
        // although its file is gone.
        new File(folder.getRoot(), "first.properties").delete();
        int warnings = Gui.closed;
        ChoiceDialog dialog = choose(saved, "first");
        assertNull(AppContext.current);
        assertEquals(warnings + 1, Gui.closed);
        assertTrue("the dialog stays open", dialog.isDisplayable());
        dialog.dispose();
    }

    /**
     * Builds a dialog over the given list, selects the entry for the named session in its first
     * combo box and presses the button whose listener is a ConfirmListener.
     */
    private static ChoiceDialog choose(List saved, String name) {
        ChoiceDialog dialog = new ChoiceDialog(null, saved);
        JComboBox box = Gui.all(dialog.getContentPane(), JComboBox.class).get(0);
        for (int i = 0; i < box.getItemCount(); i++) {
            // Entries are matched by a space followed by the name at their end; if several match,
            // the last one stays selected.
            if (((String) box.getItemAt(i)).endsWith(" " + name)) box.setSelectedIndex(i);
        }
        Gui.button(dialog.getContentPane(), ConfirmListener.class).doClick();
        return dialog;
    }
}
