/* Stand-in for Ice 3.5's Java runtime, which no registry serves: only the members that this SDK calls. */
package Ice;

public class OperationNotExistException extends LocalException
{
    public final String id;
    public final String facet;
    public final String operation;

    public OperationNotExistException(String id, String facet, String operation)
    {
        super("operation " + operation + " does not exist on " + id);
        this.id = id;
        this.facet = facet;
        this.operation = operation;
    }
}
