/*
 * Binder that onBind returns; a client in the same process casts the IBinder to it and calls
 * getService.
 */
package com.xj.gamesir.sdk.bluetooth.ble;

import android.os.Binder;

/**
 * 绑定时返回的Binder，用于获取BLE服务实例
 */
public final class LeServiceBinder extends Binder {

	final BluetoothBLeService service;

	public LeServiceBinder(BluetoothBLeService service) {
		this.service = service;
	}

	public final BluetoothBLeService getService() {
		return this.service;
	}
}
