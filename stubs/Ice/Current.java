/* Stand-in for Ice 3.5's Java runtime, which no registry serves: only the members that this SDK calls. */
package Ice;

/** What a call carries to its servant. An identity is a plain String here. */
public final class Current
{
    public ObjectAdapter adapter;
    public String id;
    public String facet = "";
    public String operation;
    public OperationMode mode;
    public java.util.Map<String, String> ctx;
}
