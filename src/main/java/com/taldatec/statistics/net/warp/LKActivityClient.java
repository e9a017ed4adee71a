/*
 * Sends caller-supplied activity data as an "lk_sdk_activity" event. The data gains app info, role
 * info, device ids, passport id, ip and a logId.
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

public class LKActivityClient {
	
	public static void activity(Context context, Map<String, String> data){
		// A non-null data map is modified in place, and its entries can be overwritten by keys
		// that the merged info maps share.
		request(context, "lk_sdk_activity", UrlConfig.getUrl(), data);
	}

	private static void request(Context context, String eventId, String url, Map<String, String> map){
		Map<String, String> data = (map != null) ? map : new HashMap<String, String>();
		data.putAll(LKInAppTrack.getAppInfo().toMap());
		data.putAll(LKInAppTrack.getRoleInfo().toMap());
		data.putAll(LKInAppTrack.getDeviceInfo().getDeviceIds());
		// passportId and ip are put after the maps, so they replace any entries with the same
		// keys.
		data.put("passportId", LKInAppTrack.getAccountInfo().getPassportId());
		data.put("ip", LKInAppTrack.getDeviceInfo().getIp());
		
		LKEvent event = new LKEvent(context);
		event.setEventId(eventId);
		event.setEventTime(String.valueOf(DeviceUtils.getNowTime()));
		// logId is added after every other entry, so no merged map can replace it.
		data.put("logId", event.getLogId());
		event.setEventValue(new JSONObject(data));
		
		LKStringHttpClient.getInstance().handleData(event.toString());
	}
}
