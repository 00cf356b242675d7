/*
 * Declares static native entry points into a media library for RTP sending, FEC setup, link
 * statistics, audio levels, socket and payload sizes, pixel-format conversion, local recording and
 * receive sessions. It also has static Java methods through which received video and key-frame
 * requests are handed to a single registered DataCallback. Since the callback lives in one static
 * field, only the most recently registered listener gets data, and with none registered incoming
 * data is dropped.
 */
package org.pjsip;

import cn.selvatia.ME_Observer;

public class azkjMediaJNI {

	public native static int Init();
	
	
	public native static void SetupHardwareCodec(boolean isEncoder, boolean isDecoder);
	
	
	public native static void SendRtp(int cid, byte[] data, int length, boolean keyframe);
	
	
	public native static void SendRtp1(int cid, byte[] data, int length, boolean keyframe, long timestamp);
	
	
	public native static int SendRtp2(int cid, byte[] data, int length, boolean keyframe, long timestamp);
	
	
	public native static boolean HasVideo(int cid);
	
	
	public native static void EnableFec(boolean iFec);
	
	
	public native static void EnableFecNack(boolean iNack);
	
	
	public native static void SetFecParams(int FecMode, int nPacketPerDataBlock, int nParityPacketPerDataBlock, int nIntervalTimeUS, int nWindowTimeMs);
	
	
	public native static void SetFecEncodeEnable(int cid, boolean bEnable);
	
	
	public native static void SetFecForceEncodeLost(int cid, int LostLevel, int nToLostTime);
	
	
	public native static void GetDownLostRatio(int cid, Integer downlost, Integer downtotal);
	
	
	public native static void GetUpLostRatio(int cid, Integer uplost, Integer uptotal);
	
	
	public native static void GetDelayInMs(int cid, Integer delay, Integer jitter);
	
	
	public native static void GetBandWidth(int cid, Integer upbps, Integer downbps, Integer supbps, Integer sdownbps);
	
	
	public native static float GetAudioTxLevel(int cid);
	
	
	public native static float GetAudioRxLevel(int cid);
	
	
	public native static void SetAudioRxLevel(int cid, float rxAudioLevel);
	
	
	public native static void SetAudioTxLevel(int cid, float txAudioLevel);
	
	
	public native static void SetRtpPayloadSize(int size);
	
	
	public native static int GetRtpPayloadSize();
	
	
	public native static void SetSocketRcvBufferSize(int size);
	
	
	public native static int GetSocketRcvBufferSize();
	
	
	public native static void SetSocketSndBufferSize(int size);
	
	
	public native static int GetSocketSndBufferSize();
	
	
	public native static void SetVidUseJBuffer(boolean iuse);
	
	
	public native static void SetIoQueueKeyFreeDelay(int millseconds);

	
	public native static void OpenSndDev();
	
	
	public native static void CloseSndDev();

	
	public native static void SetDefaultVideoCaptureDevice(int width, int height);

	
	public native static void UseShortHeader(boolean useShort);
	

	public native static void SendRtpSpeedControl(boolean bUse);
	
	
	public native static void EnableTraceAudioPcm(boolean bEnable);
	
	
	public native static int StartRecordLocalVideo(String filename);
	
	
	public native static void StopRecordLocalVideo();
	
	
	public native static void SetVideoNoBadPicture(boolean noBadPicture);
	
	
	public native static void SetAudioCodecParam(boolean aec, boolean agc, boolean ans, boolean vad);
	
	
	public native static byte[] YV12ToYUV420SP(byte[] data, int w, int h, int swap, boolean mirror);
	
	
	public native static byte[] YV12ToYUV420P(byte[] data, int w, int h, int swap, boolean mirror);
	
	
	public native static byte[] NV21ToYUV420SP(byte[] data, int w, int h, int swap, boolean mirror);
	
	
	public native static byte[] NV21ToYUV420P(byte[] data, int w, int h, int swap, boolean mirror);
	
	
	/**
	 * Takes the local port to receive on; StopReceiveVideo is given that same local port to end
	 * the session.
	 */
	public native static int StartReceiveVideo(String remote, int remoteport, int localport, int codecid, int bitrate);
	
	
	public native static int StartReceiveVideoWithFec(String remote, int remoteport, int localport, int codecid, int bitrate,
			boolean isRtpFec);
	
	
	public native static void StopReceiveVideo(int localport);
	
	
	private static ME_Observer ob = null;
	
	
	public static void setOb(ME_Observer ob) {
		azkjMediaJNI.ob = ob;
	}
	
	
	/**
	 * Listener for received video: OnGetData gets the payload with its channel id and key-frame
	 * flag, and OnVideoRequestKeyFrame gets the channel id whose key frame is asked for.
	 */
	public interface DataCallback {
        public void OnGetData(byte[] buf, int len, long timestamp, int cid, boolean iskeyframe);
        
        public void OnVideoRequestKeyFrame(int cid);
	}
	
	/** callback interface. */
    private static DataCallback vidCB = null;
    
    
    /**
     * Replaces any earlier callback; passing null stops delivery, because the forwarding methods
     * check for null.
     */
    public static void setVideoCallback(DataCallback cb) {
    	vidCB = cb;
    }
    
    
    /**
     * Forwards a received chunk with its key-frame flag to the registered callback, or drops it
     * when none is set.
     */
    public static void OnReceiveVideoData1(int cid, byte[] data, int length, long timestamp, boolean iskeyframe) {
    	if (null != vidCB) {
    		vidCB.OnGetData(data, length, timestamp, cid, iskeyframe);
    	}
    }
    
    
    /**
     * Same as OnReceiveVideoData1 except that iskeyframe is always passed as false.
     */
    public static void OnReceiveVideoData(int cid, byte[] data, int length, long timestamp) {
    	if (null != vidCB) {
    		vidCB.OnGetData(data, length, timestamp, cid, false);
    	}
    }

	/**
	 * Passes a key-frame request for channel cid to the callback; ignored when no callback is set.
	 */
	public static void OnVideoRequestKeyFrame(int cid) {
		if (null != vidCB) {
			vidCB.OnVideoRequestKeyFrame(cid);
		}
	}
}
