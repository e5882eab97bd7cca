/*
 * Loads rows of string values into a database table through a batched JDBC insert, creating the
 * table when a query against it fails. The constructor turns each column's type name from the
 * shared connection settings into a numeric code, and any BLOB or CLOB column switches to a
 * smaller batch and a LobLoader helper. connect or openFile opens a connection with autocommit
 * off, makes sure the table exists and prepares an insert with one placeholder per column; one of
 * them must succeed before any binding, because it sets the statement. Callers then pass each
 * field to bindString in column order and call addRow, which queues the row and executes and
 * commits once the batch is full; flush sends whatever remains and closeStatement releases the
 * statement, connection and loader.
 */
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;

import oracle.jdbc.OraclePreparedStatement;
import oracle.sql.BLOB;
import oracle.sql.CLOB;
import oracle.sql.DATE;
import oracle.sql.NUMBER;
import oracle.sql.RAW;
import oracle.sql.TIMESTAMP;
import oracle.sql.TIMESTAMPLTZ;
import oracle.sql.TIMESTAMPTZ;

public class BatchWriter
{
    /**
     * Rows per executeBatch; taken from Settings and replaced by the LOB batch size when a LOB
     * column is found.
     */
    private int batchSize;
    /**
     * Parameters bound so far for the current row; it is also the columnTypes index for the next
     * value, and addRow resets it to zero.
     */
    private int bindCount = 0;
    private String[] columnNames = null;
    /**
     * Per-column numeric type code from Settings.typeCodes, or -1 when the type name has no code;
     * setParam switches on it.
     */
    private int[] columnTypes = null;
    private String[] typeNames = null;
    private int columnCount = 0;
    /**
     * Rows added since the last batch execution.
     */
    private int pendingCount = 0;
    private Connection connection = null;
    private OraclePreparedStatement statement = null;
    /**
     * Sum of the result-array lengths of every executed batch.
     */
    private long rowsWritten = 0;
    /**
     * Created only when some column is a BLOB or CLOB, so most methods check it for null first.
     */
    private LobLoader loader = null;
    private BLOB blob = null;
    private CLOB clob = null;
    /**
     * LOBs bound since the last batch execution, kept so flushLobs can free them after the commit.
     */
    private ArrayList pendingLobs = null;
    /**
     * Set by markDirty; when set and a loader exists, getRowCount reports the loader's count
     * instead of rowsWritten.
     */
    private boolean flag = false;
    /**
     * Starts true so the first value that overflows the column count is reported; addRow clears it
     * after such a row, which silences later reports.
     */
    private boolean dirty = true;
    /**
     * Marks that the current row had more values than columns, so addRow can clear dirty.
     */
    private boolean retry = false;

    // Message and SQL texts are kept XOR-encoded and decoded once at class load.
    private static final String[] STRINGS;

    static
    {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", ""
        };

        STRINGS = new String[encoded.length];

