/*
 * Fields only; _MDCCliDisp.onReceivePublishMsg receives one for each published message.
 */
package Dispatcher;

/**
 * A published message: a header naming its kind, and its payload.
 */
public class PubInfo
{
    public String subHeader;
    public String subMsg;
}
