/*
 * Posted from FloatWindowService.onUnbind. Removes the floating icon first, then the big window,
 * both with the application context.
 */
package com.xj.gamesir.floatwindow;

final class UnbindRunnable implements Runnable{
	final FloatWindowService service;
	
	UnbindRunnable(FloatWindowService srv){
		this.service = srv;
	}
	
	@Override
	public final void run(){
		FloatWindowManager.removeIcon(this.service.getApplicationContext());
		FloatWindowManager.removeBigWindow(this.service.getApplicationContext());
	}
}
