/*
 * Holds the connection info of the load in progress and reads column metadata of a source table,
 * opening a new JDBC connection to the given driver URL for each lookup.
 */
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

public class AppSettings {
    // The target of the load in progress
    private static ConnectionInfo connectionInfo = null;

    public static ConnectionInfo getConnectionInfo() {
        return connectionInfo;
    }

    public static void setConnectionInfo(ConnectionInfo info) {
        connectionInfo = info;
    }

    /** The width of a column of the source table, read from the source database at the driver's URL */
    public static int getColumnWidth(String driver, String table, String column) {
        Object width = describe(driver, table, column, "COLUMN_SIZE");
        // Zero when no column matched or the lookup failed.
        return width == null ? 0 : ((Number) width).intValue();
    }

    public static String getColumnType(String driver, String table, String column) {
        Object type = describe(driver, table, column, "TYPE_NAME");
        return type == null ? "" : type.toString();
    }

    private static Object describe(String driver, String table, String column, String field) {
        try (Connection connection = DriverManager.getConnection(driver);
             ResultSet set = connection.getMetaData().getColumns(null, null, table, column)) {
            // Only the first matching row is used; getColumns treats table and column as patterns,
            // so both may match more than one column.
            return set.next() ? set.getObject(field) : null;
        } catch (Exception e) {
            AppContext.log.write(e.getMessage());
            return null;
        }
    }
}
