/*
 * Forwards each action event to the static ExportDialog.forwardUseToggle, passing the dialog given
 * at construction.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UseToggleRelay implements ActionListener {
    final ExportDialog owner;

    UseToggleRelay(ExportDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ExportDialog.forwardUseToggle(owner, e);
    }
}
