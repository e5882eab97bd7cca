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

public class ChoiceDialog extends JDialog
{
    private JButton okButton;
    private JButton cancelButton;
    private JComboBox choiceBox;
    
    private static final String[] strings;
    
    public ChoiceDialog(final JFrame jFrame, final List list) {
        super(jFrame, ResourceBundle.getBundle(ChoiceDialog.strings[6]).getString(ChoiceDialog.strings[4]), true);
        final boolean skipChecks = ProgressDialog2.skipChecks;
        this.initComponents();
        ReportConfig.autoSave = false;
        Collections.sort(list);
        final int size = list.size();
        for (int n = 0; n < size; ++n) {
            this.choiceBox.addItem(list.get(n));
            if (skipChecks) {
                return;
            }
        }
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
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addGap(35, 35, 35).addComponent(this.okButton, -2, 86, -2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 137, 32767).addComponent(this.cancelButton, -2, 75, -2).addGap(48, 48, 48)).addGroup(layout.createSequentialGroup().addGap(58, 58, 58).addComponent(this.choiceBox, -2, 263, -2).addContainerGap(71, 32767)));
        layout.linkSize(0, new Component[] { this.okButton, this.cancelButton });
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addGap(29, 29, 29).addComponent(this.choiceBox, -2, 42, -2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 85, 32767).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.cancelButton).addComponent(this.okButton)).addGap(39, 39, 39)));
        layout.linkSize(1, new Component[] { this.okButton, this.cancelButton });
    }
    
    private void confirmSelection(final ActionEvent actionEvent) {
        String string = (String)this.choiceBox.getSelectedItem();
        string = string.substring(17);
        AppContext2.current = null;
        AppContext2.current = new AppContext(string);
        boolean autoSave = AppContext2.current.load();
        if (!ProgressDialog2.skipChecks) {
            if (!autoSave) {
                JOptionPane.showMessageDialog(this, ResourceBundle.getBundle(ChoiceDialog.strings[0]).getString(ChoiceDialog.strings[1]), ResourceBundle.getBundle(ChoiceDialog.strings[2]).getString(ChoiceDialog.strings[3]), 2);
                AppContext2.current = null;
                return;
            }
            AppContext2.history.add(string);
            autoSave = true;
        }
        ReportConfig.autoSave = autoSave;
        this.setVisible(false);
        this.dispose();
    }

    static {
        final String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
        final String[] strings2 = new String[11];
        for (int n = 0; n < strings2.length; ++n) {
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
            strings2[n] = new String(charArray).intern();
        }
        strings = strings2;
    }
    
    private void cancel(final ActionEvent actionEvent) {
        this.setVisible(false);
        this.dispose();
    }

    static void onCancel(final ChoiceDialog dialog, final ActionEvent actionEvent) {
        dialog.cancel(actionEvent);
    }

    static void onConfirm(final ChoiceDialog dialog, final ActionEvent actionEvent) {
        dialog.confirmSelection(actionEvent);
    }
}
