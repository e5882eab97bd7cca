/*
 * Sends a primary button press to the entry dialog's static save handler, together with the event.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrimaryActionListener
implements ActionListener
{
  final EntryDialog owner;


  PrimaryActionListener(EntryDialog instance)
  {
    owner = instance;
  }


  public void actionPerformed(ActionEvent event)
  {
    EntryDialog.dispatchSave(owner, event);
  }
}
