/*
 * Drives an IceCBReceiver directly with dispatcher payloads and checks what reaches the
 * MediaEngine listener, the receiver's file listener and the received-video sources. Each listener
 * callback appends one text line to events, so a test states its whole outcome as one ordered
 * list, while onMessage also keeps the last message for field checks. The listener and the video
 * callback live on shared singletons, so setUp installs one and tearDown clears both. Payloads
 * come in three shapes: CRLF-separated key:value lines, JSON arrays with one callback per element,
 * and raw strings passed on unchanged.
 */
package cn.selvatia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import Dispatcher.FixReceiveInfo;
import Dispatcher.Message2T;
import Dispatcher.OnReceiveHeartBeat;
import Dispatcher.PubInfo;
import Dispatcher.VBugStateType;
import Dispatcher.VideoBugT;

import cn.selvatia.SDK.MediaEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pjsip.AvJniVideoCallback;
import org.pjsip.azkjMediaJNI;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IceCBReceiverTest {
    /**
     * Comparing with an Arrays.asList checks content and order at once, and size 0 proves nothing
     * was delivered.
     */
    final List<String> events = new ArrayList<>();
    final IceCBReceiver receiver = new IceCBReceiver();
    MediaEngine.ME_Message message;

    /**
     * Every callback is implemented so nothing goes unrecorded, and the prefixes reg, ptt, waiting
     * and reject keep different kinds apart in one list.
     */
    final MediaEngine.ME_OnMessageListener listener = new MediaEngine.ME_OnMessageListener() {
        public void onMessage(MediaEngine.ME_Message msg) { message = msg; events.add("message " + msg.body); }
        public void onMemberRegStateChange(String employeeid, int state) { events.add("reg " + employeeid + "=" + state); }
        public void onPttStatus(String groupNumber, String speaker) { events.add("ptt " + groupNumber + "/" + speaker); }
        public void onPttWaiting(String nspeaker, String nqueue) { events.add("waiting " + nspeaker + "/" + nqueue); }
        public void onPttReject(String error) { events.add("reject " + error); }
        public void onReceivePublishMsg(String subHeader, String msg) { events.add(subHeader + " " + msg); }
        public void onReceiveHeartBeat() { events.add("heartbeat"); }
    };

    @Before
    public void setUp() {
        // MediaEngine.GetInstance() is one shared instance, so the listener must be set before any
        // payload is fed.
        MediaEngine.GetInstance().ME_SetOnMessageListener(listener);
    }

    @After
    public void tearDown() {
        // Both are static state, so leaving either set would let this test's listener or callback
        // see the next test's events.
        MediaEngine.GetInstance().ME_SetOnMessageListener(null);
        azkjMediaJNI.setVideoCallback(null);
    }

    private void fix(String header, String msg) {
        FixReceiveInfo info = new FixReceiveInfo();
        info.subHeader = header;
        info.subMsg = msg;
        receiver.onReceiveFixReceiveMsg(info, null);
    }

    @Test
    public void messageReachesTheListener() {
        Message2T in = new Message2T();
        in.body = "hello";
        in.msgid = "m1";
        in.sendid = "1001";
        in.time = "12:00";
        in.receiver = new String[] {"1002", "1003"};
        receiver.onMessage(in, null);
        assertEquals(Arrays.asList("message hello"), events);
        // sendid comes out as sender and the receiver array as receivers, while msgid and time are
        // set but not checked.
        assertEquals("1001", message.sender);
        assertArrayEquals(in.receiver, message.receivers);
    }

    @Test
    public void memberRegistrationGivesOneChangePerEntry() {
        PubInfo info = new PubInfo();
        info.subHeader = "Employee.State.Reg";
        // Two entries whose state is a quoted string give two onMemberRegStateChange calls in
        // array order, with state parsed to 1 and 0.
        info.subMsg = "[{\"employeeid\":\"1001\",\"state\":\"1\"},{\"employeeid\":\"1002\",\"state\":\"0\"}]";
        receiver.onReceivePublishMsg(info, null);
        assertEquals(Arrays.asList("reg 1001=1", "reg 1002=0"), events);
    }

    @Test
    public void pttSpeakerWaitingAndReject() {
        // The group and speaker lines reach onPttStatus as 200 and 1001, and no callback carries
        // the ind line.
        fix("Ptt.State.Speaker", "ind:call-info\r\ngroup:200\r\nspeaker:1001");
        fix("Ptt.Waiting", "[{\"nspeaker\":\"1001\",\"nqueue\":\"2\"},{\"nspeaker\":\"1002\",\"nqueue\":\"3\"}]");
        fix("Ptt.Reject", "[{\"error\":\"busy\"}]");
        assertEquals(Arrays.asList("ptt 200/1001", "waiting 1001/2", "waiting 1002/3", "reject busy"), events);
    }

    @Test
    public void sessionHeadersPassTheRawMessage() {
        fix("Session.State.Change", "{\"sid\":1}");
        // An empty message still gives an event, logged as the header and a trailing space.
        fix("Session.Member.Change", "");
        assertEquals(Arrays.asList("Session.State.Change {\"sid\":1}", "Session.Member.Change "), events);
    }

    @Test
    public void fileMessagesReachTheFileListener() {
        final List<MediaEngine.FileMsg> files = new ArrayList<>();
        receiver.setReceiveFileListener(new MediaEngine.OnReceiveFileListener() {
            public void OnReceiveFileStateChanged(MediaEngine.FileMsg fileMsg) { files.add(fileMsg); }
        });
        // Sender and SendTime start upper-case while the other keys are lower, and filetype and
        // state are JSON numbers.
        fix("FileMsg.OnReceive", "[{\"fid\":\"f1\",\"filename\":\"a.jpg\",\"filepath\":\"/f/a.jpg\",\"filetype\":2,"
                + "\"Sender\":\"1001\",\"SendTime\":\"12:00\",\"state\":1},{\"fid\":\"f2\",\"filename\":\"b\","
                + "\"filepath\":\"/f/b\",\"filetype\":1,\"Sender\":\"1002\",\"SendTime\":\"12:01\",\"state\":0}]");
        assertEquals(2, files.size());
        MediaEngine.FileMsg first = files.get(0);
        assertEquals("f1 a.jpg /f/a.jpg 2 1001 12:00 1", first.fileId + " " + first.fileName + " " + first.filePath
                + " " + first.fileType + " " + first.sender + " " + first.sendTime + " " + first.state);
        assertEquals("f2", files.get(1).fileId);
    }

    @Test
    public void heartbeatReachesTheListener() {
        receiver.onReceiveHB(new OnReceiveHeartBeat(), null);
        assertEquals(Arrays.asList("heartbeat"), events);
    }

    private static VideoBugT videoBug(int cid, VBugStateType state) {
        VideoBugT in = new VideoBugT();
        in.cid = cid;
        in.ip = "127.0.0.1";
        in.port = "5004";
        in.state = state;
        return in;
    }

    @Test
    public void videoBugInTheOkStateReceivesTheCallsVideo() {
        // In the Ok state the receiver routes call 7 so the next native frame is queued, and the
        // three bytes come back from call 7's source.
        receiver.onVideoBug(videoBug(7, VBugStateType.VBugStateTypeOk), null);
        azkjMediaJNI.OnReceiveVideoData1(7, new byte[] {1, 2, 3}, 3, 40L, true);
        assertArrayEquals(new byte[] {1, 2, 3}, AvJniVideoCallback.GetInstance().getVideoSource(7).GetFrame().data);
        // The video callback is a singleton, so call 7's source is removed to keep later tests
        // from seeing it.
        AvJniVideoCallback.GetInstance().removeVideoSource(7);
    }

    @Test
    public void videoBugInAnotherStateStartsNothing() {
        receiver.onVideoBug(videoBug(8, VBugStateType.VBugStateTypeFail), null);
        azkjMediaJNI.OnReceiveVideoData1(8, new byte[] {1}, 1, 40L, true);
        // getVideoSource(8) still returns a source, but an empty one, because the Fail state
        // routed nothing to it.
        assertNull(AvJniVideoCallback.GetInstance().getVideoSource(8).GetFrame());
        AvJniVideoCallback.GetInstance().removeVideoSource(8);
    }

    @Test
    public void emptyOrMalformedPayloadsAreDroppedWithoutThrowing() {
        // Empty, null and non-JSON payloads on every parsing path must be swallowed: a thrown
        // exception fails the test and no event may be logged.
        fix("Ptt.State.Speaker", "");
        fix("Ptt.Waiting", "");
        fix("Ptt.Reject", null);
        fix("Ptt.Waiting", "not json");
        fix("FileMsg.OnReceive", "not json");
        PubInfo info = new PubInfo();
        info.subHeader = "Employee.State.Reg";
        info.subMsg = "{";
        receiver.onReceivePublishMsg(info, null);
        assertEquals(0, events.size());
    }

    @Test
    public void withNoListenerEventsAreDropped() {
        // The listener set in setUp is cleared again, so events must be skipped rather than sent
        // to null.
        MediaEngine.GetInstance().ME_SetOnMessageListener(null);
        fix("Ptt.Reject", "[{\"error\":\"busy\"}]");
        receiver.onReceiveHB(new OnReceiveHeartBeat(), null);
        assertEquals(0, events.size());
    }
}