        // Each character is XORed with one of five keys picked by its position modulo 5, so the
        // sixth character reuses the first key; applying the same XOR again would restore the
        // input.
        for (int n = 0; n < encoded.length; ++n)
        {
            char[] chars = encoded[n].toCharArray();

            for (int i = 0; i < chars.length; ++i)
            {
                int key;
                switch (i % 5)
                {
                case 0:
                    key = 38;
                    break;
                case 1:
                    key = 62;
                    break;
                case 2:
                    key = 65;
                    break;
                case 3:
                    key = 121;
                    break;
                default:
                    key = 97;
                    break;
                }

                chars[i] = (char) (chars[i] ^ key);
            }

            // Interned so equal decoded texts share a single String instance.
            STRINGS[n] = new String(chars).intern();
        }
    }

    /**
     * Expects the reader's name count to match the length of the column name and type name arrays
     * from the connection settings, since both are indexed up to columnCount.
     */
    public BatchWriter(DataFileReader r)
    {
        batchSize = Settings.batchSize;
        columnCount = r.getNameCount();
        rowsWritten = 0;
        columnTypes = new int[columnCount];
        columnNames = AppSettings.getConnectionInfo().getColumnNames();
        typeNames = AppSettings.getConnectionInfo().getTypeNames();

        // Type codes are loaded lazily, once, on first use.
        if (Settings.typeCodes == null)
            Settings.loadTypeCodes();

        for (int i = 0; i < columnCount; ++i)
        {
            Object oType = Settings.typeCodes.get(typeNames[i]);
            if (oType != null)
                columnTypes[i] = ((Integer) oType).intValue();
            else
                columnTypes[i] = -1;

            // BLOB
            if (loader == null && columnTypes[i] == 113)
            {
                loader = new LobLoader();
                // Only the first LOB column of either kind creates the loader and changes the
                // batch size; later LOB columns are skipped by the loader == null test.
                batchSize = Settings.lobBatchSize;
                // Room for two entries per row plus one; for example a LOB batch size of 10 gives
                // a capacity of 21.
                pendingLobs = new ArrayList((batchSize * 2) + 1);
            }
            // CLOB
            else if (loader == null && columnTypes[i] == 112)
            {
                loader = new LobLoader();
                batchSize = Settings.lobBatchSize;
                pendingLobs = new ArrayList((batchSize * 2) + 1);
            }
        }
    }

    /**
     * Passes the column codes to the loader; a failure is only printed, and loader.init() still
     * runs.
     */
    public void applyTypes()
    {
        if (loader == null)
            return;

        try
        {
            loader.applyTypes(columnTypes);
        }
        catch (Exception e)
        {
            System.err.println(STRINGS[66]);
            System.err.println(e.getMessage());
        }

        loader.init();
    }

    /**
     * As applyTypes, but for values; loader.ready() is called and its result is discarded.
     */
    public void applyValues()
    {
        if (loader == null)
            return;

        try
        {
            loader.applyValues(columnTypes);
        }
        catch (Exception e)
        {
            System.err.println(STRINGS[17]);
            System.err.println(e.getMessage());
        }

        loader.ready();
    }

    public boolean hasLoader()
    {
        if (loader == null)
            return false;

        return true;
    }

    /**
     * True only when a loader exists and reports ready.
     */
    public boolean isReady()
    {
        if (loader == null || !loader.ready())
            return false;

        return true;
    }

    /**
     * Returns 0 on success, -1 if the driver class cannot load, -2 if the connection fails, -3 if
     * table creation fails and -4 if the insert cannot be prepared; on -3 and -4 the connection is
     * closed.
     */
    public int connect()
    {
        try
        {
            Class.forName(STRINGS[64]);
        }
        catch (Exception e)
        {
            System.err.println(STRINGS[52]);
            System.err.println(e.getMessage());
            return -1;
        }

        ConnectionInfo info = AppSettings.getConnectionInfo();

        try
        {
            connection = DriverManager.getConnection(info.getUrl(), info.getUser(), info.getPassword());
            // With autocommit off, rows persist only through the explicit commits in addRow and
            // flush, and after table creation.
            connection.setAutoCommit(false);

            // The loader shares this connection so its LOBs belong to the same session as the
            // insert.
            if (loader != null)
                loader.setConnection(connection);
        }
        catch (Exception e)
        {
            System.err.println(STRINGS[53]);
            System.err.println(e.getMessage());
            return -2;
        }

        StringBuffer sb = new StringBuffer(512);
        Statement cur = null;

        String tableName = info.getTableName();
        // A table name containing a space is wrapped in double quotes so it reads as a single
        // identifier.
        if (tableName.indexOf(' ') >= 0)
            tableName = '"' + tableName + '"';

        boolean created = false;

        try
        {
            cur = connection.createStatement();
            sb.append(STRINGS[56]);
            sb.append(tableName);
            sb.append(STRINGS[51]);
            // The probe query only decides whether the table exists: success sets created, and any
            // exception leaves it false and leads to creation below.
            ResultSet rs = cur.executeQuery(sb.toString());
            rs.close();
            created = true;

            // When requested, one extra statement built from the table name is run on an existing
            // table; if it fails, created is already true, so the table is not recreated.
            if (Settings.prepareExistingTable)
            {
                sb.delete(0, sb.length());
                sb.append(STRINGS[54]);
                sb.append(tableName);
                cur.execute(sb.toString());
            }
        }
        catch (Exception e)
        {
            if (Settings.prepareExistingTable)
                Settings.prepareExistingTable = false;
        }
        finally
        {
            // The finally block always clears the setting, so at most the first connect or
            // openFile call in the process runs that statement.
            if (Settings.prepareExistingTable)
                Settings.prepareExistingTable = false;
        }

        if (!created)
        {
            sb.delete(0, sb.length());
            sb.append(STRINGS[65]);
            sb.append(tableName);
            sb.append(STRINGS[62]);

            try
            {
                for (int i = 0; i < columnCount; ++i)
                {
                    if (i != 0)
                        sb.append(STRINGS[57]);

                    // Spaces in column names become underscores in the DDL; the insert binds by
                    // position, so it does not depend on these names.
                    sb.append(columnNames[i].replace(' ', '_'));
                    sb.append(' ');
                    // Each column's type name passes through mapType, and names it does not match
                    // are used unchanged.
                    sb.append(mapType(typeNames[i]));
                }

                sb.append(')');

                String tempSpace = AppSettings.getConnectionInfo().getTablespace();
                // A tablespace clause is appended only when the settings supply one.
                if (tempSpace != null)
                {
                    sb.append(STRINGS[58]);
                    sb.append(tempSpace);
                }

                // A fixed statement runs before the generated DDL, and the DDL is echoed to stderr
                // before it executes.
                cur.executeQuery(STRINGS[59]);
                System.err.println(STRINGS[48] + sb.toString() + "");
                cur.executeQuery(sb.toString());
                connection.commit();
            }
            catch (Exception e)
            {
                System.err.println(STRINGS[60]);
                System.err.println(STRINGS[50] + sb.toString() + "");
                System.err.println(e.getMessage());

                if (cur != null)
                    try { cur.close(); } catch (Exception ex) {}

                if (connection != null)
                    try { connection.close(); } catch (Exception ex) {}

                return -3;
            }
        }

        if (cur != null)
        {
            try { cur.close(); } catch (Exception e) {}
        }

        sb.delete(0, sb.length());
        sb.append(STRINGS[63]);
        sb.append(tableName);
        sb.append(STRINGS[61]);

        try
        {
            for (int i = 0; i < columnCount; ++i)
            {
                if (i != 0)
                    sb.append(',');
                sb.append('?');
            }

            sb.append(')');
            // The insert lists one '?' per column, for example "?,?,?" for three columns, so
            // values must arrive in table column order.
            statement = (OraclePreparedStatement) connection.prepareStatement(sb.toString());

            if (loader != null)
                loader.setStatement(statement);
        }
        catch (Exception e)
        {
            System.err.println(STRINGS[49]);
            System.err.println(STRINGS[55] + sb.toString());
            System.err.println(e.getMessage());
            e.printStackTrace();

            if (connection != null)
            {
                try { connection.close(); } catch (Exception ex) {}
            }

            return -4;
        }

        return 0;
    }

    /**
     * Follows the same steps and return codes as connect, but builds column types through
     * mapColumnType, using the configured type and width for each driver, source table and column.
     */
    public int openFile()
    {
        try
        {
            Class.forName(STRINGS[39]);
        }
        catch (Exception e)
        {
            System.err.println(STRINGS[36]);
            System.err.println(e.getMessage());
            return -1;
        }

        ConnectionInfo info = AppSettings.getConnectionInfo();

        try
        {
            connection = DriverManager.getConnection(info.getUrl(), info.getUser(), info.getPassword());
            connection.setAutoCommit(false);

            if (loader != null)
                loader.setConnection(connection);
        }
        catch (Exception e)
        {
            System.err.println(STRINGS[40]);
            System.err.println(e.getMessage());
            return -2;
        }

        StringBuffer sb = new StringBuffer(512);
        Statement cur = null;

        String tableName = info.getTableName();
        if (tableName.indexOf(' ') >= 0)
            tableName = '"' + tableName + '"';

        boolean created = false;

        try
        {
            cur = connection.createStatement();
            sb.append(STRINGS[33]);
            sb.append(tableName);
            sb.append(STRINGS[26]);
            ResultSet rs = cur.executeQuery(sb.toString());
            rs.close();
            created = true;

            if (Settings.prepareExistingTable)
            {
                sb.delete(0, sb.length());
                sb.append(STRINGS[34]);
                sb.append(tableName);
                cur.execute(sb.toString());
            }
        }
        catch (Exception e)
        {
            if (Settings.prepareExistingTable)
                Settings.prepareExistingTable = false;
        }
        finally
        {
            if (Settings.prepareExistingTable)
                Settings.prepareExistingTable = false;
        }

        if (!created)
        {
            sb.delete(0, sb.length());
            sb.append(STRINGS[30]);
            sb.append(tableName);
            sb.append(STRINGS[27]);

            try
            {
                for (int i = 0; i < columnCount; ++i)
                {
                    if (i != 0)
                        sb.append(STRINGS[43]);

                    sb.append(columnNames[i].replace(' ', '_'));
                    sb.append(' ');
                    // The lookup key uses the original column name, spaces included, while the DDL
                    // uses the underscored form.
                    sb.append(mapColumnType(info.getDriver(), info.getSourceTable(), columnNames[i], typeNames[i]));
                }

                sb.append(')');

                String tempSpace = AppSettings.getConnectionInfo().getTablespace();
                if (tempSpace != null)
                {
                    sb.append(STRINGS[32]);
                    sb.append(tempSpace);
                }

                cur.executeQuery(STRINGS[35]);
                System.err.println(STRINGS[37] + sb.toString() + "");
                cur.executeQuery(sb.toString());
                connection.commit();
            }
            catch (Exception e)
            {
                System.err.println(STRINGS[42]);
                System.err.println(STRINGS[28] + sb.toString() + "");
                System.err.println(e.getMessage());

                if (cur != null)
                    try { cur.close(); } catch (Exception ex) {}

                if (connection != null)
                    try { connection.close(); } catch (Exception ex) {}

                return -3;
            }
        }

        if (cur != null)
        {
            try { cur.close(); } catch (Exception e) {}
        }

        sb.delete(0, sb.length());
        sb.append(STRINGS[29]);
        sb.append(tableName);
        sb.append(STRINGS[41]);

        try
        {
            for (int i = 0; i < columnCount; ++i)
            {
                if (i != 0)
                    sb.append(',');
                sb.append('?');
            }

            sb.append(')');
            statement = (OraclePreparedStatement) connection.prepareStatement(sb.toString());

            if (loader != null)
                loader.setStatement(statement);
        }
        catch (Exception e)
        {
            System.err.println(STRINGS[38]);
            System.err.println(STRINGS[31] + sb.toString());
            System.err.println(e.getMessage());
            e.printStackTrace();

            if (connection != null)
            {
                try { connection.close(); } catch (Exception ex) {}
            }

            return -4;
        }

        return 0;
    }

    /**
     * Compares the type name case-insensitively against a fixed list of pairs and returns the
     * first match's replacement, or the input unchanged.
     */
    private String mapType(String sqlServerType)
    {
        if (sqlServerType.equalsIgnoreCase(STRINGS[71]))
            return STRINGS[78];
        if (sqlServerType.equalsIgnoreCase(STRINGS[82]))
            return STRINGS[76];
        if (sqlServerType.equalsIgnoreCase(STRINGS[72]))
            return STRINGS[80];
        if (sqlServerType.equalsIgnoreCase(STRINGS[81]))
            return STRINGS[79];
        if (sqlServerType.equalsIgnoreCase(STRINGS[77]))
            return STRINGS[75];
        if (sqlServerType.equalsIgnoreCase(STRINGS[74]))
            return STRINGS[70];
        if (sqlServerType.equalsIgnoreCase(STRINGS[73]))
            return STRINGS[69];
        return sqlServerType;
    }

    /**
     * Width and type come from AppSettings for this column; the first matching type name decides
     * how they are combined, and no match returns the input.
     */
    private String mapColumnType(String driver, String table, String column, String sqlServerType)
    {
        int colWidth = AppSettings.getColumnWidth(driver, table, column);
        String result = AppSettings.getColumnType(driver, table, column);

        if (sqlServerType.equalsIgnoreCase(STRINGS[0]))
        {
            // For the first case, a configured type that already contains the marker text is
            // returned as it is; otherwise a prefix is prepended.
            if (result.contains(STRINGS[5]))
                return result;

            return STRINGS[8] + result;
        }

        if (sqlServerType.equalsIgnoreCase(STRINGS[13]))
            return STRINGS[3] + colWidth + "";

        if (sqlServerType.equalsIgnoreCase(STRINGS[15]))
            return STRINGS[12] + colWidth + "";

        // Two of the cases use half the configured width, with integer division, so a width of 101
        // gives 50.
        if (sqlServerType.equalsIgnoreCase(STRINGS[7]))
            return STRINGS[1] + (colWidth / 2) + "";

        if (sqlServerType.equalsIgnoreCase(STRINGS[2]))
            return STRINGS[16] + (colWidth / 2) + "";

        if (sqlServerType.equalsIgnoreCase(STRINGS[14]))
            return STRINGS[9] + colWidth + "";

        if (sqlServerType.equalsIgnoreCase(STRINGS[6]))
            return STRINGS[4];

        if (sqlServerType.equalsIgnoreCase(STRINGS[10]))
            return STRINGS[11];

        return sqlServerType;
    }

    /**
     * Binds one value to the next column; a SQLException is logged, and the column is rebound as
     * null after bindCount steps back, so the row keeps its shape.
     */
    public void bindString(String s) throws SQLException
    {
        try
        {
            setParam(s);
        }
        catch (SQLException e)
        {
            System.err.println(STRINGS[21]);
            System.err.println(STRINGS[22] + s + STRINGS[20] + bindCount);
            System.err.println(e.getMessage());

            // The log file is written only when the logging option is on.
            if (AppOptions.logging)
            {
                AppContext.log.write(STRINGS[19]);
                AppContext.log.write(STRINGS[24] + s + STRINGS[23] + bindCount);
                AppContext.log.write(e.getMessage());
            }

            --bindCount;
            setParam(null);
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            if (dirty)
            {
                retry = true;
                System.err.print(STRINGS[25]);
                System.err.println(s);
            }
        }
    }

    /**
     * Finishes the current row: columns not yet bound are set to null, the row is queued, and when
     * the batch is full it is executed, committed and its LOBs are freed.
     */
    public void addRow() throws SQLException
    {
        // For example, 5 columns with 3 values bound gives 2 null bindings.
        int mark = columnCount - bindCount;

        for (int i = 0; i < mark; ++i)
        {
            setParam(null);
        }

        bindCount = 0;
        statement.addBatch();
        ++pendingCount;

        // pendingCount resets before execution, so the next row starts a new batch count even if
        // executeBatch throws.
        if (pendingCount >= batchSize)
        {
            pendingCount = 0;
            int[] results = statement.executeBatch();
            connection.commit();

            // LOBs are freed only after the commit, once the database has stored the rows that
            // refer to them.
            if (pendingLobs != null)
                flushLobs();

            rowsWritten += results.length;
        }

        if (retry)
        {
            dirty = false;
            retry = false;
        }
    }

    /**
     * Chooses the binding method from the current column's code and pre-increments bindCount,
     * turning the zero-based column index into the one-based JDBC parameter index.
     */
    private void setParam(String s) throws SQLException
    {
        int cch = 0;

        switch (columnTypes[bindCount])
        {
        // Code -2 always binds null, whatever the value.
        case -2:
            statement.setString(++bindCount, null);
            return;
        // Type names without a code, stored as -1, are bound as plain strings.
        case -1:
            statement.setString(++bindCount, s);
            return;
        case 1:
        case 96:
        case 10000:
        case 10001:
            statement.setString(++bindCount, s);
            return;
        case 2:
            if (s != null)
                statement.setNUMBER(++bindCount, new NUMBER(s));
            else
                statement.setNUMBER(++bindCount, null);
            return;
        case 12:
            // A DATE value must be 14 hex characters, which is 7 bytes; any other length binds
            // null.
            if (s != null && s.length() == 14)
                statement.setDATE(++bindCount, new DATE(RAW.hexString2Bytes(s)));
            else
                statement.setDATE(++bindCount, null);
            return;
        case 23:
            if (s != null)
                statement.setRAW(++bindCount, new RAW(RAW.hexString2Bytes(s)));
            else
                statement.setRAW(++bindCount, null);
            return;
        case 180:
            if (s == null)
                statement.setTIMESTAMP(++bindCount, null);
            else if ((cch = s.length()) == 22 || cch == 14)
                statement.setTIMESTAMP(++bindCount, new TIMESTAMP(RAW.hexString2Bytes(s)));
            else
                statement.setTIMESTAMP(++bindCount, null);
            return;
        case 181:
            if (s == null)
                statement.setTIMESTAMPTZ(++bindCount, null);
            else if ((cch = s.length()) == 26)
                statement.setTIMESTAMPTZ(++bindCount, new TIMESTAMPTZ(RAW.hexString2Bytes(s)));
            else
                statement.setTIMESTAMPTZ(++bindCount, null);
            return;
        case 231:
            if (s == null)
                statement.setTIMESTAMPLTZ(++bindCount, null);
            else if ((cch = s.length()) == 22 || cch == 14)
                statement.setTIMESTAMPLTZ(++bindCount, new TIMESTAMPLTZ(RAW.hexString2Bytes(s)));
            else
                statement.setTIMESTAMPLTZ(++bindCount, null);
            return;
        case 112:
        {
            // Records the one-based index of the LOB parameter in shared settings before binding.
            Settings.lobParamIndex = bindCount + 1;

            if (s == null)
            {
                statement.setNull(++bindCount, Types.CLOB);
                return;
            }

            // Only values of at least 40 characters go through the loader; shorter non-null values
            // are printed and bound as an empty CLOB.
            if (s.length() >= 40)
            {
                loader.startClob();
                loader.write(s);
                clob = loader.getClob();
                // If the loader yields no CLOB, an empty one is bound and nothing is queued for
                // freeing.
                if (clob == null)
                {
                    CLOB emptyClob = CLOB.getEmptyCLOB();
                    statement.setCLOB(++bindCount, emptyClob);
                    return;
                }

                statement.setCLOB(++bindCount, clob);

                // Marked non-temporary so flushLobs frees it through the clob field.
                LobEntry entry = new LobEntry();
                entry.temporary = false;
                entry.clob = clob;
                pendingLobs.add(entry);

                return;
            }

            System.err.println(STRINGS[68] + s);
            CLOB emptyClob = CLOB.getEmptyCLOB();
            statement.setCLOB(++bindCount, emptyClob);
            return;
        }
        case 113:
        {
            Settings.lobParamIndex = bindCount + 1;

            if (s == null)
            {
                statement.setNull(++bindCount, Types.BLOB);
                return;
            }

            if (s.length() >= 40)
            {
                loader.startBlob();
                loader.write(s);
                blob = loader.getBlob();
                if (blob == null)
                {
                    BLOB emptyBlob = BLOB.getEmptyBLOB();
                    statement.setBLOB(++bindCount, emptyBlob);
                    return;
                }

                statement.setBLOB(++bindCount, blob);

                LobEntry entry = new LobEntry();
                // Marked temporary so flushLobs frees it through the blob field; the flag only
                // selects which field holds the LOB.
                entry.temporary = true;
                entry.blob = blob;
                pendingLobs.add(entry);

                return;
            }

            System.err.println(STRINGS[67] + s);
            BLOB emptyBlob = BLOB.getEmptyBLOB();
            statement.setBLOB(++bindCount, emptyBlob);
            return;
        }

        default:
            return;
        }
    }

    /**
     * Starts a new BLOB in the loader when a loader exists.
     */
    public void flushHandle()
    {
        if (loader != null)
            loader.startBlob();
    }

    /**
     * Starts a new CLOB in the loader when a loader exists.
     */
    public void flushLoader()
    {
        if (loader != null)
            loader.startClob();
    }

    /**
     * Executes and commits rows queued since the last full batch, then frees their LOBs and adds
     * them to rowsWritten.
     */
    public void flush() throws SQLException
    {
        int[] results = statement.executeBatch();
        connection.commit();

        if (pendingLobs != null)
            flushLobs();

        rowsWritten += results.length;
    }

    /**
     * Statement and connection are closed in separate try blocks, so a failure closing one still
     * lets the other close; the loader is finished and closed afterwards.
     */
    public void closeStatement()
    {
        try
        {
            if (statement != null)
                statement.close();
        }
        catch (Exception e)
        {
            System.err.println(STRINGS[45]);
            System.err.println(e.getMessage());

            if (AppOptions.logging)
            {
                AppContext.log.write(STRINGS[46]);
                AppContext.log.write(e.getMessage());
            }
        }

        try
        {
            if (connection != null)
                connection.close();
        }
        catch (Exception e)
        {
            System.err.println(STRINGS[47]);
            System.err.println(e.getMessage());

            if (AppOptions.logging)
            {
                AppContext.log.write(STRINGS[44]);
                AppContext.log.write(e.getMessage());
            }
        }

        if (loader != null)
        {
            loader.finish();
            loader.close();
        }

        // Clears the shared active flag so other code can see this writer has shut down.
        if (Settings.writerActive)
            Settings.writerActive = false;
    }

    /**
     * Sets flag once; nothing in the class clears it.
     */
    public void markDirty()
    {
        if (!flag)
            flag = true;
    }

    public long getRowCount()
    {
        if (flag && loader != null)
            return loader.getRowCount();
        else
            return rowsWritten;
    }

    /**
     * Frees every queued LOB, ignoring failures on individual entries, and then empties the list
     * for the next batch.
     */
    private void flushLobs()
    {
        LobEntry entry = null;

        for (int i = 0, size = pendingLobs.size(); i < size; ++i)
        {
            try
            {
                entry = (LobEntry)  pendingLobs.get(i);

                if (entry.temporary)
                    entry.blob.freeTemporary();
                else
                    entry.clob.freeTemporary();
            }
            catch (Exception x) { }
        }

        pendingLobs.clear();
    }

    /**
     * Forwards a row number and value to the loader; errors are printed and not rethrown.
     */
    public void addLobRow(long r, String s)
    {
        try
        {
            if (loader != null)
                loader.addRow(r, s);
        }
        catch (Exception e)
        {
            System.err.println(STRINGS[18] + e.getMessage());
        }
    }
}
