public class AppOptions {
    // Write load failures to the program's log
    public static boolean logging = true;
}
