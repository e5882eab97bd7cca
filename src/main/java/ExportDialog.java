/*
 * Lets the user edit the key ranges of the current database's task and then run that task as an
 * export. The constructor copies the task's column, enabled flag, mode, suffix and parallel start
 * and end lists into the controls. Each handler writes its change into the task at once, so the
 * task and the controls stay in step while the dialog is open. Submit stores the suffix and starts
 * the task in mode 2; cancel only closes, and any edits already made stay in the task.
 */
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;

/** Edits the key ranges of Database.current's task and exports the rows in them */
public class ExportDialog extends JDialog {
    private JButton addButton;
    private JButton cancelButton;
    private JButton submitButton;
    private JCheckBox manualBox;
    private JCheckBox useBox;
    private JComboBox keyBox;
    private JLabel endLabel;
    private JLabel keyLabel;
    private JLabel startLabel;
    private JLabel suffixLabel;
    private JList rangeList;
    private JScrollPane rangeScroll;
    private JTextField endField;
    private JTextField startField;
    private JTextField suffixField;

    /**
     * Holds one "start - end" string per range, at the same index as the range in the task's start
     * and end lists.
     */
    private final DefaultListModel rangeModel = new DefaultListModel();
    private final Task task;
    private final ResourceBundle bundle = ResourceBundle.getBundle("Bundle");

    public ExportDialog(Window owner) {
        super(owner, ResourceBundle.getBundle("Bundle").getString("export.title"), ModalityType.APPLICATION_MODAL);
        // Read once at construction, so this needs Database.current set beforehand; every later
        // edit goes into this task object.
        task = Database.current.getTask();
        initComponents();
        ArrayList columns = Database.current.getColumnNames();
        for (Object column : columns) {
            keyBox.addItem(column);
        }
        // Names are compared upper-cased; a saved name that matches no column leaves the combo
        // box's current selection.
        if (task.getRangeColumn() != null) {
            keyBox.setSelectedItem(task.getRangeColumn().toUpperCase());
        }
        // Writes the shown column back into the task. With no saved column, the first column added
        // is selected, so columns [ID, NAME] store ID.
        if (keyBox.getSelectedItem() != null) {
            task.setRangeColumn((String) keyBox.getSelectedItem());
        }
        // Added after filling and selecting, so that setup does not reach changeKey.
        keyBox.addItemListener(new ItemRelay(this));
        // Rebuilds the list from the task's two lists by index; starts 10 and ends 20 show as "10
        // - 20".
        for (int i = 0; i < task.getRangeStarts().size(); ++i) {
            rangeModel.addElement(task.getRangeStarts().get(i) + " - " + task.getRangeEnds().get(i));
        }
        useBox.setSelected(task.isRangeEnabled());
        manualBox.setSelected(task.getRangeMode() == 1);
        suffixField.setText(task.getRangeSuffix());
        // Applies the manual box to the task and the fields. A saved mode other than 1 leaves the
        // box clear, so it is stored back as 0.
        toggleManual(null);
        pack();
        setLocationRelativeTo(owner);
    }

