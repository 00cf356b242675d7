/*
 * Acts as the single shared receiver for video data from the native media layer. Each frame
 * arrives with a call id and is handed to the VideoSource registered for that id in a concurrent
 * map. Key-frame requests are forwarded as a message to the codec manager's handler.
 */
package org.pjsip;

import android.os.Message;
import android.util.Log;

import cn.selvatia.ME_CodecManager;

import java.util.concurrent.ConcurrentHashMap;

public class AvJniVideoCallback implements azkjMediaJNI.DataCallback {

	private static AvJniVideoCallback g_instance = null;
	private static final String TAG = "AvJniVideoCallback";

	private AvJniVideoCallback() {

	}

	public static synchronized AvJniVideoCallback GetInstance() {
		if (g_instance == null) {
			g_instance = new AvJniVideoCallback();
		}
		return g_instance;
	}

	private ConcurrentHashMap<Integer, VideoSource> mVideoSources = new ConcurrentHashMap<>();

	/**
	 * Get-or-create: if two threads race, putIfAbsent keeps the first stored source and both
	 * callers receive that one.
	 */
	public VideoSource getVideoSource(int callId) {
		VideoSource source = mVideoSources.get(callId);
		if (source != null) {
			return source;
		}

		source = new VideoSource();
		source.setId(callId);
		VideoSource first = mVideoSources.putIfAbsent(callId, source);
		return first != null ? first : source;
	}

	/**
	 * After removal, frames for that id are dropped until getVideoSource registers it again.
	 */
	public void removeVideoSource(int callId) {
		mVideoSources.remove(callId);
	}

	@Override
	public void OnGetData(byte[] data, int datalen, long stamp, int cid,
			boolean iskeyframe) {
		// Null, empty or zero-length frames are logged and discarded.
		if (data == null || data.length == 0 || datalen == 0) {
			Log.e(TAG, "OnGetData: get empty video frame ");
			return;
		}

		// Frames whose call id has no registered source are silently dropped.
		VideoSource source = mVideoSources.get(cid);
		if (source == null) {

		} else {

			source.OnGetData(data, datalen, stamp);
		}

	}

	@Override
	public void OnVideoRequestKeyFrame(int cid) {
		
	    // With no handler set, the request is dropped; the call id travels as the message object.
	    if (ME_CodecManager.handler_ != null) {
	    	
	    	// 110: key frame request message for the codec manager's handler
	    	Message msg = Message.obtain(ME_CodecManager.handler_, 110, cid);
	        msg.sendToTarget();
	      }

	}

}
