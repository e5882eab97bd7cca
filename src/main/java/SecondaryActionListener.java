/*
 * Hands an action event to the entry dialog's static verify handler, using the dialog reference
 * given at construction.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondaryActionListener
implements ActionListener
{
  final EntryDialog owner;


  SecondaryActionListener(EntryDialog instance)
  {
    owner = instance;
  }


  public void actionPerformed(ActionEvent event)
  {
    EntryDialog.dispatchVerify(owner, event);
  }
}
