/*
 * Runs the set-up wizard twice inside a fresh frame, for kinds 1 and 4. Each run picks the kind in
 * the SettingsPanel's first box and opens the ConfigPanel. There it sets the block size, character
 * set and visible text fields. Next followed by the step panel's first button saves a session, and
 * its file, named by the newest used label, is checked. Pressing Next again within the same second
 * must be refused with a warning.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTextField;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WizardTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aSetUpIsSavedAsASessionAndItsLabelCannotBeUsedTwice() throws Exception {
        Gui.closeMessages();
        AppContext.folder = folder.getRoot();
        saveSetUp(1, "ISO-8859-1");
        // Labels are time stamps, so waiting a second keeps the second run from meeting the first
        // run's label.
        Thread.sleep(1000); // a new second, so a new label
        saveSetUp(4, "UTF-16LE");
    }

    // Kinds 1 and 4 save the character set chosen in the options page's first box
    private void saveSetUp(int kind, String characterSet) throws Exception {
        JFrame frame = new JFrame();
        SettingsPanel first = new SettingsPanel(frame);
        frame.getContentPane().add(first);
        frame.pack();
        frame.setVisible(true);

        Gui.all(first, JComboBox.class).get(0).setSelectedIndex(kind);
        Gui.button(first, TargetActionListener.class).doClick();
        ConfigPanel options = Gui.all(frame.getContentPane(), ConfigPanel.class).get(0);
        for (JComboBox box : Gui.all(options, JComboBox.class)) {
            // Only the box whose first item is an Integer takes 4096. Every box is then offered
            // the character set, and a box that does not list it keeps its current choice.
            if (box.getItemCount() > 0 && box.getItemAt(0) instanceof Integer) box.setSelectedItem(4096);
            box.setSelectedItem(characterSet);
        }
        for (JTextField field : Gui.all(options, JTextField.class)) {
            // Hidden fields are skipped, and the visible ones supply the gap of 3 checked below.
            if (field.isVisible()) field.setText("3");
        }
        List<JButton> buttons = Gui.all(options, JButton.class);
        // The options page's last button is taken as Next.
        JButton next = buttons.get(buttons.size() - 1);

        boolean refused = false;
        // The repeated Next can fall into a new second and be accepted, so the save and refusal
        // are tried up to three times until a refusal is seen.
        for (int attempt = 0; attempt < 3 && !refused; attempt++) {
            next.doClick();
            StepPanel step = Gui.all(frame.getContentPane(), StepPanel.class).get(0);
            Gui.all(step, JButton.class).get(0).doClick();
            // The newest entry in usedLabels is the label just saved, which names the session
            // file.
            String label = (String) AppContext.usedLabels.get(AppContext.usedLabels.size() - 1);
            Properties session = new Properties();
            try (FileInputStream in = new FileInputStream(new File(folder.getRoot(), label + ".properties"))) {
                session.load(in);
            }
            assertEquals(String.valueOf(kind), session.getProperty("index"));
            assertEquals(characterSet, session.getProperty("characterSet"));
            assertEquals("4096", session.getProperty("blockSize"));
            assertEquals("3", session.getProperty("gap"));

            // The label is a time stamp: within the same second Next meets the label just saved
            int warnings = Gui.closed;
            next.doClick();
            refused = Gui.closed > warnings;
        }
        assertTrue(refused);
        frame.dispose();
    }
}
