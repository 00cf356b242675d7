/*
 * Runs on the GLSurfaceView's GL thread. onSurfaceCreated builds the texture, its SurfaceTexture
 * and Surface, and the shader program. A producer writes frames into that Surface, and
 * onFrameAvailable passes each arrival to the listener. onDrawFrame then latches the newest frame
 * and draws it. The video size, the ScaleType and the view size from onSurfaceChanged together set
 * the quad's scale on every draw.
 */
package cn.selvatia;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the picture of an external OES texture, fed through its SurfaceTexture by a camera or a
 * decoder, as a quad scaled by the ScaleType for the video's size against the view's.
 */
public class MyRenderer implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener
{
    private static final String TAG = "MyRenderer";

    /**
     * The first two callbacks come from onSurfaceCreated and onSurfaceChanged, and the third from
     * the SurfaceTexture's frame listener.
     */
    public interface OnSurfaceTextureListener {
        void onSurfaceCreate(int textureId);

        void onSurfaceChange(int width, int height);

        void onFrameAvailable(SurfaceTexture surfaceTexture);
    }

    /**
     * Passes each corner straight through and maps its texture coordinate by uTexMatrix, the
     * transform of the frame just latched.
     */
    private static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n"
            + "attribute vec4 aTexCoord;\n"
            + "uniform mat4 uTexMatrix;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "  gl_Position = aPosition;\n"
            + "  vTexCoord = (uTexMatrix * aTexCoord).xy;\n"
            + "}\n";

    /**
     * An external OES texture needs the extension line and samplerExternalOES rather than
     * sampler2D.
     */
    private static final String FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 vTexCoord;\n"
            + "uniform samplerExternalOES sTexture;\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(sTexture, vTexCoord);\n"
            + "}\n";

    /** The full view as a triangle strip, and the texture's corners in the same order. */
    private static final float[] QUAD = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    private static final float[] TEX_COORDS = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    private OnSurfaceTextureListener mListener;
    private SurfaceTexture mSurfaceTexture;
    Surface mSurfaceInternal;
    private int mTextureId;
    private int mProgram;
    private final float[] mTexMatrix = new float[16];
    private final FloatBuffer mVertices = floatBuffer(QUAD.length);
    /**
     * Filled once. The relative put leaves the position at the end, which is why drawAttribute
     * resets it before each use.
     */
    private final FloatBuffer mTexCoords = floatBuffer(TEX_COORDS.length).put(TEX_COORDS);

    private int mViewWidth, mViewHeight;
    private int mVideoWidth, mVideoHeight;
    private AdvSurfaceView.ScaleType mScaleType = AdvSurfaceView.ScaleType.CENTER_CROP;
    /**
     * Volatile so that a write from another thread is seen by onDrawFrame on the GL thread.
     */
    private volatile boolean mPaused;

    public void setmListener(OnSurfaceTextureListener value) {
        mListener = value;
    }

    public SurfaceTexture getSurfaceTexture() {
        return mSurfaceTexture;
    }

    public void setVideoSize(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
    }

    public void setScaleType(AdvSurfaceView.ScaleType scaleType) {
        mScaleType = scaleType;
    }

    public void onPause() {
        mPaused = true;
    }

