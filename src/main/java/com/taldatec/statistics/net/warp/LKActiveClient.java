/*
 * Sends a one-time activation event, "lk_sdk_active". A boolean flag in the private
 * SharedPreferences file "spre_statistics" records whether activation has already run, so later
 * launches return early.
 */
package com.taldatec.statistics.net.warp;

import android.content.Context;
import android.content.SharedPreferences;

import com.taldatec.statistics.convert.LKInAppTrack;
import com.taldatec.statistics.model.LKAppInfo;
import com.taldatec.statistics.model.LKEvent;
import com.taldatec.statistics.net.LKStringHttpClient;
import com.taldatec.statistics.util.DeviceUtils;
import com.taldatec.statistics.util.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LKActiveClient {
	private static final String SPRE_FILE_NAME = "spre_statistics";
	private static final String KEY_NAME = "isFristLaucher";
	
	public static void onActive(Context context, LKAppInfo appInfo){
		SharedPreferences spre = context.getSharedPreferences(SPRE_FILE_NAME, Context.MODE_PRIVATE);
		// Defaults to true, so a missing key counts as the first launch.
		boolean isFristLaucher = spre.getBoolean(KEY_NAME, true);
		if(!isFristLaucher){
			Logger.d("This not first laucher, not execute active event.");
			return;
		}
		
		Map<String, String> data = new HashMap<String, String>();
		// Device info overwrites app info and package info overwrites device info on shared keys.
		data.putAll(appInfo.toMap());
		data.putAll(LKInAppTrack.getDeviceInfo().toMap());
		data.putAll(LKInAppTrack.getPackageInfo().toMap());
		
		LKEvent event = new LKEvent(context);
		event.setEventId("lk_sdk_active");
		event.setEventTime(String.valueOf(DeviceUtils.getNowTime()));
		
		data.put("logId", event.getLogId());
		event.setEventValue(new JSONObject(data));
		// commit writes the flag synchronously before the event is handed on, so the event is
		// never built again, whatever happens to its delivery.
		spre.edit().putBoolean(KEY_NAME, false).commit();
		
		Logger.d("The first laucher, active event request.");
		Logger.d("active submit info="+event.toString());
		LKStringHttpClient.getInstance().handleData(event.toString());
	}
}
