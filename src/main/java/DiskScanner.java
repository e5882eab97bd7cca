/*
 * Opens the work database and creates its five tables if they are absent. For each disk image it
 * reads the 512-byte header to learn the byte order, group, disk, block size and allocation unit
 * size. The group and disk rows are merged and committed at once. Then the file directory's
 * allocation unit is read whole, and each block whose type marks a file directory goes to an index
 * writer that shares the connection and the prepared statements. An image that fails is logged and
 * skipped, so later images are still read; run then calls setCancelled on the progress dialog.
 */
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteOrder;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;

/** Reads ASM disk images into the work database: the disk groups, the disks, and the files their file directories describe */
class DiskScanner implements Runnable {
	// Offsets in the disk header block
	static final int ORDER_OFFSET=0;		// 1 little-endian, 0 big-endian
	static final int GROUP_OFFSET=0x20;		// disk group number, 4 bytes
	static final int DISK_OFFSET=0x24;		// disk number, 2 bytes
	static final int BLOCK_SIZE_OFFSET=0xBA;	// metadata block size, 2 bytes
	static final int AU_SIZE_OFFSET=0xBC;		// allocation unit size, 4 bytes
	static final int DIRECTORY_OFFSET=0xD4;	// allocation unit of the file directory, 4 bytes
	static final int HEADER_SIZE=512;

	// Offset and value of the block type that marks a file directory block
	static final int TYPE_OFFSET=2;
	static final int FILE_DIRECTORY=4;

	/**
	 * IF NOT EXISTS keeps rows from earlier scans, and the MERGE statements below update those
	 * rows by their key columns instead of adding duplicates.
	 */
	private static final String[] SCHEMA={
		"CREATE TABLE IF NOT EXISTS DISK_GROUPS (GROUP_NUMBER INT PRIMARY KEY, AU_SIZE INT)",
		"CREATE TABLE IF NOT EXISTS DISKS (GROUP_NUMBER INT, DISK_NUMBER INT, PATH VARCHAR(4096), PRIMARY KEY (GROUP_NUMBER, DISK_NUMBER))",
		"CREATE TABLE IF NOT EXISTS FILES (GROUP_NUMBER INT, FILE_NUMBER BIGINT, FILE_KEY BIGINT, INCARNATION BIGINT, BLOCK_SIZE BIGINT, BLOCKS BIGINT, BYTES BIGINT, ALIAS_INDEX BIGINT, FILE_TYPE INT, TYPE_NAME VARCHAR(64))",
		"CREATE TABLE IF NOT EXISTS FILE_INDEX (GROUP_NUMBER INT, FILE_NUMBER BIGINT, EXTENT_SIZE0 BIGINT, EXTENT_SIZE1 BIGINT, EXTENT_SIZE2 BIGINT, STRIPE_WIDTH INT, STRIPE_SIZE INT, USM_SIZE INT, RESERVED INT, RESERVED1 BIGINT, RESERVED2 BIGINT, RESERVED3 BIGINT)",
		"CREATE TABLE IF NOT EXISTS EXTENTS (GROUP_NUMBER INT, FILE_NUMBER BIGINT, FILE_KEY BIGINT, INCARNATION BIGINT, EXTENT_NUMBER BIGINT, VIRTUAL_EXTENT BIGINT, MIRROR INT, DISK_NUMBER BIGINT, AU BIGINT, FLAGS INT, CHK INT, VALID INT, DIRECT SMALLINT)"
	};

	private File[] images;
	private ProgressDialog2 frame;

	DiskScanner(File[] images,ProgressDialog2 frame) {
		this.images=images;
		this.frame=frame;
	}

	public void run() {
		scan();
		ProgressDialog2.setCancelled(this.frame, true);
	}

