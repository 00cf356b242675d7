/*
 * Declares faxOriginate in a form that takes only the request data, with no Ice.Current.
 */
package Fax;

public interface _FaxServerOperationsNC
{
    FaxFeedbackT faxOriginate(FaxOriginateT data)
        throws Error;
}
