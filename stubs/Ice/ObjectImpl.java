/* Stand-in for Ice 3.5's Java runtime, which no registry serves: only the members that this SDK calls. */
package Ice;

/** The base of servants: a collocated request runs on the servant itself. */
public abstract class ObjectImpl implements Object
{
    public DispatchStatus __collocDispatch(IceInternal.Direct request)
    {
        return request.run(this);
    }
}
