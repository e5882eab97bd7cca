/*
 * Forwards the window-closing event, with its dialog, to EntrySelectDialog.onWindowClosing and
 * handles no other window event.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener extends WindowAdapter {
    final EntrySelectDialog owner;

    WindowCloseListener(EntrySelectDialog owner) {
        this.owner = owner;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        EntrySelectDialog.onWindowClosing(owner, e);
    }
}
