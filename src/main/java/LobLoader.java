/*
 * Builds LOB values through the Oracle driver for the current batch. One BLOB or CLOB is begun at
 * a time, filled by write, and then read back. Rows are bound as strings at Settings.lobParamIndex
 * and counted. ready needs a connection, a statement and column types to have been set.
 */
import java.sql.Connection;

import oracle.jdbc.OraclePreparedStatement;
import oracle.sql.BLOB;
import oracle.sql.CLOB;
import oracle.sql.RAW;

/** Writes LOB values through the Oracle driver's temporary LOBs */
public class LobLoader {
    private Connection connection = null;
    private OraclePreparedStatement statement = null;
    private int[] columnTypes = null;
    private BLOB blob = null;
    private CLOB clob = null;
    private long rowCount = 0L;

    public void setConnection(Connection connection) {
        this.connection = connection;
    }

    public void setStatement(OraclePreparedStatement statement) {
        this.statement = statement;
    }

    public void applyTypes(int[] columnTypes) {
        // Keeps a copy, so later changes to the caller's array do not reach this object.
        this.columnTypes = columnTypes.clone();
    }

    public void applyValues(int[] columnTypes) {
        applyTypes(columnTypes);
    }

    public void init() {
        rowCount = 0L;
    }

    public boolean ready() {
        return connection != null && statement != null && columnTypes != null;
    }

    public void startBlob() {
        clob = null;
        try {
            // Beginning a BLOB clears any CLOB, so write goes to the one begun last. On failure
            // the BLOB stays null and write then does nothing.
            blob = BLOB.createTemporary(connection, true, BLOB.DURATION_SESSION);
        } catch (Exception e) {
            blob = null;
        }
    }

    public void startClob() {
        blob = null;
        try {
            clob = CLOB.createTemporary(connection, true, CLOB.DURATION_SESSION);
        } catch (Exception e) {
            clob = null;
        }
    }

    /** Writes a value into the LOB begun last: hex digits into a BLOB, text into a CLOB */
    public void write(String value) {
        try {
            if (blob != null) {
                // Writes at position 1, since LOB positions count from 1, so every write replaces
                // the value from its start.
                blob.setBytes(1L, RAW.hexString2Bytes(value));
            } else if (clob != null) {
                clob.setString(1L, value);
            }
        } catch (Exception e) {
            AppContext.log.write(e.getMessage());
        }
    }

    public BLOB getBlob() {
        return blob;
    }

    public CLOB getClob() {
        return clob;
    }

    /** Binds a LOB value of row r to the LOB parameter */
    public void addRow(long r, String value) throws Exception {
        // Binds the value as a string; the index comes from the settings, whose default is 0.
        statement.setString(Settings.lobParamIndex, value);
        ++rowCount;
    }

    public long getRowCount() {
        return rowCount;
    }

    /**
     * Drops only the references to the LOBs; the connection and statement stay set until close.
     */
    public void finish() {
        blob = null;
        clob = null;
    }

    public void close() {
        connection = null;
        statement = null;
    }
}
