/* Stand-in for Ice 3.5's Java runtime, which no registry serves: only the members that this SDK calls. */
package Ice;

public interface Object
{
    DispatchStatus __collocDispatch(IceInternal.Direct request);
}
