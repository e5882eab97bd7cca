/*
 * Scans the image DiskImage writes into an H2 database in the temporary folder, twice. It then
 * reads the FILES, EXTENTS, FILE_INDEX, DISKS and DISK_GROUPS tables to check three things: each
 * of the two good directory blocks gives exactly one set of rows, the block with a bad first byte
 * adds nothing, and the second scan doubles no row.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DiskScanTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void scanWritesFilesAndExtentsAndRefusesBadBlocks() throws Exception {
        Settings.connectionUrl = "jdbc:h2:" + folder.getRoot() + "/work";
        File image = DiskImage.write(folder.getRoot());
        DiskImage.scan(image);
        DiskImage.scan(image); // scanned again: no row is doubled

        try (Connection connection = DriverManager.getConnection(Settings.connectionUrl)) {
            ResultSet files = connection.createStatement().executeQuery("SELECT FILE_NUMBER, BYTES, BLOCKS, BLOCK_SIZE, FILE_KEY FROM FILES ORDER BY FILE_NUMBER");
            // BLOCKS is bytes over 512, (65536 + 1024) / 512 = 130 for file 256; the key is the
            // group shifted into the top byte plus the file number, 128 << 24 + 256 = 2147483904,
            // which needs the long cast because it overflows an int.
            assertRow(files, 256, DiskImage.SIZE_256, DiskImage.SIZE_256 / 512, 512, ((long) DiskImage.GROUP << 24) + 256);
            assertRow(files, 257, DiskImage.SIZE_257, DiskImage.SIZE_257 / 512, 512, ((long) DiskImage.GROUP << 24) + 257);
            assertFalse("the block with a bad first byte adds no file", files.next());

            ResultSet extents = connection.createStatement().executeQuery("SELECT FILE_NUMBER, EXTENT_NUMBER, DISK_NUMBER, AU FROM EXTENTS ORDER BY FILE_NUMBER, EXTENT_NUMBER");
            assertRow(extents, 256, 0, DiskImage.DISK, 2);
            assertRow(extents, 256, 1, DiskImage.DISK, 4);
            assertRow(extents, 257, 0, DiskImage.DISK, 3);
            assertFalse(extents.next());

            ResultSet index = connection.createStatement().executeQuery("SELECT COUNT(*) FROM FILE_INDEX");
            assertRow(index, 2);

            ResultSet disks = connection.createStatement().executeQuery("SELECT d.PATH, g.AU_SIZE FROM DISKS d JOIN DISK_GROUPS g ON g.GROUP_NUMBER = d.GROUP_NUMBER");
            disks.next();
            assertEquals(new File(folder.getRoot(), "disk0.img").getAbsolutePath(), disks.getString(1));
            assertEquals(DiskImage.AU, disks.getInt(2));
        }
    }

    /**
     * Moves to the next row and compares each value, as a long, with the column in the same
     * position.
     */
    private static void assertRow(ResultSet set, long... values) throws Exception {
        set.next();
        for (int i = 0; i < values.length; i++) {
            assertEquals(values[i], set.getLong(i + 1));
        }
    }
}
