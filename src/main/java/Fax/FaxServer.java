package Fax;

/**
 * A fax server servant offers faxOriginate with and without the call context.
 */
public interface FaxServer extends Ice.Object, _FaxServerOperations, _FaxServerOperationsNC
{
}
