package com.taltevel.helper.expand.hook;

import android.app.Activity;
import android.content.Intent;

/**
 * Activity声明周期相关的方法
 * 
 */
public class ActivityLifecycleHook {

	/**
	 * Create
	 * 
	 */
	public interface ActivityCreateHook {
		/**
		 * Activity.onCreate的回调
		 * 
		 */
		void onCreate(Activity activity);
	}

	/**
	 * Destroy
	 * 
	 */
	public interface ActivityDestroyHook {
		/**
		 * Activity.onDestroy的回调
		 * 
		 */
		void onDestroy(Activity activity);
	}

	/**
	 * Pause
	 * 
	 */
	public interface ActivityPauseHook {
		/**
		 * Activity.onPause的回调
		 * 
		 * @param activity
		 */
		void onPause(Activity activity);
	}

	/**
	 * restart
	 * 
	 * 
	 */
	public interface ActivityRestartHook {
		/**
		 * Activity.onRestart的回调
		 * 
		 * @param activity
		 */
		void onRestart(Activity activity);
	}

	/**
	 * Resume
	 * 
	 */
	public interface ActivityResumeHook {
		/**
		 * Activity.onResume的回调
		 * 
		 * @param activity
		 */
		void onResume(Activity activity);
	}

	/**
	 * start
	 * 
	 */
	public interface ActivityStartHook {
		/**
		 * Activity.onStart的回调
		 * 
		 * @param activity
		 */
		void onStart(Activity activity);
	}

	/**
	 * stop
	 * 
	 */
	public interface ActivityStopHook {
		/**
		 * Activity.onStop的回调
		 * 
		 * @param activity
		 */
		void onStop(Activity activity);
	}

	/**
	 * startActivityForResult
	 * 
	 */
	public interface ActivityResultHook {
		/**
		 * Activity.onActivityResult的回调
		 * 
		 * @param requestCode
		 * @param resultCode
		 * @param data
		 */
		void onActivityResult(int requestCode, int resultCode, Intent data);
	}

	/**
	 * This hook carries only the Intent, with no Activity argument.
	 */
	public interface ActivityNewIntentHook {

		/**
		 * Activity.onNewIntent的回调
		 * 
		 * @param intent
		 */
		void onNewIntent(Intent intent);

	}

	/**
	 * requestPermissions
	 *
	 * 
	 */
	public interface RequestPermissionsResultHook {
		/**
		 * Activity.requestPermissionResult的回调
		 *
		 * @param requestCode
		 * @param permissions
		 * @param grantResults
		 */
		void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
	}

}
