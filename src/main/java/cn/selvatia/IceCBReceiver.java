/*
 * Receives the server's Ice callbacks for this client and turns the few it handles into
 * MediaEngine notifications. Most callbacks are accepted and ignored. A video bug in the OK state
 * starts video reception, and a text message is copied into an ME_Message. onReceivePublishMsg
 * parses member registration states from JSON. onReceiveFixReceiveMsg branches on the subHeader
 * string: push-to-talk speaker, waiting and reject events, session changes forwarded raw, and
 * received-file records passed to a listener. Heartbeats are forwarded so the engine sees the
 * server as alive.
 */
package cn.selvatia;

import Dispatcher.Agent;
import Dispatcher.CMStateChangeT;
import Dispatcher.CallChangeT;
import Dispatcher.FaxEv2T;
import Dispatcher.FixReceiveInfo;
import Dispatcher.ForceLogoutT;
import Dispatcher.G3MessageT;
import Dispatcher.GetVideoEvT;
import Dispatcher.GisInfoEventT;
import Dispatcher.GisInfoEventT1;
import Dispatcher.Message2T;
import Dispatcher.NewFaxEvT;
import Dispatcher.OnReceiveHeartBeat;
import Dispatcher.PlayAudioEvT;
import Dispatcher.PlayVideoEvT;
import Dispatcher.PrePlanEvT;
import Dispatcher.PttIndGroupInfoT;
import Dispatcher.PttReqRightRT;
import Dispatcher.PubInfo;
import Dispatcher.SendVideoEvT;
import Dispatcher.SessionChangeT;
import Dispatcher.UploadEvent2T;
import Dispatcher.VBugStateType;
import Dispatcher.VideoBugT;
import Dispatcher._MDCCliDisp;

import Ice.Current;

import android.util.Log;

import cn.selvatia.SDK.MediaEngine;

import org.json.JSONArray;
import org.json.JSONObject;

public class IceCBReceiver extends _MDCCliDisp {
    private static String TAG = "IceCBReceiver";
    /**
     * Set through setReceiveFileListener; FileMsg.OnReceive entries are dropped while it is null.
     */
    private MediaEngine.OnReceiveFileListener mReceiveFileListener;
    /**
     * Stored here, but the handlers in this class notify through MediaEngine.GetInstance()
     * instead.
     */
    private MediaEngine.ME_OnMessageListener mOnMessageListener;

    public void setReceiveFileListener(MediaEngine.OnReceiveFileListener value) {
        mReceiveFileListener = value;
    }

    public void ME_SetOnMessageListener(MediaEngine.ME_OnMessageListener listener) {
        mOnMessageListener = listener;
    }

    /**
     * Callbacks with empty bodies are accepted and have no effect.
     */
    @Override
    public void onForceLogout(ForceLogoutT in0, Current __current){}

    @Override
    public void onSessionChange(SessionChangeT in0, Current __current){}

    @Override
    public void onCMStateChange(CMStateChangeT in0, Current __current){}

    @Override
    public void onCallChange(CallChangeT in0, Current __current){}

    @Override
    public void onPlayAudioEv(PlayAudioEvT in0, Current __current){}

    @Override
    public void onVideoBug(VideoBugT in0, Current __current)
    {
        Log.e(TAG, "onVideoBug: number =" + in0.dstid
                + ",srcid = " + in0.srcid
                +"remoteIP = " + in0.ip
                +", remotePort = " + in0.port);
        // Video reception starts only for the OK state, using the call id and the remote address
        // carried by the event.
        if (in0.state == VBugStateType.VBugStateTypeOk)
        {
            MediaEngine.GetInstance().startReceiveVideo(in0.cid, in0.ip, Integer.valueOf(in0.port));
        }
    }

    @Override
    public void onPlayVideoEv(PlayVideoEvT in0, Current __current){}

    @Override
    public void onGisInfoEvent(GisInfoEventT in0, Current __current){}

    @Override
    public void onGisInfoEvent1(GisInfoEventT1 in0, Current __current){}

    @Override
    public void onG3Message(G3MessageT in0, Current __current){}

    @Override
    public void onPttIndGroupInfo(PttIndGroupInfoT in0, Current __current){}

