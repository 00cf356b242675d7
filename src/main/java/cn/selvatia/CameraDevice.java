/*
 * Holds the matched width and height and a preview-rate value as plain fields behind getters and
 * setters, and declares the camera operations that CameraManager drives. CameraManager calls
 * calculateRealSize, init and setDisplayOrientation when a camera is opened, setPreviewTexture and
 * then startPreview to start it, and setPreviewTexture(null), stopPreview and release to close it.
 */
package cn.selvatia;

import android.graphics.SurfaceTexture;

import java.io.IOException;

class CameraDevice
{
    private int mMatchWidth, mMatchHeight;

    public int getMatchWidth() {
        return mMatchWidth;
    }

    public void setMatchWidth(int value) {
        mMatchWidth = value;
    }

    public int getMatchHeight() {
        return mMatchHeight;
    }

    public void setMatchHeight(int value) {
        mMatchHeight = value;
    }

    public int getCameraPreviewThousandFps() {
        return mCameraPreviewThousandFps;
    }

    public void setCameraPreviewThousandFps(int mCameraPreviewThousandFps) {
        this.mCameraPreviewThousandFps = mCameraPreviewThousandFps;
    }

    private int mCameraPreviewThousandFps;

    public void calculateRealSize(int width, int height, int rotate){}
    public void init(int captureFps){}
    public void setDisplayOrientation(int rotate){}
    public void stopPreview(){}
    public void release(){}
    public void setPreviewTexture(SurfaceTexture texture) throws IOException{}
    public void startPreview(){}
}
