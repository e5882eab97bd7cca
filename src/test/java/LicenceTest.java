/*
 * Fills EntryDialog with an encoded record and an address, then checks that both action buttons
 * answer with the refusal text, the working directory gains no file, and LicenseManager loads no
 * records. Last, it checks that a path to a missing licence file is answered as unreadable.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.Test;

public class LicenceTest {
    private final ResourceBundle bundle = ResourceBundle.getBundle("Bundle");

    @Test
    public void everyRecordIsRefusedAndNothingIsSaved() throws Exception {
        // Sorted listings of the working directory, before and after, show whether any file was
        // written.
        String[] before = new File(".").list();
        Arrays.sort(before);
        EntryDialog dialog = new EntryDialog(null);
        Gui.all(dialog.getContentPane(), JTextArea.class).get(0).setText(AppConfig.encode("a record".getBytes()));
        Gui.all(dialog.getContentPane(), JTextField.class).get(1).setText("someone@example.com");
        // The second label is where the dialog shows its answer.
        JLabel answer = Gui.all(dialog.getContentPane(), JLabel.class).get(1);

        Gui.button(dialog.getContentPane(), SecondaryActionListener.class).doClick();
        assertEquals(bundle.getString("licence.refused"), answer.getText());
        Gui.button(dialog.getContentPane(), PrimaryActionListener.class).doClick();
        assertEquals(bundle.getString("licence.refused"), answer.getText());
        String[] after = new File(".").list();
        Arrays.sort(after);
        assertArrayEquals("no records file appears", before, after);
        assertFalse(new LicenseManager().loadRecords());

        // This button is clicked before the missing path is typed into the first text field.
        Gui.button(dialog.getContentPane(), QuinaryActionListener.class).doClick();
        Gui.all(dialog.getContentPane(), JTextField.class).get(0).setText(new File("no-such-licence").getAbsolutePath());
        Gui.button(dialog.getContentPane(), SecondaryActionListener.class).doClick();
        assertEquals(bundle.getString("licence.unreadable"), answer.getText());
        dialog.dispose();
    }
}
