/* Stand-in for Ice 3.5's Java runtime, which no registry serves: only the members that this SDK calls. */
package Ice;

/** The delegate for a servant in this process, set up with its adapter and identity. */
public class _ObjectDelD implements _ObjectDel
{
    private ObjectAdapter mAdapter;
    private String mId;

    public void setup(ObjectAdapter adapter, String id)
    {
        mAdapter = adapter;
        mId = id;
    }

    protected final void __initCurrent(Current current, String op, OperationMode mode, java.util.Map<String, String> context)
    {
        current.adapter = mAdapter;
        current.id = mId;
        current.operation = op;
        current.mode = mode;
        current.ctx = context != null ? context : new java.util.HashMap<String, String>();
    }
}
