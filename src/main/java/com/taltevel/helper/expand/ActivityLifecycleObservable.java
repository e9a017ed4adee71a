/*
 * Declares the contracts for adding, firing and removing listeners on Activity lifecycle events,
 * with one nested interface per event. In each interface the add and remove methods take the
 * matching hook type from ActivityLifecycleHook, and the notify method takes the same arguments as
 * that hook's callback, so an implementer can keep the registered hooks and hand each notify
 * call's values to them. Only interfaces are declared here, so storage, listener order and
 * threading depend on the implementing class.
 */
package com.taltevel.helper.expand;

import android.app.Activity;
import android.content.Intent;

import com.taltevel.helper.expand.hook.ActivityLifecycleHook;

/**
 * Activity生命周期相关的方法
 * 
 * 
 */
public class ActivityLifecycleObservable {

	/**
	 * notifyActivityStart takes the Activity that ActivityStartHook.onStart expects.
	 */
	public interface ActivityStart {

		/**
		 * 增加onStart接口
		 * 
		 * @param activityStartHook
		 */
		void addActivityStart(ActivityLifecycleHook.ActivityStartHook activityStartHook);

		/**
		 * 通知onStart接口
		 * 
		 * @param activity
		 */
		void notifyActivityStart(Activity activity);

		/**
		 * 移除onStart接口
		 * 
		 * @param activityStartHook
		 */
		void removeActivityStart(ActivityLifecycleHook.ActivityStartHook activityStartHook);
	}

	public interface ActivityResume {

		/***
		 * 增加onResume接口
		 * 
		 * @param activityResumeHook
		 */
		void addActivityResume(ActivityLifecycleHook.ActivityResumeHook activityResumeHook);

		/**
		 * 通知onResume接口
		 * 
		 * @param activity
		 */
		void notifyActivityResume(Activity activity);

		/**
		 * 移除onResume接口
		 * 
		 * @param activityResumeHook
		 */
		void removeActivityResume(ActivityLifecycleHook.ActivityResumeHook activityResumeHook);
	}

	/**
	 * Unlike the Activity-based contracts, the notify method here carries no Activity, only the
	 * request code, result code and Intent that ActivityResultHook.onActivityResult takes.
	 */
	public interface ActivityResult {

		void addActivityResult(ActivityLifecycleHook.ActivityResultHook activityResultHook);

		void notifyActivityResult(int requestCode, int resultCode, Intent data);

		void removeActivityResult(ActivityLifecycleHook.ActivityResultHook activityResultHook);
	}

	/**
	 * Only the Intent is passed, matching ActivityNewIntentHook.onNewIntent, so listeners are not
	 * told which Activity received it.
	 */
	public interface ActivityNewIntent {
		void addActivityNewIntent(ActivityLifecycleHook.ActivityNewIntentHook activityNewIntentHook);

		void notifyActivityNewIntent(Intent intent);

		void removeActivityNewIntent(ActivityLifecycleHook.ActivityNewIntentHook activityNewIntentHook);
	}

	/**
	 * Create, destroy, pause, restart and stop below follow the same pattern as start: the notify
	 * method takes just the Activity that the matching hook receives.
	 */
	public interface ActivityCreate {

		void addActivityCreate(ActivityLifecycleHook.ActivityCreateHook activityCreateHook);

		void notifyActivityCreate(Activity activity);

		void removeActivityCreate(ActivityLifecycleHook.ActivityCreateHook activityCreateHook);
	}

	public interface ActivityDestroy {

		void addActivityDestroy(ActivityLifecycleHook.ActivityDestroyHook activityDestroyHook);

		void notifyActivityDestroy(Activity activity);

		void removeActivityDestroy(ActivityLifecycleHook.ActivityDestroyHook activityDestroyHook);

	}

	public interface ActivityPause {

		void addActivityPause(ActivityLifecycleHook.ActivityPauseHook activityPauseHook);

		void notifyActivityPause(Activity activity);

		void removeActivityPause(ActivityLifecycleHook.ActivityPauseHook activityPauseHook);
	}

	public interface ActivityRestart {

		void addActivityRestart(ActivityLifecycleHook.ActivityRestartHook activityRestartHook);

		void notifyActivityRestart(Activity activity);

		void removeActivityRestart(ActivityLifecycleHook.ActivityRestartHook activityRestartHook);
	}

	public interface ActivityStop {

		void addActivityStop(ActivityLifecycleHook.ActivityStopHook activityStopHook);

		void notifyActivityStop(Activity activity);

		void removeActivityStop(ActivityLifecycleHook.ActivityStopHook activityStopHook);
	}

	/**
	 * notifyRequestPermissionsResult takes the request code and the permissions and grantResults
	 * arrays in the same order as RequestPermissionsResultHook.onRequestPermissionsResult, where
	 * each grant result lines up with the permission at the same index.
	 */
	public interface  RequestPermissionsResult{
		void addRequestPermissionsResult(ActivityLifecycleHook.RequestPermissionsResultHook requestPermissionsResultHook);
		void notifyRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
		void removeRequestPermissionsResult(ActivityLifecycleHook.RequestPermissionsResultHook requestPermissionsResultHook);
	}
}
