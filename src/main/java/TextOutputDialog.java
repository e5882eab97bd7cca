/*
 * A modal dialog that logs the copy of an EntrySelectDialog's checked entries into a folder. start
 * runs two threads: one copies each entry through the owner's query call, adding to the shared
 * pending and items lists and then setting finished. The other runs a DownloadTask given this
 * dialog, which reaches the text area, close button, limit and both lists through the static
 * accessors. The close button starts disabled and the title-bar close does nothing, so closing is
 * left to handleClose.
 */
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/** The log of a copy of files out of the disk images */
public class TextOutputDialog extends JDialog {
    private JButton closeButton;
    private JScrollPane scrollPane;
    private JTextArea textArea;

    private final EntrySelectDialog owner;
    private final int limit;
    // Names of the files copied, and the paths of the files begun, as DownloadTask reads them
    private final List items = new Vector(32);
    /**
     * Vector is synchronized, which matters because the copying thread adds entries while the
     * logging thread reads them.
     */
    private final List pending = new Vector(32);
    /**
     * Volatile so the logging thread sees the copying thread's final write.
     */
    private volatile boolean finished = false;

    public TextOutputDialog(JDialog owner, int limitMb) {
        super(owner, ResourceBundle.getBundle("Bundle").getString("extract.title"), true);
        // The cast makes any owner other than an EntrySelectDialog fail here with
        // ClassCastException.
        this.owner = (EntrySelectDialog) owner;
        this.limit = limitMb;
        initComponents();
        pack();
        setLocationRelativeTo(owner);
    }

    private void initComponents() {
        scrollPane = new JScrollPane();
        textArea = new JTextArea(20, 60);
        closeButton = new JButton();
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        textArea.setEditable(false);
        scrollPane.setViewportView(textArea);
        closeButton.setText(ResourceBundle.getBundle("Bundle").getString("button.close"));
        closeButton.setEnabled(false);
        closeButton.addActionListener(new ButtonListener(this));
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.TRAILING).add(layout.createSequentialGroup().addContainerGap().add(layout.createParallelGroup(GroupLayout.TRAILING).add(scrollPane).add(closeButton)).addContainerGap()));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().addContainerGap().add(scrollPane).addPreferredGap(LayoutStyle.RELATED).add(closeButton).addContainerGap()));
    }

    /** Copies the checked files into the folder on a thread of its own, while a DownloadTask logs it */
    public void start() {
        owner.collectSelected();
        final ArrayList entries = owner.getSelectedEntries();
        final String folder = owner.getPath();
        new Thread(new Runnable() {
            public void run() {
                for (Object item : entries) {
                    FileEntry2 entry = (FileEntry2) item;
                    // The target path is recorded before the copy starts, so it is already in
                    // pending while that copy runs.
                    pending.add(new File(folder, entry.name).getPath());
                    // Each entry is copied on its own, using one-element arrays of id, start and
                    // size; status[0] equal to 0 counts as success.
                    int[] status = owner.query(new int[] {entry.id}, new long[] {entry.start}, new long[] {entry.size}, folder);
                    // A failed copy gets the Bundle's extract.failed text after its name, while a
                    // good one such as FILE.256.1000 logs as just the name and a newline.
                    items.add(entry.name + (status[0] == 0 ? "" : ResourceBundle.getBundle("Bundle").getString("extract.failed")) + "\n");
                }
                finished = true;
            }
        }).start();
        new Thread(new DownloadTask(this)).start();
    }

    static JTextArea getTextArea(TextOutputDialog dialog) {
        return dialog.textArea;
    }

    static JButton getCloseButton(TextOutputDialog dialog) {
        return dialog.closeButton;
    }

    static int getLimit(TextOutputDialog dialog) {
        return dialog.limit;
    }

    static List getItems(TextOutputDialog dialog) {
        return dialog.items;
    }

    static List getPending(TextOutputDialog dialog) {
        return dialog.pending;
    }

    static boolean isFinished(TextOutputDialog dialog) {
        return dialog.finished;
    }

    static void handleClose(TextOutputDialog dialog, ActionEvent event) {
        dialog.setVisible(false);
        dialog.dispose();
    }
}
