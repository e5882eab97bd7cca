/*
 * Shows a modal dialog with a sorted combo box of names and OK and Cancel buttons, with every
 * caption read from resource bundles through a table of masked keys decoded once when the class
 * loads. The constructor fills the box and clears ReportConfig.autoSave. OK strips a fixed prefix
 * from the chosen item, then builds and loads an AppContext, and on success records the name in
 * AppContext.history, sets autoSave and closes. Cancel only closes, so autoSave stays false.
 */
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

public class ChoiceDialog extends JDialog
{
    private JButton okButton;
    private JButton cancelButton;
    private JComboBox choiceBox;
    
    /**
     * Decoded resource bundle names and keys, filled by the static initializer and picked by
     * index; for example strings[6] and strings[4] give the bundle and key of the title.
     */
    private static final String[] strings;
    
    public ChoiceDialog(final JFrame jFrame, final List list) {
        super(jFrame, ResourceBundle.getBundle(ChoiceDialog.strings[6]).getString(ChoiceDialog.strings[4]), true);
        final boolean skipChecks = ProgressDialog2.skipChecks;
        this.initComponents();
        // autoSave is cleared as soon as the dialog is built and is set again only by
        // confirmSelection, so closing through Cancel leaves it false.
        ReportConfig.autoSave = false;
        // Sorts the caller's list in place, so the caller sees the new order too; all elements
        // must be mutually comparable or the sort throws ClassCastException.
        Collections.sort(list);
        final int size = list.size();
        for (int n = 0; n < size; ++n) {
            this.choiceBox.addItem(list.get(n));
            if (skipChecks) {
                return;
            }
        }
        // The prototype value sets the box's preferred size from that one string rather than from
        // the widest item, and pack then sizes the dialog around the layout.
        this.choiceBox.setPrototypeDisplayValue(ChoiceDialog.strings[5]);
        this.pack();
        this.setLocationRelativeTo(jFrame);
        this.setResizable(false);
    }
    
    private void initComponents() {
        this.choiceBox = new JComboBox();
        this.okButton = new JButton();
        this.cancelButton = new JButton();
        this.okButton.setText(ResourceBundle.getBundle(ChoiceDialog.strings[10]).getString(ChoiceDialog.strings[9]));
        this.okButton.addActionListener(new ConfirmListener(this));
        this.cancelButton.setText(ResourceBundle.getBundle(ChoiceDialog.strings[7]).getString(ChoiceDialog.strings[8]));
        this.cancelButton.addActionListener(new ChoiceDialogListenerAdapter(this));
        final GroupLayout layout = new GroupLayout(this.getContentPane());
        this.getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addGap(35, 35, 35).addComponent(this.okButton, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 137, Short.MAX_VALUE).addComponent(this.cancelButton, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE).addGap(48, 48, 48)).addGroup(layout.createSequentialGroup().addGap(58, 58, 58).addComponent(this.choiceBox, GroupLayout.PREFERRED_SIZE, 263, GroupLayout.PREFERRED_SIZE).addContainerGap(71, Short.MAX_VALUE)));
        // Linking gives both buttons the width of the wider one; the vertical link below does the
        // same for height.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] { this.okButton, this.cancelButton });
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addGap(29, 29, 29).addComponent(this.choiceBox, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 85, Short.MAX_VALUE).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.cancelButton).addComponent(this.okButton)).addGap(39, 39, 39)));
        layout.linkSize(SwingConstants.VERTICAL, new Component[] { this.okButton, this.cancelButton });
    }
    
    private void confirmSelection(final ActionEvent actionEvent) {
        // The selected item must be a String of at least 17 characters; substring(17) keeps
        // everything after the first 17, so an 18-character item yields a one-character name, and
        // with no selection the null item makes substring throw NullPointerException.
        String name = (String)this.choiceBox.getSelectedItem();
        name = name.substring(17);
        // The new context is published in AppContext.current before load runs, and is set back to
        // null below when load returns false, so a context that failed to load does not stay
        // current.
        AppContext.current = new AppContext(name);
        boolean loaded = AppContext.current.load();
        if (!ProgressDialog2.skipChecks) {
            if (!loaded) {
                JOptionPane.showMessageDialog(this, ResourceBundle.getBundle(ChoiceDialog.strings[0]).getString(ChoiceDialog.strings[1]), ResourceBundle.getBundle(ChoiceDialog.strings[2]).getString(ChoiceDialog.strings[3]), JOptionPane.WARNING_MESSAGE);
                AppContext.current = null;
                return;
            }
            // Only a name whose context loaded is added to the history.
            AppContext.history.add(name);
            loaded = true;
        }
        ReportConfig.autoSave = loaded;
        this.setVisible(false);
        this.dispose();
    }

    static {
        // Entries are decoded into a local array and assigned to strings only after every one is
        // done; interning makes equal keys share one String instance.
        final String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
        final String[] decoded = new String[11];
        for (int n = 0; n < decoded.length; ++n) {
            // each resource key is stored XOR-masked with a five-step cycle
            final char[] charArray = encoded[n].toCharArray();
            for (int i = 0; i < charArray.length; ++i) {
                switch (i % 5) {
                    case 0: {
                        charArray[i] ^= 87;
                        break;
                    }
                    case 1: {
                        charArray[i] ^= 93;
                        break;
                    }
                    case 2: {
                        charArray[i] ^= 19;
                        break;
                    }
                    case 3: {
                        charArray[i] ^= 54;
                        break;
                    }
                    default: {
                        charArray[i] ^= 91;
                        break;
                    }
                }
            }
            decoded[n] = new String(charArray).intern();
        }
        strings = decoded;
    }
    
    private void cancel(final ActionEvent actionEvent) {
        this.setVisible(false);
        this.dispose();
    }

    /**
     * Package-level bridges that let code outside the class run the private cancel and
     * confirmSelection handlers.
     */
    static void onCancel(final ChoiceDialog dialog, final ActionEvent actionEvent) {
        dialog.cancel(actionEvent);
    }

    static void onConfirm(final ChoiceDialog dialog, final ActionEvent actionEvent) {
        dialog.confirmSelection(actionEvent);
    }
}
