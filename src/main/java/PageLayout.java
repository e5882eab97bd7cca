/** How a file's logical pages map to raw pages: three runs, each with its page count and shift */
public class PageLayout {
    public long offsetA;
    public long offsetB;
    public long offsetC;
    public int shiftA;
    public int shiftB;
    public int shiftC;
    public int shiftD;
}
