import java.io.RandomAccessFile;
import java.nio.ByteOrder;
import java.sql.Connection;
import java.sql.PreparedStatement;

/** Follows an indirect extent: reads its block from the disk and writes the extents it lists as leaf rows */
class RecordWriter {
	private int tableId;
	private Connection connection=null;
	private PreparedStatement leafStmt=null;
	private int pageSize;
	private boolean bigEndian;
	private long auSize;
	private long leafIndex;
	private long leafGroupKey;

	/** Creates a new instance of RecordWriter */
	RecordWriter(int tableId,Connection connection,PreparedStatement leafStmt,int pageSize,boolean bigEndian,long auSize) {
		this.tableId=tableId;
		this.connection=connection;
		this.leafStmt=leafStmt;
		this.pageSize=pageSize;
		this.bigEndian=bigEndian;
		this.auSize=auSize;
	}

	/** Read the indirect block at allocation unit au of the disk at path and add its extents */
	void addRecords(long rootPage,long disk,long au,long leafIndex,long leafGroupKey,long firstKey,String path,int recordType) throws Exception {
		this.leafIndex=leafIndex;
		this.leafGroupKey=leafGroupKey;

		byte[] block=new byte[this.pageSize];
		try (RandomAccessFile file=new RandomAccessFile(path,"r")) {
			file.seek(au*this.auSize);
			file.readFully(block);
		}
		PageBuffer source=new PageBuffer(block,this.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);

		// Extents follow the block header, 8 bytes each; an unused one ends the list
		for (int pos=32;pos+8<=this.pageSize;pos+=8) {
			long extentAu=source.getUnsignedInt(pos);
			if (extentAu==0xFFFFFFFFL)
				break;

			this.leafStmt.setInt(1, this.tableId);
			this.leafStmt.setLong(2, rootPage);
			this.leafStmt.setLong(3, ((long)this.tableId<<24) + rootPage);
			this.leafStmt.setLong(4, firstKey);
			this.leafStmt.setLong(5, this.leafIndex++);
			this.leafStmt.setLong(6, this.leafGroupKey++);
			this.leafStmt.setInt(7, 0);
			this.leafStmt.setLong(8, source.getShort(pos+4));
			this.leafStmt.setLong(9, extentAu);
			this.leafStmt.setInt(10, source.getByte(pos+6));
			this.leafStmt.setInt(11, source.getByte(pos+7));
			this.leafStmt.setInt(12, 1);
			this.leafStmt.setShort(13, (short)1);
			this.leafStmt.addBatch();
		}
		this.leafStmt.executeBatch();
		this.connection.commit();
	}

	long getLeafIndex() {
		return this.leafIndex;
	}

	long getLeafGroupKey() {
		return this.leafGroupKey;
	}
}
