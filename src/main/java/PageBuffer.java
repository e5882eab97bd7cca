import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** The bytes of a disk image region, read in the disk's byte order */
class PageBuffer {
	private ByteBuffer buffer;

	/** Creates a new instance of PageBuffer */
	PageBuffer(byte[] data,ByteOrder order) {
		this.buffer=ByteBuffer.wrap(data).order(order);
	}

	ByteOrder getByteOrder() {
		return this.buffer.order();
	}

	int getByte(int pos) {
		return this.buffer.get(pos)&0xFF;
	}

	int getShort(int pos) {
		return this.buffer.getShort(pos)&0xFFFF;
	}

	long getUnsignedInt(int pos) {
		return this.buffer.getInt(pos)&0xFFFFFFFFL;
	}

	/** The four bytes of an unsigned int as hex, most significant first, separated by dots */
	String getHex(int pos) {
		long value=getUnsignedInt(pos);
		return String.format("%02x.%02x.%02x.%02x",value>>24,(value>>16)&0xFF,(value>>8)&0xFF,value&0xFF);
	}
}
