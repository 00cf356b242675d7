/*
 * Tests CameraManager under Robolectric with a system camera and a UVC camera on USB. The system
 * test opens at a supported size, previews on a SurfaceTexture, re-sizes on rotation and reopens
 * after release. The USB tests plug devices in and out through broadcasts and check the camera
 * count, endpoint device refreshes and the chosen preview size.
 */
package cn.selvatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Looper;

import cn.selvatia.SDK.MediaEngine;

import com.serenegiant.usb.Size;
import com.serenegiant.usb.UVCCamera;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pjsip.PjCameraInfo;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CameraManagerTest {
    /**
     * The same singleton serves every test, so its state carries over unless tearDown resets it.
     */
    private final CameraManager manager = CameraManager.getInstance();
    private final Context context = RuntimeEnvironment.getApplication();
    private final SurfaceTexture texture = new SurfaceTexture(1);

    @After
    public void tearDown() {
        // Release, zero rotation and no plugged sizes are the state each test starts from.
        manager.releaseCamera();
        manager.changeCameraRotate(0);
        UVCCamera.sPluggedSizes.clear();
    }

    @Test
    public void systemCameraOpensStartsTurnsAndReleases() {
        // The test writes sizes into this Parameters object and reads results back from it, so it
        // relies on the manager's camera at index 0 using the same one.
        Camera.Parameters params = Camera.open(0).getParameters();
        shadowOf(params).initSupportedPreviewSizes();
        for (int[] size : new int[][] {{640, 480}, {800, 600}, {1280, 720}, {1920, 1080}})
            shadowOf(params).addSupportedPreviewSize(size[0], size[1]);

        // 0 means success. 1280x720 is among the sizes, so it is taken as is, and a rate of 15
        // sets a range whose top is 15000.
        assertEquals(0, manager.openCamera(1280, 720, 15, 0));
        assertEquals(1280, manager.getMatchWidth());
        assertEquals(720, manager.getMatchHeight());
        int[] fpsRange = new int[2];
        params.getPreviewFpsRange(fpsRange);
        assertEquals(15000, fpsRange[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
        assertEquals(-1, manager.openCamera(1280, 720, 15, 0));

        manager.setCameraTexture(texture);
        manager.startCamera();
        ShadowCamera camera = shadowOf(ReflectionHelpers.<Camera>getField(
                ReflectionHelpers.getField(manager, "mCamera"), "mCamera"));
        assertTrue(camera.isPreviewing());

        // Rotating by 90 re-sizes with width and height swapped. 720x1280 has no exact match, so
        // the narrowest landscape size at least 720 wide, 800x600, is chosen.
        manager.changeCameraRotate(90);
        assertEquals(90, camera.getDisplayOrientation());
        assertEquals(800, manager.getMatchWidth());
        assertEquals(600, params.getPreviewSize().height);

        manager.releaseCamera();
        assertTrue(camera.isReleased());
        // After release the manager reports no camera, and the same open works again.
        assertFalse(manager.availble());
        assertEquals(0, manager.openCamera(1280, 720, 15, 0));
    }

    /**
     * Builds a device with one configuration holding one interface of the given class. That class
     * is what decides whether the USB code counts the device as a camera.
     */
    private static UsbDevice usbDevice(String name, int interfaceClass) {
        UsbConfiguration configuration = new UsbConfiguration(1, "config", 0, 100);
        configuration.setInterfaces(new UsbInterface[] {new UsbInterface(0, 0, "if", interfaceClass, 1, 0)});
        return new UsbDevice.Builder(name, 0x1234, 0x5678, 0xEF, 2, 1, "maker", "camera", "1.0",
                new UsbConfiguration[] {configuration}, null, false, false, false, false, false).build(new IUsbSerialReader.Default());
    }

    private void broadcast(String action, UsbDevice device) {
        context.sendBroadcast(new Intent(action).putExtra(UsbManager.EXTRA_DEVICE, device));
        // Idling the main looper runs the broadcast receivers before the test continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app sets the context; then a UVC camera is plugged in and granted. */
    private UsbDevice plugInCamera() {
        // Clears the static monitor so that setContext sets up a new one for this test's context.
        ReflectionHelpers.setStaticField(UsbCamera.class, "mUSBMonitor", null);
        UsbCamera.setContext(context);
        UsbDevice camera = usbDevice("/dev/bus/usb/001/002", UsbConstants.USB_CLASS_VIDEO);
        shadowOf(context.getSystemService(UsbManager.class)).addOrUpdateUsbDevice(camera, true);
        broadcast(UsbManager.ACTION_USB_DEVICE_ATTACHED, camera);
        return camera;
    }

    @Test
    public void usbCameraHotPlugKeepsTheControlBlockAndRefreshesDevices() {
        // Counts are measured from the current value, because the endpoint is static and its count
        // persists between tests.
        int refreshes = MediaEngine.ep.vidDevManager().getRefreshCount();
        UsbDevice camera = plugInCamera();
        assertEquals(1, UsbCamera.getNumberOfCameras());
        assertEquals(refreshes + 1, MediaEngine.ep.vidDevManager().getRefreshCount());

        broadcast(UsbManager.ACTION_USB_DEVICE_DETACHED, camera);
        assertEquals(0, UsbCamera.getNumberOfCameras());
        assertEquals(refreshes + 2, MediaEngine.ep.vidDevManager().getRefreshCount());

        UsbDevice keyboard = usbDevice("/dev/bus/usb/001/003", UsbConstants.USB_CLASS_HID);
        shadowOf(context.getSystemService(UsbManager.class)).addOrUpdateUsbDevice(keyboard, true);
        broadcast(UsbManager.ACTION_USB_DEVICE_ATTACHED, keyboard);
        assertEquals(0, UsbCamera.getNumberOfCameras());
        // A HID device is not a camera, so no camera is added and no refresh happens.
        assertEquals(refreshes + 2, MediaEngine.ep.vidDevManager().getRefreshCount());
    }

    @Test
    public void usbCameraPreviewsAtTheChosenSize() {
        // These are the sizes a UVC camera reports once plugged in; tearDown clears them.
        UVCCamera.sPluggedSizes.addAll(Arrays.asList(new Size(640, 480), new Size(1920, 1080), new Size(1280, 960)));
        UsbDevice device = plugInCamera();

        // With no exact size, the landscape sizes at least 1280 wide are 1920x1080 and 1280x960,
        // and the narrower one gives height 960.
        assertEquals(0, manager.openCamera(1280, 720, 15, PjCameraInfo.sUsbCameraIndex));
        assertEquals(1280, manager.getMatchWidth());
        assertEquals(960, manager.getMatchHeight());
        UVCCamera camera = UsbCamera.sUsbCamera.getCamera();
        assertEquals(960, camera.getPreviewHeight());
        manager.setCameraTexture(texture);
        manager.startCamera();
        assertTrue(camera.isPreviewing());
        assertSame(texture, camera.getPreviewTexture());
        manager.releaseCamera();
        assertFalse(camera.isPreviewing());
        // No size is 2560 wide, so choosePreviewSize has no answer, as the last test shows. The
        // open still succeeds, at height 1080.
        assertEquals(0, manager.openCamera(2560, 1440, 15, PjCameraInfo.sUsbCameraIndex));
        assertEquals(1080, manager.getMatchHeight());
        manager.releaseCamera();

        broadcast(UsbManager.ACTION_USB_DEVICE_DETACHED, device);
        // After the detach the USB index has no camera, and open gives -1.
        assertEquals(-1, manager.openCamera(1280, 720, 15, PjCameraInfo.sUsbCameraIndex));
    }

    @Test
    public void choosePreviewSizeTakesExactThenNarrowestWiderLandscape() {
        UsbCamera usbCamera = new UsbCamera();
        usbCamera.setCamera(new UVCCamera());
        // 720x1280 is portrait and is not picked by the width rule; 1280x960 comes before
        // 1280x720.
        UVCCamera.sPluggedSizes.addAll(Arrays.asList(new Size(1920, 1080), new Size(720, 1280),
                new Size(1280, 960), new Size(1280, 720), new Size(640, 480)));
        assertEquals(720, usbCamera.choosePreviewSize(1280, 720).height);
        // For 1000x700 the landscape sizes at least 1000 wide are 1920x1080, 1280x960 and
        // 1280x720. 1280 is the narrowest, and the first of the two 1280 sizes wins, giving 960.
        assertEquals(960, usbCamera.choosePreviewSize(1000, 700).height);
        assertNull(usbCamera.choosePreviewSize(2560, 1440));
    }
}
