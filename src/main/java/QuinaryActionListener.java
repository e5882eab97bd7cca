/*
 * Passes the triggering action event to the entry dialog's static handler that selects path mode.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class QuinaryActionListener
implements ActionListener
{
  final EntryDialog owner;


  QuinaryActionListener(EntryDialog instance)
  {
    owner = instance;
  }


  public void actionPerformed(ActionEvent event)
  {
    EntryDialog.dispatchSelectPathMode(owner, event);
  }
}
