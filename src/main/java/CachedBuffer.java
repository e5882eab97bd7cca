import java.nio.ByteBuffer;

/** Bytes read ahead from a file, from offset start */
public class CachedBuffer {
    public ByteBuffer data;
    public long start;
    public int size;
}
