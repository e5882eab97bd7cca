/*
 * Shows a read-only summary of the set-up in a shared ReportConfig (label, standard or extra step,
 * character set, block size, gap) and saves those values as the Properties of an AppContext named
 * after the label. setSettings must come before any redraw or save, since showStep and handleSave
 * both read the config. The extra-step flag and character set only change fields and appear at the
 * next showStep, while setBlockSize and setGap redraw at once.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.nio.charset.Charset;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import org.jdesktop.layout.GroupLayout;

/** The wizard's last page: the step the set-up makes, saved as a session */
public class StepPanel extends JPanel {
    private JButton saveButton;
    private JLabel savedLabel;
    private JTextArea stepArea;

    private final ResourceBundle bundle = ResourceBundle.getBundle("Bundle");
    private ReportConfig settings = null;
    private String characterSet = null;
    private boolean extraStep = false;
    private int blockSize = 0;
    private int gap = 0;

    public StepPanel() {
        initComponents();
    }

    private void initComponents() {
        stepArea = new JTextArea(8, 40);
        stepArea.setEditable(false);
        // A single space rather than empty text keeps the label one line tall before any message
        // is shown.
        savedLabel = new JLabel(" ");
        saveButton = new JButton(bundle.getString("step.save"));
        saveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                handleSave(evt);
            }
        });
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setAutocreateGaps(true);
        layout.setAutocreateContainerGaps(true);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING)
            .add(stepArea)
            .add(savedLabel)
            .add(GroupLayout.TRAILING, saveButton));
        layout.setVerticalGroup(layout.createSequentialGroup()
            .add(stepArea)
            .add(savedLabel)
            .add(saveButton));
    }

    void setSettings(ReportConfig settings) {
        this.settings = settings;
    }

    // The character set chosen on the options page
    void prepareSelection() {
        // Until this or prepareDefaults runs, characterSet stays null and the summary shows it as
        // null.
        characterSet = settings.getSource();
    }

    void prepareDefaults() {
        // Uses the name of the JVM's default charset, for example UTF-8 on many systems.
        characterSet = Charset.defaultCharset().name();
    }

    void enableExtraStep() {
        extraStep = true;
    }

    void disableExtraStep() {
        extraStep = false;
    }

    void buildStandardStep() {
        showStep();
    }

    void buildExtraStep() {
        showStep();
    }

    void setBlockSize(int blockSize) {
        this.blockSize = blockSize;
        showStep();
    }

    void setGap(int gap) {
        this.gap = gap;
        showStep();
    }

    private void showStep() {
        // Every redraw clears the saved message, so a change made after saving no longer reads as
        // saved.
        savedLabel.setText(" ");
        stepArea.setText(bundle.getString("step.label") + settings.getLabel() + "\n"
                + bundle.getString(extraStep ? "step.extra" : "step.standard") + "\n"
                + bundle.getString("step.characterSet") + characterSet + "\n"
                + bundle.getString("step.blockSize") + blockSize + "\n"
                + bundle.getString("step.gap") + gap);
    }

    // Saves the step as a session under the set-up's label
    private void handleSave(ActionEvent evt) {
        AppContext session = new AppContext(settings.getLabel());
        Properties values = session.getProperties();
        values.setProperty("index", String.valueOf(settings.getIndex()));
        values.setProperty("enabled", String.valueOf(settings.isEnabled()));
        values.setProperty("level", String.valueOf(settings.getLevel()));
        values.setProperty("extraStep", String.valueOf(extraStep));
        values.setProperty("blockSize", String.valueOf(blockSize));
        values.setProperty("gap", String.valueOf(gap));
        // A null character set is left out, because Properties rejects null values.
        if (characterSet != null) {
            values.setProperty("characterSet", characterSet);
        }
        // Only a successful save records the label in AppContext.usedLabels and shows the saved
        // text; on failure the page stays as it was.
        if (session.save()) {
            AppContext.usedLabels.add(settings.getLabel());
            savedLabel.setText(bundle.getString("step.saved"));
        }
    }
}