    private void initComponents() {
        keyLabel = new JLabel(bundle.getString("export.key"));
        keyBox = new JComboBox();
        useBox = new JCheckBox(bundle.getString("export.use"));
        manualBox = new JCheckBox(bundle.getString("export.manual"));
        startLabel = new JLabel(bundle.getString("export.start"));
        startField = new JTextField(10);
        endLabel = new JLabel(bundle.getString("export.end"));
        endField = new JTextField(10);
        addButton = new JButton(bundle.getString("export.add"));
        rangeList = new JList(rangeModel);
        rangeScroll = new JScrollPane(rangeList);
        suffixLabel = new JLabel(bundle.getString("export.suffix"));
        suffixField = new JTextField(10);
        submitButton = new JButton(bundle.getString("export.submit"));
        cancelButton = new JButton(bundle.getString("button.cancel"));
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        useBox.addActionListener(new UseToggleRelay(this));
        manualBox.addActionListener(new ManualToggleRelay(this));
        addButton.addActionListener(new AddKeyRelay(this));
        rangeList.addMouseListener(new ClickListener(this));
        submitButton.addActionListener(new SubmitRelay(this));
        cancelButton.addActionListener(new CancelRelay(this));
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutocreateGaps(true);
        layout.setAutocreateContainerGaps(true);
        // Every row starts at the leading edge except the button row, which sits at the trailing
        // edge. The range list starts 360 wide and 120 high and grows with the dialog.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup().add(keyLabel).add(keyBox))
            .add(useBox)
            .add(manualBox)
            .add(layout.createSequentialGroup().add(startLabel).add(startField).add(endLabel).add(endField).add(addButton))
            .add(rangeScroll, GroupLayout.DEFAULT_SIZE, 360, Short.MAX_VALUE)
            .add(layout.createSequentialGroup().add(suffixLabel).add(suffixField))
            .add(GroupLayout.TRAILING, layout.createSequentialGroup().add(cancelButton).add(submitButton)));
        layout.setVerticalGroup(layout.createSequentialGroup()
            .add(layout.createParallelGroup(GroupLayout.BASELINE).add(keyLabel).add(keyBox))
            .add(useBox)
            .add(manualBox)
            .add(layout.createParallelGroup(GroupLayout.BASELINE).add(startLabel).add(startField).add(endLabel).add(endField).add(addButton))
            .add(rangeScroll, GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE)
            .add(layout.createParallelGroup(GroupLayout.BASELINE).add(suffixLabel).add(suffixField))
            .add(layout.createParallelGroup(GroupLayout.BASELINE).add(cancelButton).add(submitButton)));
    }

    private void changeKey(ItemEvent event) {
        // A change of selection also sends a DESELECTED event for the old item; only the newly
        // selected one is stored.
        if (event.getStateChange() == ItemEvent.SELECTED) {
            task.setRangeColumn((String) event.getItem());
        }
    }

    private void toggleUse(ActionEvent event) {
        task.setRangeEnabled(useBox.isSelected());
    }

    // Ranges are typed by hand only in manual mode
    private void toggleManual(ActionEvent event) {
        boolean manual = manualBox.isSelected();
        task.setRangeMode(manual ? 1 : 0);
        startField.setEnabled(manual);
        endField.setEnabled(manual);
        addButton.setEnabled(manual);
    }

    /**
     * Adds a typed range to the task and to the list, or warns and leaves both unchanged when
     * either field is not a whole number.
     */
    private void addKey(ActionEvent event) {
        Long start;
        Long end;
        try {
            // Both values are parsed before anything is added, so a bad end value cannot leave a
            // start without its end. " 10 " parses as 10 after the trim.
            start = Long.valueOf(startField.getText().trim());
            end = Long.valueOf(endField.getText().trim());
        } catch (NumberFormatException e) {
            JOptionPane.showMessageDialog(this, bundle.getString("export.notNumber"), getTitle(), JOptionPane.WARNING_MESSAGE);
            return;
        }
        task.getRangeStarts().add(start);
        task.getRangeEnds().add(end);
        rangeModel.addElement(start + " - " + end);
    }

    // A double click removes the range clicked
    private void clickRange(MouseEvent event) {
        // Gives -1 when the list is empty, so a double click then removes nothing.
        int index = rangeList.locationToIndex(event.getPoint());
        if (event.getClickCount() == 2 && index >= 0) {
            // The same index is removed from both task lists and the model, so the three stay
            // aligned.
            task.getRangeStarts().remove(index);
            task.getRangeEnds().remove(index);
            rangeModel.remove(index);
        }
    }

    private void submit(ActionEvent event) {
        // Only the suffix is stored here; every other setting is already in the task.
        task.setRangeSuffix(suffixField.getText().trim());
        setVisible(false);
        dispose();
        // Still uses the dialog's owner after dispose, so the task's progress dialog opens over
        // the main window.
        ProgressDialog2.runTask(getOwner(), 2);
    }

    private void cancel(ActionEvent event) {
        setVisible(false);
        dispose();
    }

    /**
     * Static entry points that call the private handlers with the given dialog and event.
     */
    static void forwardKeyChanged(ExportDialog dialog, ItemEvent event) {
        dialog.changeKey(event);
    }

    static void forwardUseToggle(ExportDialog dialog, ActionEvent event) {
        dialog.toggleUse(event);
    }

    static void forwardManualToggle(ExportDialog dialog, ActionEvent event) {
        dialog.toggleManual(event);
    }

    static void forwardAddKey(ExportDialog dialog, ActionEvent event) {
        dialog.addKey(event);
    }

    static void forwardMouse(ExportDialog dialog, MouseEvent event) {
        dialog.clickRange(event);
    }

    static void forwardSubmit(ExportDialog dialog, ActionEvent event) {
        dialog.submit(event);
    }

    static void forwardCancel(ExportDialog dialog, ActionEvent event) {
        dialog.cancel(event);
    }
}
