/* Stand-in for Ice 3.5's Java runtime, which no registry serves: only the members that this SDK calls. */
package IceInternal;

/** Carries a failure of a call out of the delegate; getCause() is what failed. */
public class LocalExceptionWrapper extends Exception
{
    public LocalExceptionWrapper(Throwable cause)
    {
        super(cause);
    }

    public static void throwWrapper(Throwable ex) throws LocalExceptionWrapper
    {
        // This stub wraps any Throwable as it is, whereas Ice first converts exceptions that are
        // not local ones.
        throw new LocalExceptionWrapper(ex);
    }
}
