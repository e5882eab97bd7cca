/*
 * Forwards each action event to the static ExportDialog.forwardAddKey, passing the dialog given at
 * construction.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddKeyRelay implements ActionListener {
    final ExportDialog owner;

    AddKeyRelay(ExportDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ExportDialog.forwardAddKey(owner, e);
    }
}
