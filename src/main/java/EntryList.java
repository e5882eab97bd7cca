import java.util.ArrayList;

/** The page locations found so far */
public class EntryList extends ArrayList {
}
