/*
 * Worker loop that polls every 800 ms and reports download progress into the host dialog's text
 * area by queuing Append tasks on the Swing event thread. It first reports each new name from the
 * host's items list, one per pass. A name containing either of two marker strings moves to the
 * next file in the pending list. Once all names are reported, it watches the current file's
 * length. Each step of maxBytes growth writes a progress message; otherwise it writes a dot. The
 * queued tasks read this object's fields when they run, so they see values as they are at that
 * time.
 */
import java.io.File;

import javax.swing.SwingUtilities;

class DownloadTask implements Runnable {
    final TextOutputDialog host;
    /**
     * Index of the next entry of the host's items list to report; it only goes up.
     */
    int listIndex;
    /**
     * Index into the host's pending list of the file being watched; it grows by one for each
     * marker name.
     */
    int skipCount;
    File currentFile;
    String currentName;
    /**
     * True while currentFile must be opened again from the pending list before the next check.
     */
    boolean firstPass;
    /**
     * File length at the last progress message; growth is measured from here.
     */
    long lastLength;
    long currentLength;
    /**
     * Multiplier for the next progress message; it is reset to 1 for each new file.
     */
    int counter;
    /**
     * Buffer reused for every progress message; AppendProgressTask reads it when it runs.
     */
    StringBuffer sizeText;
    private static final String[] strings;
    long maxBytes;

    static {
        strings = new String[] { decode(""), decode(""), decode("") };
    }

    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        int n = 0;
        while (n < chars.length) {
            chars[n] = (char)(chars[n] ^ ((n % 5 != 0) ? ((n % 5 != 1) ? ((n % 5 != 2) ? ((n % 5 != 3) ? 59 : 91) : 69) : 59) : 116));
            ++n;
        }
        return new String(chars).intern();
    }
    
    DownloadTask(final TextOutputDialog host) {
        this.host = host;
        this.listIndex = 0;
        this.skipCount = 0;
        this.currentFile = null;
        this.currentName = null;
        this.firstPass = true;
        this.sizeText = new StringBuffer(16);
        // the limit is given in megabytes
        this.maxBytes = TextOutputDialog.getLimit(host) * 1048576;
    }
    
    @Override
    public void run() {
        // Read once, so a later change to ProgressDialog2.skipChecks does not affect this run.
        final boolean skipChecks = ProgressDialog2.skipChecks;
        SwingUtilities.invokeLater(new AppendPrefixTask(this));
        while (true) {
            // Once the host is finished, skipChecks mode exits at once. Otherwise the loop exits
            // only after every item name is reported, and then it posts the done message.
            if (TextOutputDialog.isFinished(this.host)) {
                if (skipChecks) {
                    break;
                }
                if (this.listIndex >= TextOutputDialog.getItems(this.host).size()) {
                    SwingUtilities.invokeLater(new AppendDoneTask(this));
                    break;
                }
            }
            // This mode looks at no file; counter starts at its default 0, so the first message
            // shows 0 and each later one adds one limit.
            if (skipChecks) {
                this.sizeText.delete(0, this.sizeText.length());
                this.sizeText.append(this.counter++ * TextOutputDialog.getLimit(this.host));
                this.sizeText.append(DownloadTask.strings[2]);
                this.lastLength = this.currentLength;
                SwingUtilities.invokeLater(new AppendProgressTask(this));
                SwingUtilities.invokeLater(new AppendDotTask(this));
            }
            else {
                if (this.firstPass) {
                    // If the pending list has no entry at skipCount yet, get throws; the loop
                    // waits 800 ms and retries, skipping the pause at the bottom.
                    try {
                        this.currentFile = new File((String) TextOutputDialog.getPending(this.host).get(this.skipCount));
                        this.lastLength = 0L;
                        this.counter = 1;
                        this.firstPass = false;
                    }
                    catch (Exception ex) {
                        try {
                            Thread.sleep(800L);
                        }
                        catch (Exception ex2) {}
                        continue;
                    }
                }
                // Nothing happens while the items list is empty.
                if (TextOutputDialog.getItems(this.host).size() > 0) {
                    if (this.listIndex < TextOutputDialog.getItems(this.host).size()) {
                        try {
                            this.currentName = (String) TextOutputDialog.getItems(this.host).get(this.listIndex);
                            ++this.listIndex;
                        }
                        catch (Exception ex) {
                            try {
                                Thread.sleep(800L);
                            }
                            catch (Exception ex2) {}
                            continue;
                        }
                        // A marker name ends the current file: skipCount moves on, firstPass
                        // forces a reopen next pass, and the size report is queued before the
                        // name.
                        if (this.currentName.indexOf(DownloadTask.strings[0]) >= 0 || this.currentName.indexOf(DownloadTask.strings[1]) >= 0) {
                            ++this.skipCount;
                            this.firstPass = true;
                            SwingUtilities.invokeLater(new AppendSizeTask(this));
                        }
                        SwingUtilities.invokeLater(new AppendFileTask(this));
                    }
                    else {
                        // Example: with maxBytes 5242880 and lastLength 0, a length of 6000000
                        // writes counter * limit and sets lastLength to 6000000; the next message
                        // needs 11242880 or more.
                        this.currentLength = this.currentFile.length();
                        if (this.currentLength - this.lastLength >= this.maxBytes) {
                            this.sizeText.delete(0, this.sizeText.length());
                            this.sizeText.append(this.counter++ * TextOutputDialog.getLimit(this.host));
                            this.sizeText.append(DownloadTask.strings[2]);
                            this.lastLength = this.currentLength;
                            SwingUtilities.invokeLater(new AppendProgressTask(this));
                        }
                        else {
                            SwingUtilities.invokeLater(new AppendDotTask(this));
                        }
                    }
                }
            }
            // An interrupted pause ends the loop with the done message only in skipChecks mode;
            // otherwise polling goes on.
            try {
                Thread.sleep(800L);
            }
            catch (Exception ex) {
                if (skipChecks) {
                    SwingUtilities.invokeLater(new AppendDoneTask(this));
                    break;
                }
            }
        }
        // This runs on the worker thread after the loop ends, on every exit path.
        TextOutputDialog.getCloseButton(this.host).setEnabled(true);
    }
}
