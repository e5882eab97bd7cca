/** The function or procedure a task calls */
public class FunctionInfo {
    public String catalog;
    public String schema;
    public String name;
    public String specificName;
    public int returnType;
    public int kind;
}
