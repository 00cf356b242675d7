/*
 * Fields only; it arrives through _MDCCliDisp.onMessage, with receiver as an array.
 */
package Dispatcher;

/**
 * A text message from the dispatcher.
 */
public class Message2T
{
    public String body;
    public String msgid;
    public String sendid;
    public String time;
    public String[] receiver;
}
