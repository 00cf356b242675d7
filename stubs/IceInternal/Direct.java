/* Stand-in for Ice 3.5's Java runtime, which no registry serves: only the members that this SDK calls. */
package IceInternal;

/** One collocated request: it finds the servant through the adapter of its Current. */
public abstract class Direct
{
    private final Ice.Object mServant;
    private Ice.UserException mUserException;

    public Direct(Ice.Current current)
    {
        // An unknown id leaves the servant null here, whereas Ice throws ObjectNotExistException.
        mServant = current.adapter.find(current.id);
    }

    public abstract Ice.DispatchStatus run(Ice.Object servant);

    public Ice.Object getServant()
    {
        return mServant;
    }

    public void setUserException(Ice.UserException ex)
    {
        mUserException = ex;
    }

    public void throwUserException() throws Ice.UserException
    {
        throw mUserException;
    }

    public void destroy()
    {
        mUserException = null;
    }
}
