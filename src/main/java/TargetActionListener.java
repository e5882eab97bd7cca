/*
 * Forwards each action event to the settings panel's static handler, together with the panel it
 * was created for.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TargetActionListener
implements ActionListener
{
  final SettingsPanel owner;


  TargetActionListener(SettingsPanel instance)
  {
    owner = instance;
  }


  public void actionPerformed(ActionEvent event)
  {
    SettingsPanel.handleAction(owner, event);
  }
}
