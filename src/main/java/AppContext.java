/*
 * Keeps sessions as properties files in a shared folder, one per session and named after it, plus
 * a log file per context in the working directory. Static state holds the program log, the current
 * session, the opened sessions and the saved session names, which are read from the folder once
 * when the class loads. load and save move the properties between memory and the file, and
 * listSaved puts each file's modification time in front of its name.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Properties;

/** A session: a properties file in the sessions folder */
public class AppContext {
    public static File folder = new File("sessions");
    // The program's log
    public static final AppContext log = new AppContext("program");
    // The session in use, the sessions opened, and the names of the saved sessions
    public static AppContext current = null;
    public static ArrayList history = new ArrayList(8);
    /**
     * Runs at class load after folder is set above, and needs that order because listNames reads
     * folder.
     */
    public static ArrayList usedLabels = AppContext.listNames();

    private final String name;
    private final Properties properties = new Properties();

    public AppContext(String name) {
        this.name = name;
    }

    public Properties getProperties() {
        return properties;
    }

    private File file() {
        return new File(folder, name + ".properties");
    }

    /**
     * A missing or unreadable file gives false, and nothing is logged here.
     */
    public boolean load() {
        try (InputStream in = new FileInputStream(file())) {
            properties.load(in);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean save() {
        // Creates the sessions folder first so the file can be opened on a first save.
        folder.mkdirs();
        try (OutputStream out = new FileOutputStream(file())) {
            properties.store(out, null);
            return true;
        } catch (Exception e) {
            log.write(e.getMessage());
            return false;
        }
    }

    /** Appends a line to this context's log file */
    public synchronized void write(String text) {
        // The log goes to the working directory, not the sessions folder, and true opens it for
        // appending; if it can't be written the line goes to standard error instead.
        try (FileWriter out = new FileWriter(name + ".log", true)) {
            out.write(text + System.lineSeparator());
        } catch (Exception e) {
            System.err.println(text);
        }
    }

    /** The saved sessions' names */
    static ArrayList listNames() {
        ArrayList names = new ArrayList(16);
        // listFiles gives null when the folder is missing, which leaves the list empty.
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().endsWith(".properties")) {
                    // Strips the 11 characters of ".properties", so "abc.properties" gives "abc".
                    names.add(file.getName().substring(0, file.getName().length() - 11));
                }
            }
        }
        return names;
    }

    /** The saved sessions, each as its time (yyyy-MM-dd HH:mm) and name */
    static ArrayList listSaved() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm ");
        ArrayList items = listNames();
        for (int i = 0; i < items.size(); i++) {
            File file = new File(folder, items.get(i) + ".properties");
            // Puts each file's modification time, in the pattern above with its trailing space, in
            // front of the name.
            items.set(i, format.format(new Date(file.lastModified())) + items.get(i));
        }
        return items;
    }
}
