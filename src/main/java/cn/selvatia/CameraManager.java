/*
 * Keeps a single shared camera open at a time and drives it through its lifecycle for the media
 * engine. openCamera picks a system camera or the USB camera by index and configures it for the
 * requested size, frame rate and rotation. startCamera binds it to the SurfaceTexture set
 * beforehand and starts the preview. releaseCamera undoes both and clears the camera so it can be
 * opened again. The rotation and desired size are kept across calls, so changeCameraRotate can
 * redo the size calculation on the open camera.
 */
package cn.selvatia;

import android.graphics.SurfaceTexture;
import android.util.Log;

import cn.selvatia.SDK.MediaEngine;

import org.pjsip.PjCameraInfo;

public class CameraManager
{
    private static CameraManager s_manager = null;

    private CameraDevice mCamera = null;
    private int mDesiredWidth, mDesiredHeight;
    public int mRotate;

    private SurfaceTexture mCameraTexture;

    /**
     * Created on first use; every later call returns the same instance.
     */
    static public CameraManager getInstance()
    {
        if (null == s_manager)
            s_manager = new CameraManager();
        return s_manager;
    }

    public int getRotate() {
        return mRotate;
    }

    public void setRotate(int mRotate) {
        this.mRotate = mRotate;
    }

    public SurfaceTexture getCameraTexture() {
        return mCameraTexture;
    }

    public void setCameraTexture(SurfaceTexture mCameraTexture) {
        this.mCameraTexture = mCameraTexture;
    }

    public int getCameraPreviewThousandFps() {
        return mCamera.getCameraPreviewThousandFps();
    }

    /**
     * Reports 0 while no camera is open; otherwise reports the camera's matched size.
     */
    public int getMatchWidth() {
        if (mCamera != null) {
            return mCamera.getMatchWidth();
        }
        return 0;
    }

    public int getMatchHeight() {
        if (mCamera != null) {
            return mCamera.getMatchHeight();
        }
        return 0;
    }

    /**
     * Returns 0 on success and -1 when a camera is already open or none could be opened; open
     * failures are logged, not thrown.
     */
    public int openCamera(int width, int height, int CaptureFPS, int camIdx)
    {
        if (MediaEngine.TRACE)
            Log.d(MediaEngine.TAG, "openCamera index=" + camIdx);
        // Stored before the already-open check, so changeCameraRotate later recalculates with the
        // most recently requested size.
        mDesiredWidth = width;
        mDesiredHeight = height;
        if (mCamera != null)
        {
            Log.e(MediaEngine.TAG, "camera already initialized");
            return -1;
        }
        try
        {
            // Only the index equal to PjCameraInfo.sUsbCameraIndex selects the USB camera; any
            // other index opens that system camera.
            if (camIdx != PjCameraInfo.sUsbCameraIndex) {
                mCamera = SystemCamera.open(camIdx);
            } else {
                mCamera = UsbCamera.open();
            }
        }
        catch (Exception e)
        {
            Log.e(MediaEngine.TAG, e.getMessage());
            return -1;
        }
        // A null result means no camera was found at that index: the system path retries with the
        // default camera, and the USB path tries opening again.
        if (mCamera == null)
        {
            if (MediaEngine.TRACE)
                Log.d(MediaEngine.TAG, "No front-facing camera found; opening default");
            try
            {
                if (camIdx != PjCameraInfo.sUsbCameraIndex) {
                    mCamera = SystemCamera.open();
                } else {
                    mCamera = UsbCamera.open();
                }
            }
            catch (Exception e)
            {
                if (MediaEngine.TRACE)
                    Log.e(MediaEngine.TAG, e.getMessage());
                return -1;
            }
        }
        if (mCamera == null)
        {
            if (MediaEngine.TRACE)
                Log.e(MediaEngine.TAG, "Unable to open camera");
            return -1;
        }

        if (MediaEngine.TRACE)
            Log.d(MediaEngine.TAG, "open camera success..");

        // Size is calculated with the current rotation before init applies the frame rate, and
        // only then is the display orientation set.
        mCamera.calculateRealSize(width, height, mRotate);
        mCamera.init(CaptureFPS);
        mCamera.setDisplayOrientation(mRotate);
        return 0;
    }
    public void startCamera()
    {
        Log.e(MediaEngine.TAG, "startCamera");
        if (MediaEngine.TRACE)
            Log.d(MediaEngine.TAG, "startCamera");
        if (null != mCamera)
        {
            if (MediaEngine.TRACE)
                Log.d(MediaEngine.TAG, "starting camera preview");
            try
            {
                Log.e(MediaEngine.TAG, "starting camera setPreviewTexture");
                // Binds the texture given to setCameraTexture earlier; a failure here or in
                // startPreview is logged and swallowed, so the caller is not told.
                mCamera.setPreviewTexture(mCameraTexture);
                Log.e(MediaEngine.TAG, "starting camera setPreviewTexture2");
                mCamera.startPreview();
                Log.e(MediaEngine.TAG, "starting camera setPreviewTexture3");
            }
            catch (Exception e1)
            {
                Log.e(MediaEngine.TAG, "startCamera failed...");
                e1.printStackTrace();
            }
        }
        Log.e(MediaEngine.TAG, "startCamera1");
    }

    public void releaseCamera()
    {
        if (mCamera != null)
        {
            try
            {
                // The texture is detached first; a failure is only logged, so stopping and
                // releasing still go ahead.
                mCamera.setPreviewTexture(null);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                Log.e(MediaEngine.TAG, e.getMessage());
            }
            mCamera.stopPreview();
            mCamera.release();
            // Clearing the field lets a later openCamera pass its already-open check.
            mCamera = null;
            if (MediaEngine.TRACE)
                Log.d(MediaEngine.TAG, "releaseCamera -- done");
        }
    }

    public void changeCameraRotate(int rotate)
    {
        if (MediaEngine.TRACE)
            Log.d(MediaEngine.TAG, "changeCameraRotate,degrees=" + rotate);
        // Recorded even with no camera open, so the next openCamera uses this rotation.
        mRotate = rotate;
        if (mCamera != null) {
            mCamera.calculateRealSize(mDesiredWidth, mDesiredHeight, rotate);
            mCamera.setDisplayOrientation(rotate);
        }
    }

    public void calculateRealSize(int width, int height, int rotate)
    {
        if (mCamera != null) {
            mCamera.calculateRealSize(width, height, rotate);
        }
    }

    /**
     * True only between a successful openCamera and releaseCamera.
     */
    public boolean availble() {
        if (mCamera != null) {
            return true;
        }
        return false;
    }
}
