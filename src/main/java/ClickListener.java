/*
 * Forwards each mouse click to the export dialog's static mouse handler, passing along the
 * originating event.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ClickListener
extends MouseAdapter
{
  final ExportDialog owner;


  ClickListener(ExportDialog instance)
  {
    owner = instance;
  }


  public void mouseClicked(MouseEvent event)
  {
    ExportDialog.forwardMouse(owner, event);
  }
}
