/*
 * With Bluetooth on, a click connects HID from already paired devices. With Bluetooth off, it only
 * calls initBluetooth, and that click makes no connection attempt.
 */
package com.xj.gamesir.floatwindow;

import android.content.Context;
import android.view.View;

import com.xj.gamesir.sdk.bluetooth.BluetoothInstance;

final class HidClickListener implements View.OnClickListener {
	final ConnectionPanel panel;
	private final Context context;

	HidClickListener(ConnectionPanel panel, Context context) {
		this.panel = panel;
		this.context = context;
	}

	@Override
	public final void onClick(View v) {
		if (BluetoothInstance.getInstance().isOn()) {
			BluetoothInstance.getInstance().connectToHIDFromPairedDevices(this.context);
		} else {
			BluetoothInstance.getInstance().initBluetooth();
		}
	}
}
