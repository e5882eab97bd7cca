/*
 * A two-column table model, headed with the Bundle's property and value texts, whose cells a table
 * will not edit because isCellEditable returns false for every cell.
 */
import java.util.ResourceBundle;

import javax.swing.table.DefaultTableModel;

/** System properties: a name and its value, neither editable */
public class SystemPropertyTableModel extends DefaultTableModel {

    public SystemPropertyTableModel() {
        ResourceBundle bundle = ResourceBundle.getBundle("Bundle");
        addColumn(bundle.getString("info.property"));
        addColumn(bundle.getString("info.value"));
    }

    public boolean isCellEditable(int row, int column) {
        return false;
    }
}
