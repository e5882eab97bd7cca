/** The target of a load: its server, table and columns, and the source table the data came from */
public class ConnectionInfo {
    /**
     * The URL and the user both come from this server description; the password is kept
     * separately.
     */
    private final ServerUrl server;
    private final String password;
    private final String tableName;
    private final String tablespace;
    /**
     * DataImporter fills this from the sourceDriver setting.
     */
    private final String driver;
    private final String sourceTable;
    /**
     * Both arrays are kept and returned as given; in DataImporter they come from a data file's
     * first two lines, which that reader requires to have the same length.
     */
    private final String[] columnNames;
    private final String[] typeNames;

    public ConnectionInfo(ServerUrl server, String password, String tableName, String tablespace, String driver, String sourceTable, String[] columnNames, String[] typeNames) {
        this.server = server;
        this.password = password;
        this.tableName = tableName;
        this.tablespace = tablespace;
        this.driver = driver;
        this.sourceTable = sourceTable;
        this.columnNames = columnNames;
        this.typeNames = typeNames;
    }

    public String getUrl() {
        return server.buildBaseUrl();
    }

    public String getUser() {
        return server.getUsername();
    }

    public String getPassword() {
        return password;
    }

    public String getTableName() {
        return tableName;
    }

    public String getTablespace() {
        return tablespace;
    }

    public String getDriver() {
        return driver;
    }

    public String getSourceTable() {
        return sourceTable;
    }

    public String[] getColumnNames() {
        return columnNames;
    }

    public String[] getTypeNames() {
        return typeNames;
    }
}
