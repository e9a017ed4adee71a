package com.xj.gamesir.floatwindow;

final class ApplyRunnable implements Runnable {
	final PollTask running;

	ApplyRunnable(PollTask wr) {
		this.running = wr;
	}

	@Override
	public final void run() {
		// Goes through PollTask's service to get the application context for the icon.
		FloatWindowManager.showIcon(this.running.service.getApplicationContext());
	}
}