    public void onResume() {
        mPaused = false;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Creates one external texture with linear filtering and edge clamping, which the
        // SurfaceTexture below streams frames into.
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        mTextureId = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextureId);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        mSurfaceTexture = new SurfaceTexture(mTextureId);
        mSurfaceTexture.setOnFrameAvailableListener(this);
        mSurfaceInternal = new Surface(mSurfaceTexture);
        mProgram = createProgram();
        // The listener is told last, once the texture, both surfaces and the program all exist.
        if (mListener != null)
            mListener.onSurfaceCreate(mTextureId);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        // Kept for getScale. It stays zero until this first call, and until then getScale returns
        // {1,1}.
        mViewWidth = width;
        mViewHeight = height;
        if (mListener != null)
            mListener.onSurfaceChange(width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Before onSurfaceCreated the SurfaceTexture is null, so a draw returns at once, as does
        // any draw while paused.
        if (mPaused || mSurfaceTexture == null)
            return;
        // updateTexImage latches the newest frame into the texture and needs the GL context, so it
        // runs here on the GL thread. The matrix fetched next belongs to that latched frame.
        mSurfaceTexture.updateTexImage();
        mSurfaceTexture.getTransformMatrix(mTexMatrix);

        float[] scale = getScale();
        // Even indexes are x and odd ones are y. For example, {2,1} turns the quad's x from ±1 to
        // ±2, past the viewport, which crops the sides.
        for (int i = 0; i < QUAD.length; i++) {
            mVertices.put(i, QUAD[i] * scale[i % 2]);
        }

        // Opaque black fills the bars that CENTER_INSIDE leaves around a smaller quad.
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(mProgram);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextureId);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(mProgram, "uTexMatrix"), 1, false, mTexMatrix, 0);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "sTexture"), 0);
        drawAttribute("aPosition", mVertices);
        drawAttribute("aTexCoord", mTexCoords);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, QUAD.length / 2);
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // Only forwards the event; nothing here asks the view to redraw.
        if (mListener != null)
            mListener.onFrameAvailable(surfaceTexture);
    }

    /**
     * The quad's x and y scale. CENTER_INSIDE shows the whole video with bars, CENTER_CROP fills
     * the view and crops the video, FIT_XY (or an unknown size) stretches it over the view.
     */
    float[] getScale() {
        if (mScaleType == AdvSurfaceView.ScaleType.FIT_XY
                || mVideoWidth <= 0 || mVideoHeight <= 0 || mViewWidth <= 0 || mViewHeight <= 0)
            return new float[] {1f, 1f};
        // Compares aspect ratios. A video of 800x200 (4.0) in a 400x200 view (2.0) gives 2, so
        // that video counts as wider.
        float ratio = ((float) mVideoWidth / mVideoHeight) / ((float) mViewWidth / mViewHeight);
        boolean wider = ratio > 1f;
        // CENTER_INSIDE with a wider video, or any other type with a narrower one, keeps full
        // width and scales height by 1/ratio. Ratio 2 gives {1,0.5}, and ratio 0.5 under
        // CENTER_CROP gives {1,2}.
        if ((mScaleType == AdvSurfaceView.ScaleType.CENTER_INSIDE) == wider)
            return new float[] {1f, 1f / ratio};
        // The remaining cases scale width by ratio. CENTER_CROP at ratio 2 gives {2,1}, and
        // CENTER_INSIDE at ratio 0.5 gives {0.5,1}. A ratio of exactly 1 gives {1,1} either way.
        return new float[] {ratio, 1f};
    }

    private void drawAttribute(String name, FloatBuffer values) {
        // Reads two tightly packed floats per vertex starting at the buffer's position, which is
        // why the position is reset to zero first.
        int location = GLES20.glGetAttribLocation(mProgram, name);
        values.position(0);
        GLES20.glEnableVertexAttribArray(location);
        GLES20.glVertexAttribPointer(location, 2, GLES20.GL_FLOAT, false, 0, values);
    }

    private static FloatBuffer floatBuffer(int size) {
        // GL reads client arrays only from direct buffers in native byte order, at four bytes per
        // float.
        return ByteBuffer.allocateDirect(size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    private static int createProgram() {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        // A failed link is only logged, and the program id is returned either way; the same holds
        // for a failed shader compile below.
        if (status[0] != GLES20.GL_TRUE)
            Log.e(TAG, "link program failed: " + GLES20.glGetProgramInfoLog(program));
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] != GLES20.GL_TRUE)
            Log.e(TAG, "compile shader failed: " + GLES20.glGetShaderInfoLog(shader));
        return shader;
    }
}
