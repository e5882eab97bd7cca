import oracle.sql.BLOB;
import oracle.sql.CLOB;

/** A temporary LOB bound in the current batch, freed when the batch is written */
public class LobEntry {
    public boolean temporary;
    public BLOB blob;
    public CLOB clob;
}
