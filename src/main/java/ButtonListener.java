/*
 * Action listener that passes every button event, together with the dialog it was built for, to
 * TextOutputDialog.handleClose.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonListener implements ActionListener
{
    final TextOutputDialog host;
    
    ButtonListener(final TextOutputDialog host) {
        this.host = host;
    }
    
    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        TextOutputDialog.handleClose(this.host, actionEvent);
    }
}
