/*
 * Shows video through an OpenGL ES 2.0 GLSurfaceView drawn by a MyRenderer. The view registers
 * itself as the renderer's surface listener and passes each surface callback on to an optional
 * outside listener. Setters that change the video size or scale type store the value on the
 * caller's thread, then queue a task that applies it on the GL thread and requests a redraw. Pause
 * and resume are forwarded to the renderer alongside the base view's own handling. The renderer's
 * SurfaceTexture and internal Surface are exposed for producers that feed frames in.
 */
package cn.selvatia;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;

public class AdvSurfaceView extends GLSurfaceView implements MyRenderer.OnSurfaceTextureListener
{
    public enum ScaleType {
        CENTER_INSIDE,
        CENTER_CROP,
        FIT_XY,
    };

    MyRenderer mRenderer;
    /**
     * Scaling starts as CENTER_CROP until setScaleType changes it.
     */
    ScaleType scaleType = ScaleType.CENTER_CROP;
    protected int videoWidth;
    protected int videoHeight;

    /**
     * Optional outside listener; each callback checks it for null, so events are dropped while it
     * is unset.
     */
    MyRenderer.OnSurfaceTextureListener mListener;

    public void setmListener(MyRenderer.OnSurfaceTextureListener value) {
        mListener = value;
    }

    @Override
    public void onSurfaceCreate(int textureId) {
        if (mListener != null)
            mListener.onSurfaceCreate(textureId);
    }

    @Override
    public void onSurfaceChange(int width, int height) {
        if(mListener != null)
            mListener.onSurfaceChange(width, height);
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        if (mListener != null)
            mListener.onFrameAvailable(surfaceTexture);
    }

    public AdvSurfaceView(Context pContext) {
        this(pContext, null);
    }

    public AdvSurfaceView(Context pContext, AttributeSet attrs) {
        super(pContext, attrs);
        init();
    }

    private void init() {
        // GLSurfaceView requires the client version to be set before setRenderer, which starts the
        // GL thread.
        setEGLContextClientVersion(2);
        mRenderer = new MyRenderer();
        setRenderer(mRenderer);
        mRenderer.setmListener(this);
        Log.i("@@@", "setrenderer");
    }

    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        // The task reads the fields when it runs on the GL thread, not when it is queued, so two
        // quick calls both apply the latest size.
        this.queueEvent(new Runnable() {
            @Override
            public void run() {
                mRenderer.setVideoSize(videoWidth, videoHeight);
                requestRender();
            }
        });
    }

    public void setScaleType(ScaleType pScaleType) {
        scaleType = pScaleType;
        // As with setVideoSize, the renderer's scale type changes only on the GL thread, and
        // requestRender draws a frame with it.
        this.queueEvent(new Runnable() {
            @Override
            public void run() {
                mRenderer.setScaleType(scaleType);
                requestRender();
            }
        });
    }

    @Override
    public void onPause() {
        // The renderer is paused directly on the caller's thread, before the base view pauses its
        // GL thread.
        mRenderer.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        // The renderer's resume is queued so that it runs on the GL thread and not on the caller's
        // thread.
        this.queueEvent(new Runnable()
        {
            @Override
            public void run() {
                mRenderer.onResume();
            }
        });
        super.onResume();
    }

    public SurfaceTexture getSurfaceTexture() {
        return mRenderer.getSurfaceTexture();
    }

    public Surface getInternalSurface() { return mRenderer.mSurfaceInternal; }

}
