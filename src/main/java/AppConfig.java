/*
 * Static helpers for Base64 text, session time stamps, opening a link in the desktop browser and
 * copying between byte buffers; a link that fails to open is written to the program's log.
 */
import java.awt.Desktop;
import java.net.URI;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;

public class AppConfig {

    public static byte[] decode(String text) {
        // The MIME decoder skips line breaks and other characters outside the Base64 alphabet, so
        // wrapped text still decodes.
        return Base64.getMimeDecoder().decode(text);
    }

    public static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    /** A time stamp that makes a new session's label */
    public static String getLabelSuffix() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    public static void openLink(String link) {
        try {
            // Without browse support the call does nothing; a malformed link or a browser failure
            // lands in the catch.
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                Desktop.getDesktop().browse(new URI(link));
            }
        } catch (Exception e) {
            AppContext.log.write(e.getMessage());
        }
    }

    /** Copies length bytes between two buffers at absolute positions */
    public static void copy(ByteBuffer source, int sourceOffset, ByteBuffer target, int targetOffset, int length) {
        // The absolute put leaves the positions of both buffers unchanged.
        target.put(targetOffset, source, sourceOffset, length);
    }
}
