/*
 * Forwards each action event to EntrySelectDialog.onVerify with the dialog passed in at
 * construction.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogButtonAction3 implements ActionListener {
    final EntrySelectDialog owner;

    DialogButtonAction3(EntrySelectDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        EntrySelectDialog.onVerify(owner, e);
    }
}
