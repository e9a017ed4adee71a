/*
 * Declares a contract to add, fire and remove listeners for Application creation, where
 * notifyApplicationCreate takes the Application that ApplicationCreateHook expects.
 */
package com.taltevel.helper.expand;

import android.app.Application;

import com.taltevel.helper.expand.hook.ApplicationHook;

/**
 * Application生命周期相关的方法
 * 
 * 
 */
public class ApplicationObservable {

	public interface ApplicationCreate {

		void addApplicationCreate(ApplicationHook.ApplicationCreateHook applicationCreateHook);

		void notifyApplicationCreate(Application application);

		void removeApplicationCreate(ApplicationHook.ApplicationCreateHook applicationCreateHook);
	}

}
