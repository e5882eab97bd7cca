/**
 * Runnable for the Swing event thread that appends a fixed closing message to the host dialog's
 * text area; the message is built once at class load by decode.
 */
class AppendDoneTask implements Runnable
{
    final DownloadTask downloadTask;
    private static final String doneText;
    
    static {
        doneText = decode("");
    }

    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        int n = 0;
        while (n < chars.length) {
            // Each char is XORed with one of five constants picked by n % 5, so the key pattern
            // repeats every five chars.
            chars[n] = (char)(chars[n] ^ ((n % 5 != 0) ? ((n % 5 != 1) ? ((n % 5 != 2) ? ((n % 5 != 3) ? 79 : 17) : 70) : 47) : 23));
            ++n;
        }
        return new String(chars).intern();
    }
    
    AppendDoneTask(final DownloadTask downloadTask) {
        this.downloadTask = downloadTask;
    }
    
    @Override
    public void run() {
        TextOutputDialog.getTextArea(this.downloadTask.host).append(AppendDoneTask.doneText);
    }
}
