/*
 * Reads one index header and its list of 8-byte entries out of a PageBuffer and turns them into
 * batched JDBC inserts. The constructor loads a map from numeric ids to names with a single query
 * and fills a small table of key-type names. The setters then supply the buffer offset, the table
 * id and three prepared statements; all of them must be set before flushPages runs, because the
 * statements start as null. flushPages parses the header and queues at most one index row and one
 * summary row. It then walks the entries, queuing each as a leaf row and handing selected ones to
 * a lazily created RecordWriter that shares the same connection and leaf statement.
 */
import java.nio.ByteOrder;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Types;
import java.util.HashMap;

/**
 * Overrides flushPages from BaseIndex; the batch counters and the RecordWriter live in fields, so
 * they carry over from one flushPages call to the next.
 */
class IndexPageWriter extends BaseIndex {
	private PageBuffer source=null;
	private long rootPage;
	private long indexRoot;
	private long totalKeys;
	private long dataRoot;
	private long freeList;
	private long keyCount;
	/**
	 * Both group sizes come from the low four bits of a header byte, so they lie in 0 to 15; the
	 * counters in flushPages are at least 1 when compared, so a size of 0 never closes a group.
	 */
	private int groupSize;
	private int altGroupSize;
	private int leafCount;
	private int leafLimit;
	private Connection connection=null;
	private PreparedStatement leafStmt=null;
	private PreparedStatement rowStmt=null;
	private PreparedStatement indexStmt=null;
	private int tableId;
	private long firstKey;
	private int pageSize;
	private long fileLength;
	private int offset;
	private boolean bigEndian;
	private int keyType;
	/**
	 * Maps a key-type code to the name stored as parameter 10 of the summary row.
	 */
	private HashMap typeNames=new HashMap(8);
	/**
	 * Row and index batches run only when these counters pass their thresholds, so rows queued
	 * below a threshold wait for a later flushPages call.
	 */
	private int pendingRows=0;
	private int pendingKeys=0;
	/**
	 * Created on the first entry that qualifies and reused for every later one.
	 */
	private RecordWriter writer=null;
	/**
	 * Keys are Long; a lookup with an Integer key would never match, so callers box the id as
	 * Long.
	 */
	private HashMap keyNames=new HashMap(32);

	/** Creates a new instance of IndexPageWriter */
	protected IndexPageWriter(PageBuffer source,int pageSize,long fileLength,int id,Connection connection) {	
		this.source=source;
		this.pageSize=pageSize;

		// Any byte order other than little-endian is treated as big-endian; the flag is only
		// passed on to RecordWriter.
		if (this.source.getByteOrder()==ByteOrder.LITTLE_ENDIAN)
			this.bigEndian=false;
		else
			this.bigEndian=true;

		this.fileLength=fileLength;

		// The query text is two fixed table entries with the id placed between them.
		StringBuffer buffer=new StringBuffer(128);
		buffer.append(IndexPageWriter.strings[7]);
		buffer.append(id);
		buffer.append(IndexPageWriter.strings[5]);

		// Load id/name pairs from the database

		Statement statement=null;
		ResultSet set=null;
		
		try {

			// Any failure in the query or the read loop is only printed; pairs read before the
			// failure stay in keyNames and construction continues.
			statement=connection.createStatement();
			set=statement.executeQuery(buffer.toString());

			// Column 1, read as a long, is the key and column 2 the name; a repeated id keeps the
			// last name read.
			while (set.next())
				this.keyNames.put(Long.valueOf(set.getLong(1)),set.getString(2));

		} catch (Exception ex) {
			System.out.println(IndexPageWriter.strings[6]+ex.getMessage());
		} finally {

			// The ResultSet is closed before its Statement, and errors while closing are ignored.
			try {
				if (set!=null) set.close();
				if (statement!=null) statement.close();
			} catch (Exception ex) { }

		}

		// Six key-type codes get names; any other code makes the summary row store SQL NULL as its
		// type name.
		this.typeNames.put(Integer.valueOf(3), IndexPageWriter.strings[0]);
		this.typeNames.put(Integer.valueOf(2), IndexPageWriter.strings[4]);
		this.typeNames.put(Integer.valueOf(31), IndexPageWriter.strings[2]);
		this.typeNames.put(Integer.valueOf(1), IndexPageWriter.strings[3]);
		this.typeNames.put(Integer.valueOf(15), IndexPageWriter.strings[8]); 
		this.typeNames.put(Integer.valueOf(4), IndexPageWriter.strings[1]); 
	}

