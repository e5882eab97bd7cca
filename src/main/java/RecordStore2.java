/*
 * Reads the file list of the work database through JDBC and copies files out of the disk images.
 * getEntries lists each file with a name built by fileName. query looks up each file's extents and
 * copies them in 64 KiB pieces through PageFileCache into a folder. Failures are logged rather
 * than thrown, so callers learn of them only from an empty list or a -1 status.
 */
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

/** The files of the work database, and their copying out of the disk images */
public class RecordStore2 {
    private static final int CHUNK = 65536;

    private Connection connection = null;

    public RecordStore2(String url) {
        try {
            // If the connection fails, the error is logged and connection stays null.
            connection = DriverManager.getConnection(url);
        } catch (Exception e) {
            AppContext.log.write(e.getMessage());
        }
    }

    // The scan finds no alias names: a file is named by its number and incarnation
    static String fileName(int id, long start) {
        // For example, file 5 with incarnation 3 is named "FILE.5.3"; query uses the same name for
        // the copied file.
        return "FILE." + id + "." + start;
    }

    public ArrayList getEntries() {
        ArrayList entries = new ArrayList(64);
        try (PreparedStatement statement = connection.prepareStatement("SELECT FILE_NUMBER, INCARNATION, BYTES FROM FILES ORDER BY FILE_NUMBER");
             ResultSet set = statement.executeQuery()) {
            while (set.next()) {
                FileEntry2 entry = new FileEntry2();
                entry.id = set.getInt(1);
                entry.start = set.getLong(2);
                entry.size = set.getLong(3);
                entry.name = fileName(entry.id, entry.start);
                entries.add(entry);
            }
        } catch (Exception e) {
            AppContext.log.write(e.getMessage());
        }
        return entries;
    }

    /** Copies each file, extent by extent, into the folder; answers 0 for each file copied, -1 for each that failed */
    public int[] query(int[] ids, long[] starts, long[] sizes, String folder) {
        // ids, starts and sizes are parallel arrays; ids.length decides how many files are copied.
        int[] status = new int[ids.length];
        ByteBuffer buffer = ByteBuffer.allocate(CHUNK);
        for (int i = 0; i < ids.length; ++i) {
            File target = new File(folder, fileName(ids[i], starts[i]));
            // Only primary copies (MIRROR 0) of direct extents are read, in virtual-extent order,
            // so they are written one after another in file order.
            try (PreparedStatement statement = connection.prepareStatement(
                    "SELECT d.PATH, e.AU, g.AU_SIZE FROM EXTENTS e"
                    + " JOIN DISKS d ON d.GROUP_NUMBER = e.GROUP_NUMBER AND d.DISK_NUMBER = e.DISK_NUMBER"
                    + " JOIN DISK_GROUPS g ON g.GROUP_NUMBER = e.GROUP_NUMBER"
                    + " WHERE e.FILE_NUMBER = ? AND e.INCARNATION = ? AND e.MIRROR = 0 AND e.DIRECT = 1 ORDER BY e.VIRTUAL_EXTENT");
                 FileChannel out = new FileOutputStream(target).getChannel()) {
                statement.setInt(1, ids[i]);
                statement.setLong(2, starts[i]);
                long remaining = sizes[i];
                try (ResultSet set = statement.executeQuery()) {
                    while (remaining > 0 && set.next()) {
                        // An extent begins at its allocation unit times the group's unit size;
                        // unit 7 with size 1048576 starts at byte 7340032.
                        long position = set.getLong(2) * set.getLong(3);
                        // The last extent is cut to the bytes still owed. A 100000-byte file with
                        // 65536-byte units copies 65536 bytes, then 34464.
                        long extentLeft = Math.min(remaining, set.getLong(3));
                        while (extentLeft > 0) {
                            int length = (int) Math.min(extentLeft, CHUNK);
                            if (!PageFileCache.readPage(set.getString(1), buffer, position, length)) {
                                throw new Exception(target.getName());
                            }
                            // The one buffer is reused, so its bounds are set to this piece's
                            // length before each write and cleared afterwards.
                            buffer.position(0).limit(length);
                            out.write(buffer);
                            buffer.clear();
                            position += length;
                            extentLeft -= length;
                            remaining -= length;
                        }
                    }
                }
                // Extents that run out before the size is reached leave bytes owed, and the file
                // is marked -1.
                status[i] = remaining == 0 ? 0 : -1;
            } catch (Exception e) {
                AppContext.log.write(e.getMessage());
                status[i] = -1;
            }
        }
        return status;
    }

    public void close() {
        try {
            // Errors on close are ignored.
            if (connection != null) connection.close();
        } catch (Exception e) {}
    }
}
