/** A logical page of a file and the disk file and offset that hold it */
public class FileEntry {
    public String path;
    public long offset;
    public String fileName;
    public long fileOffset;

    // Entries are looked up by path and logical page
    public boolean equals(Object other) {
        if (!(other instanceof FileEntry)) {
            return false;
        }
        FileEntry entry = (FileEntry) other;
        return offset == entry.offset && path.equals(entry.path);
    }

    public int hashCode() {
        return path.hashCode() + (int) offset;
    }
}
