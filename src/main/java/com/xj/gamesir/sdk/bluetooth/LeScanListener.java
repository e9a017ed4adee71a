/*
 * Callback for BLE scan results: it takes the first device whose address and name are both
 * non-empty and whose lowercased name has the substring tested below, stops the scan, and stores
 * the address on the shared BluetoothInstance. It then binds BluetoothBLeService if no service
 * exists yet, leaving the connect to LeServiceConnection, or connects through the existing
 * service.
 */
package com.xj.gamesir.sdk.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.xj.gamesir.sdk.bluetooth.ble.BluetoothBLeService;

final class LeScanListener implements BluetoothAdapter.LeScanCallback {
	final BluetoothInstance instance;

	LeScanListener(BluetoothInstance instance) {
		this.instance = instance;
	}

	public final void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
		if ((TextUtils.isEmpty(device.getAddress()))
				|| (TextUtils.isEmpty(device.getName()))
				|| (!device.getName().toLowerCase().contains("gamesir"))) {
			return;
		}

		// Passing this same callback object ends the scan that scanLeDevice started.
		BluetoothInstance.bluetoothAdapter.stopLeScan(this);
		instance.mDeviceAddress = device.getAddress();
		if (instance.mBluetoothLeService == null) {
			Intent intent = new Intent(instance.mContext,
					BluetoothBLeService.class);
			instance.mContext.bindService(intent,
					instance.mServiceConnection, Context.BIND_AUTO_CREATE);
		} else if (instance.mDeviceAddress != null) {
			instance.mBluetoothLeService.connect(instance.mDeviceAddress);
		}
	}

}
