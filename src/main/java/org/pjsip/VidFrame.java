/*
 * Fields only: a frame's call id, bytes, length and timestamp.
 */
package org.pjsip;

/** One received video frame. */
public class VidFrame {
    public int cid;
    public byte[] data;
    public int len;
    public long timestamp;
}
