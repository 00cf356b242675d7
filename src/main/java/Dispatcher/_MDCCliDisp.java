/*
 * Declares each callback the dispatcher can raise on a client as an abstract method, so a concrete
 * subclass must supply every one before it can serve as the Ice object. Every call also carries
 * the Ice Current that describes the incoming request. Most events arrive as their own type,
 * though a few carry only an id or an array.
 */
package Dispatcher;

import Ice.Current;

/**
 * The servant side of the dispatcher's client callbacks: one operation for each event.
 */
public abstract class _MDCCliDisp extends Ice.ObjectImpl
{
    public abstract void onForceLogout(ForceLogoutT in0, Current __current);

    public abstract void onSessionChange(SessionChangeT in0, Current __current);

    public abstract void onCMStateChange(CMStateChangeT in0, Current __current);

    public abstract void onCallChange(CallChangeT in0, Current __current);

    public abstract void onPlayAudioEv(PlayAudioEvT in0, Current __current);

    /**
     * Its VideoBugT carries the call id, the sender's ip and port, and whether the state is OK.
     */
    public abstract void onVideoBug(VideoBugT in0, Current __current);

    public abstract void onPlayVideoEv(PlayVideoEvT in0, Current __current);

    public abstract void onGisInfoEvent(GisInfoEventT in0, Current __current);

    public abstract void onGisInfoEvent1(GisInfoEventT1 in0, Current __current);

    public abstract void onG3Message(G3MessageT in0, Current __current);

    public abstract void onPttIndGroupInfo(PttIndGroupInfoT in0, Current __current);

    public abstract void onPttReqRightR(PttReqRightRT in0, Current __current);

    public abstract void onMessage(Message2T in0, Current __current);

    /**
     * Only the id of the message to delete arrives, not a Message2T.
     */
    public abstract void onDelMessage(String msgid, Current __current);

    public abstract void onUploadEvent2(UploadEvent2T in0, Current __current);

    public abstract void onDelFileEvent(String fid, Current __current);

    public abstract void onSendVideoEv(SendVideoEvT in, Current __current);

    public abstract void onGetVideoEv(GetVideoEvT in, Current __current);

    public abstract void onPrePlanEv(PrePlanEvT in, Current __current);

    public abstract void onFaxEv(FaxEv2T in, Current __current);

    public abstract void onNewFaxEv(NewFaxEvT in, Current __current);

    /**
     * The agents' states arrive together as one array in a single call.
     */
    public abstract void onAgentState(Agent[] aseq, Current __current);

    public abstract void onReceivePublishMsg(PubInfo pubInfo, Current current);

    public abstract void onReceiveFixReceiveMsg(FixReceiveInfo info, Current __current);

    public abstract void onReceiveHB(OnReceiveHeartBeat info, Current __current);
}
