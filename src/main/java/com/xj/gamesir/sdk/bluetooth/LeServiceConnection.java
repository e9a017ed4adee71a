package com.xj.gamesir.sdk.bluetooth;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.xj.gamesir.sdk.bluetooth.ble.LeServiceBinder;

final class LeServiceConnection implements ServiceConnection {
	final BluetoothInstance instance;

	LeServiceConnection(BluetoothInstance instance) {
		this.instance = instance;
	}

	/**
	 * mDeviceAddress is set by LeScanListener before it binds, so connect gets the scanned
	 * address. initialize must come before connect.
	 */
	public final void onServiceConnected(ComponentName name,
			IBinder service) {
		instance.mBluetoothLeService = (((LeServiceBinder) service).getService());
		instance.mBluetoothLeService.initialize();
		instance.mBluetoothLeService.connect(instance.mDeviceAddress);
		instance.mBound = true;
	}

	/**
	 * Called when a connection to the Service has been lost. This typically
	 * happens when the process hosting the service has crashed or been killed.
	 * This does not remove the ServiceConnection itself -- this binding to the
	 * service will remain active, and you will receive a call to
	 * onServiceConnected when the Service is next running.
	 */
	public final void onServiceDisconnected(ComponentName name) {
		instance.mBluetoothLeService = null;
		instance.mBound = false;
	}

}
