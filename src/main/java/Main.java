/*
 * Starts the program and shows its main window: a settings panel plus a jobs menu. main loads the
 * settings and licence records before creating the window on the Swing event thread. Each menu
 * item carries its job key as the action command, and MainMenuListener sends it to runJob, which
 * opens the dialog or worker for that job. The task and export jobs share Database.current, which
 * chooseTask sets from a task file.
 */
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** The program's start and main window: the set-up wizard, and a menu of the jobs */
public class Main extends JFrame {
    /**
     * Gives the order of the menu items; each key also names its label in the bundle as "menu."
     * plus the key.
     */
    private static final String[] JOBS = {"open", "scan", "extract", "load", "task", "export", "licence", "info", "exit"};

    private final ResourceBundle bundle = ResourceBundle.getBundle("Bundle");

    public Main() {
        super(ResourceBundle.getBundle("Bundle").getString("main.title"));
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        JMenuBar menuBar = new JMenuBar();
        JMenu menu = new JMenu(bundle.getString("menu.jobs"));
        for (String job : JOBS) {
            JMenuItem item = new JMenuItem(bundle.getString("menu." + job));
            item.setActionCommand(job);
            item.addActionListener(new MainMenuListener(this));
            menu.add(item);
        }
        menuBar.add(menu);
        setJMenuBar(menuBar);
        getContentPane().add(new SettingsPanel(this));
        pack();
        setLocationRelativeTo(null);
    }

    public static void main(String[] args) {
        // Settings are read before any window exists, so the panel and the jobs see the loaded
        // values.
        Settings.load();
        new LicenseManager().loadRecords();
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                new Main().setVisible(true);
            }
        });
    }

    private File[] choose(boolean multiple) {
        JFileChooser chooser = new JFileChooser(new File("."));
        chooser.setMultiSelectionEnabled(multiple);
        // Cancel or close gives null, which every caller treats as "do nothing".
        if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        // A single choice is wrapped in an array of one, so callers always index files[0].
        return multiple ? chooser.getSelectedFiles() : new File[] {chooser.getSelectedFile()};
    }

    // Makes the chosen task file Database.current's task
    private boolean chooseTask() {
        File[] files = choose(false);
        if (files == null) {
            return false;
        }
        try {
            // The assignment happens only after the Task reads its file, so a bad file leaves the
            // previous Database.current in place.
            Database.current = new Database(new Task(files[0]));
            return true;
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, bundle.getString("task.unreadable") + e.getMessage(), getTitle(), JOptionPane.WARNING_MESSAGE);
            return false;
        }
    }

    private void runJob(String job) {
        if (job.equals("open")) {
            new ChoiceDialog(this, AppContext.listSaved()).setVisible(true);
        } else if (job.equals("scan")) {
            File[] files = choose(true);
            if (files != null) {
                ProgressDialog2 dialog = new ProgressDialog2(this, bundle.getString("scan.running"), 0, false);
                dialog.start(new DiskScanner(files, dialog), new TextAnimator(dialog));
            }
        } else if (job.equals("extract")) {
            new EntrySelectDialog(null, new RecordStore2(Settings.connectionUrl)).setVisible(true);
        } else if (job.equals("load")) {
            File[] files = choose(false);
            if (files != null) {
                new ProgressDialog(this, new DataImporter(files[0]));
            }
        } else if (job.equals("task")) {
            if (chooseTask()) {
                // The task's own mode picks the kind of run, unlike export, which always runs in
                // mode 2.
                ProgressDialog2.runTask(this, Database.current.getTask().getMode());
            }
        } else if (job.equals("export")) {
            // Reuses the database already loaded, and asks for a task file only when none is
            // loaded.
            if (Database.current != null || chooseTask()) {
                new ExportDialog(this).setVisible(true);
            }
        } else if (job.equals("licence")) {
            new EntryDialog(this).setVisible(true);
        } else if (job.equals("info")) {
            new SystemInfoDialog(this).setVisible(true);
        } else if (job.equals("exit")) {
            // Closing through an event makes exit behave like the window's close button, and
            // EXIT_ON_CLOSE then ends the program.
            Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
        }
    }

    static void onMenu(Main frame, ActionEvent event) {
        frame.runJob(event.getActionCommand());
    }
}
