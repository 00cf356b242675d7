/*
 * Holds one engine for the process, made lazily, with a single message listener. Each notify
 * method and ReceiveHeartBeat check that listener and call its matching method on the caller's
 * thread. startReceiveVideo wires the native video callback for one call, while the static
 * endpoint and trace flag are shared by the whole SDK.
 */
package cn.selvatia.SDK;

import android.util.Log;

import org.pjsip.AvJniVideoCallback;
import org.pjsip.azkjMediaJNI;
import org.pjsip.pjsua2.Endpoint;

/**
 * The SDK's entry: one instance per process. Dispatcher events reach the app's listener through
 * the notify methods; with no listener set, they are dropped.
 */
public class MediaEngine {
    public static final String TAG = "MediaEngine";
    /**
     * Copied from StaticInfo.g_TRACE once, when the class loads. It is not final, so it can be
     * switched later.
     */
    public static boolean TRACE = StaticInfo.g_TRACE;

    /**
     * The pjsua2 endpoint, whose video devices are refreshed when a USB camera comes or goes.
     */
    public static Endpoint ep = new Endpoint();

    private static MediaEngine g_instance = null;

    private ME_OnMessageListener mOnMessageListener;

    private MediaEngine() {

    }

    /**
     * Synchronized so two threads making the first call cannot build two engines; every later call
     * gets the same one.
     */
    public static synchronized MediaEngine GetInstance() {
        if (g_instance == null) {
            g_instance = new MediaEngine();
        }
        return g_instance;
    }

    /**
     * The app-facing form of a text message, handed to ME_OnMessageListener.onMessage.
     */
    public static class ME_Message {
        public String body;
        public String msgid;
        public String sender;
        public String time;
        public String[] receivers;
    }

    /**
     * One file's details, handed to OnReceiveFileListener when its state changes.
     */
    public static class FileMsg {
        public String fileId;
        public String fileName;
        public String filePath;
        public int fileType;
        public String sender;
        public String sendTime;
        public int state;
    }

    public interface OnReceiveFileListener {
        void OnReceiveFileStateChanged(FileMsg fileMsg);
    }

    /**
     * The app's listener for what the dispatcher sends.
     */
    public interface ME_OnMessageListener {
        void onMessage(ME_Message msg);

        void onMemberRegStateChange(String employeeid, int state);

        void onPttStatus(String groupNumber, String speaker);

        void onPttWaiting(String nspeaker, String nqueue);

        void onPttReject(String error);

        void onReceivePublishMsg(String subHeader, String msg);

        void onReceiveHeartBeat();
    }

    /**
     * There is only one listener: a new one replaces the old, and null stops delivery.
     */
    public void ME_SetOnMessageListener(ME_OnMessageListener listener) {
        mOnMessageListener = listener;
    }

    public void notifyOnMessage(ME_Message msg) {
        if (mOnMessageListener != null)
            mOnMessageListener.onMessage(msg);
    }

    public void notifyMemberRegStateChange(String employeeid, int state) {
        if (mOnMessageListener != null)
            mOnMessageListener.onMemberRegStateChange(employeeid, state);
    }

    public void notifyOnPttStatus(String groupNumber, String speaker) {
        if (mOnMessageListener != null)
            mOnMessageListener.onPttStatus(groupNumber, speaker);
    }

    public void notifyPttWaiting(String nspeaker, String nqueue) {
        if (mOnMessageListener != null)
            mOnMessageListener.onPttWaiting(nspeaker, nqueue);
    }

    public void notifyPttReject(String error) {
        if (mOnMessageListener != null)
            mOnMessageListener.onPttReject(error);
    }

    public void notifyReceivePublishMsg(String subHeader, String msg) {
        if (mOnMessageListener != null)
            mOnMessageListener.onReceivePublishMsg(subHeader, msg);
    }

    public void ReceiveHeartBeat() {
        if (mOnMessageListener != null)
            mOnMessageListener.onReceiveHeartBeat();
    }

    /**
     * Readies the call's VideoSource and routes the native engine's video hooks to it. The stream
     * from ip:port is received by the native media library.
     */
    public void startReceiveVideo(int cid, String ip, int port) {
        if (TRACE)
            Log.d(TAG, "startReceiveVideo cid=" + cid + ", remote=" + ip + ":" + port);
        // The call's source is prepared before the shared callback goes to the native side; ip and
        // port appear here only in the trace line.
        AvJniVideoCallback.GetInstance().getVideoSource(cid);
        azkjMediaJNI.setVideoCallback(AvJniVideoCallback.GetInstance());
    }
}
