/*
 * Passes the triggering action event to the entry dialog's static handler that selects key mode.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class QuaternaryActionListener
implements ActionListener
{
  final EntryDialog owner;


  QuaternaryActionListener(EntryDialog instance)
  {
    owner = instance;
  }


  public void actionPerformed(ActionEvent event)
  {
    EntryDialog.dispatchSelectKeyMode(owner, event);
  }
}
