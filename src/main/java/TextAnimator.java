/*
 * Animates the progress dialog's label. run builds six variants of the dialog's message: the plain
 * text, then the text with each of the five decoded labels in the order 2, 1, 3, 0, 4. It then
 * posts a LabelUpdater every 250 ms until the dialog is cancelled, and finally hides and disposes
 * the dialog. tick and messages are shared with LabelUpdater, which cycles through them on the
 * event thread.
 */
import javax.swing.SwingUtilities;

class TextAnimator implements Runnable {
    final ProgressDialog2 frame;
    int tick;
    /**
     * Number of messages; it sizes the messages array and is the point where tick wraps.
     */
    int limit;
    private static final String[] labels;
    String[] messages;

    static {
        labels = new String[] { decode(""), decode(""), decode(""), decode(""), decode("") };
    }

    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        int n = 0;
        while (n < chars.length) {
            chars[n] = (char)(chars[n] ^ ((n % 5 != 0) ? ((n % 5 != 1) ? ((n % 5 != 2) ? ((n % 5 != 3) ? 11 : 44) : 81) : 39) : 99));
            ++n;
        }
        return new String(chars).intern();
    }
    
    TextAnimator(final ProgressDialog2 frame) {
        this.frame = frame;
        this.tick = 0;
        this.limit = 6;
        this.messages = new String[this.limit];
    }
    
    @Override
    public void run() {
        final boolean skipChecks = ProgressDialog2.skipChecks;
        // The messages are built once, so a later change to the dialog's message is not shown.
        this.messages[0] = ProgressDialog2.getMessage(this.frame) + "";
        this.messages[1] = ProgressDialog2.getMessage(this.frame) + TextAnimator.labels[2];
        this.messages[2] = ProgressDialog2.getMessage(this.frame) + TextAnimator.labels[1];
        this.messages[3] = ProgressDialog2.getMessage(this.frame) + TextAnimator.labels[3];
        this.messages[4] = ProgressDialog2.getMessage(this.frame) + TextAnimator.labels[0];
        this.messages[5] = ProgressDialog2.getMessage(this.frame) + TextAnimator.labels[4];
        while (!ProgressDialog2.isCancelled(this.frame)) {
            SwingUtilities.invokeLater(new LabelUpdater(this));
            try {
                Thread.sleep(250L);
            }
            catch (Exception ex) {
                if (skipChecks) {
                    break;
                }
                continue;
            }
            // In skipChecks mode run returns after one update and never hides or disposes the
            // frame.
            if (skipChecks) {
                return;
            }
        }
        this.frame.setVisible(false);
        this.frame.dispose();
    }
}
