package com.xj.gamesir.floatwindow;

import android.content.Context;
import android.view.View;

import com.xj.gamesir.sdk.bluetooth.BluetoothInstance;

final class SppClickListener implements View.OnClickListener {
	final ConnectionPanel panel;
	private final Context context;

	SppClickListener(ConnectionPanel panel, Context context) {
		this.panel = panel;
		this.context = context;
	}

	@Override
	public final void onClick(View v) {
		if (BluetoothInstance.getInstance().isOn()) {
			// The button toggles: while SPP is connected it disconnects, otherwise
			// it connects from already paired devices.
			if (FloatWindowManager.sppConnected) {
				BluetoothInstance.getInstance().disConnectSPP(this.context);
			} else {
				BluetoothInstance.getInstance().connectToSPPFromPairedDevices(this.context);
			}
		} else {
			BluetoothInstance.getInstance().initBluetooth();
		}
	}
}
