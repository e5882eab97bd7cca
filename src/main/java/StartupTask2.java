/*
 * Drives the progress dialog from start to finish while an operation runs. run loads five display
 * labels from resource bundles. Then, every 300 ms, it stores the elapsed time on the dialog and
 * posts a StatusUpdater to the Swing event thread, until the dialog reports isCancelled, which
 * OperationRunner sets when its work ends. After a short pause it hides the dialog and may show a
 * summary message with the result, the elapsed seconds and a report header. It then clears the
 * owner dialog and disposes the frame. The same StringBuffer is rebuilt by each StatusUpdater and
 * then reused for the summary.
 */
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

class StartupTask2 implements Runnable {
    /**
     * Dialog being driven; StatusUpdater reaches it through this field.
     */
    final ProgressDialog2 frame;
    /**
     * Nineteen interned strings from the static initializer, used as resource bundle names, keys
     * and text pieces of the summary.
     */
    private static final String[] strings;

    static {
        // Builds the 19-entry table at class load. Each literal's chars are XORed with a key
        // picked by position mod 5, then interned and stored. The state switch advances through
        // slots 0 to 18 in order, and state 17 publishes the array.
        String[] values = new String[19];
        String[] target = values;
        int index = 0;
        String encoded = "";
        int state = -1;
        outer:
        while (true) {
            int current = state;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            // One-char literals begin decoding at once; longer ones get there through the length
            // check, one char per pass.
            boolean decoding = length == 1;

            while (true) {
                if (decoding) {
                    char[] text = chars;
                    int at = position;

                    while (true) {
                        char c = text[at];
                        int key;
                        // Key cycle for this table, e.g. position 3 uses key 28 and position 5
                        // wraps back to key 66.
                        switch (position % 5) {
                            case 0:
                                key = 66;
                                break;
                            case 1:
                                key = 80;
                                break;
                            case 2:
                                key = 65;
                                break;
                            case 3:
                                key = 28;
                                break;
                            default:
                                key = 107;
                                break;
                        }

                        text[at] = (char) (c ^ key);
                        ++position;
                        if (length != 0) {
                            break;
                        }

                        text = chars;
                        at = length;
                    }

                    decoding = false;
                    continue;
                }

                if (length <= position) {
                    String value = new String(chars).intern();
                    // Starting from state -1, the default branch fills slot 0. Each case n then
                    // fills slot n + 1 and moves to state n + 1.
                    switch (current) {
                        case 0:
                            target[index] = value;
                            target = values;
                            index = 2;
                            encoded = "";
                            state = 1;
                            continue outer;
                        case 1:
                            target[index] = value;
                            target = values;
                            index = 3;
                            encoded = "";
                            state = 2;
                            continue outer;
                        case 2:
                            target[index] = value;
                            target = values;
                            index = 4;
                            encoded = "";
                            state = 3;
                            continue outer;
                        case 3:
                            target[index] = value;
                            target = values;
                            index = 5;
                            encoded = "";
                            state = 4;
                            continue outer;
                        case 4:
                            target[index] = value;
                            target = values;
                            index = 6;
                            encoded = "";
                            state = 5;
                            continue outer;
                        case 5:
                            target[index] = value;
                            target = values;
                            index = 7;
                            encoded = "";
                            state = 6;
                            continue outer;
                        case 6:
                            target[index] = value;
                            target = values;
                            index = 8;
                            encoded = "";
                            state = 7;
                            continue outer;
                        case 7:
                            target[index] = value;
                            target = values;
                            index = 9;
                            encoded = "";
                            state = 8;
                            continue outer;
                        case 8:
                            target[index] = value;
                            target = values;
                            index = 10;
                            encoded = "";
                            state = 9;
                            continue outer;
                        case 9:
                            target[index] = value;
                            target = values;
                            index = 11;
                            encoded = "";
                            state = 10;
                            continue outer;
                        case 10:
                            target[index] = value;
                            target = values;
                            index = 12;
                            encoded = "";
                            state = 11;
                            continue outer;
                        case 11:
                            target[index] = value;
                            target = values;
                            index = 13;
                            encoded = "";
                            state = 12;
                            continue outer;
                        case 12:
                            target[index] = value;
                            target = values;
                            index = 14;
                            encoded = "";
                            state = 13;
                            continue outer;
                        case 13:
                            target[index] = value;
                            target = values;
                            index = 15;
                            encoded = "";
                            state = 14;
                            continue outer;
                        case 14:
                            target[index] = value;
                            target = values;
                            index = 16;
                            encoded = "";
                            state = 15;
                            continue outer;
                        case 15:
                            target[index] = value;
                            target = values;
                            index = 17;
                            encoded = "";
                            state = 16;
                            continue outer;
                        case 16:
                            target[index] = value;
                            target = values;
                            index = 18;
                            encoded = "";
                            state = 17;
                            continue outer;
                        case 17:
                            target[index] = value;
                            strings = values;
                            break outer;
                        default:
                            target[index] = value;
                            target = values;
                            index = 1;
                            encoded = "";
                            state = 0;
                            continue outer;
                    }
                }

                decoding = true;
            }
        }
    }

