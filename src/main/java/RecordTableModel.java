import java.util.ResourceBundle;

import javax.swing.table.DefaultTableModel;

/** The files to choose from: a check box, the number, incarnation, size and name; only the check box is editable */
public class RecordTableModel extends DefaultTableModel {

    public RecordTableModel() {
        ResourceBundle bundle = ResourceBundle.getBundle("Bundle");
        addColumn(bundle.getString("files.selected"));
        addColumn(bundle.getString("files.number"));
        addColumn(bundle.getString("files.incarnation"));
        addColumn(bundle.getString("files.size"));
        addColumn(bundle.getString("files.name"));
    }

    public Class getColumnClass(int column) {
        return column == 0 ? Boolean.class : Object.class;
    }

    public boolean isCellEditable(int row, int column) {
        return column == 0;
    }
}
