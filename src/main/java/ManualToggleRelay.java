/*
 * Forwards each action event to the static ExportDialog.forwardManualToggle, passing the dialog
 * given at construction.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ManualToggleRelay implements ActionListener {
    final ExportDialog owner;

    ManualToggleRelay(ExportDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ExportDialog.forwardManualToggle(owner, e);
    }
}
