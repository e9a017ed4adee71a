/*
 * Runs each second on the service's Timer thread and decides from the foreground state whether the
 * icon should appear or the windows should go. View changes must run on the UI thread, so it posts
 * runnables to the service handler instead.
 */
package com.xj.gamesir.floatwindow;

import java.util.TimerTask;

/**
 * 定时轮询应用是否在前台，据此显示或移除悬浮图标
 */
final class PollTask extends TimerTask {
	final FloatWindowService service;

	PollTask(FloatWindowService srv) {
		this.service = srv;
	}

	@Override
	public final void run() {
		// 定时轮询检查当前app状态
		if (FloatWindowService.isAppForeground(service) && !FloatWindowManager.isWindowShowing() && WindowFlags.overlayEnabled) {
			// Only shows the icon when the app is in front, nothing is showing yet and the overlay
			// is allowed.
			service.handler.post(new ShowIconRunnable(this));
		} else if (!FloatWindowService.isAppForeground(service) && FloatWindowManager.isWindowShowing()) {
			service.handler.post(new RemoveViewsRunnable(this));
		}
	}
}
