/* Stand-in for the UVC camera library, whose builds load a native driver for Android devices: only the members that this SDK calls. */
package com.serenegiant.usb;

import android.graphics.SurfaceTexture;

import java.util.ArrayList;
import java.util.List;

/**
 * A UVC camera opened on a control block. What the plugged-in camera supports is kept in
 * sPluggedSizes, where whoever plugs one in sets it.
 */
public class UVCCamera {
	public static final List<Size> sPluggedSizes = new ArrayList<Size>();

	private USBMonitor.UsbControlBlock mCtrlBlock;
	private int mPreviewWidth, mPreviewHeight;
	private SurfaceTexture mTexture;
	private boolean mPreviewing;

	public synchronized void open(USBMonitor.UsbControlBlock ctrlBlock) {
		if (ctrlBlock == null)
			throw new IllegalStateException("no USB camera connected");
		mCtrlBlock = ctrlBlock;
	}

	public List<Size> getSupportedSizeList() {
		return new ArrayList<Size>(sPluggedSizes);
	}

	public void setPreviewSize(int width, int height) {
		mPreviewWidth = width;
		mPreviewHeight = height;
	}

	/**
	 * minFps, maxFps, format and bandwidth are ignored and no size is checked, whereas the library
	 * throws IllegalArgumentException for a size the camera can't set.
	 */
	public void setPreviewSize(int width, int height, int minFps, int maxFps, int format, float bandwidth) {
		setPreviewSize(width, height);
	}

	public int getPreviewWidth() {
		return mPreviewWidth;
	}

	public int getPreviewHeight() {
		return mPreviewHeight;
	}

	public void setPreviewTexture(SurfaceTexture texture) {
		mTexture = texture;
	}

	public SurfaceTexture getPreviewTexture() {
		return mTexture;
	}

	public void startPreview() {
		if (mCtrlBlock != null)
			mPreviewing = true;
	}

	public boolean isPreviewing() {
		return mPreviewing;
	}

	public void stopPreview() {
		mPreviewing = false;
	}

	public synchronized void close() {
		stopPreview();
		mCtrlBlock = null;
	}

	public synchronized void destroy() {
		close();
	}
}