    @Override
    public void onPttReqRightR(PttReqRightRT in0, Current __current)
    {
        if (MediaEngine.TRACE)
            Log.w(MediaEngine.TAG, "onPttReqRightR `````number=" + in0.employeeid + ",result=" + in0.result + ",reason=" + in0.reason);
    }

    @Override
    public void onMessage(Message2T in0, Current __current)
    {
        // Copies each field of the Ice message, including every receiver, into the engine's own
        // message type before notifying.
        MediaEngine.ME_Message msg = new MediaEngine.ME_Message();
        msg.body = in0.body ;
        msg.msgid = in0.msgid;
        msg.sender = in0.sendid;
        msg.time = in0.time;
        msg.receivers = new String[in0.receiver.length];
        for (int i = 0; i < in0.receiver.length; i++)
        {
            msg.receivers[i] = in0.receiver[i];
        }
        MediaEngine.GetInstance().notifyOnMessage(msg);
    }

    @Override
    public void onDelMessage(String msgid, Current __current){}

    @Override
    public void onUploadEvent2(UploadEvent2T in0, Current __current){}

    @Override
    public void onDelFileEvent(String fid, Current __current){}

    @Override
    public void onSendVideoEv(SendVideoEvT in, Current __current){}

    @Override
    public void onGetVideoEv(GetVideoEvT in, Current __current){}

    @Override
    public void onPrePlanEv(PrePlanEvT in, Current __current){}

    @Override
    public void onFaxEv(FaxEv2T in, Current __current){}

    @Override
    public void onNewFaxEv(NewFaxEvT in, Current __current){}

    @Override
    public void onAgentState(Agent[] aseq, Current __current){}

