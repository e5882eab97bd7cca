/*
 * Shows a message label while a piece of work runs. start shows the dialog and runs the work and a
 * status runnable on separate threads. The state shared between those threads (cancelled flag,
 * elapsed time, result and owner) is held in volatile or plain fields and read or set through
 * static accessors. runTask wires this up for Database.current's task with OperationRunner and
 * StartupTask2.
 */
import java.awt.Dimension;
import java.awt.Window;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JLabel;

import org.jdesktop.layout.GroupLayout;

/** Shows that a piece of work is running: a label kept up to date by a status task while the work runs */
public class ProgressDialog2 extends JDialog {
    /**
     * Public and static, so it is shared by every dialog and may be set from anywhere.
     */
    public static boolean skipChecks = false;

    private JLabel label;
    private final String message;
    private final int mode;
    private final boolean completed;
    /**
     * Volatile, because the work thread, the status thread and the event thread all read and write
     * these values.
     */
    private volatile boolean cancelled = false;
    private volatile long elapsed = 0L;
    private volatile long result = 0L;
    private Window ownerDialog;

    /** completed: whether it ends without its result message, its name shown qualified */
    public ProgressDialog2(Window owner, String message, int mode, boolean completed) {
        // Made without a modality type, so the dialog is modeless and start can go on after
        // showing it.
        super(owner, message);
        this.message = message;
        this.mode = mode;
        this.completed = completed;
        this.ownerDialog = owner;
        initComponents();
        pack();
        setLocationRelativeTo(owner);
    }

    private void initComponents() {
        label = new JLabel(message);
        label.setPreferredSize(new Dimension(420, 90));
        // The close button does nothing, so the dialog cannot be dismissed while work runs.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createSequentialGroup().addContainerGap().add(label).addContainerGap());
        layout.setVerticalGroup(layout.createSequentialGroup().addContainerGap().add(label).addContainerGap());
    }

    /** Shows the dialog, then runs the work and its status task on threads of their own */
    public void start(Runnable work, Runnable status) {
        // Shown first, so the label exists on screen before either thread can update it.
        setVisible(true);
        new Thread(work).start();
        new Thread(status).start();
    }

    /** Runs Database.current's task in the given mode */
    static ProgressDialog2 runTask(Window owner, int mode) {
        // Always uses the "task.running" message and completed false, with the caller choosing the
        // mode, for example 2 from the export dialog.
        ProgressDialog2 dialog = new ProgressDialog2(owner, ResourceBundle.getBundle("Bundle").getString("task.running"), mode, false);
        dialog.start(new OperationRunner(dialog), new StartupTask2(dialog));
        return dialog;
    }

    static JLabel getLabel(ProgressDialog2 dialog) {
        return dialog.label;
    }

    static String getMessage(ProgressDialog2 dialog) {
        return dialog.message;
    }

    static int getMode(ProgressDialog2 dialog) {
        return dialog.mode;
    }

    static boolean isCompleted(ProgressDialog2 dialog) {
        return dialog.completed;
    }

    static boolean isCancelled(ProgressDialog2 dialog) {
        return dialog.cancelled;
    }

    static void setCancelled(ProgressDialog2 dialog, boolean cancelled) {
        dialog.cancelled = cancelled;
    }

    static long getElapsed(ProgressDialog2 dialog) {
        return dialog.elapsed;
    }

    static void setElapsed(ProgressDialog2 dialog, long elapsed) {
        dialog.elapsed = elapsed;
    }

    static long readResult(ProgressDialog2 dialog) {
        return dialog.result;
    }

    static void setResult(ProgressDialog2 dialog, long result) {
        dialog.result = result;
    }

    static Window getOwnerDialog(ProgressDialog2 dialog) {
        return dialog.ownerDialog;
    }

    static void setOwnerDialog(ProgressDialog2 dialog, Window ownerDialog) {
        dialog.ownerDialog = ownerDialog;
    }
}
