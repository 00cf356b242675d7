/* Stand-in for the UVC camera library, whose builds load a native driver for Android devices: only the members that this SDK calls. */
package com.serenegiant.usb;

/** A frame size that a UVC camera supports. */
public class Size {
	public int width;
	public int height;

	public Size(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
