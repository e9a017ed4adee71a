/*
 * Sends pass-enter and pass-result events, "lk_sdk_pass_enter" and "lk_sdk_pass_result". The
 * caller's data is enriched with app info, device ids, three role fields, passport id, ip and a
 * logId.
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

public class LKPassClient {
	
	public static void passEnter(Context context, Map<String, String> data){
		request(context, "lk_sdk_pass_enter", UrlConfig.getUrl(), data);
	}
	
	public static void passResult(Context context, Map<String, String> data){
		request(context, "lk_sdk_pass_result", UrlConfig.getUrl(), data);
	}
	
	/**
	 * Only serverId, roleId and roleLevel are taken from role info, not its whole map; each put
	 * after the putAll calls overwrites a caller entry with the same key.
	 */
	private static void request(Context context, String eventId, String url, Map<String, String> map){
		Map<String, String> data = (map != null) ? map : new HashMap<String, String>();
		data.putAll(LKInAppTrack.getAppInfo().toMap());
		data.putAll(LKInAppTrack.getDeviceInfo().getDeviceIds());
		data.put("serverId", LKInAppTrack.getRoleInfo().getServerId());
		data.put("roleId", LKInAppTrack.getRoleInfo().getRoleId());
		data.put("roleLevel", LKInAppTrack.getRoleInfo().getRoleLevel());
		data.put("passportId", LKInAppTrack.getAccountInfo().getPassportId());
		data.put("ip", LKInAppTrack.getDeviceInfo().getIp());
		
		LKEvent event = new LKEvent(context);
		event.setEventId(eventId);
		event.setEventTime(String.valueOf(DeviceUtils.getNowTime()));
		data.put("logId", event.getLogId());
		event.setEventValue(new JSONObject(data));
		
		LKStringHttpClient.getInstance().handleData(event.toString());
	}
}
