/*
 * Wraps a USB video-class camera behind the CameraDevice interface. A static USBMonitor, created
 * once by setContext, watches attach events and asks permission for devices that expose a video
 * interface. On connect it keeps the control block and tells the media engine's video device
 * manager to refresh; on detach it clears the block. open builds a UVCCamera on that block and
 * records the new wrapper in sUsbCamera. calculateRealSize must run before init, since init reads
 * back the matched width and height that calculateRealSize stores.
 */
package cn.selvatia;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.util.Log;

import cn.selvatia.SDK.MediaEngine;

import com.serenegiant.usb.Size;
import com.serenegiant.usb.USBMonitor;
import com.serenegiant.usb.USBMonitor.OnDeviceConnectListener;
import com.serenegiant.usb.USBMonitor.UsbControlBlock;
import com.serenegiant.usb.UVCCamera;

import java.io.IOException;
import java.util.List;

public class UsbCamera extends CameraDevice{
	private static String TAG = "UsbCamera";

	public UsbCamera() {
		super();
	}

	/**
	 * Gives 0 or 1: a block is held only from onConnect until onDettach clears it.
	 */
	public static int getNumberOfCameras() {
		int count = 0;
		if (mCtrlBlock != null)
			count++;
		return count;
	}

	private UVCCamera mCamera;

	public UVCCamera getCamera() {
		return mCamera;
	}

	public void setCamera(UVCCamera mCamera) {
		this.mCamera = mCamera;
	}

	/**
	 * Opens a UVCCamera on the given block and makes the new wrapper the shared sUsbCamera,
	 * replacing the previous reference.
	 */
	public static UsbCamera open(final UsbControlBlock ctrlBlock) {
		final UVCCamera camera = new UVCCamera();
		camera.open(ctrlBlock);
		UsbCamera usbCamera = new UsbCamera();
		usbCamera.setCamera(camera);
		sUsbCamera = usbCamera;
		return usbCamera;
	}

	/**
	 * Same as open(ctrlBlock) but uses the block saved by the last onConnect, so a device must
	 * have connected and not yet detached.
	 */
	public static UsbCamera open() {

		final UVCCamera camera = new UVCCamera();
		camera.open(mCtrlBlock);
		UsbCamera usbCamera = new UsbCamera();
		usbCamera.setCamera(camera);
		sUsbCamera = usbCamera;
		return usbCamera;

	}

	/**
	 * Returns an exact width and height match if the camera lists one. Otherwise it returns the
	 * narrowest landscape size at least defaultWidth wide, with the first one winning on equal
	 * widths. It returns null if none qualifies or the list is empty. For example, asking for
	 * 1280x720 from 640x480, 1920x1080 and 1280x960 gives 1280x960.
	 */
	public Size choosePreviewSize(int defaultWidth, int defaultHeight) {
		// Search for a pre-defined match for preview size
		Size ret = null;
		int tmp_width = 0;
		int tmp_height = 0;
		for (Size size : mCamera.getSupportedSizeList()) {
			Log.e(TAG, "usbcamera choosePreviewSize: width = " + size.width + ", height = "
					+ size.height);
			// Otherwise keep the smallest landscape size at least as wide as requested
			if ((size.width > size.height) && (size.width >= defaultWidth)) {

				// A zero tmp_width means no candidate yet, so the first qualifying size is taken
				// unconditionally.
				if (tmp_width == 0) {
					tmp_width = size.width;
					tmp_height = size.height;
					ret = size;
				} else if (tmp_width > size.width) {
					tmp_width = size.width;
					tmp_height = size.height;
					ret = size;
				}
			}
			// This check runs after the candidate update, so an exact match returns at once and
			// ends the scan.
			if (size.width == defaultWidth && size.height == defaultHeight) {
				Log.d(TAG, "Camera setPreviewSize match: " + defaultWidth + "x" + defaultHeight);
				return size;
			}

		}
		Log.w(TAG, "Unable to set preview size to " + defaultWidth + "x" + defaultHeight);
		if (tmp_width > 0 && tmp_height > 0) {
			Log.d(TAG, "Camera set match PreviewSize " + tmp_width + "x" + tmp_height);
		}
		return ret;
	}

	private static UsbControlBlock mCtrlBlock;
	private static USBMonitor mUSBMonitor;
	public static UsbCamera sUsbCamera;

