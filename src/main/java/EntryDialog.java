/*
 * A modal dialog takes a licence record, either typed into the text area or read from a file path,
 * together with an e-mail address. The two radio buttons choose which input is enabled, and key
 * mode is the starting state. Verify and Save both read the record from the selected input and
 * pass it, trimmed, with the trimmed e-mail to LicenseManager.verify, with save set to true only
 * for Save. The answer label then shows accepted, refused or unreadable. The static dispatch
 * methods let other classes reach the private handlers.
 */
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;

/** Takes a licence record, typed or read from a file, with its e-mail, and verifies or saves it */
public class EntryDialog extends JDialog {
    private JButton cancelButton;
    private JButton saveButton;
    private JButton verifyButton;
    private JLabel answerLabel;
    private JLabel mailLabel;
    private JRadioButton keyModeButton;
    private JRadioButton pathModeButton;
    private JScrollPane recordScroll;
    private JTextArea recordArea;
    private JTextField mailField;
    private JTextField pathField;

    /**
     * Loaded for every label and answer; the constructor loads the bundle again for the title
     * because super runs before this field is set.
     */
    private final ResourceBundle bundle = ResourceBundle.getBundle("Bundle");

    public EntryDialog(Window owner) {
        super(owner, ResourceBundle.getBundle("Bundle").getString("licence.title"), ModalityType.APPLICATION_MODAL);
        initComponents();
        // Called directly so the inputs start in key mode, matching the radio button that is
        // created selected.
        selectKeyMode(null);
        // pack sizes the window from the layout before it is centred on the owner.
        pack();
        setLocationRelativeTo(owner);
    }

    private void initComponents() {
        keyModeButton = new JRadioButton(bundle.getString("licence.keyMode"), true);
        pathModeButton = new JRadioButton(bundle.getString("licence.pathMode"));
        ButtonGroup modeGroup = new ButtonGroup();
        modeGroup.add(keyModeButton);
        modeGroup.add(pathModeButton);
        recordArea = new JTextArea(6, 40);
        // Long records wrap instead of scrolling sideways.
        recordArea.setLineWrap(true);
        recordScroll = new JScrollPane(recordArea);
        pathField = new JTextField(40);
        mailLabel = new JLabel(bundle.getString("licence.mail"));
        mailField = new JTextField(30);
        answerLabel = new JLabel(" ");
        verifyButton = new JButton(bundle.getString("licence.verify"));
        saveButton = new JButton(bundle.getString("licence.save"));
        cancelButton = new JButton(bundle.getString("button.cancel"));
        // Closing the window disposes it, as Cancel does.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        keyModeButton.addActionListener(new QuaternaryActionListener(this));
        pathModeButton.addActionListener(new QuinaryActionListener(this));
        verifyButton.addActionListener(new SecondaryActionListener(this));
        saveButton.addActionListener(new PrimaryActionListener(this));
        cancelButton.addActionListener(new CancelActionListener(this));
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The layout adds the gaps between components and at the edges, so none are set by hand.
        layout.setAutocreateGaps(true);
        layout.setAutocreateContainerGaps(true);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING)
            .add(keyModeButton)
            .add(recordScroll)
            .add(pathModeButton)
            .add(pathField)
            .add(layout.createSequentialGroup().add(mailLabel).add(mailField))
            .add(answerLabel)
            .add(GroupLayout.TRAILING, layout.createSequentialGroup().add(cancelButton).add(verifyButton).add(saveButton)));
        layout.setVerticalGroup(layout.createSequentialGroup()
            .add(keyModeButton)
            .add(recordScroll)
            .add(pathModeButton)
            .add(pathField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .add(layout.createParallelGroup(GroupLayout.BASELINE).add(mailLabel).add(mailField))
            .add(answerLabel)
            .add(layout.createParallelGroup(GroupLayout.BASELINE).add(cancelButton).add(verifyButton).add(saveButton)));
    }

    /**
     * Enables only the record area; check chooses its input from the radio selection, not from
     * which field is enabled.
     */
    private void selectKeyMode(ActionEvent event) {
        recordArea.setEnabled(true);
        pathField.setEnabled(false);
    }

    private void selectPathMode(ActionEvent event) {
        recordArea.setEnabled(false);
        pathField.setEnabled(true);
    }

    // Hands the record and e-mail to the licence check and shows its answer
    private void check(boolean save) {
        String record;
        try {
            // In path mode the file's bytes become a string in the platform's default charset; an
            // invalid path or an unreadable file shows the unreadable answer and stops before any
            // check.
            record = keyModeButton.isSelected() ? recordArea.getText() : new String(Files.readAllBytes(Paths.get(pathField.getText().trim())));
        } catch (Exception e) {
            answerLabel.setText(bundle.getString("licence.unreadable"));
            return;
        }
        // save is passed through unchanged: false from Verify, true from Save.
        boolean accepted = new LicenseManager().verify(record.trim(), mailField.getText().trim(), save);
        answerLabel.setText(bundle.getString(accepted ? "licence.accepted" : "licence.refused"));
    }

    private void cancel(ActionEvent event) {
        // Hidden first, then dispose releases the window's resources.
        setVisible(false);
        dispose();
    }

    static void dispatchSelectKeyMode(EntryDialog dialog, ActionEvent event) {
        dialog.selectKeyMode(event);
    }

    static void dispatchSelectPathMode(EntryDialog dialog, ActionEvent event) {
        dialog.selectPathMode(event);
    }

    static void dispatchVerify(EntryDialog dialog, ActionEvent event) {
        dialog.check(false);
    }

    static void dispatchSave(EntryDialog dialog, ActionEvent event) {
        dialog.check(true);
    }

    static void dispatchCancel(EntryDialog dialog, ActionEvent event) {
        dialog.cancel(event);
    }
}
