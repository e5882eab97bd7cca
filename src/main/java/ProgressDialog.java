/*
 * Shows a percentage bar while a DataImporter runs. The constructor shows the dialog and then
 * starts two threads on the importer. The dialog's volatile result and complete flags, and its bar
 * and parent frame, are reached through static accessors so that code outside the class can share
 * them across threads.
 */
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JProgressBar;

import org.jdesktop.layout.GroupLayout;

/** Shows a load's progress while it runs, then its result */
public class ProgressDialog extends JDialog {
    private JProgressBar progressBar;

    private final JFrame parentFrame;
    /**
     * Volatile, because these flags are written and read from threads other than the one that made
     * the dialog.
     */
    private volatile boolean result = false;
    private volatile boolean complete = false;

    public ProgressDialog(JFrame parent, DataImporter importer) {
        super(parent, ResourceBundle.getBundle("Bundle").getString("import.title"));
        parentFrame = parent;
        initComponents();
        pack();
        setLocationRelativeTo(parent);
        // This dialog is not modal, so setVisible returns and the two threads start straight after
        // it appears.
        setVisible(true);
        new Thread(new ResultApplyTask(this, importer)).start();
        new Thread(new ProgressDialogTask(this, importer)).start();
    }

    private void initComponents() {
        // The bar runs from 0 to 100 and paints its value as text.
        progressBar = new JProgressBar(0, 100);
        progressBar.setStringPainted(true);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createSequentialGroup().addContainerGap().add(progressBar, GroupLayout.DEFAULT_SIZE, 360, Short.MAX_VALUE).addContainerGap());
        layout.setVerticalGroup(layout.createSequentialGroup().addContainerGap().add(progressBar).addContainerGap());
    }

    static JProgressBar getProgressBar(ProgressDialog dialog) {
        return dialog.progressBar;
    }

    static JFrame getParentFrame(ProgressDialog dialog) {
        return dialog.parentFrame;
    }

    static boolean isComplete(ProgressDialog dialog) {
        return dialog.complete;
    }

    static void setComplete(ProgressDialog dialog, boolean complete) {
        dialog.complete = complete;
    }

    static boolean getResult(ProgressDialog dialog) {
        return dialog.result;
    }

    static void setResult(ProgressDialog dialog, boolean result) {
        dialog.result = result;
    }
}
