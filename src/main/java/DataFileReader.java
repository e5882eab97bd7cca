import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Reads a data file: a line of column names, a line of their Oracle type names, then one row a line.
 * Values are separated by tabs; an empty value is null.
 */
public class DataFileReader {
    private final BufferedReader in;
    private final String[] names;
    private final String[] typeNames;
    private long position = 0L;

    public DataFileReader(File file) throws IOException {
        in = new BufferedReader(new FileReader(file));
        names = readRow();
        typeNames = readRow();
        if (names == null || typeNames == null || names.length != typeNames.length) {
            in.close();
            throw new IOException(file.getName());
        }
    }

    public int getNameCount() {
        return names.length;
    }

    public String[] getNames() {
        return names;
    }

    public String[] getTypeNames() {
        return typeNames;
    }

    /** The characters read so far */
    public long getPosition() {
        return position;
    }

    /** The next row's values, or null at the end of the file */
    public String[] readRow() throws IOException {
        String line = in.readLine();
        if (line == null) {
            return null;
        }
        position += line.length() + 1;
        String[] values = line.split("\t", -1);
        for (int i = 0; i < values.length; ++i) {
            if (values[i].isEmpty()) values[i] = null;
        }
        return values;
    }

    public void close() {
        try {
            in.close();
        } catch (IOException e) {}
    }
}
