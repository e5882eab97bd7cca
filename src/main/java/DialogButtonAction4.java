/*
 * Forwards each action event to EntrySelectDialog.onBrowse with the dialog passed in at
 * construction.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogButtonAction4 implements ActionListener {
    final EntrySelectDialog owner;

    DialogButtonAction4(EntrySelectDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        EntrySelectDialog.onBrowse(owner, e);
    }
}