	/** Set offset in buffer */
	protected void setOffset(int offset) {
		this.offset=offset;
	}

	/** Set the table id */
	protected void setTableId(int tableId) {
		this.tableId=tableId;
	}

	// Save a reference to the database connection including prepared statements     
	protected void setStatements(Connection connection,PreparedStatement leafStmt,PreparedStatement rowStmt,PreparedStatement indexStmt)    {

		this.connection=connection;
		this.leafStmt=leafStmt;
		this.rowStmt=rowStmt;
		this.indexStmt=indexStmt;

	}

	/** Extract lists of pages and write them to the database */
	@Override
	protected boolean flushPages() {

		int base;

		// Only headers whose first byte is 0 or 1 are parsed, both with the main block 32 bytes
		// in; any other value prints a message and returns false before anything is queued.
		if (this.source.getByte(this.offset+0) == 0 || this.source.getByte(this.offset+0) == 1) {
			this.rootPage=this.source.getUnsignedInt(this.offset+4);
			this.indexRoot=this.source.getUnsignedInt(this.offset+12);
			base=32;
		} else {
			System.out.println(IndexPageWriter.strings[25]);
			return false;
		}

		// Main-block fields are read relative to base+offset, e.g. with offset 100 the key count
		// is read at 100+32+28 = 160.
		this.firstKey=this.source.getUnsignedInt(base+this.offset+0);
		this.dataRoot=this.source.getUnsignedInt(base+this.offset+12);
		this.totalKeys=this.source.getUnsignedInt(base+this.offset+16);
		this.freeList=this.source.getUnsignedInt(base+this.offset+20);
		this.keyCount=this.source.getUnsignedInt(base+this.offset+28);
		this.keyType=this.source.getByte(base+this.offset+33);
		this.groupSize=this.source.getByte(base+this.offset+34)&0xF;	//Uses only low 4 bits of byte 34
		this.altGroupSize=this.source.getByte(base+this.offset+35)&0xF;

		// The index row is queued only when the word at +36 is not 0xFFFFFFFF; parameters 3 to 5
		// are the words at +36, +40 and +44, parameters 6 to 9 are the bytes at +96 to +99, and
		// parameters 10 to 12 are always null.
		if (this.source.getUnsignedInt(base+this.offset+36)!=0xFFFFFFFFL) {

			try {

				// Table Id
				this.indexStmt.setInt(1, this.tableId);

				// Root Page Number
				this.indexStmt.setLong(2, this.rootPage);

				this.indexStmt.setLong(3, this.source.getUnsignedInt(base+this.offset+36));
				this.indexStmt.setLong(4, this.source.getUnsignedInt(base+this.offset+40));
				this.indexStmt.setLong(5, this.source.getUnsignedInt(base+this.offset+44));

				this.indexStmt.setInt(6,this.source.getByte(base+this.offset+96));
				this.indexStmt.setInt(7,this.source.getByte(base+this.offset+97));
				this.indexStmt.setInt(8,this.source.getByte(base+this.offset+98));
				this.indexStmt.setInt(9,this.source.getByte(base+this.offset+99));

				this.indexStmt.setNull(10, Types.BIGINT);
				this.indexStmt.setNull(11, Types.BIGINT);
				this.indexStmt.setNull(12, Types.BIGINT);

				this.indexStmt.addBatch();

				// The counter is reset before the batch runs on the 301st queued row, so a failing
				// batch is printed and not retried.
				++this.pendingKeys;

				if (this.pendingKeys>300) {
					this.pendingKeys=0;
					this.indexStmt.executeBatch();
					this.connection.commit();
				}

			} catch (Exception ex) {

				System.out.println(IndexPageWriter.strings[26]);
				System.out.println(ex.getMessage());

			}

		}

		this.leafCount=this.source.getShort(base+this.offset+60);
		this.leafLimit=this.source.getShort(base+this.offset+62);

		// Parameter 3 packs the table id above the root page: tableId 5 and root page 100 give
		// 5*2^24+100 = 83886180.
		try {

			// Table Id
			this.rowStmt.setInt(1, this.tableId);

			// Root Page Number
			this.rowStmt.setLong(2, this.rootPage);

			// (Table Id << 24) + Root Page Number
			this.rowStmt.setLong(3, ((long)tableId<<24) + this.rootPage);

			// First Key 
			this.rowStmt.setLong(4, this.firstKey);

			// Key Count
			this.rowStmt.setLong(5, this.keyCount);

			// Uses integer division, e.g. 1000/3 = 333; a keyCount of 0 throws
			// ArithmeticException, which the catch prints, so no summary row is queued.
			if (this.dataRoot==0) {
				this.rowStmt.setLong(6, this.totalKeys/this.keyCount);
				this.rowStmt.setLong(7, this.totalKeys);
			} else	{

				// Otherwise the hex text of the same four bytes at +12 is parsed, totalKeys is
				// added, and that sum is used both as the total and as the dividend.
				StringBuffer dataRef=new StringBuffer(16);
				dataRef.append(this.source.getHex(base+this.offset+12));

				// Remove separators before parsing as hex
				dataRef.deleteCharAt(2);
				// Deleting at 2, then 4, then 6 works because each deletion shifts later
				// characters left: text with a separator after every two digits, such as "ab cd ef
				// 01", becomes "abcdef01".
				dataRef.deleteCharAt(4);
				dataRef.deleteCharAt(6);
				// The appended table entry becomes part of the hex text, so Long.parseLong throws
				// on any non-hex character or on a value that overflows a long, and the catch
				// prints the error.
				dataRef.append(IndexPageWriter.strings[15]);

				long keyEstimate=Long.parseLong(dataRef.toString(),16)+this.totalKeys;

				this.rowStmt.setLong(6,keyEstimate/this.keyCount);

				this.rowStmt.setLong(7, keyEstimate);

			}

			this.rowStmt.setNull(8, Types.BIGINT);

			this.rowStmt.setInt(9, this.keyType);

			Object typeName=this.typeNames.get(Integer.valueOf(this.keyType));

			if (typeName!=null)
				this.rowStmt.setString(10, (String)typeName);
			else
				this.rowStmt.setNull(10, Types.VARCHAR);
			
			// Store details on database

			this.rowStmt.addBatch();

			++this.pendingRows;

			// Same scheme as the index batch: it runs on the 351st queued row, after the counter
			// has been reset.
			if (this.pendingRows>350) {
				this.pendingRows=0;
				this.rowStmt.executeBatch();
				this.connection.commit();
			}

		} catch (Exception ex) {
			System.out.println(IndexPageWriter.strings[17]+ex.getMessage());
		}

		// Entries start 0x4A0 (1184) bytes after the main block. Each entry has 8 bytes: a 4-byte
		// next pointer, a 2-byte list count, a record-type byte and a flags byte, so entry k
		// begins at offset+1216+8k.
		int pos=base+this.offset+0x4A0;

		// Group positions start at 1 and are compared before they are incremented, so the value
		// written as parameter 7 is 0-based.
		int groupPosition=1,altGroupPosition=1,pendingLeaves=0,listCount;

		// The two entry kinds are numbered separately; alternate group keys start at 0x80000000
		// (2147483648), while leaf group keys start at 0.
		long leafIndex=0,leafGroupKey=0,rowIndex=0,rowGroupKey=0x80000000L;
		long nextPointer;

		// Set once the writer has been run for the current group
		boolean flushed=false;

		Object keyName=null;

		// Entries with an index below leafLimit are leaf rows with parameter 13 set to 1. The rest
		// use altGroupSize for grouping, set parameter 13 to 0 and may be passed to RecordWriter.
		for (int leaf=0;leaf<this.leafCount;leaf++) {

			if (leaf<this.leafLimit)	{

				nextPointer=this.source.getUnsignedInt(pos);
				pos+=4;

				listCount=this.source.getShort(pos); 
				pos+=2;
				int recordType=this.source.getByte(pos++);

				int flags=this.source.getByte(pos++);

				try {

					// Table Id
					this.leafStmt.setInt(1, this.tableId);

					// Root Page Number
					this.leafStmt.setLong(2, this.rootPage);

					// (Table Id << 24) + Root Page Number
					this.leafStmt.setLong(3, ((long)tableId<<24) + this.rootPage);

					// First Key 
					this.leafStmt.setLong(4, this.firstKey);

					this.leafStmt.setLong(5, leafIndex++);

					// With groupSize 3, three entries get positions 0, 1 and 2 under key 0, and
					// the third increments the key; the reset to 0 plus the increment below brings
					// the counter back to 1.
					if (groupPosition==this.groupSize) {
						this.leafStmt.setLong(6, leafGroupKey++);

						this.leafStmt.setInt(7, groupPosition-1);
						groupPosition=0;
					} else {
						this.leafStmt.setLong(6, leafGroupKey);

						this.leafStmt.setInt(7, groupPosition-1);
					}

					++groupPosition;

					this.leafStmt.setLong(8, listCount);

					this.leafStmt.setLong(9, nextPointer);

					this.leafStmt.setInt(10, recordType);

					this.leafStmt.setInt(11, flags);

					this.leafStmt.setInt(12, 1);

					this.leafStmt.setShort(13, (short)1);

					this.leafStmt.addBatch();							

					// This local counter is shared with the other branch; the batch runs on the
					// 501st queued row since the last run.
					++pendingLeaves;

					if (pendingLeaves>500) {
						this.leafStmt.executeBatch();
						this.connection.commit();
						pendingLeaves=0;
					}

				} catch (Exception ex) {
					// pos has already moved past this entry, so the walk stays aligned and the
					// loop goes on to the next entry.
					System.out.println(IndexPageWriter.strings[16]+ex.getMessage());
					System.out.println(IndexPageWriter.strings[10] + this.rootPage);
					System.out.println(IndexPageWriter.strings[21] + nextPointer);
					System.out.println(IndexPageWriter.strings[12] + listCount);
					System.out.println(IndexPageWriter.strings[20] + recordType);
					System.out.println(IndexPageWriter.strings[9]+flags + "\n");
				}
			} else {

				nextPointer=this.source.getUnsignedInt(pos);
				pos+=4;

				listCount=this.source.getShort(pos); 
				pos+=2;

				int recordType=this.source.getByte(pos++);

				int flags=this.source.getByte(pos++);

				try {

					// Table Id
					this.leafStmt.setInt(1, this.tableId);

					// Root Page Number
					this.leafStmt.setLong(2, this.rootPage);

					// (Table Id << 24) + Root Page Number
					this.leafStmt.setLong(3, ((long)this.tableId<<24) + this.rootPage);

					// First Key 
					this.leafStmt.setLong(4, this.firstKey);

					// rowIndex numbers these entries on their own, starting at 0.
					this.leafStmt.setLong(5, rowIndex++);

					this.leafStmt.setLong(8, listCount);
					this.leafStmt.setLong(9, nextPointer);

					this.leafStmt.setInt(10, recordType);

					this.leafStmt.setInt(11, flags);

					this.leafStmt.setInt(12, 1);

					this.leafStmt.setShort(13, (short)0);

					// An entry that closes a group is queued first and may then go to the writer;
					// the flag is reset afterwards, so each group passes at most one entry to the
					// writer.
					if (altGroupPosition==this.altGroupSize) {
						this.leafStmt.setLong(6, rowGroupKey++);

						this.leafStmt.setInt(7, altGroupPosition-1);
						altGroupPosition=0;
						
						this.leafStmt.addBatch();

						// Qualifies only if no entry of this group has gone to the writer yet, the
						// record type is neither 8 nor 32, and the list count, boxed as Long, is a
						// key in keyNames.
						if (!flushed && recordType != 8 && recordType != 32
								&& (keyName=this.keyNames.get(Long.valueOf(listCount)))!=null) {

							if (this.writer!=null) {
								try {
									// The writer continues from the current leafIndex and
									// leafGroupKey, and its final values are read back, so the
									// next writer call carries on the same numbering.
									this.writer.addRecords(this.rootPage, listCount, nextPointer, leafIndex, leafGroupKey, this.firstKey, (String)keyName, recordType);
									leafIndex = this.writer.getLeafIndex();
									leafGroupKey = this.writer.getLeafGroupKey();
								} catch (Exception ex) {
									System.out.println(IndexPageWriter.strings[22]+ex.getMessage());
								}
							} else {
								try {
									// The writer shares this object's connection and leaf
									// statement; if the constructor throws, writer stays null and
									// creation is tried again on the next qualifying entry.
									this.writer=new RecordWriter(this.tableId, this.connection, this.leafStmt, this.pageSize, this.bigEndian, this.fileLength);
									this.writer.addRecords(this.rootPage, listCount, nextPointer, leafIndex, leafGroupKey, this.firstKey, (String)keyName, recordType);
									leafIndex = this.writer.getLeafIndex();
									leafGroupKey = this.writer.getLeafGroupKey();
								} catch (Exception ex) {
									System.out.println(IndexPageWriter.strings[24]+ex.getMessage());
								}
							}
						}

						// Group finished, allow the writer again for the next one
						flushed=false;
					} else {
						this.leafStmt.setLong(6, rowGroupKey);

						this.leafStmt.setInt(7, altGroupPosition-1);

						this.leafStmt.addBatch();

						if (!flushed && recordType != 8 && recordType != 32
								&& (keyName=this.keyNames.get(Long.valueOf(listCount)))!=null) {

							if (this.writer!=null) {
								try {
									this.writer.addRecords(this.rootPage, listCount, nextPointer, leafIndex, leafGroupKey, this.firstKey, (String)keyName, recordType);
									leafIndex = this.writer.getLeafIndex();
									leafGroupKey = this.writer.getLeafGroupKey();
								} catch (Exception ex) {
									System.out.println(IndexPageWriter.strings[13]+ex.getMessage());
								}
							} else {
								try {
									this.writer=new RecordWriter(this.tableId, this.connection, this.leafStmt, this.pageSize, this.bigEndian, this.fileLength);
									this.writer.addRecords(this.rootPage, listCount, nextPointer, leafIndex, leafGroupKey, this.firstKey, (String)keyName, recordType);
									leafIndex = this.writer.getLeafIndex();
									leafGroupKey = this.writer.getLeafGroupKey();
								} catch (Exception ex) {
									System.out.println(IndexPageWriter.strings[14]+ex.getMessage());
								}
							}

							// This is set even when the writer call threw, so no later entry of
							// the group reaches the writer; with altGroupSize 0 no group ever
							// closes, so only the first qualifying entry is passed.
							flushed=true;
						}
					}

					++altGroupPosition;
					++pendingLeaves;

					if (pendingLeaves>500) {
						this.leafStmt.executeBatch();
						this.connection.commit();
						pendingLeaves=0;
					}

				} catch (Exception ex) {
					System.out.println(IndexPageWriter.strings[18]+ex.getMessage());
					System.out.println(IndexPageWriter.strings[28] + this.rootPage);
					System.out.println(IndexPageWriter.strings[11] + nextPointer);
					System.out.println(IndexPageWriter.strings[23] + listCount);
					System.out.println(IndexPageWriter.strings[27] + recordType);
					System.out.println(IndexPageWriter.strings[29]+flags + "\n");
				}
			}

		} // End loop thru leaf pages

		// This sends any leaf rows left below the 500 threshold; the index and summary batches
		// stay queued in their statements. Only a failure here returns false, even if single
		// entries failed earlier.
		try {

			this.leafStmt.executeBatch();
			this.connection.commit();

		} catch (Exception ex) {
			System.out.println(IndexPageWriter.strings[19]+ex.getMessage());
			return false;
		}

		return true;
	}

