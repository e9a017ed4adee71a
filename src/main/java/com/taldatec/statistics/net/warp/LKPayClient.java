/*
 * Sends a purchase event, "lk_sdk_purchase". The event carries status and message on itself, and
 * its value merges the payment info with app, passport, device-id, ip and role data.
 */
package com.taldatec.statistics.net.warp;

import android.content.Context;

import com.taldatec.statistics.convert.LKInAppTrack;
import com.taldatec.statistics.model.LKEvent;
import com.taldatec.statistics.model.LKPayInfo;
import com.taldatec.statistics.net.LKStringHttpClient;
import com.taldatec.statistics.util.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @description 支付相关人求上传
 */
public class LKPayClient {

	/**
	 * pay must not be null, because toMap is called on it before request.
	 */
	public static void onPayment(Context context, String status, String message,
			LKPayInfo pay){
		LKEvent event = new LKEvent(context);
		event.setEventId("lk_sdk_purchase");
		event.setEventTime(String.valueOf(DeviceUtils.getNowTime()));
		event.setStatus(status);
		event.setMessage(message);
		request(event, pay.toMap());
	}

	private static void request(LKEvent event, Map<String, String> map){
		// The caller's map is copied into a new map, so it is left unchanged, and null is allowed.
		Map<String, String> data = new HashMap<String, String>();
		if(map != null)data.putAll(map);
		data.putAll(LKInAppTrack.getAppInfo().toMap());
		data.put("passportId", LKInAppTrack.getAccountInfo().getPassportId());
		data.put("passportName", LKInAppTrack.getAccountInfo().getPassportName());
		data.putAll(LKInAppTrack.getDeviceInfo().getDeviceIds());
		data.put("ip", LKInAppTrack.getDeviceInfo().getIp());
		// Role info is merged after the passport, device and ip entries, so on a shared key role
		// info wins; only logId comes after it.
		data.putAll(LKInAppTrack.getRoleInfo().toMap());
		data.put("logId", event.getLogId());
		event.setEventValue(new JSONObject(data));
		
		LKStringHttpClient.getInstance().handleData(event.toString());
	}
}