	/** Scan every image; answers the number of file directory blocks read */
	int scan() {
		int blocks=0;
		try (Connection connection=DriverManager.getConnection(Settings.connectionUrl)) {
			try (Statement statement=connection.createStatement()) {
				for (String sql : SCHEMA)
					statement.execute(sql);
			}
			// Autocommit is switched off only after the schema statements, so each image's rows
			// are committed in the explicit steps below.
			connection.setAutoCommit(false);
			PreparedStatement groupStmt=connection.prepareStatement("MERGE INTO DISK_GROUPS KEY (GROUP_NUMBER) VALUES (?, ?)");
			PreparedStatement diskStmt=connection.prepareStatement("MERGE INTO DISKS KEY (GROUP_NUMBER, DISK_NUMBER) VALUES (?, ?, ?)");
			PreparedStatement leafStmt=connection.prepareStatement("MERGE INTO EXTENTS KEY (GROUP_NUMBER, FILE_NUMBER, INCARNATION, EXTENT_NUMBER, DIRECT) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
			PreparedStatement rowStmt=connection.prepareStatement("MERGE INTO FILES KEY (GROUP_NUMBER, FILE_NUMBER, INCARNATION) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
			PreparedStatement indexStmt=connection.prepareStatement("MERGE INTO FILE_INDEX KEY (GROUP_NUMBER, FILE_NUMBER) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");

			for (File image : this.images) {
				try (RandomAccessFile file=new RandomAccessFile(image,"r")) {
					byte[] header=new byte[HEADER_SIZE];
					file.readFully(header);
					// Any value other than 1 at this offset is taken as big-endian.
					ByteOrder order=header[ORDER_OFFSET]==1 ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN;
					PageBuffer headerBuffer=new PageBuffer(header,order);
					int group=(int)headerBuffer.getUnsignedInt(GROUP_OFFSET);
					int disk=headerBuffer.getShort(DISK_OFFSET);
					int blockSize=headerBuffer.getShort(BLOCK_SIZE_OFFSET);
					int auSize=(int)headerBuffer.getUnsignedInt(AU_SIZE_OFFSET);

					groupStmt.setInt(1, group);
					groupStmt.setInt(2, auSize);
					groupStmt.executeUpdate();
					diskStmt.setInt(1, group);
					diskStmt.setInt(2, disk);
					diskStmt.setString(3, image.getAbsolutePath());
					diskStmt.executeUpdate();
					// Committed before the directory is read, so the group and disk rows survive a
					// later failure in this image.
					connection.commit();

					// The file directory fills one allocation unit, one block per file
					byte[] directory=new byte[auSize];
					// The header gives the directory's allocation unit number, and multiplying by
					// the unit size gives its byte offset; unit 2 with 1048576-byte units seeks to
					// 2097152.
					file.seek(headerBuffer.getUnsignedInt(DIRECTORY_OFFSET)*auSize);
					file.readFully(directory);
					PageBuffer source=new PageBuffer(directory,order);
					IndexPageWriter writer=new IndexPageWriter(source,blockSize,auSize,group,connection);
					writer.setTableId(group);
					writer.setStatements(connection,leafStmt,rowStmt,indexStmt);
					// Steps one block at a time and never reads a partial block at the end;
					// blockSize 4096 in a 1048576-byte unit gives 256 blocks.
					for (int offset=0;offset+blockSize<=auSize;offset+=blockSize) {
						if (source.getByte(offset+TYPE_OFFSET)!=FILE_DIRECTORY)
							continue;
						writer.setOffset(offset);
						// Only blocks the writer accepts are counted.
						if (writer.flushPages())
							++blocks;
					}
					// The file and index rows are sent as batches once per image, then committed
					// together.
					rowStmt.executeBatch();
					indexStmt.executeBatch();
					connection.commit();
				} catch (Exception ex) {
					// Logs the image path with the error and moves on to the next image.
					AppContext.log.write(image+": "+ex.getMessage());
				}
			}
		} catch (Exception ex) {
			// A failure to connect or to create the schema ends the scan, and the count so far is
			// still returned.
			AppContext.log.write(ex.getMessage());
		}
		return blocks;
	}
}