    StartupTask2(ProgressDialog2 frame) {
        this.frame = frame;
    }

    @Override
    public void run() {
        // Reused for every status refresh and for the closing summary; StatusUpdater clears and
        // rebuilds it each time.
        StringBuffer message = new StringBuffer(64);
        // Each label comes from a bundle and key held in the string table. A missing bundle or key
        // throws before the dialog is updated.
        String versionLabel = ResourceBundle.getBundle(strings[1]).getString(strings[5]);
        String timeLabel = ResourceBundle.getBundle(strings[12]).getString(strings[6]);
        String headerText = ResourceBundle.getBundle(strings[16]).getString(strings[15]);
        String statusText = ResourceBundle.getBundle(strings[10]).getString(strings[17]);
        String footerText = ResourceBundle.getBundle(strings[7]).getString(strings[0]);
        StringBuffer nameBuffer = new StringBuffer(32);
        boolean skip = ProgressDialog2.skipChecks;

        // With skipChecks set, only the bare name is used. Otherwise the qualifier.name form
        // appears only when isCompleted is true, e.g. qualifier "s" and name "t" give "s.t", and
        // the name stays empty when it is false.
        if (skip) {
            nameBuffer.append(Database.current.getTask().getName());
        } else if (ProgressDialog2.isCompleted(this.frame)) {
            nameBuffer.append(Database.current.getTask().getQualifier());
            nameBuffer.append('.');
            nameBuffer.append(Database.current.getTask().getName());
        }

        String qualifiedName = nameBuffer.toString();

        // Elapsed time is measured from this point, not from when the operation itself started.
        long start = System.currentTimeMillis();

        // Refresh the status text until the task is done, then pause briefly before closing.
        while (true) {
            waiting:
            {
                // OperationRunner sets this flag after its work, so the loop keeps polling until
                // then. Elapsed is refreshed once per 300 ms tick, so the stored value lags by up
                // to one tick: work ending at 1000 ms is seen at the 1200 ms check, with 900 ms
                // last stored.
                if (!ProgressDialog2.isCancelled(this.frame)) {
                    long now = System.currentTimeMillis();
                    ProgressDialog2.setElapsed(this.frame, now - start);
                    // invokeLater queues the label change on the Swing event thread instead of
                    // touching components from this thread.
                    SwingUtilities.invokeLater(new StatusUpdater(this, message, headerText, qualifiedName, versionLabel, timeLabel, statusText, footerText));

                    try {
                        Thread.sleep(300L);
                    } catch (Exception e) {
                        if (skip) {
                            break waiting;
                        }
                        continue;
                    }

                    // With skipChecks set, the loop makes one update and leaves without the 400 ms
                    // pause.
                    if (!skip) {
                        continue;
                    }
                    break;
                }
            }

            // A 400 ms pause once the dialog is cancelled. It is not added to the stored elapsed
            // time, and any exception from the sleep is ignored.
            try {
                Thread.sleep(400L);
            } catch (Exception e) {
            }
            break;
        }

        // The frame is hidden first and disposed only at the end. showMessageDialog blocks until
        // it is dismissed, so disposal waits for the summary.
        this.frame.setVisible(false);
        if (!skip) {
            // The summary is shown only when isCompleted is false, the reverse of the name check
            // above.
            if (!ProgressDialog2.isCompleted(this.frame)) {
                message.delete(0, message.length());
                message.append(strings[2]);
                message.append(ResourceBundle.getBundle(strings[8]).getString(strings[13]));
                message.append(ProgressDialog2.readResult(this.frame));
                message.append(strings[11]);
                message.append(timeLabel);
                message.append(strings[3]);
                // Elapsed milliseconds become seconds, e.g. 2500 gives 2.5.
                message.append(ProgressDialog2.getElapsed(this.frame) / 1000.0);
                String header = ReportConfig.buildHeader();
                message.append(strings[14]);
                message.append(header);
                message.append(strings[4]);
                // The owner dialog is the parent, and the title comes from another bundle entry.
                JOptionPane.showMessageDialog(ProgressDialog2.getOwnerDialog(this.frame), message, ResourceBundle.getBundle(strings[9]).getString(strings[18]), JOptionPane.INFORMATION_MESSAGE);
            }
            // The owner reference is cleared whether or not the summary was shown, but only when
            // skipChecks was unset.
            ProgressDialog2.setOwnerDialog(this.frame, null);
        }
        this.frame.dispose();
    }
}
