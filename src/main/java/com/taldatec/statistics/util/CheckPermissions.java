/*
 * Asks at run time for phone-state and external-storage access when the phone-state permission is
 * not yet granted. Only devices on API 23 or higher, running an app that targets 23 or higher, are
 * checked. The user's answer reaches the activity's onRequestPermissionsResult with
 * READ_PHONE_STATE_CODE.
 */
package com.taldatec.statistics.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class CheckPermissions {

	public static final int READ_PHONE_STATE_CODE = 1112;
	private static final String[] permissions = {
		Manifest.permission.READ_PHONE_STATE,
		Manifest.permission.READ_EXTERNAL_STORAGE,
		Manifest.permission.WRITE_EXTERNAL_STORAGE
	};

	public static void checkPermission(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
				int allow = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE); //检查权限
				if (allow != PackageManager.PERMISSION_GRANTED) {
					// Only phone state is checked, but all three permissions in the array are
					// requested together.
					ActivityCompat.requestPermissions(activity, permissions, READ_PHONE_STATE_CODE); //申请权限
				}
			}
		}
	}

}
