/*
 * Tests pass this index to CameraManager.openCamera to open the USB camera.
 */
package org.pjsip;

/** Camera indexes: sUsbCameraIndex selects the USB camera, and no system camera has it. */
public class PjCameraInfo {
    public static final int sUsbCameraIndex = 100;
}
