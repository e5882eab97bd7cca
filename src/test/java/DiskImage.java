import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Writes a little-endian disk image in DiskScanner's layout: the header in AU 0, the file directory in AU 1,
 * file data from AU 2. Block 1 of the directory describes file 256 (two extents, AU 2 and AU 4), block 2
 * file 257 (one extent, AU 3), block 3 file 258 with a bad first byte.
 */
class DiskImage {
    static final int BLOCK = 4096;
    static final int AU = 65536;
    static final int GROUP = 128; // group numbers from 128 up take the high bit of the file key
    static final int DISK = 0;
    static final long SIZE_256 = AU + 1024;
    static final long SIZE_257 = 3072;

    static File write(File folder) throws Exception {
        File image = new File(folder, "disk0.img");
        ByteBuffer data = ByteBuffer.allocate(5 * AU).order(ByteOrder.LITTLE_ENDIAN);
        data.put(DiskScanner.ORDER_OFFSET, (byte) 1);
        data.putInt(DiskScanner.GROUP_OFFSET, GROUP);
        data.putShort(DiskScanner.DISK_OFFSET, (short) DISK);
        data.putShort(DiskScanner.BLOCK_SIZE_OFFSET, (short) BLOCK);
        data.putInt(DiskScanner.AU_SIZE_OFFSET, AU);
        data.putInt(DiskScanner.DIRECTORY_OFFSET, 1);
        directoryBlock(data, 1, 1, 256, 1000, SIZE_256, new int[] {2, 4});
        directoryBlock(data, 2, 1, 257, 1001, SIZE_257, new int[] {3});
        directoryBlock(data, 3, 7, 258, 1002, SIZE_257, new int[] {3});
        for (int i = 2 * AU; i < 5 * AU; i++) data.put(i, (byte) (i * 31 + i / 7));
        try (RandomAccessFile file = new RandomAccessFile(image, "rw")) {
            file.write(data.array());
        }
        return image;
    }

    private static void directoryBlock(ByteBuffer data, int block, int order, int file, int incarnation, long size, int[] aus) {
        int at = AU + block * BLOCK;
        int base = at + 32;
        data.put(at, (byte) order);
        data.put(at + DiskScanner.TYPE_OFFSET, (byte) DiskScanner.FILE_DIRECTORY);
        data.putInt(at + 4, file);
        data.putInt(base, incarnation);
        data.putInt(base + 16, (int) size);
        data.putInt(base + 20, aus.length);
        data.putInt(base + 28, 512);
        data.put(base + 34, (byte) 0x11);
        data.put(base + 35, (byte) 0x11);
        data.putInt(base + 36, aus.length);
        data.putShort(base + 60, (short) aus.length);
        data.putShort(base + 62, (short) 60);
        for (int i = 0; i < aus.length; i++) {
            data.putInt(base + 0x4A0 + 8 * i, aus[i]);
            data.putShort(base + 0x4A0 + 8 * i + 4, (short) DISK);
        }
    }

    /** Scans the image into the work database as the program does, and waits for the scan to end */
    static void scan(File image) throws Exception {
        ProgressDialog2 dialog = new ProgressDialog2(null, "", 0, false);
        dialog.start(new DiskScanner(new File[] {image}, dialog), new TextAnimator(dialog));
        Gui.waitUntil(() -> !dialog.isDisplayable());
    }
}
