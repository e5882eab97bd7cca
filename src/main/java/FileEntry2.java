/** A file of the work database: its number, incarnation, size and name, and where its pages lie */
public class FileEntry2 {
    public int id;
    public long start;
    public long size;
    public String name;
    public int sizeIndex;
    public long baseOffset;
    public long length;
}
