/*
 * Runs under Robolectric and drives MyRenderer through AdvSurfaceView, calling the GL callbacks by
 * hand. One test checks the listener hears surface creation, the size change and one frame, in
 * that order. The other checks getScale for each ScaleType against a 400x200 view.
 */
package cn.selvatia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdvSurfaceViewTest {

    @Test
    public void listenerHearsTheSurfaceAndEachFrame() {
        final List<String> heard = new ArrayList<>();
        AdvSurfaceView view = new AdvSurfaceView(RuntimeEnvironment.getApplication());
        view.setmListener(new MyRenderer.OnSurfaceTextureListener() {
            public void onSurfaceCreate(int textureId) { heard.add("create"); }
            public void onSurfaceChange(int width, int height) { heard.add("change " + width + "x" + height); }
            public void onFrameAvailable(SurfaceTexture surfaceTexture) { heard.add("frame"); }
        });
        // What the GL thread does once the view is on screen.
        view.mRenderer.onSurfaceCreated(null, null);
        view.mRenderer.onSurfaceChanged(null, 1280, 720);
        SurfaceTexture texture = view.getSurfaceTexture();
        assertNotNull(texture);
        // The view hands out the renderer's own SurfaceTexture and Surface.
        assertSame(view.mRenderer.mSurfaceInternal, view.getInternalSurface());
        // A producer posts a frame to the texture, as the native side does.
        ReflectionHelpers.callStaticMethod(SurfaceTexture.class, "postEventFromNative",
                ClassParameter.from(WeakReference.class, new WeakReference<>(texture)));
        // The frame callback is delivered through the main looper, so it is heard only after the
        // looper idles.
        shadowOf(Looper.getMainLooper()).idle();
        // Drawing adds nothing to heard, so the list ends with the single frame.
        view.mRenderer.onDrawFrame(null);
        assertEquals(Arrays.asList("create", "change 1280x720", "frame"), heard);
    }

    private static float[] scale(AdvSurfaceView.ScaleType type, int videoWidth, int videoHeight) {
        MyRenderer renderer = new MyRenderer();
        // The view size comes first. getScale reads all four sizes only when called, so the order
        // of the setters does not matter.
        renderer.onSurfaceChanged(null, 400, 200);
        renderer.setVideoSize(videoWidth, videoHeight);
        renderer.setScaleType(type);
        return renderer.getScale();
    }

    @Test
    public void scaleFollowsTheScaleType() {
        // The view is 2:1; a 4:1 video is wider, a 1:1 video narrower.
        assertArrayEquals(new float[] {1f, 0.5f}, scale(AdvSurfaceView.ScaleType.CENTER_INSIDE, 800, 200), 1e-6f);
        // Ratio 1.0/2.0 is 0.5, so a narrower video keeps full height at half the width.
        assertArrayEquals(new float[] {0.5f, 1f}, scale(AdvSurfaceView.ScaleType.CENTER_INSIDE, 300, 300), 1e-6f);
        // Cropping a wider video doubles the quad's width so that its height fills the view.
        assertArrayEquals(new float[] {2f, 1f}, scale(AdvSurfaceView.ScaleType.CENTER_CROP, 800, 200), 1e-6f);
        // Cropping a narrower video doubles its height, which is 1/0.5.
        assertArrayEquals(new float[] {1f, 2f}, scale(AdvSurfaceView.ScaleType.CENTER_CROP, 300, 300), 1e-6f);
        // FIT_XY ignores the ratio.
        assertArrayEquals(new float[] {1f, 1f}, scale(AdvSurfaceView.ScaleType.FIT_XY, 800, 200), 1e-6f);
        assertArrayEquals(new float[] {1f, 1f}, scale(AdvSurfaceView.ScaleType.FIT_XY, 300, 300), 1e-6f);
    }
}
