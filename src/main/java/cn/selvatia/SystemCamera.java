/*
 * Wraps one android.hardware.Camera as a CameraDevice that owns it. open builds the wrapper, and
 * calculateRealSize and init set the preview size and frame rate. The remaining methods pass
 * straight through to the Camera, and once release frees it the wrapper must not be used again.
 */
package cn.selvatia;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;

import java.io.IOException;
import java.util.List;

/**
 * The device's own camera, over android.hardware.Camera.
 */
public class SystemCamera extends CameraDevice {
	private static String TAG = "SystemCamera";

	private final Camera mCamera;

	private SystemCamera(Camera camera) {
		mCamera = camera;
	}

	/**
	 * Returns null when Camera gives no camera at that index.
	 */
	public static SystemCamera open(int index) {
		// Camera.open throws a RuntimeException when the camera is busy or cannot be reached, so a
		// failure here does not come back as null.
		Camera camera = Camera.open(index);
		return camera == null ? null : new SystemCamera(camera);
	}

	/**
	 * Opens the default camera, or returns null when there is none.
	 */
	public static SystemCamera open() {
		Camera camera = Camera.open();
		return camera == null ? null : new SystemCamera(camera);
	}

	/**
	 * Picks the preview size by UsbCamera.choosePreviewSize's rule. The sensor is landscape, so at
	 * 90 or 270 degrees the asked width and height are swapped first. With no size that fits, the
	 * camera's current preview size is kept.
	 */
	@Override
	public void calculateRealSize(int width, int height, int rotate) {
		// Example: 1280x720 at 90 degrees becomes 720x1280. From 640x480, 800x600, 1280x720 and
		// 1920x1080, the narrowest landscape size at least 720 wide is 800x600.
		if (rotate == 90 || rotate == 270) {
			int tmp = width;
			width = height;
			height = tmp;
		}
		Camera.Parameters params = mCamera.getParameters();
		Camera.Size ret = null;
		for (Camera.Size size : params.getSupportedPreviewSizes()) {
			if (size.width == width && size.height == height) {
				ret = size;
				break;
			}
			// Only landscape sizes qualify here and height is not compared. Among equally narrow
			// sizes the first one is kept, because the test is strictly less than.
			if (size.width > size.height && size.width >= width && (ret == null || size.width < ret.width)) {
				ret = size;
			}
		}
		if (ret == null) {
			Log.w(TAG, "Unable to set preview size to " + width + "x" + height);
			ret = params.getPreviewSize();
		}
		params.setPreviewSize(ret.width, ret.height);
		mCamera.setParameters(params);
		// The match size reports the size actually set, which can differ from the one asked for.
		setMatchWidth(ret.width);
		setMatchHeight(ret.height);
	}

	/**
	 * Sets the first supported preview fps range that covers fps, and keeps the rate.
	 */
	@Override
	public void init(int fps) {
		setCameraPreviewThousandFps(fps);
		Camera.Parameters params = mCamera.getParameters();
		List<int[]> ranges = params.getSupportedPreviewFpsRange();
		// With no ranges, or none covering the rate, the parameters stay as they were.
		if (ranges == null)
			return;
		for (int[] range : ranges) {
			// Preview fps ranges are in thousandths of a frame per second, so 15 fps is tested as
			// 15000.
			if (range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX] <= fps * 1000
					&& fps * 1000 <= range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]) {
				params.setPreviewFpsRange(range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX],
						range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
				mCamera.setParameters(params);
				return;
			}
		}
	}

	@Override
	public void setDisplayOrientation(int degrees) {
		mCamera.setDisplayOrientation(degrees);
	}

	@Override
	public void setPreviewTexture(SurfaceTexture surfaceTexture) throws IOException {
		mCamera.setPreviewTexture(surfaceTexture);
	}

	@Override
	public void startPreview() {
		mCamera.startPreview();
	}

	@Override
	public void stopPreview() {
		mCamera.stopPreview();
	}

	@Override
	public void release() {
		mCamera.release();
	}
}
