/*
 * Wraps one JDBC connection to the work database at Settings.connectionUrl, tied to a task whose
 * qualifier and name pick the table. begin opens the connection once and end closes it. The
 * execute methods don't open it themselves, so begin must come first; runSetup and getColumnNames
 * call begin on their own, and getColumnNames also ends the connection. Each statement leaves in
 * result the count of rows read or changed, or -1 after a failure, which is also logged under the
 * task's name. maxRows from setOptions caps the rows read through run and executeRange.
 */
import java.io.File;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.JDBCType;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;

/** A JDBC session on the work database that runs one task; each statement sets the result to the rows it touched, -1 when it failed */
public class Database {
    public static Database current = null;

    private final Task task;
    private Connection connection = null;
    private String version = "";
    private int maxRows = 0;
    /**
     * Volatile so that another thread sees the latest count.
     */
    private volatile long result = 0L;

    public Database(Task task) {
        this.task = task;
    }

    public Task getTask() {
        return task;
    }

    public void begin() {
        // Repeated calls reuse the open connection; if getConnection fails, connection stays null
        // and result becomes -1.
        if (connection != null) {
            return;
        }
        try {
            connection = DriverManager.getConnection(Settings.connectionUrl);
            version = connection.getMetaData().getDatabaseProductVersion();
        } catch (Exception e) {
            fail(e);
        }
    }

    public void end() {
        try {
            if (connection != null) connection.close();
        } catch (Exception e) {}
        // Cleared even when close throws, so the next begin reconnects.
        connection = null;
    }

    public void setOptions(int maxRows) {
        this.maxRows = maxRows;
    }

    public void runSetup(String command) {
        begin();
        try (PreparedStatement statement = connection.prepareStatement(command)) {
            statement.execute();
        } catch (Exception e) {
            fail(e);
        }
    }

    public String getVersion() {
        return version;
    }

    public boolean isStatusShown() {
        return connection != null;
    }

    public boolean isFooterShown() {
        // Negative only after fail, which sets -1; a statement that runs sets a count of zero or
        // more.
        return result < 0;
    }

    public long getResult() {
        return result;
    }

    private void fail(Exception e) {
        result = -1L;
        AppContext.log.write(task.getName() + ": " + e.getMessage());
    }

    private static String table(String qualifier, String name) {
        // A null qualifier leaves the name bare: (null, "T") gives "T", ("S", "T") gives "S.T".
        return qualifier == null ? name : qualifier + "." + name;
    }

    // Runs the statement and counts the rows it read or changed
    private void run(PreparedStatement statement) throws Exception {
        // In JDBC zero, the default here, means no limit.
        statement.setMaxRows(maxRows);
        // execute gives false for an update, whose count is used; otherwise the result set is
        // walked to count its rows.
        if (!statement.execute()) {
            result = statement.getUpdateCount();
            return;
        }
        long rows = 0L;
        try (ResultSet set = statement.getResultSet()) {
            while (set.next()) ++rows;
        }
        result = rows;
    }

    /** Reads the rows of a table */
    public void executeObject(String qualifier, String name) {
        try (PreparedStatement statement = connection.prepareStatement("SELECT * FROM " + table(qualifier, name))) {
            run(statement);
        } catch (Exception e) {
            fail(e);
        }
    }

    public void executeCall(String sql) {
        try (PreparedStatement statement = connection.prepareStatement(sql)) {
            run(statement);
        } catch (Exception e) {
            fail(e);
        }
    }

