/*
 * Timer task that ends a BLE scan by clearing the scanning flag, stopping with the instance's
 * shared callback and broadcasting ACTION_BLE_SCAN_STOP on the captured context; it runs on the
 * timer thread.
 */
package com.xj.gamesir.sdk.bluetooth;

import android.content.Context;
import android.content.Intent;

import java.util.TimerTask;

final class ScanStopTask extends TimerTask {
	final BluetoothInstance instance;
	private final Context context;

	ScanStopTask(BluetoothInstance instance, Context context) {
		super();
		this.instance = instance;
		this.context = context;
	}

	public final void run() {
		instance.mScanning = false;
		BluetoothInstance.bluetoothAdapter
				.stopLeScan(instance.mLeScanCallback);
		Intent intent = new Intent("ACTION_BLE_SCAN_STOP");
		context.sendBroadcast(intent);
	}

}
