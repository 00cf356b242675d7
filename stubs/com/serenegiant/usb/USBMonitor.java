/* Stand-in for the UVC camera library, whose builds load a native driver for Android devices: only the members that this SDK calls. */
package com.serenegiant.usb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

/**
 * Hears UsbManager's attach and detach broadcasts, and hands a granted device on as a control
 * block.
 */
public final class USBMonitor {
	private final Context mContext;
	private final OnDeviceConnectListener mListener;

	public interface OnDeviceConnectListener {
		void onAttach(UsbDevice device);

		void onDettach(UsbDevice device);

		void onConnect(UsbDevice device, UsbControlBlock ctrlBlock, boolean createNew);

		void onDisconnect(UsbDevice device, UsbControlBlock ctrlBlock);

		void onCancel(UsbDevice device);
	}

	/** The open handle on one granted device. */
	public static final class UsbControlBlock {
		private final UsbDevice mDevice;

		UsbControlBlock(UsbDevice device) {
			mDevice = device;
		}
	}

	public USBMonitor(Context context, OnDeviceConnectListener listener) {
		mContext = context;
		mListener = listener;
	}

	public void register() {
		// Only attach and detach are heard, whereas the library also registers for its own
		// permission broadcast.
		IntentFilter filter = new IntentFilter(UsbManager.ACTION_USB_DEVICE_ATTACHED);
		filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
		mContext.registerReceiver(mUsbReceiver, filter);
	}

	/**
	 * Connects the device when UsbManager has granted it, else reports it cancelled.
	 */
	public void requestPermission(UsbDevice device) {
		UsbManager manager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
		if (device != null && manager.hasPermission(device)) {
			mListener.onConnect(device, new UsbControlBlock(device), true);
		} else {
			// Without permission this stub reports a cancel at once, whereas the library asks
			// UsbManager for permission and connects if it is granted.
			mListener.onCancel(device);
		}
	}

	private final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
			if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(intent.getAction())) {
				mListener.onAttach(device);
			} else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(intent.getAction())) {
				mListener.onDettach(device);
			}
		}
	};
}
