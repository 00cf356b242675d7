/*
 * Checks how frames pushed through azkjMediaJNI's static callbacks land in an AvJniVideoCallback
 * VideoSource: copied, queued oldest first, capped at sixty, dropped when there is no route, and
 * written to a file while recording. Every test works on call 3's source, fetched in setUp after
 * the shared callback is installed. tearDown removes that source and resets the static codec
 * fields so later tests start clean. The key frame test checks the other direction, from the
 * native side to ME_CodecManager's handler.
 */
package org.pjsip;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.selvatia.ME_CodecManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReceivedVideoTest {
    private VideoSource source;

    @Before
    public void setUp() {
        azkjMediaJNI.setVideoCallback(AvJniVideoCallback.GetInstance());
        source = AvJniVideoCallback.GetInstance().getVideoSource(3);
    }

    @After
    public void tearDown() {
        AvJniVideoCallback.GetInstance().removeVideoSource(3);
        azkjMediaJNI.setVideoCallback(null);
        // videoType and handler_ are static on ME_CodecManager, and record and the key frame test
        // change them.
        ME_CodecManager.videoType = 0;
        ME_CodecManager.handler_ = null;
    }

    @Test
    public void framesComeOutOfTheCallsSourceAsCopiesOldestFirst() {
        byte[] first = {1, 2, 3, 4};
        // len 3 is less than the array's 4 bytes, so only 1, 2, 3 are taken.
        azkjMediaJNI.OnReceiveVideoData1(3, first, 3, 10L, true);
        azkjMediaJNI.OnReceiveVideoData(3, new byte[] {9}, 1, 20L);
        // Changing the caller's array afterwards must leave the queued frame as it was, which
        // proves the frame was copied.
        first[0] = 7;
        VidFrame frame = source.GetFrame();
        assertArrayEquals(new byte[] {1, 2, 3}, frame.data);
        assertEquals(10L, frame.timestamp);
        assertEquals(20L, source.GetFrame().timestamp);
        // An empty source returns null rather than blocking.
        assertNull(source.GetFrame());
    }

    @Test
    public void sourceKeepsTheNewestSixty() {
        for (int i = 0; i < 61; i++)
            azkjMediaJNI.OnReceiveVideoData1(3, new byte[] {(byte) i}, 1, i, false);
        assertEquals(60, source.GetSize());
        assertEquals(1L, source.GetFrame().timestamp);
    }

    @Test
    public void framesAreDroppedWithNoSourceEmptyNoCallbackOrRemoved() {
        // Call 4 has no source, zero length and null data are dropped, and with no callback
        // nothing is routed.
        azkjMediaJNI.OnReceiveVideoData1(4, new byte[] {1}, 1, 0L, false);
        azkjMediaJNI.OnReceiveVideoData1(3, new byte[0], 0, 0L, false);
        azkjMediaJNI.OnReceiveVideoData1(3, null, 0, 0L, false);
        azkjMediaJNI.setVideoCallback(null);
        azkjMediaJNI.OnReceiveVideoData1(3, new byte[] {1}, 1, 0L, false);
        assertEquals(0, source.GetSize());
        azkjMediaJNI.setVideoCallback(AvJniVideoCallback.GetInstance());
        AvJniVideoCallback.GetInstance().removeVideoSource(3);
        // A removed source gets no more frames, even with the callback back in place.
        azkjMediaJNI.OnReceiveVideoData1(3, new byte[] {1}, 1, 0L, false);
        assertEquals(0, source.GetSize());
    }

    private byte[] record(int videoType, String suffix) throws Exception {
        new File("/sdcard").mkdirs();
        ME_CodecManager.videoType = videoType;
        // The 3 in the name is the call id, and the caller's suffix matches videoType: 0 for
        // .h264, 1 for .h265.
        File file = new File("/sdcard/OnGetData3" + suffix);
        source.StartRecord();
        azkjMediaJNI.OnReceiveVideoData1(3, new byte[] {0, 0, 1, 5}, 4, 0L, true);
        azkjMediaJNI.OnReceiveVideoData1(3, new byte[] {6, 7}, 2, 40L, false);
        Thread stopper = new Thread(source::StopRecord);
        // Holding queueLock stands in for the native thread writing a frame, so StopRecord must
        // wait and the stopper is still alive after 200 ms.
        synchronized (source.queueLock) { // as while the native thread writes a frame
            stopper.start();
            stopper.join(200);
            assertTrue(stopper.isAlive());
        }
        stopper.join();
        // This frame comes after StopRecord, so the file holds only the two recorded frames, 0 0 1
        // 5 then 6 7.
        azkjMediaJNI.OnReceiveVideoData1(3, new byte[] {8}, 1, 80L, false);
        byte[] bytes = Files.readAllBytes(file.toPath());
        file.delete();
        return bytes;
    }

    @Test
    public void recordingWritesTheReceivedBytesUntilStopped() throws Exception {
        assertArrayEquals(new byte[] {0, 0, 1, 5, 6, 7}, record(0, ".h264"));
        assertArrayEquals(new byte[] {0, 0, 1, 5, 6, 7}, record(1, ".h265"));
    }

    @Test
    public void keyFrameRequestReachesTheCodecHandler() {
        final List<Message> received = new ArrayList<>();
        // With handler_ null the request is dropped without throwing.
        azkjMediaJNI.OnVideoRequestKeyFrame(5);
        ME_CodecManager.handler_ = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain copies the message because the looper recycles the original after
                // handling.
                received.add(Message.obtain(msg));
            }
        };
        azkjMediaJNI.OnVideoRequestKeyFrame(5);
        // The handler posts to the main looper, which Robolectric runs only when it is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
        assertEquals(110, received.get(0).what);
        assertEquals(5, received.get(0).obj);
    }
}
