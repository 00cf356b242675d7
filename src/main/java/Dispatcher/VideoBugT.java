/*
 * Fields only; it arrives through _MDCCliDisp.onVideoBug, and cid names the call.
 */
package Dispatcher;

/**
 * A video bug event: where the video of call cid is sent from.
 */
public class VideoBugT
{
    public String dstid;
    public String srcid;
    public String ip;
    public String port;
    public VBugStateType state;
    public int cid;
}