	/**
	 * Only the first call builds and registers the monitor; later calls, even with another
	 * Context, do nothing.
	 */
	public static void setContext(Context mContext) {
		if (mUSBMonitor == null) {
			mUSBMonitor = new USBMonitor(mContext, mOnDeviceConnectListener);
			mUSBMonitor.register();
		}
	}

	private static final OnDeviceConnectListener mOnDeviceConnectListener = new OnDeviceConnectListener() {
		@Override
		public void onAttach(UsbDevice usbDevice) {
			Log.e(TAG, " onAttach: ");

			Log.e(TAG, " onAttach usbDevice = " + usbDevice.getDeviceName()
					+ ", type = " + usbDevice.getDeviceClass() + ", subType = "
					+ usbDevice.getDeviceSubclass() + ", pro = "
					+ usbDevice.getDeviceProtocol() + ", getDeviceId= "
					+ usbDevice.getDeviceId()+", getVendorId = "+usbDevice.getVendorId());
			boolean isUVCCamera = false;

			// A device counts as a camera if any one of its interfaces has the video class; other
			// devices get no permission request.
			for (int i = 0; i < usbDevice.getInterfaceCount(); i++) {
				if (usbDevice.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_VIDEO) {
					isUVCCamera = true;
					break;
				}
			}
			if (isUVCCamera) {
				Log.e(TAG, " isUVCCamera requestPermission: ");
				mUSBMonitor.requestPermission(usbDevice);
			}

		}

		@Override
		public void onConnect(final UsbDevice device, final UsbControlBlock ctrlBlock,
				final boolean createNew) {
			Log.e(TAG, "onConnect: ");
			// The block is stored before refreshDevs runs; a refresh failure is only printed and
			// leaves the stored block in place.
			mCtrlBlock = ctrlBlock;

			try {
				MediaEngine.ep.vidDevManager().refreshDevs();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onDisconnect(final UsbDevice device, final UsbControlBlock ctrlBlock) {
			// Disconnect keeps mCtrlBlock; only detach clears it.
			Log.e(TAG, "onDisconnect: ");

		}

		@Override
		public void onDettach(final UsbDevice device) {
			Log.e(TAG, "onDettach: ");
			// With the block cleared, getNumberOfCameras returns 0 and open() has no block to use.
			mCtrlBlock = null;
			try {
				MediaEngine.ep.vidDevManager().refreshDevs();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		public void onCancel(final UsbDevice device) {
			Log.e(TAG, "onCancel: ");
		}
	};

	@Override
	public void calculateRealSize(int width, int height, int displayOrientation) {
		// With no opened camera, the previous match width and height stay unchanged.
		if (mCamera != null) {
			
			Size size = choosePreviewSize(width,height);
			// No landscape size is as wide as asked: take the widest one the camera has.
			if (size == null)
				for (Size s : mCamera.getSupportedSizeList())
					if (size == null || s.width > size.width)
						size = s;
			// The chosen size is applied to the camera and saved as the match size that init reads
			// later.
			mCamera.setPreviewSize(size.width, size.height);
			setMatchWidth(size.width);
			setMatchHeight(size.height);
		}
	}

	@Override
	public void init(int fps) {
		setCameraPreviewThousandFps(fps);
		// Re-applies the size matched by calculateRealSize together with the frame rate; mCamera
		// must already be open, as it is not checked here.
		mCamera.setPreviewSize(getMatchWidth(), getMatchHeight(), 0, fps, 0, 1.0f);
	}

	@Override
	public void setDisplayOrientation(int degrees) {

		if (mCamera != null) {
			
		}
	}

	@Override
	public void setPreviewTexture(SurfaceTexture surfaceTexture) throws IOException {

		if (mCamera != null) {
			mCamera.setPreviewTexture(surfaceTexture);
		}
	}

	@Override
	public void startPreview() {
		if (mCamera != null) {
			mCamera.startPreview();
		}
	}

	@Override
	public void stopPreview() {
		if (mCamera != null) {
			mCamera.stopPreview();

		}
	}

	@Override
	public void release() {
		if (mCamera != null) {
			
			// Closes the device first, then destroys the camera object.
			mCamera.close();
			mCamera.destroy();
		}
	}

	public List<Size> getSupportedPreviewSizes() {
		
		// Logs each entry and returns the camera's own list; mCamera must be open.
		List<Size> list = mCamera.getSupportedSizeList();
		for (Size size : list) {
			Log.e(TAG, "getSupportedPreviewSizes: width = " + size.width
					+ ", height = " + size.height);
		}
		return list;
	}

	
}
