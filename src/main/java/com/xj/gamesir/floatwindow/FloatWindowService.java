/*
 * Background service that drives the floating icon and the big panel. onCreate starts a Timer that
 * runs PollTask once a second, starting immediately, on the timer's own thread. PollTask,
 * postStart and postRemoveBigWindow all hand window work to the handler as runnables instead of
 * touching views directly. onUnbind posts a runnable that removes both the icon and the big
 * window. Binding returns a ServiceBinder through which the client reaches this service.
 */
package com.xj.gamesir.floatwindow;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import java.util.List;
import java.util.Timer;

public class FloatWindowService extends Service {

	// 供绑定方获取服务实例
	private ServiceBinder myBinder = new ServiceBinder(this);
	
	// 前台检测时获取的ActivityManager
	ActivityManager activityManager;
	// 用于投递窗口操作的Handler
	Handler handler = new Handler();

	// 投递显示大窗口
	public final void postStart() {
		handler.post(new StartRunnable(this));
	}
	
	// 投递移除大窗口
	public final void postRemoveBigWindow(){
		handler.post(new RemoveBigWindowRunnable(this));
	}
	
	private Timer pollTimer;

	// 判断本应用是否在前台
	static boolean isAppForeground(FloatWindowService service) {
		boolean isForeground = false;
		service.activityManager = (ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE);

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			// Before Lollipop the app counts as foreground only when the top activity of the most
			// recent task belongs to this package.
			ComponentName cn = service.activityManager.getRunningTasks(1).get(0).topActivity;
			if (cn != null && service.getPackageName().equals(cn.getPackageName()))
				isForeground = true;
		} else {
			List<ActivityManager.RunningAppProcessInfo> processes = service.activityManager.getRunningAppProcesses();
			// 依据进程名和重要性判断
			if (processes != null) {
				for (ActivityManager.RunningAppProcessInfo single : processes) {
					if (single.processName.equals(service.getPackageName())) {
						// Both FOREGROUND and VISIBLE importance count, so a visible but unfocused
						// process still counts as foreground.
						if (single.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
								|| single.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
							isForeground = true;
						}
					}
				}
			}
		}

		return isForeground;
	}

	@Override
	public IBinder onBind(Intent intent) {
		
		return (myBinder != null) ? myBinder : null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// 创建一个定时器，每隔1秒进行一次轮询
		if (pollTimer == null){
			pollTimer = new Timer();
			pollTimer.scheduleAtFixedRate(new PollTask(this), 0, 1000);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		pollTimer.cancel();
		pollTimer = null;
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		// 解绑时移除图标和大窗口
		handler.post(new UnbindRunnable(this));

		return super.onUnbind(intent);
	}

}
