/*
 * Routes each action event to ChoiceDialog.onCancel, passing the dialog given at construction
 * along with the event.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChoiceDialogListenerAdapter implements ActionListener {
    final ChoiceDialog owner;

    ChoiceDialogListenerAdapter(ChoiceDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ChoiceDialog.onCancel(owner, e);
    }
}
