/*
 * Fields only, with the same shape as PubInfo but a separate type.
 */
package Dispatcher;

/**
 * A published message: a header naming its kind, and its payload.
 */
public class FixReceiveInfo
{
    public String subHeader;
    public String subMsg;
}
