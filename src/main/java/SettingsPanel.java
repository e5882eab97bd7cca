/*
 * Builds the first wizard page: a label, a combo box of five set-up kinds from the Bundle
 * resources, and a Next button. Next creates a ReportConfig holding the chosen index, gives that
 * one object to both later pages, links the options page to the frame, back to this panel and on
 * to the step page, then puts it in the frame in place of this panel.
 */
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;

/** The wizard's first page: the kind of set-up */
public class SettingsPanel extends JPanel {
    private JButton nextButton;
    private JComboBox kindBox;
    private JLabel kindLabel;

    private final JFrame frame;
    private final ConfigPanel configPanel = new ConfigPanel();
    private final StepPanel stepPanel = new StepPanel();

    public SettingsPanel(JFrame frame) {
        this.frame = frame;
        initComponents();
    }

    private void initComponents() {
        ResourceBundle bundle = ResourceBundle.getBundle("Bundle");
        kindLabel = new JLabel(bundle.getString("setup.kind"));
        kindBox = new JComboBox();
        // Items come from keys setup.kind0 to setup.kind4, so an item's list position is the index
        // later stored in ReportConfig.
        for (int i = 0; i < 5; ++i) {
            kindBox.addItem(bundle.getString("setup.kind" + i));
        }
        nextButton = new JButton(bundle.getString("button.next"));
        nextButton.addActionListener(new TargetActionListener(this));
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setAutocreateGaps(true);
        layout.setAutocreateContainerGaps(true);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING)
            .add(kindLabel)
            .add(kindBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .add(GroupLayout.TRAILING, nextButton));
        // The vertical order is label, box, a fixed 40-pixel space, then the button.
        layout.setVerticalGroup(layout.createSequentialGroup()
            .add(kindLabel)
            .add(kindBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .add(40, 40, 40)
            .add(nextButton));
    }

    // Hands a set-up of the chosen kind to the options page and shows it
    private void next(ActionEvent event) {
        ReportConfig settings = new ReportConfig();
        settings.setIndex(kindBox.getSelectedIndex());
        stepPanel.setSettings(settings);
        // Both pages hold the same ReportConfig, so whatever the options page sets on it is what
        // the step page later reads.
        configPanel.setSettings(settings);
        configPanel.setFrame(frame);
        configPanel.setPreviousPanel(this);
        configPanel.setResultPanel(stepPanel);
        configPanel.populateLists();
        // Swapping children only shows after validate and repaint, and pack then sizes the frame
        // to the new page.
        frame.remove(this);
        frame.getContentPane().add(configPanel);
        frame.getContentPane().validate();
        frame.repaint();
        frame.pack();
    }

    /**
     * Package-level static entry so a separate listener class can run the private next.
     */
    static void handleAction(SettingsPanel panel, ActionEvent event) {
        panel.next(event);
    }
}
