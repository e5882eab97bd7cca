/*
 * Forwards each action event to the static ExportDialog.forwardSubmit, passing the dialog given at
 * construction.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SubmitRelay implements ActionListener {
    final ExportDialog owner;

    SubmitRelay(ExportDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ExportDialog.forwardSubmit(owner, e);
    }
}
