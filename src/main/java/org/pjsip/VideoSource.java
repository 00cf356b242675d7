/*
 * Receives video data chunks through OnGetData, copies each into a VidFrame and queues it for
 * consumers that drain the queue with GetFrame. The queue holds at most 60 frames, and the oldest
 * one is dropped when a new one arrives. While recording is on, each chunk is also appended raw to
 * a file that is opened on the first chunk after StartRecord and closed by StopRecord. OnGetData
 * and StopRecord both lock queueLock, and each arriving chunk notifies that lock.
 */
package org.pjsip;

import android.util.Log;

import cn.selvatia.ME_CodecManager;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/** Buffers received video data as VidFrame objects, optionally recording it to a file. */
public class VideoSource {
    /**
     * Upper bound on buffered frames; with 60 queued, the 61st OnGetData first polls the oldest
     * away, so a slow reader loses the oldest data rather than blocking the producer.
     */
    private static final int QUEUE_MAX_SIZE = 60;

    private Queue<VidFrame> queue = new LinkedBlockingQueue<VidFrame>();
    /**
     * Public so callers can wait on it for new frames; OnGetData calls notifyAll on it for every
     * chunk.
     */
    public final Object queueLock = new Object();

    /**
     * Null whenever no recording file is open; OnGetData creates it on demand and StopRecord
     * closes and nulls it.
     */
    private DataOutputStream outfile = null;

    private int line = 0;
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int mId) {
        id = mId;
    }

    /**
     * Returns null when no frame is queued; it does not take queueLock, since the
     * LinkedBlockingQueue does its own locking for poll.
     */
    public VidFrame GetFrame() {
        // Poll the frame.
        return queue.poll();
    }

    /**
     * Static, so the flag is shared by every VideoSource: StartRecord or StopRecord on one
     * instance switches recording for all of them.
     */
    public static boolean isRecordRx = false;

    /**
     * Only sets the flag; the file is opened by the next OnGetData call, not here.
     */
    public void StartRecord() {
        isRecordRx = true;
    }

    public void StopRecord() {
        // Waits for a frame being written, so the file is not closed mid-write or reopened.
        synchronized (queueLock) {
            isRecordRx = false;
            try {
                // outfile is still null if no data arrived between StartRecord and StopRecord.
                if (null != outfile) {
                    outfile.flush();
                    outfile.close();
                }
            } catch (Exception ex) {

            }
            // Reset so the next recording session opens a new file, which deletes the previous one
            // of the same name.
            outfile = null;
        }
    }

    /**
     * Only the first len bytes of buf are read and they are copied, so the caller may reuse buf
     * after this returns.
     */
    public void OnGetData(byte[] buf, int len, long timestamp) {
        synchronized (queueLock) {
            if (isRecordRx) {
                // ----------------------------------------------------------
                // 记录到文件
                // ----------------------------------------------------------
                try {
                    if (null == outfile) {
                        // One file per source id; for example, id 3 gives /sdcard/OnGetData3.h264,
                        // or OnGetData3.h265 when ME_CodecManager.videoType is 1.
                        String strRecordPath = "/sdcard/OnGetData" + getId() + ".h264";
                        if (ME_CodecManager.videoType == 1) {
                            strRecordPath = "/sdcard/OnGetData" + getId() + ".h265";
                        }
                        // An existing file is removed first, so each recording session overwrites
                        // the previous one for this id.
                        if (new File(strRecordPath).exists()) {
                            new File(strRecordPath).delete();
                        }
                        new File(strRecordPath).createNewFile();
                        outfile = new DataOutputStream(new FileOutputStream(new File(strRecordPath)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // If opening failed, outfile stays null, this chunk is not written and the next
                // call tries to open the file again.
                if (null != outfile) {
                    try {
                        outfile.write(buf, 0, len);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // notify that a new data arrived.
            try {
                // notifyAll needs the monitor held, which the enclosing synchronized block
                // provides; woken threads resume only after this block ends, by which time the
                // frame has been added.
                queueLock.notifyAll();
                // incoming data is copied into a VidFrame and queued.
                VidFrame fm = new VidFrame();
                // Frames queued here always carry cid 0, whatever channel the data came from.
                fm.cid = 0;
                fm.data = new byte[len];
                System.arraycopy(buf, 0, fm.data, 0, len);
                fm.len = len;
                fm.timestamp = timestamp;
                if (queue.size() >= QUEUE_MAX_SIZE) {
                    queue.poll();
                    Log.w("AvJniVideoCallback", "Receive data out of buffer!!");
                }
                queue.add(fm);

            } catch (Exception ex) {
                // On any exception the chunk is logged and not queued.
                Log.e(TAG, "OnGetData: ex: " + ex.toString());
            }
        }
    }

    /**
     * Empties the buffered frames only; recording state and the open file are untouched.
     */
    public void Clean() {
        queue.clear();
    }

    public int GetSize() {
        return queue.size();
    }

    private static final String TAG = "VideoSource";
}
