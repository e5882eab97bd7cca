/*
 * Forwards each action event to ChoiceDialog.onConfirm together with the dialog it was built for.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmListener implements ActionListener {
    final ChoiceDialog owner;

    ConfirmListener(ChoiceDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ChoiceDialog.onConfirm(owner, e);
    }
}