    @Override
    public void onReceivePublishMsg(PubInfo pubInfo, Current current)
    {
        Log.d(TAG, "onReceivePublishMsg pubInfo.subHeader = " + pubInfo.subHeader
                +", msg = " + pubInfo.subMsg);
        // Only registration-state publications are handled; any other subHeader is logged and
        // ignored.
        if(pubInfo.subHeader.equals("Employee.State.Reg")){
            String msg = pubInfo.subMsg;
            if(MediaEngine.TRACE)
                Log.d(MediaEngine.TAG, "onReceivePublishMsg,msg=" + msg);
            // A null or empty body has nothing to parse.
            if(msg == null || "".equals(msg))
                return;
            try{
                // Expects an array of objects such as [{"employeeid":"1001","state":"1"}], which
                // yields notifyMemberRegStateChange("1001", 1); state may be a number or a numeric
                // string, since it goes through toString and parseInt.
                JSONArray jsonArray= new JSONArray(msg);
                for (int i = 0; i < jsonArray.length(); i++)
                {
                    JSONObject jo = (JSONObject)jsonArray.get(i);
                    String employeeid  = jo.get("employeeid").toString();
                    int status = Integer.parseInt(jo.get("state").toString());
                    Log.e("SDK返回成员注册状态","SDK返回成员注册状态：employeeid:"+employeeid+"  state:"+status);
                    MediaEngine.GetInstance().notifyMemberRegStateChange(employeeid,status);
                }
            }catch(Exception e){
                // Bad JSON, a missing key or a non-numeric state ends the loop here, but entries
                // already notified stay notified.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onReceiveFixReceiveMsg(FixReceiveInfo info, Current __current)
    {
        Log.d(TAG, "onReceiveFixMsg pubInfo.subHeader = " + info.subHeader
                +", msg = " + info.subMsg);
        // The speaker event is line-based text rather than JSON.
        if(info.subHeader.equals("Ptt.State.Speaker")){
            String msg = info.subMsg;
            if(MediaEngine.TRACE)
                Log.d(MediaEngine.TAG, "onReceivePublishMsg,msg=" + msg);
            if(msg == null || "".equals(msg))
                return;
            // For "IND:CALL-INFO\r\ngroup:1001\r\nspeaker:2002", the first line lowercased
            // contains "ind:call-info", so the group is "1001" and the speaker is "2002".
            String[] strMsg = msg.split("\r\n");
            String msgType = "";
            if(strMsg.length > 0)
                msgType = strMsg[0].toLowerCase();
            if (msgType.contains("ind:call-info")){
                // The prefix is removed by length alone: six characters for "group:" and eight for
                // "speaker:".
                String groupNumber = strMsg[1].substring("group:".length());
                String speaker = strMsg[2].substring("speaker:".length());
                MediaEngine.GetInstance().notifyOnPttStatus(groupNumber, speaker);
            }
        }else if(info.subHeader.equals("Ptt.Waiting")){
            String msg = info.subMsg;
            if(MediaEngine.TRACE)
                Log.e(MediaEngine.TAG, "onReceiveFixReceiveMsg==>>> " + msg);
            if(msg == null || "".equals(msg))
                return;
            try{
                // Each object yields one notifyPttWaiting call; for
                // [{"nspeaker":"2002","nqueue":"3"}], that is notifyPttWaiting("2002","3").
                JSONArray jsonArray= new JSONArray(msg);
                for (int i = 0; i < jsonArray.length(); i++)
                {
                    JSONObject jo = (JSONObject)jsonArray.get(i);
                    String nspeaker  = jo.get("nspeaker").toString();
                    String nqueue  = jo.get("nqueue").toString();
                    Log.e("SDK对讲排队状态","SDK对讲排队状态：nspeaker:"+nspeaker+"  nqueue:"+nqueue);
                    MediaEngine.GetInstance().notifyPttWaiting(nspeaker,nqueue);
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }else if(info.subHeader.equals("Ptt.Reject")){
            String msg = info.subMsg;
            if(MediaEngine.TRACE)
                Log.e(MediaEngine.TAG, "onReceiveFixReceiveMsg,msg==>>> " + msg);
            if(msg == null || "".equals(msg))
                return;
            try{
                // Each object's error value is passed to notifyPttReject, one call per array
                // entry.
                JSONArray jsonArray= new JSONArray(msg);
                for (int i = 0; i < jsonArray.length(); i++)
                {
                    JSONObject jo = (JSONObject)jsonArray.get(i);
                    String error  = jo.get("error").toString();
                    Log.e("SDK对讲申请话权拒绝","SDK对讲申请话权拒绝：error:"+error);
                    MediaEngine.GetInstance().notifyPttReject(error);
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        else if(info.subHeader.equals("Session.State.Change")
                || info.subHeader.equals("Session.Member.Change")){
            // Session events are not parsed here; the header and the raw body go to the engine
            // unchanged.
            MediaEngine.GetInstance().notifyReceivePublishMsg(info.subHeader, info.subMsg);
        }
        else if(info.subHeader.equals("FileMsg.OnReceive")){
            String msg = info.subMsg;
            try{
                // Each array object becomes one FileMsg; fid, filename, filepath, Sender and
                // SendTime are read as strings, while filetype and state must be integers.
                JSONArray jsonArray= new JSONArray(msg);
                for (int i = 0; i < jsonArray.length(); i++)
                {
                    JSONObject jo = (JSONObject)jsonArray.get(i);
                    MediaEngine.FileMsg fileMsg = new MediaEngine.FileMsg();
                    fileMsg.fileId  = jo.get("fid").toString();
                    fileMsg.fileName  = jo.get("filename").toString();
                    fileMsg.filePath  = jo.get("filepath").toString();
                    fileMsg.fileType  = jo.getInt("filetype");
                    fileMsg.sender  = jo.get("Sender").toString();
                    fileMsg.sendTime  = jo.get("SendTime").toString();
                    fileMsg.state  = jo.getInt("state");
                    // Checked for each entry, so records go nowhere when no listener is set; a
                    // parse failure on a later entry stops the remaining ones.
                    if(mReceiveFileListener != null)
                        mReceiveFileListener.OnReceiveFileStateChanged(fileMsg);
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onReceiveHB(OnReceiveHeartBeat info, Current __current)
    {
        Log.i(TAG, "onReceiveHB: ");
        Log.e(TAG, "Heartbeat: onReceiveHB");
        // The heartbeat carries nothing used here; only its arrival is reported to the engine.
        MediaEngine.GetInstance().ReceiveHeartBeat();
    }
}
