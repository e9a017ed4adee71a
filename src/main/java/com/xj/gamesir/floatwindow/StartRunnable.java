/*
 * Posted by FloatWindowService.postStart. Shows the big window with the application context, on
 * the handler's thread.
 */
package com.xj.gamesir.floatwindow;

final class StartRunnable implements Runnable{
	// 显示大窗口
	final FloatWindowService service;
	
	StartRunnable(FloatWindowService srv){
		this.service = srv;
	}
	
	@Override
	public final void run() {
		FloatWindowManager.showBigWindow(service.getApplicationContext());
	}
	
}
