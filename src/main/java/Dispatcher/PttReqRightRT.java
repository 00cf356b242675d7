/*
 * Fields only; it arrives through _MDCCliDisp.onPttReqRightR for the named employeeid.
 */
package Dispatcher;

/**
 * The answer to a request for the PTT floor.
 */
public class PttReqRightRT
{
    public String employeeid;
    public int result;
    public String reason;
}
