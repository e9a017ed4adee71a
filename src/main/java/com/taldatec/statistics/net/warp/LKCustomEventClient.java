/*
 * Sends custom and fixed events, "lk_sdk_custom" and "lk_sdk_fixed_event". Their data is enriched
 * with app, account, role, package, device-id and ip information before handleData.
 */
package com.taldatec.statistics.net.warp;

import android.content.Context;

import com.taldatec.statistics.config.UrlConfig;
import com.taldatec.statistics.convert.LKInAppTrack;
import com.taldatec.statistics.model.LKEvent;
import com.taldatec.statistics.net.LKStringHttpClient;
import com.taldatec.statistics.util.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LKCustomEventClient {
	/**
	 * The caller's string sits under "customInfo"; a merged info map that has that key would
	 * replace it.
	 */
	public static void onEvent(Context context, String eventValue){
		Map<String, String> map = new HashMap<String, String>();
		map.put("customInfo", eventValue);
		request(context, "lk_sdk_custom", UrlConfig.getUrl(), map);
	}
	
	/**
	 * fixedInfo is filled in place; null is accepted and replaced by a new map.
	 */
	public static void fixedEventInfo(Context context, Map<String, String> fixedInfo){
		request(context, "lk_sdk_fixed_event", UrlConfig.getUrl(), fixedInfo);
	}
	
	private static void request(Context context, String eventId, String url, Map<String, String> map){
		// Later putAll calls win on shared keys, so device ids overwrite package, role, account
		// and app entries, and ip and logId overwrite all of them.
		Map<String, String> data = (map != null) ? map : new HashMap<String, String>();
		data.putAll(LKInAppTrack.getAppInfo().toMap());
		data.putAll(LKInAppTrack.getAccountInfo().toMap());
		data.putAll(LKInAppTrack.getRoleInfo().toMap());
		data.putAll(LKInAppTrack.getPackageInfo().toMap());
		data.putAll(LKInAppTrack.getDeviceInfo().getDeviceIds());
		data.put("ip", LKInAppTrack.getDeviceInfo().getIp());
		
		LKEvent event = new LKEvent(context);
		event.setEventId(eventId);
		event.setEventTime(String.valueOf(DeviceUtils.getNowTime()));
		data.put("logId", event.getLogId());
		event.setEventValue(new JSONObject(data));
		
		LKStringHttpClient.getInstance().handleData(event.toString());
	}
}
