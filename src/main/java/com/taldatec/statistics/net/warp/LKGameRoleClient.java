/*
 * Reports three role milestones, creation, entering the game and level-up, each under its own
 * event id. Every event carries the role's map merged with app, passport, package and device info.
 */
package com.taldatec.statistics.net.warp;

import android.content.Context;

import com.taldatec.statistics.config.UrlConfig;
import com.taldatec.statistics.convert.LKInAppTrack;
import com.taldatec.statistics.model.LKEvent;
import com.taldatec.statistics.model.LKRoleInfo;
import com.taldatec.statistics.net.LKStringHttpClient;
import com.taldatec.statistics.util.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @fileName LKGameRoleClient.java 
 * @description 游戏角色相关功能上传
 */
public class LKGameRoleClient {
	
	public static void onCreateRole(Context context, LKRoleInfo roleInfo){
		// roleInfo must not be null; its toMap result becomes the data map and is filled further.
		request(context, "lk_sdk_create_role", UrlConfig.getUrl(),roleInfo.toMap());
	}
	
	public static void onEnterGame(Context context, LKRoleInfo roleInfo){
		request(context, "lk_sdk_enter_game", UrlConfig.getUrl(),roleInfo.toMap());
	}
	
	public static void onRoleUpgrade(Context context, LKRoleInfo roleInfo){
		request(context, "lk_sdk_role_upgrade", UrlConfig.getUrl(),roleInfo.toMap());
	}
	
	private static void request(Context context, String eventId, String url, Map<String, String> map){
		// Order matters on shared keys: app info, then the two passport fields, then package and
		// device info, so device entries overwrite everything merged before them.
		Map<String, String> data = (map != null) ? map : new HashMap<String, String>();
		data.putAll(LKInAppTrack.getAppInfo().toMap());
		data.put("passportId", LKInAppTrack.getAccountInfo().getPassportId());
		data.put("passportName", LKInAppTrack.getAccountInfo().getPassportName());
		data.putAll(LKInAppTrack.getPackageInfo().toMap());
		data.putAll(LKInAppTrack.getDeviceInfo().toMap());
		
		LKEvent event = new LKEvent(context);
		event.setEventId(eventId);
		event.setEventTime(String.valueOf(DeviceUtils.getNowTime()));
		// logId is added last, so it replaces any entry with that key.
		data.put("logId", event.getLogId());
		event.setEventValue(new JSONObject(data));
		
		LKStringHttpClient.getInstance().handleData(event.toString());
	}
}
