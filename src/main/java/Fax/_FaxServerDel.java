/*
 * Declares faxOriginate for a proxy's delegate with the request context and an observer; it can
 * fail with LocalExceptionWrapper or Fax.Error.
 */
package Fax;

/**
 * The delegate of a FaxServer proxy: the remote or the collocated path of each operation.
 */
public interface _FaxServerDel extends Ice._ObjectDel
{
    FaxFeedbackT faxOriginate(FaxOriginateT data, java.util.Map<String, String> __ctx, Ice.Instrumentation.InvocationObserver __observer)
        throws IceInternal.LocalExceptionWrapper, Error;
}
