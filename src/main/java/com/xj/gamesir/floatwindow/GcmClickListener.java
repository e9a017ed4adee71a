package com.xj.gamesir.floatwindow;

import android.content.Context;
import android.view.View;

import com.xj.gamesir.sdk.bluetooth.BluetoothInstance;

/**
 * On click, disconnects GCM when FloatWindowManager.bleConnected is set; otherwise it asks
 * BluetoothInstance to auto-connect to GCM.
 */
final class GcmClickListener implements View.OnClickListener {
	final ConnectionPanel panel;
	private final Context context;

	@Override
	public final void onClick(View v) {
		if (FloatWindowManager.bleConnected) {
			BluetoothInstance.getInstance().disConnectGCM(this.context);
		} else {
			BluetoothInstance.getInstance().autoConnectToGCM(this.context);
		}
	}

	GcmClickListener(ConnectionPanel panel, Context context) {
		this.panel = panel;
		this.context = context;
	}
}
