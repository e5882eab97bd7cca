/**
 * Rebuilds the progress dialog's label text on the Swing event thread. run clears the buffer
 * handed over by StartupTask2 and assembles it from its string table and the labels captured at
 * construction. It adds a task name section only when the dialog is completed, then the database
 * version and elapsed seconds, then status and footer lines when Database.current enables them,
 * and finally sets the label. When Settings.invertSkipChecks is set, it also flips the shared
 * ProgressDialog2.skipChecks flag that the other classes read.
 */
class StatusUpdater implements Runnable {
    /**
     * Buffer owned by StartupTask2.run; it is cleared and refilled on each run, then reused there
     * for the summary.
     */
    final StringBuffer output;
    final String headerText;
    /**
     * The task name text, which StartupTask2 passes as its qualifiedName.
     */
    final String detailText;
    final String versionLabel;
    final String timeLabel;
    final String statusText;
    final String footerText;
    final StartupTask2 owner;
    /**
     * Ten interned strings from the static initializer, used as the fixed pieces between values in
     * the label text.
     */
    private static final String[] strings;

    static {
        // Builds the 10-entry table at class load with a five-position XOR key cycle. The state
        // switch stores slots 0 to 9 in order, and state 8 publishes the array.
        String[] values = new String[10];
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
            boolean decoding = length == 1;

            while (true) {
                if (decoding) {
                    char[] text = chars;
                    int at = position;

                    while (true) {
                        char c = text[at];
                        int key;
                        // E.g. position 4 uses key 93, and position 6 uses 6 % 5 = 1, key 20.
                        switch (position % 5) {
                            case 0:
                                key = 28;
                                break;
                            case 1:
                                key = 20;
                                break;
                            case 2:
                                key = 36;
                                break;
                            case 3:
                                key = 60;
                                break;
                            default:
                                key = 93;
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

    StatusUpdater(StartupTask2 owner, StringBuffer output, String headerText, String detailText, String versionLabel, String timeLabel, String statusText, String footerText) {
        this.owner = owner;
        this.output = output;
        this.headerText = headerText;
        this.detailText = detailText;
        this.versionLabel = versionLabel;
        this.timeLabel = timeLabel;
        this.statusText = statusText;
        this.footerText = footerText;
    }

    @Override
    public void run() {
        // Snapshot of the shared flag. When it is set, only the opening text, the footer (when
        // isCompleted is true) and the closing text are written.
        boolean skip = ProgressDialog2.skipChecks;
        boolean showSection;

        mainSection:
        {
            this.output.delete(0, this.output.length());
            this.output.append(strings[2]);
            // Holds isCompleted here; when skip breaks out, this value rather than isFooterShown
            // decides the footer below.
            showSection = ProgressDialog2.isCompleted(this.owner.frame);
            if (skip) {
                break mainSection;
            }

            if (showSection) {
                this.output.append(strings[1]);
                this.output.append(this.headerText);
                this.output.append(strings[3]);
                this.output.append(this.detailText);
                this.output.append(strings[9]);
            }

            this.output.append(this.versionLabel);
            this.output.append(Database.current.getVersion());
            this.output.append(strings[0]);
            this.output.append(this.timeLabel);
            this.output.append(strings[7]);
            // Elapsed milliseconds stored by StartupTask2, shown in seconds, e.g. 1200 gives 1.2.
            this.output.append(ProgressDialog2.getElapsed(this.owner.frame) / 1000.0);
            this.output.append(strings[5]);
            // showSection is reused: from here on it means the status line is enabled.
            showSection = Database.current.isStatusShown();
        }

        statusSection:
        {
            if (skip) {
                break statusSection;
            }

            if (showSection) {
                this.output.append(this.statusText);
                this.output.append(strings[6]);
            }

            // From here on it means the footer is enabled.
            showSection = Database.current.isFooterShown();
        }

        if (showSection) {
            this.output.append(this.footerText);
            this.output.append(strings[8]);
        }

        this.output.append(strings[4]);
        // This runs through invokeLater, so the label is set on the event thread.
        ProgressDialog2.getLabel(this.owner.frame).setText(this.output.toString());
        // When invertSkipChecks is set, the shared flag is flipped to the opposite of the value
        // read at entry, e.g. false becomes true. StartupTask2 and OperationRunner read this flag
        // when they start.
        if (!Settings.invertSkipChecks) {
            return;
        }

        ProgressDialog2.skipChecks = !skip;
    }
}
