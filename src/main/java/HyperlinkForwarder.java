/*
 * Passes each hyperlink event to SystemInfoDialog.handleHyperlink, together with the dialog it was
 * made for.
 */
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

class HyperlinkForwarder implements HyperlinkListener {
    final SystemInfoDialog owner;

    HyperlinkForwarder(SystemInfoDialog owner) {
        this.owner = owner;
    }

    @Override
    public void hyperlinkUpdate(HyperlinkEvent e) {
        SystemInfoDialog.handleHyperlink(owner, e);
    }
}
