package com.taltevel.helper.expand;

import android.app.Application;

import com.taltevel.helper.expand.hook.ApplicationHook;

/**
 * Application生命周期相关的方法
 * 
 * 
 */
public class ApplicationObservable {

	/**
	 * The notify parameter is an Application even though it is named activity.
	 */
	public interface ApplicationCreate {

		void addApplicationCreate(ApplicationHook.ApplicationCreateHook applicationCreateHook);

		void notifyApplicationCreate(Application activity);

		void removeApplicationCreate(ApplicationHook.ApplicationCreateHook applicationCreateHook);
	}

}
