/*
 * Sends each menu action to Main.onMenu along with the frame it was made for.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainMenuListener implements ActionListener {
    final Main owner;

    MainMenuListener(Main owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Main.onMenu(owner, e);
    }
}
