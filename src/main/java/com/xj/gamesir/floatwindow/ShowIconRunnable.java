/*
 * Runnable that calls FloatWindowManager.showIcon with the application context of the service the
 * given PollTask holds.
 */
package com.xj.gamesir.floatwindow;

final class ShowIconRunnable implements Runnable {
	final PollTask pollTask;

	ShowIconRunnable(PollTask pollTask) {
		this.pollTask = pollTask;
	}

	@Override
	public final void run() {
		FloatWindowManager.showIcon(this.pollTask.service.getApplicationContext());
	}
}
