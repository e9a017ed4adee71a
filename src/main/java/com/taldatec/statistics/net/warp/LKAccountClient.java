/*
 * Builds login and logout events and passes them on to LKStringHttpClient.handleData. request
 * merges account, app, device and package info into the data map, then adds logId and sets the
 * JSON as the event value. Each putAll overwrites keys already present, so for a key they share,
 * maps merged later win: package info beats device info.
 */
package com.taldatec.statistics.net.warp;

import android.content.Context;

import com.taldatec.statistics.convert.LKInAppTrack;
import com.taldatec.statistics.model.LKAccountInfo;
import com.taldatec.statistics.model.LKEvent;
import com.taldatec.statistics.net.LKStringHttpClient;
import com.taldatec.statistics.util.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LKAccountClient {
	
	/**
	 * Login passes no extra map; status and message travel on the event itself.
	 */
	public static void onSDKLogin(Context context, String status, String message){
		LKEvent event = new LKEvent(context);
		event.setEventId("lk_sdk_login");
		event.setEventTime(String.valueOf(DeviceUtils.getNowTime()));
		event.setStatus(status);
		event.setMessage(message);
		request(event, null);
	}
	
	public static void onSDKLogout(Context context, LKAccountInfo acountInfo){
		LKEvent event = new LKEvent(context);
		event.setEventId("lk_sdk_logout");
		event.setEventTime(String.valueOf(DeviceUtils.getNowTime()));
		Map<String, String> map = new HashMap<String, String>();
		// Role entries overwrite logout-info entries that have the same key, and the maps merged
		// in request overwrite both.
		map.putAll(LKInAppTrack.getLogoutExtInfo().toMap());
		map.putAll(LKInAppTrack.getRoleInfo().toMap());
		request(event, map);
	}
	
	
	private static void request(LKEvent event, Map<String, String> map){
		// A non-null map is filled in place.
		Map<String, String> data = (map != null) ? map : new HashMap<String, String>();
		data.putAll(LKInAppTrack.getAccountInfo().toMap());
		data.putAll(LKInAppTrack.getAppInfo().toMap());
		data.putAll(LKInAppTrack.getDeviceInfo().toMap());
		data.putAll(LKInAppTrack.getPackageInfo().toMap());
		// Put last, so it replaces any "logId" key from the merged info maps.
		data.put("logId", event.getLogId());
		event.setEventValue(new JSONObject(data));
		
		LKStringHttpClient.getInstance().handleData(event.toString());
	}
}
