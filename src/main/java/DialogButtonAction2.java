/*
 * Forwards each action event to EntrySelectDialog.onClose with the dialog passed in at
 * construction.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogButtonAction2 implements ActionListener {
    final EntrySelectDialog owner;

    DialogButtonAction2(EntrySelectDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        EntrySelectDialog.onClose(owner, e);
    }
}
