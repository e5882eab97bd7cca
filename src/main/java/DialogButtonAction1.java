/*
 * Forwards each action event to EntrySelectDialog.onSelectAll with the dialog passed in at
 * construction.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogButtonAction1 implements ActionListener {
    final EntrySelectDialog owner;

    DialogButtonAction1(EntrySelectDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        EntrySelectDialog.onSelectAll(owner, e);
    }
}
