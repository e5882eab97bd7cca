import java.nio.charset.Charset;
import java.util.Collection;

/** The character sets Java knows */
public class Catalog {

    public Collection getNames() {
        return Charset.availableCharsets().keySet();
    }

    /** The canonical name of a character set, or null when Java does not know it */
    public String find(String name) {
        try {
            return Charset.forName(name).name();
        } catch (Exception e) {
            return null;
        }
    }
}
