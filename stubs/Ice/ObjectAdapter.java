/* Stand-in for Ice 3.5's Java runtime, which no registry serves: only the members that this SDK calls. */
package Ice;

/** Servants by identity. */
public class ObjectAdapter
{
    private final java.util.Map<String, Object> mServants = new java.util.concurrent.ConcurrentHashMap<String, Object>();

    public void add(Object servant, String id)
    {
        // A second add with the same id silently replaces the servant here, whereas Ice throws
        // AlreadyRegisteredException.
        mServants.put(id, servant);
    }

    public Object find(String id)
    {
        return mServants.get(id);
    }
}
