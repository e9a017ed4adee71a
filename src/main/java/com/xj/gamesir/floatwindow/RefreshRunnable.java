package com.xj.gamesir.floatwindow;

final class RefreshRunnable implements Runnable {
	final FloatWindowService service;

	RefreshRunnable(FloatWindowService srv){
		this.service = srv;
	}
	
	@Override
	public final void run(){
		// Despite the name, this only removes the big window.
		FloatWindowManager.removeBigWindow(service.getApplicationContext());
	}
}
