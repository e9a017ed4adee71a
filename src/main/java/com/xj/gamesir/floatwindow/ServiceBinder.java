/*
 * Binder that FloatWindowService returns from onBind, so a client that binds can reach the service
 * instance through getService.
 */
package com.xj.gamesir.floatwindow;

import android.os.Binder;

/**
 * 绑定时返回的Binder，用于获取服务实例
 */
public final class ServiceBinder extends Binder {

	final FloatWindowService service;

	public ServiceBinder(FloatWindowService service) {
		this.service = service;
	}

	public final FloatWindowService getService() {
		return this.service;
	}
}
