/*
 * Runs one database operation for a ProgressDialog2 and then flags the dialog so its watcher
 * stops. run reads the dialog's mode, records an execution mode in Settings, and dispatches to one
 * of five private routines. Each routine opens a Database.current session with begin, applies
 * Settings.getOptions, executes against the current task, stores the numeric result on the dialog
 * with setResult and closes with end. All task inputs come from Database.current.getTask(), and
 * the shared static ProgressDialog2.skipChecks flag, read at entry, cuts most paths short. A
 * string table built at class load supplies the separators used when rendering a function call.
 */
import java.util.ArrayList;

class OperationRunner implements Runnable {
    /**
     * Dialog whose mode selects the operation and which receives both the result and the
     * completion flag.
     */
    final ProgressDialog2 frame;
    /**
     * Three interned strings filled by the static initializer: slot 0 marks where the template
     * tail starts, slot 1 ends the parameter list and slot 2 separates parameters in
     * executeFunctionCall.
     */
    private static final String[] strings;

    static {
        // Builds the table at class load. Each pass of the outer loop takes one literal, XORs each
        // char in place with a key chosen by its position, interns the result and stores it in the
        // next slot, in the order 0, 1, 2. The state variable picks the slot and the next pass,
        // and state 1 publishes the array and stops.
        String[] values = new String[3];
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
            // A one-char literal starts decoding at once, and longer ones reach it through the
            // length check below. A literal with no chars is stored as it is.
            boolean decoding = length == 1;

            while (true) {
                if (decoding) {
                    char[] text = chars;
                    int at = position;

                    // length is never zero here, so this loop XORs exactly one char and exits; the
                    // enclosing loop comes back for the next position until every char is done.
                    while (true) {
                        char c = text[at];
                        int key;
                        // The key repeats every five positions, e.g. position 7 gives 7 % 5 = 2
                        // and key 118.
                        switch (position % 5) {
                            case 0:
                                key = 4;
                                break;
                            case 1:
                                key = 5;
                                break;
                            case 2:
                                key = 118;
                                break;
                            case 3:
                                key = 51;
                                break;
                            default:
                                key = 119;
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

                // Every char has been XORed once at this point, so the text is complete and can be
                // stored.
                if (length <= position) {
                    String value = new String(chars).intern();
                    // current starts at -1, so the default branch fills slot 0 first, then case 0
                    // fills slot 1 and case 1 fills slot 2.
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

    OperationRunner(ProgressDialog2 frame) {
        this.frame = frame;
    }

    @Override
    public void run() {
        // Snapshot of the shared flag; when it is set, run returns before touching Settings or the
        // dialog, so setCancelled is not called either.
        boolean skip = ProgressDialog2.skipChecks;

        int mode = ProgressDialog2.getMode(this.frame);
        if (skip) {
            return;
        }

        // skip is false past the early return, so each case breaks after its own routine and no
        // case falls through. Modes 2 and 7 reuse executionMode values 0 and 6, and unlisted modes
        // run nothing but still mark the dialog.
        switch (mode) {
            case 0:
                Settings.executionMode = 0;
                this.reconnect();
                if (!skip) {
                    break;
                }
            case 5:
                Settings.executionMode = 5;
                this.executeFunctionCall();
                if (!skip) {
                    break;
                }
            case 6:
                Settings.executionMode = 6;
                this.executeProcedure();
                if (!skip) {
                    break;
                }
            case 2:
                Settings.executionMode = 0;
                this.executeBatch();
                if (!skip) {
                    break;
                }
            case 7:
                Settings.executionMode = 6;
                this.executeQuery();
                break;
            default:
                break;
        }

        // StartupTask2's polling loop runs until isCancelled reports true, so this call is the
        // done signal. An exception from any routine skips this line, and the flag then stays
        // unset.
        ProgressDialog2.setCancelled(this.frame, true);
    }

    private void reconnect() {
        // The setup command is read before the flag check. A null command skips runSetup;
        // otherwise runSetup runs before begin opens the session.
        String setupCommand = Database.current.getTask().getSetupCommand();

        if (ProgressDialog2.skipChecks) {
            return;
        }

        if (setupCommand != null) {
            Database.current.runSetup(setupCommand);
        }

        Database.current.begin();
        Database.current.setOptions(Settings.getOptions());
        // Executes the task's object by qualifier and name, and the result is read before end
        // closes the session.
        Database.current.executeObject(Database.current.getTask().getQualifier(), Database.current.getTask().getName());
        ProgressDialog2.setResult(this.frame, Database.current.getResult());
        Database.current.end();
    }

    private void executeFunctionCall() {
        boolean skip = ProgressDialog2.skipChecks;
        String template = Database.current.getTask().getCallTemplate();
        // The template must contain '(' and the slot-0 marker; otherwise indexOf gives -1 and
        // substring throws. The text before the parenthesis, trimmed, becomes the call prefix, and
        // everything from the marker on is copied unchanged after the parameters.
        int openParen = template.indexOf('(');
        int tailStart = template.indexOf(strings[0]);
        StringBuffer call = new StringBuffer(256);
        call.append(template.substring(0, openParen).trim());
        call.append(' ');
        call.append('(');
        call.append(' ');
        // types drives the count, so names needs at least as many entries. With no types, the call
        // is just the prefix, the parenthesis text, slot 1 and the tail.
        String[] names = Database.current.getTask().getParameterNames();
        String[] types = Database.current.getTask().getParameterTypes();
        int count = types.length;
        int i = 0;

        // Each parameter is written as a name/type pair with spaces replaced by underscores.
        while (i < count) {
            appendParameter:
            {
                // With skipChecks set at entry, the method returns here on the first pass, before
                // any database call.
                if (skip) {
                    return;
                }

                // Only parameters after the first get the slot-2 separator. For names {"a b","c"}
                // and types {"int","long int"} this writes "a_b int", the separator, then "c
                // long_int".
                if (i != 0) {
                    call.append(strings[2]);
                    call.append(names[i].replace(' ', '_'));
                    call.append(' ');
                    call.append(types[i].replace(' ', '_'));
                    if (!skip) {
                        break appendParameter;
                    }
                }

                call.append(names[i].replace(' ', '_'));
                call.append(' ');
                call.append(types[i].replace(' ', '_'));
            }

            ++i;
            if (skip) {
                break;
            }
        }

        call.append(strings[1]);
        call.append(template.substring(tailStart));
        Database.current.begin();
        Database.current.setOptions(Settings.getOptions());
        Database.current.executeCall(call.toString());
        ProgressDialog2.setResult(this.frame, Database.current.getResult());
        Database.current.end();
    }

    private void executeProcedure() {
        String[] names = Database.current.getTask().getParameterNames();
        String[] types = Database.current.getTask().getParameterTypes();
        // begin opens the session before the function metadata is read and the options are
        // applied. The final argument is always passed as null.
        Database.current.begin();
        FunctionInfo info = Database.current.getTask().getFunctionInfo();
        Database.current.setOptions(Settings.getOptions());
        Database.current.executeProcedure(info.catalog, info.schema, info.name, info.specificName, info.returnType, info.kind, names, types, null);
        ProgressDialog2.setResult(this.frame, Database.current.getResult());
        Database.current.end();
    }

    private void executeBatch() {
        boolean skip = ProgressDialog2.skipChecks;
        // starts and ends are parallel lists of Long boundaries. The casts throw if an element is
        // not a Long, and ends needs at least as many entries as starts.
        ArrayList starts = Database.current.getTask().getRangeStarts();
        ArrayList ends = Database.current.getTask().getRangeEnds();
        int rangeMode = Database.current.getTask().getRangeMode();
        String column = Database.current.getTask().getRangeColumn();
        boolean enabled = Database.current.getTask().isRangeEnabled();
        String suffix = Database.current.getTask().getRangeSuffix();
        int size = starts.size();
        long total = 0L;
        Database.current.begin();
        Database.current.setOptions(Settings.getOptions());
        int i = 0;

        // All ranges run inside one begin/end session, and each range's result is added to total,
        // e.g. results 10, 0 and 5 give 15. With no ranges, total stays 0 and the session still
        // opens and closes.
        while (i < size) {
            Database.current.executeRange((Long) starts.get(i), (Long) ends.get(i), rangeMode, column, null, enabled, null, null, suffix);
            total += Database.current.getResult();
            ++i;
            // When skipChecks was set at entry, the method returns after the first range without
            // storing a result, calling end or clearing the lists.
            if (skip) {
                return;
            }
        }

        ProgressDialog2.setResult(this.frame, total);
        Database.current.end();
        // The lists obtained from the task are cleared only after the summed result has been
        // stored and the session ended.
        starts.clear();
        ends.clear();
    }

    private void executeQuery() {
        Database.current.begin();
        Database.current.setOptions(Settings.getOptions());
        // Index 1 of the parameter types is passed, so that array needs at least two entries.
        Database.current.executeQuery(Database.current.getTask().getQueryText(), Database.current.getTask().getQueryOptions(), Database.current.getTask().getParameterTypes()[1]);
        ProgressDialog2.setResult(this.frame, Database.current.getResult());
        Database.current.end();
    }
}
