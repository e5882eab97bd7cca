import java.util.ArrayList;

public class AppContext2 {
    // The session in use, the sessions opened, and the names of the saved sessions
    public static AppContext current = null;
    public static ArrayList history = new ArrayList(8);
    public static ArrayList usedLabels = AppContext.listNames();
}