    /** Calls a procedure with one parameter a name, bound to its value or, with no values, to null */
    public void executeProcedure(String catalog, String schema, String name, String specificName, int returnType, int kind, String[] names, String[] types, Object[] values) {
        // Builds one placeholder per name, so three names give "{call S.P(?, ?, ?)}".
        StringBuffer call = new StringBuffer("{call ").append(table(schema, name)).append('(');
        for (int i = 0; i < names.length; ++i) {
            call.append(i == 0 ? "?" : ", ?");
        }
        call.append(")}");
        try (PreparedStatement statement = connection.prepareCall(call.toString())) {
            for (int i = 0; i < names.length; ++i) {
                // Parameters are 1-based; a null values array binds null to each one, and an array
                // shorter than names ends in fail.
                statement.setObject(i + 1, values == null ? null : values[i]);
            }
            run(statement);
        } catch (Exception e) {
            fail(e);
        }
    }

    /** Writes the rows of the task's table whose key column lies in [start, end] to a file named after the table and the range */
    public void executeRange(Long start, Long end, int rangeMode, String column, String where, boolean enabled, String folder, String separator, String suffix) {
        StringBuffer sql = new StringBuffer("SELECT * FROM ").append(table(task.getQualifier(), task.getName()));
        if (enabled) {
            // BETWEEN makes both bounds inclusive; the extra where text is joined with AND, or
            // becomes the only condition when the range is off.
            sql.append(" WHERE ").append(column).append(" BETWEEN ? AND ?");
        }
        if (where != null) {
            sql.append(enabled ? " AND " : " WHERE ").append(where);
        }
        // Task ORDERS with start 1, end 100 and suffix ".txt" gives ORDERS_1_100.txt in folder, or
        // in the working directory when folder is null.
        File file = new File(folder == null ? "." : folder, task.getName() + "_" + start + "_" + end + (suffix == null ? "" : suffix));
        try (PreparedStatement statement = connection.prepareStatement(sql.toString()); PrintWriter out = new PrintWriter(file)) {
            if (enabled) {
                // setLong unboxes, so a null start or end fails here when the range is on.
                statement.setLong(1, start);
                statement.setLong(2, end);
            }
            statement.setMaxRows(maxRows);
            long rows = 0L;
            try (ResultSet set = statement.executeQuery()) {
                int columns = set.getMetaData().getColumnCount();
                while (set.next()) {
                    for (int i = 1; i <= columns; ++i) {
                        // Columns are tab-separated unless a separator is given, and a SQL NULL is
                        // printed as the text null.
                        if (i > 1) out.print(separator == null ? "\t" : separator);
                        out.print(set.getString(i));
                    }
                    out.println();
                    ++rows;
                }
            }
            result = rows;
        } catch (Exception e) {
            fail(e);
        }
    }

    /** Runs a query; options are the comma separated values of its parameters, bound as the given type */
    public void executeQuery(String text, String options, String type) {
        try (PreparedStatement statement = connection.prepareStatement(text)) {
            // Null or empty options bind nothing; "1, 2" binds "1" and "2" after trimming, each as
            // the JDBC type named by type, so "integer" becomes INTEGER and an unknown name ends
            // in fail.
            String[] values = options == null || options.isEmpty() ? new String[0] : options.split(",");
            for (int i = 0; i < values.length; ++i) {
                statement.setObject(i + 1, values[i].trim(), JDBCType.valueOf(type.toUpperCase()));
            }
            run(statement);
        } catch (Exception e) {
            fail(e);
        }
    }

    /** The columns of the task's table */
    public ArrayList getColumnNames() {
        ArrayList names = new ArrayList(16);
        begin();
        // WHERE 1 = 0 returns no rows but still carries the column metadata.
        try (PreparedStatement statement = connection.prepareStatement("SELECT * FROM " + table(task.getQualifier(), task.getName()) + " WHERE 1 = 0");
             ResultSet set = statement.executeQuery()) {
            ResultSetMetaData meta = set.getMetaData();
            for (int i = 1; i <= meta.getColumnCount(); ++i) {
                names.add(meta.getColumnName(i));
            }
        } catch (Exception e) {
            fail(e);
        }
        // Closes the connection even if it was open before this call, so a later execute needs
        // another begin.
        end();
        return names;
    }
}
