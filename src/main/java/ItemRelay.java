/*
 * Forwards each item-state change to the static ExportDialog.forwardKeyChanged with the dialog
 * given at construction.
 */
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemRelay implements ItemListener {
    final ExportDialog owner;

    ItemRelay(ExportDialog owner) {
        this.owner = owner;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        ExportDialog.forwardKeyChanged(owner, e);
    }
}
