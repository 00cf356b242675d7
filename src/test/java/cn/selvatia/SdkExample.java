/*
 * Runs one scenario end to end under Robolectric and prints what an app would see instead of
 * asserting. The test acts as the dispatcher by calling IceCBReceiver's callbacks itself, and as
 * the native engine by calling azkjMediaJNI.OnReceiveVideoData1. It then opens, previews and
 * releases the CameraManager singleton.
 */
package cn.selvatia;

import android.graphics.SurfaceTexture;

import Dispatcher.FixReceiveInfo;
import Dispatcher.Message2T;
import Dispatcher.VBugStateType;
import Dispatcher.VideoBugT;

import cn.selvatia.SDK.MediaEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pjsip.AvJniVideoCallback;
import org.pjsip.VidFrame;
import org.pjsip.azkjMediaJNI;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The SDK at work: an app uses it, and this plays the part of the dispatcher server and the native
 * media engine. Run it with: mvn -B test -Dtest=SdkExample
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {

    @Test
    public void run() {
        // 1. The app listens; the dispatcher sends a message and a PTT speaker change.
        MediaEngine.GetInstance().ME_SetOnMessageListener(new MediaEngine.ME_OnMessageListener() {
            public void onMessage(MediaEngine.ME_Message msg) {
                System.out.println("message from " + msg.sender + " to " + Arrays.toString(msg.receivers) + ": " + msg.body);
            }
            public void onMemberRegStateChange(String employeeid, int state) { }
            public void onPttStatus(String groupNumber, String speaker) {
                System.out.println("PTT group " + groupNumber + ", speaker " + speaker);
            }
            public void onPttWaiting(String nspeaker, String nqueue) { }
            public void onPttReject(String error) { }
            public void onReceivePublishMsg(String subHeader, String msg) { }
            public void onReceiveHeartBeat() { }
        });
        IceCBReceiver receiver = new IceCBReceiver();
        Message2T message = new Message2T();
        message.body = "meet at gate 2";
        message.msgid = "m1";
        message.sendid = "1001";
        message.time = "2026-12-15 09:00:00";
        message.receiver = new String[] {"1002", "1003"};
        receiver.onMessage(message, null);
        FixReceiveInfo ptt = new FixReceiveInfo();
        ptt.subHeader = "Ptt.State.Speaker";
        // This uses the same CRLF key:value form as IceCBReceiverTest and prints PTT group 200,
        // speaker 1001.
        ptt.subMsg = "ind:call-info\r\ngroup:200\r\nspeaker:1001";
        receiver.onReceiveFixReceiveMsg(ptt, null);

        // 2. The dispatcher starts a video bug for call 5; the native engine hands over a frame.
        VideoBugT bug = new VideoBugT();
        bug.cid = 5;
        bug.ip = "127.0.0.1";
        bug.port = "5004";
        bug.state = VBugStateType.VBugStateTypeOk;
        // The Ok state is what lets the frame on the next line reach call 5's video source.
        receiver.onVideoBug(bug, null);
        // len 6 covers the whole array, so the printed frame holds all six bytes at timestamp
        // 3600.
        azkjMediaJNI.OnReceiveVideoData1(5, new byte[] {0, 0, 0, 1, 0x65, 0x10}, 6, 3600L, true);
        VidFrame frame = AvJniVideoCallback.GetInstance().getVideoSource(5).GetFrame();
        System.out.println("call 5 frame: " + frame.len + " bytes at " + frame.timestamp + ": " + Arrays.toString(frame.data));

        // 3. The system camera at 640x480, previewing on a texture, then released.
        CameraManager cameras = CameraManager.getInstance();
        // getMatchWidth and getMatchHeight print the size the manager settled on for the 640x480
        // request.
        System.out.println("openCamera: " + cameras.openCamera(640, 480, 15, 0)
                + ", matched " + cameras.getMatchWidth() + "x" + cameras.getMatchHeight());
        cameras.setCameraTexture(new SurfaceTexture(1));
        cameras.startCamera();
        cameras.releaseCamera();
        // The value is negated so the line reads true when the manager reports itself unavailable
        // after release.
        System.out.println("camera released: " + !cameras.availble());
    }
}
