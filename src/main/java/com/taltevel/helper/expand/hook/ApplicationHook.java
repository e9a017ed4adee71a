/*
 * Callback interface for Application creation, registered through
 * ApplicationObservable.ApplicationCreate.
 */
package com.taltevel.helper.expand.hook;

import android.app.Application;

/**
 * Application生命周期相关的方法
 * 
 * 
 */
public class ApplicationHook {

	public interface ApplicationCreateHook {
		void onApplicationCreate(Application app);
	}
}
