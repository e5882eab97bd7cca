/*
 * Forwards each action event to the static ExportDialog.forwardCancel, passing the dialog given at
 * construction.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelRelay implements ActionListener {
    final ExportDialog owner;

    CancelRelay(ExportDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ExportDialog.forwardCancel(owner, e);
    }
}