	/**
	 * Holds 30 texts used for console messages, the constructor query, the key-type names and the
	 * suffix in the hex parsing; the static initializer fills it once.
	 */
	private static final String[] strings;
	static {
		// Decode the XOR-obfuscated string table
		String[] strings0=new String[30];
		String[] strings0_1=strings0;
		int inx=0;
		String str="";
		int key=-1;
		decode:
		while(true) {

			// Each pass XORs the characters of str with a value chosen by position modulo 5,
			// interns the result and stores it at slot inx.
			String string=str;
			char[] chars=string.toCharArray();

			int length=chars.length;
			int i=0;
			while (i<length) {
				char ch=chars[i];
				char ntemp;
				// The five values repeat in order, e.g. position 7 uses case 2 because 7%5 = 2.
				switch (i%5) {
					case 0: ntemp=113;
						break;
					case 1: ntemp=39;
						break;
					case 2: ntemp=112;
						break;
					case 3: ntemp=48;
						break;
					default: ntemp=58;
						break;
				}
				chars[i]=(char)(ch^ntemp);
				++i;
				if (length<=i)
					break;
			}

			String string1=(new String(chars)).intern();
			// key sets the order of the stores: starting at -1, the default case fills slot 0,
			// case k fills slot k+1 and moves on, and case 28 fills slot 29 and leaves the loop,
			// so each of the 30 slots is written once.
			switch (key) {
				case 0:
					strings0_1[inx]=string1;
					strings0_1=strings0;
					inx=2;
					str="";
					key=1;
					continue;
				case 1:
					strings0_1[inx]=string1;
					strings0_1=strings0;
					inx=3;
					str="";
					key=2;
					continue;
				case 2:
					strings0_1[inx]=string1;
					strings0_1=strings0;
					inx=4;
					str="";
					key=3;
					continue;
				case 3:
					strings0_1[inx]=string1;
					strings0_1=strings0;
					inx=5;
					str="";
					key=4;
					continue;
				case 4:
					strings0_1[inx]=string1;
					strings0_1=strings0;
					inx=6;
					str="";
					key=5;
					continue;
				case 5:
					strings0_1[inx]=string1;
					strings0_1=strings0;
					inx=7;
					str="";
					key=6;
					continue;
				case 6:
					strings0_1[inx]=string1;
					strings0_1=strings0;
					inx=8;
					str="";
					key=7;
					continue;
				case 7:
					strings0_1[inx]=string1;
					strings0_1=strings0;
					inx=9;
					str="";
					key=8;
					continue;
				case 8:
					strings0_1[inx]=string1;
					strings0_1=strings0;
					inx=10;
					str="";
					key=9;
					continue;
				case 9:
					strings0_1[inx]=string1;
					strings0_1=strings0;
					inx=11;
					str="";
					key=10;
					continue;
				case 10:
					strings0_1[inx]=string1;
					strings0_1=strings0;
					inx=12;
					str="";
					key=11;
					continue;
				case 11:
					strings0_1[inx]=string1;
					strings0_1=strings0;
					inx=13;
					str="";
					key=12;
					continue;
				case 12:
					strings0_1[inx]=string1;
					strings0_1=strings0;
					inx=14;
					str="";
					key=13;
					continue;
				case 13:
					strings0_1[inx]=string1;
					strings0_1=strings0;
					inx=15;
					str="";
					key=14;
					continue;
				case 14:
					strings0_1[inx]=string1;
					strings0_1=strings0;
					inx=16;
					str="";
					key=15;
					continue;
				case 15:
					strings0_1[inx]=string1;
					strings0_1=strings0;
					inx=17;
					str="";
					key=16;
					continue;
				case 16:
					strings0_1[inx]=string1;
					strings0_1=strings0;
					inx=18;
					str="";
					key=17;
					continue;
				case 17:
					strings0_1[inx]=string1;
					strings0_1=strings0;
					inx=19;
					str="";
					key=18;
					continue;
				case 18:
					strings0_1[inx]=string1;
					strings0_1=strings0;
					inx=20;
					str="";
					key=19;
					continue;
				case 19:
					strings0_1[inx]=string1;
					strings0_1=strings0;
					inx=21;
					str="";
					key=20;
					continue;
				case 20:
					strings0_1[inx]=string1;
					strings0_1=strings0;
					inx=22;
					str="";
					key=21;
					continue;
				case 21:
					strings0_1[inx]=string1;
					strings0_1=strings0;
					inx=23;
					str="";
					key=22;
					continue;
				case 22:
					strings0_1[inx]=string1;
					strings0_1=strings0;
					inx=24;
					str="";
					key=23;
					continue;
				case 23:
					strings0_1[inx]=string1;
					strings0_1=strings0;
					inx=25;
					str="";
					key=24;
					continue;
				case 24:
					strings0_1[inx]=string1;
					strings0_1=strings0;
					inx=26;
					str="";
					key=25;
					continue;
				case 25:
					strings0_1[inx]=string1;
					strings0_1=strings0;
					inx=27;
					str="";
					key=26;
					continue;
				case 26:
					strings0_1[inx]=string1;
					strings0_1=strings0;
					inx=28;
					str="";
					key=27;
					continue;
				case 27:
					strings0_1[inx]=string1;
					strings0_1=strings0;
					inx=29;
					str="";
					key=28;
					continue;
				case 28:
					strings0_1[inx]=string1;
					break decode;
				default:
					strings0_1[inx]=string1;
					strings0_1=strings0;
					inx=1;
					str="";
					key=0;
					continue;
			}
		}
		strings=strings0;
	}

}
