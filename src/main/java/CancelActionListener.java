/*
 * Routes a cancel button press to the entry dialog's static cancel handler, along with the
 * triggering event.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelActionListener
implements ActionListener
{
  final EntryDialog owner;


  CancelActionListener(EntryDialog instance)
  {
    owner = instance;
  }


  public void actionPerformed(ActionEvent event)
  {
    EntryDialog.dispatchCancel(owner, event);
  }
}
