/*
 * Shows a modal dialog, owned by another dialog, that lists the entries of a RecordStore2 in a
 * table with a check box per row, plus a select-all box and a folder path with Browse and Verify
 * buttons. The constructor builds the widgets, swaps in a RecordTableModel, copies each entry into
 * a row and sizes the columns to their content. A caller gathers the checked rows with
 * collectSelected, then reads them with getSelectedEntries and the folder with getPath, and can
 * pass lookups to the store through query. The close button posts a WINDOW_CLOSING event, and
 * closeDialog closes the store and disposes the dialog.
 */
import java.awt.Component;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class EntrySelectDialog extends JDialog
{
    private JButton browseButton;
    private JButton closeButton;
    private JButton verifyButton;
    private JCheckBox selectAllBox;
    private JLabel pathLabel;
    private JScrollPane scrollPane;
    private JTable table;
    private JTextField pathField;

    private RecordStore2 store = null;
    private RecordTableModel tableModel = null;
    /**
     * Check box used as the column 0 editor, so clicking a cell toggles its Boolean value.
     */
    private JCheckBox cellEditorBox = null;
    /**
     * Checked entries gathered by collectSelected; null until that method first runs, so
     * getSelectedEntries returns null before then.
     */
    private ArrayList selectedRows = null;

    /**
     * Shared by every instance; each method that tests it copies it into a local once, so one call
     * sees a single value throughout.
     */
    public static boolean stopFlag;

    /**
     * Decoded resource bundle names and keys, indexed by the constructor, initComponents and
     * verifyPath; filled once by the static initializer.
     */
    private static final String[] strings;

    static
    {
        // All entries are decoded before the array is assigned to strings, and each result is
        // interned.
        final String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        final String[] decoded = new String[16];
        for (int n = 0; n < decoded.length; ++n) {
            // each resource key is stored XOR-masked with a five-step cycle
            final char[] charArray = encoded[n].toCharArray();
            for (int i = 0; i < charArray.length; ++i) {
                switch (i % 5) {
                    case 0: {
                        charArray[i] ^= 15;
                        break;
                    }
                    case 1: {
                        charArray[i] ^= 127;
                        break;
                    }
                    case 2: {
                        charArray[i] ^= 43;
                        break;
                    }
                    case 3: {
                        charArray[i] ^= 24;
                        break;
                    }
                    default: {
                        charArray[i] ^= 15;
                        break;
                    }
                }
            }
            decoded[n] = new String(charArray).intern();
        }
        strings = decoded;
    }

    public EntrySelectDialog(final JDialog modalDialog, final RecordStore2 store) {
        super(modalDialog, ResourceBundle.getBundle(EntrySelectDialog.strings[4]).getString(EntrySelectDialog.strings[5]), true);
        // Order matters: initComponents creates the table, initTable needs both the table and the
        // editor box created next, fillTableData needs the model from initTable, and pack runs
        // last so the dialog's size reflects the sized columns.
        this.initComponents();
        this.cellEditorBox = new JCheckBox();
        this.store = store;
        this.initTable();
        this.fillTableData();
        this.pack();
        this.setLocationRelativeTo(modalDialog);
    }

    private void initTable() {
        // Replaces the placeholder model set in initComponents.
        this.tableModel = new RecordTableModel();
        this.table.setModel(this.tableModel);
        // Column reordering is off because collectSelected and setAllRowsChecked read cells by
        // view column index 0 to 4; a dragged header would change which value each index returns.
        this.table.getTableHeader().setReorderingAllowed(false);
        this.table.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(this.cellEditorBox));
    }

    private void resizeColumnWidth(final JTable table) {
        final boolean stopFlag = EntrySelectDialog.stopFlag;
        final TableColumnModel columnModel = table.getColumnModel();
        final JTableHeader tableHeader = table.getTableHeader();
        final int rowCount = table.getRowCount();
        final Enumeration columns = columnModel.getColumns();
        while (columns.hasMoreElements()) {
            final TableColumn tableColumn = (TableColumn) columns.nextElement();
            // The renderer calls below take a view column index, so it is looked up from the
            // column's identifier.
            final int column = tableHeader.getColumnModel().getColumnIndex(tableColumn.getIdentifier());
            final TableCellRenderer cellRenderer = tableHeader.getDefaultRenderer();
            // Width starts from the header renderer's preferred width and grows to the widest
            // cell; for example a 40-pixel header with cells of 60 and 95 pixels and an intercell
            // spacing of 1 gives a column width of 96.
            int width = (int)cellRenderer.getTableCellRendererComponent(table, tableColumn.getIdentifier(), false, false, -1, column).getPreferredSize().getWidth();
            int row = 0;
            while (row < rowCount) {
                width = Math.max(width, (int)table.getCellRenderer(row, column).getTableCellRendererComponent(table, table.getValueAt(row, column), false, false, row, column).getPreferredSize().getWidth());
                ++row;
                if (stopFlag) {
                    return;
                }
            }
            tableHeader.setResizingColumn(tableColumn);
            tableColumn.setWidth(width + table.getIntercellSpacing().width);
            if (stopFlag) {
                return;
            }
        }
    }

    private void fillTableData() {
        final boolean stopFlag = EntrySelectDialog.stopFlag;
        final ArrayList fileEntryList = this.store.getEntries();
        // A null list leaves the table empty and skips column sizing.
        if (!stopFlag && fileEntryList == null) {
            return;
        }
        final Iterator<FileEntry2> iterator = fileEntryList.iterator();
        Object[] row = null;
        fill: {
            while (iterator.hasNext()) {
                final FileEntry2 fileEntry = iterator.next();
                // Each row holds, by column, an unchecked flag, id, start, size and name;
                // collectSelected casts them back in the same order, so the types must stay
                // Boolean, Integer, Long, Long and String.
                row = new Object[5];
                row[0] = Boolean.valueOf(false);
                row[1] = Integer.valueOf(fileEntry.id);
                row[2] = Long.valueOf(fileEntry.start);
                row[3] = Long.valueOf(fileEntry.size);
                row[4] = fileEntry.name;
                this.tableModel.addRow(row);
                if (stopFlag) {
                    break fill;
                }
            }
            // The list returned by getEntries is emptied once every entry has been copied into a
            // row.
            fileEntryList.clear();
            // With auto-resize off, the widths set by resizeColumnWidth are kept instead of being
            // stretched or squeezed to fit the viewport, and the scroll pane scrolls horizontally
            // when the columns are wider than it.
            this.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        }
        this.resizeColumnWidth(this.table);
    }

    private void initComponents() {
        this.scrollPane = new JScrollPane();
        this.table = new JTable();
        this.selectAllBox = new JCheckBox();
        this.pathLabel = new JLabel();
        this.pathField = new JTextField();
        this.closeButton = new JButton();
        this.verifyButton = new JButton();
        this.browseButton = new JButton();
        // Closing by the window's own control disposes the dialog; the window listener added next
        // is told when the window is closing.
        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        this.setResizable(false);
        this.addWindowListener(new WindowCloseListener(this));
        // Placeholder model of four empty rows and no columns, replaced by initTable.
        this.table.setModel(new DefaultTableModel(new Object[][] { new Object[0], new Object[0], new Object[0], new Object[0] }, new String[0]));
        this.scrollPane.setViewportView(this.table);
        this.selectAllBox.setText(ResourceBundle.getBundle(EntrySelectDialog.strings[11]).getString(EntrySelectDialog.strings[13]));
        this.selectAllBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        this.selectAllBox.setMargin(new Insets(0, 0, 0, 0));
        this.selectAllBox.addActionListener(new DialogButtonAction1(this));
        this.pathLabel.setText(ResourceBundle.getBundle(EntrySelectDialog.strings[14]).getString(EntrySelectDialog.strings[8]));
        this.closeButton.setText(ResourceBundle.getBundle(EntrySelectDialog.strings[12]).getString(EntrySelectDialog.strings[9]));
        this.closeButton.addActionListener(new DialogButtonAction2(this));
        this.verifyButton.setText(ResourceBundle.getBundle(EntrySelectDialog.strings[6]).getString(EntrySelectDialog.strings[10]));
        this.verifyButton.addActionListener(new DialogButtonAction3(this));
        this.browseButton.setText(ResourceBundle.getBundle(EntrySelectDialog.strings[15]).getString(EntrySelectDialog.strings[7]));
        this.browseButton.addActionListener(new DialogButtonAction4(this));
        // Uses the org.jdesktop.layout GroupLayout; the table area is 733 pixels wide by default
        // and 249 high, with the select-all box, path label and path row stacked below it.
        final GroupLayout layout = new GroupLayout(this.getContentPane());
        this.getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().addContainerGap().add(layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().add(layout.createParallelGroup(GroupLayout.LEADING).add(this.scrollPane, GroupLayout.DEFAULT_SIZE, 733, Short.MAX_VALUE).add(this.selectAllBox).add(this.pathLabel, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)).addContainerGap()).add(layout.createSequentialGroup().add(this.pathField, GroupLayout.PREFERRED_SIZE, 186, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(this.closeButton).addPreferredGap(LayoutStyle.RELATED, 172, Short.MAX_VALUE).add(this.browseButton).addPreferredGap(LayoutStyle.RELATED).add(this.verifyButton).add(58, 58, 58)))));
        // Browse and Verify share one width.
        layout.linkSize(new Component[] { this.browseButton, this.verifyButton }, GroupLayout.HORIZONTAL);
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().addContainerGap().add(this.scrollPane, GroupLayout.PREFERRED_SIZE, 249, GroupLayout.PREFERRED_SIZE).add(23, 23, 23).add(this.selectAllBox).add(24, 24, 24).add(this.pathLabel).addPreferredGap(LayoutStyle.RELATED).add(layout.createParallelGroup(GroupLayout.BASELINE).add(this.pathField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(this.closeButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE).add(this.verifyButton).add(this.browseButton)).addContainerGap(22, Short.MAX_VALUE)));
    }

    private void closeDialog(final WindowEvent windowEvent) {
        this.store.close();
        this.setVisible(false);
        this.dispose();
    }

    private void postCloseEvent(final ActionEvent actionEvent) {
        // Posting WINDOW_CLOSING instead of disposing here sends the close button through the same
        // window listener and close operation as the window's own close control; the event is
        // handled later on the event dispatch thread.
        final WindowEvent windowEvent = new WindowEvent(this, WindowEvent.WINDOW_CLOSING);
        Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(windowEvent);
    }

    private void verifyPath(final ActionEvent actionEvent) {
        // The trimmed text is used, so spaces around the path in the field do not change it.
        final File file = new File(this.pathField.getText().trim());
        boolean isFolder = file.exists();
        if (!EntrySelectDialog.stopFlag) {
            if (!isFolder) {
                // A path that does not exist and one that exists but is not a directory both get
                // this same warning.
                JOptionPane.showMessageDialog(this, ResourceBundle.getBundle(EntrySelectDialog.strings[1]).getString(EntrySelectDialog.strings[2]), ResourceBundle.getBundle(EntrySelectDialog.strings[3]).getString(EntrySelectDialog.strings[0]), JOptionPane.WARNING_MESSAGE);
                return;
            }
            isFolder = file.isDirectory();
        }
        if (isFolder) {
            // Only a path naming an existing directory opens the output dialog; start is called
            // before setVisible, so it has already begun when the dialog shows.
            final TextOutputDialog textOutputDialog = new TextOutputDialog(this, 1024);
            textOutputDialog.start();
            textOutputDialog.setVisible(true);
            return;
        }
        JOptionPane.showMessageDialog(this, ResourceBundle.getBundle(EntrySelectDialog.strings[1]).getString(EntrySelectDialog.strings[2]), ResourceBundle.getBundle(EntrySelectDialog.strings[3]).getString(EntrySelectDialog.strings[0]), JOptionPane.WARNING_MESSAGE);
    }

    public void collectSelected() {
        final boolean stopFlag = EntrySelectDialog.stopFlag;
        final int rowCount = this.table.getRowCount();
        // An existing list is cleared and reused, so a reference from an earlier
        // getSelectedEntries call sees the new contents; otherwise a list is created on first use.
        if (!stopFlag && this.selectedRows != null) {
            this.selectedRows.clear();
        }
        else {
            this.selectedRows = new ArrayList<FileEntry2>(32);
        }
        for (int i = 0; i < rowCount; ++i) {
            // The casts unbox the model's values and rely on the types set by fillTableData; a
            // null or a value of another type in these columns throws.
            final boolean checked = (boolean)this.table.getValueAt(i, 0);
            if (!stopFlag && checked) {
                // Each checked row becomes a new FileEntry2 with its four fields copied from the
                // row's cells.
                final FileEntry2 fileEntry = new FileEntry2();
                fileEntry.id = (int)this.table.getValueAt(i, 1);
                fileEntry.start = (long)this.table.getValueAt(i, 2);
                fileEntry.size = (long)this.table.getValueAt(i, 3);
                fileEntry.name = (String)this.table.getValueAt(i, 4);
                this.selectedRows.add(fileEntry);
            }
            if (stopFlag) {
                break;
            }
        }
    }

    public ArrayList getSelectedEntries() {
        return this.selectedRows;
    }

    public String getPath() {
        // Returns the absolute form of the trimmed field text, so a relative entry is resolved
        // against the process's working directory.
        return new File(this.pathField.getText().trim()).getAbsolutePath();
    }

    /**
     * Passes the three arrays and the folder straight to the store and returns its result
     * unchanged.
     */
    public int[] query(final int[] ids, final long[] starts, final long[] sizes, final String folder) {
        return this.store.query(ids, starts, sizes, folder);
    }

    private void setAllRowsChecked(final ActionEvent actionEvent) {
        final boolean stopFlag = EntrySelectDialog.stopFlag;
        final int rowCount = this.table.getRowCount();
        // A checked select-all box checks every row; an unchecked one clears every row, starting
        // from row 0.
        final boolean selected = this.selectAllBox.isSelected();
        int start = 0;
        if (stopFlag) {
            start = selected ? 1 : 0;
        }
        else if (selected) {
            for (int i = 0; i < rowCount; ++i) {
                this.table.setValueAt(Boolean.valueOf(true), i, 0);
            }
            return;
        }
        for (int j = start; j < rowCount; ++j) {
            this.table.setValueAt(Boolean.valueOf(false), j, 0);
            if (stopFlag) {
                break;
            }
        }
    }

    private void browseFile(final ActionEvent actionEvent) {
        final JFileChooser fileChooser = new JFileChooser();
        // Only directories can be chosen; if the chooser is cancelled, the field keeps its text.
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            this.pathField.setText(fileChooser.getSelectedFile().getAbsolutePath());
        }
    }

    /**
     * Package-level bridges that let listener objects outside the class run the private handlers;
     * onClose only posts the closing event, while onWindowClosing does the cleanup.
     */
    static void onWindowClosing(final EntrySelectDialog dialog, final WindowEvent windowEvent) {
        dialog.closeDialog(windowEvent);
    }

    static void onSelectAll(final EntrySelectDialog dialog, final ActionEvent actionEvent) {
        dialog.setAllRowsChecked(actionEvent);
    }

    static void onBrowse(final EntrySelectDialog dialog, final ActionEvent actionEvent) {
        dialog.browseFile(actionEvent);
    }

    static void onVerify(final EntrySelectDialog dialog, final ActionEvent actionEvent) {
        dialog.verifyPath(actionEvent);
    }

    static void onClose(final EntrySelectDialog dialog, final ActionEvent actionEvent) {
        dialog.postCloseEvent(actionEvent);
    }
}
