/*
 * Declares the faxOriginate servant operation, which also receives the call's Ice.Current.
 */
package Fax;

public interface _FaxServerOperations
{
    FaxFeedbackT faxOriginate(FaxOriginateT data, Ice.Current __current)
        throws Error;
}
