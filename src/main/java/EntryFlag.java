/** A licence record's kind ('S' or 'E') and its stored text */
public class EntryFlag {
    public char kind;
    public String text;
}
