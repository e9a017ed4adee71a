package com.xj.gamesir.floatwindow;

final class RemoveBigWindowRunnable implements Runnable {
	final FloatWindowService service;

	/**
	 * The service is kept only for its application context, which is read when the runnable runs.
	 */
	RemoveBigWindowRunnable(FloatWindowService srv){
		this.service = srv;
	}
	
	@Override
	public final void run(){
		// Only the big window is removed; the icon stays as it is.
		FloatWindowManager.removeBigWindow(service.getApplicationContext());
	}
}
