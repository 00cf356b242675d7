/*
 * Runs the faxOriginate call in-process against a collocated servant rather than sending it over
 * the network. It fills an Ice.Current with the operation name, mode and context, then builds an
 * IceInternal.Direct whose run method checks the servant's type and calls it. The servant is
 * dispatched through __collocDispatch, and a user exception raised by the servant is rethrown once
 * dispatch returns. The result leaves through a holder, and the Direct is destroyed whether the
 * call succeeds or fails.
 */
package Fax;

public final class _FaxServerDelD extends Ice._ObjectDelD implements _FaxServerDel
{
    public FaxFeedbackT faxOriginate(final FaxOriginateT data, java.util.Map<String, String> __ctx, final Ice.Instrumentation.InvocationObserver __observer)
        throws IceInternal.LocalExceptionWrapper, Error
    {
        final Ice.Current __current = new Ice.Current();
        __initCurrent(__current, "faxOriginate", Ice.OperationMode.Normal, __ctx);
        // The anonymous Direct subclass can only capture final locals, so the servant's return
        // value is passed out through this holder.
        final FaxFeedbackTHolder __result = new FaxFeedbackTHolder();
        IceInternal.Direct __direct = null;
        try
        {
            __direct = new IceInternal.Direct(__current)
            {
                public Ice.DispatchStatus run(Ice.Object __obj)
                {
                    FaxServer __servant = null;
                    
                    if(__obj != null && !(__obj instanceof FaxServer))
                    {
                        // An object that does not implement FaxServer cannot serve this operation,
                        // so the call fails with its identity, facet and operation name.
                        throw new Ice.OperationNotExistException(__current.id, __current.facet, __current.operation);
                    }
                    else
                    {
                        __servant = (FaxServer)__obj;
                    }
                    
                    try
                    {
                        __result.value = __servant.faxOriginate(data, __current);
                        return Ice.DispatchStatus.DispatchOK;
                    }
                    catch(Ice.UserException __ex)
                    {
                        // The exception is stored on the Direct rather than thrown, and the caller
                        // rethrows it through throwUserException after dispatch reports
                        // DispatchUserException.
                        setUserException(__ex);
                        return Ice.DispatchStatus.DispatchUserException;
                    }
                }
            };
            try
            {
                Ice.DispatchStatus __status = __direct.getServant().__collocDispatch(__direct);
                if(__status == Ice.DispatchStatus.DispatchUserException)
                {
                    __direct.throwUserException();
                }
                assert(__status == Ice.DispatchStatus.DispatchOK);
                return __result.value;
            }
            finally
            {
                // Runs on success and on every exception path, so each Direct created here is
                // destroyed.
                __direct.destroy();
            }
        }
        catch(Error __ex)
        {
            // The declared Error and Ice system exceptions pass through unchanged; any other
            // Throwable is handed to LocalExceptionWrapper.throwWrapper.
            throw __ex;
        }
        catch(Ice.SystemException __ex)
        {
            throw __ex;
        }
        catch(Throwable __ex)
        {
            IceInternal.LocalExceptionWrapper.throwWrapper(__ex);
        }
        return __result.value;
    }
}
