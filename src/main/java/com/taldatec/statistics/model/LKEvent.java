/*
 * Carries one analytics event and serialises it, together with SDK version, status and the app id
 * from LKInAppTrack, into an encrypted single-line string in toString. Status starts as success
 * and message as empty until the setters change them; eventId, eventValue and eventTime stay null
 * until set.
 */
package com.taldatec.statistics.model;

import android.content.Context;

import com.taldatec.statistics.convert.LKBuild;
import com.taldatec.statistics.convert.LKInAppTrack;
import com.taldatec.statistics.convert.LKStatus;
import com.taldatec.statistics.util.DeviceUtils;
import com.taldatec.statistics.util.SecurityUtil;

import org.json.JSONObject;

public class LKEvent {
	private String eventId;
	private JSONObject eventValue;
	private String eventTime;
	private String SDKVersion=LKBuild.VERSION;
	private String status=LKStatus.SUCCESS;
	private String message="";
	private String logId="";
	
	public LKEvent(Context context){
		// Each event gets its own id from DeviceUtils at construction, and no setter changes it
		// afterwards.
		logId = DeviceUtils.getUniqueId(context);
	}
	
	/**
	 * 获取事件日志ID
	 * @return String
	 */
	public String getLogId(){
		return logId;
	}
	
	/**
	 * 获取事件ID
	 * @return String
	 */
	public String getEventId(){
		return eventId;
	}
	
	/**
	 * 设置事件ID
	 * @param eventId
	 */
	public void setEventId(String eventId){
		this.eventId=eventId;
	}
	
	/**
	 * 获取事件值
	 * @return JSONObject
	 */
	public JSONObject getEventValue(){
		return eventValue;
	}
	
	/**
	 * 设置事件值
	 * @param eventValue
	 */
	public void setEventValue(JSONObject eventValue){
		this.eventValue=eventValue;
	}
	
	/**
	 * 获取事件时间
	 * @return String
	 */
	public String getEventTime(){
		return eventTime;
	}
	
	/**
	 * 设置事件时间
	 * @param eventTime
	 */
	public void setEventTime(String eventTime){
		this.eventTime=eventTime;
	}
	
	/**
	 * 获取SDK版本号
	 * @return String
	 */
	public String getSDKVersion(){
		return SDKVersion;
	}
	
	/**
	 * 获取事件状态
	 * @return String
	 */
	public String getStatus(){
		return status;
	}

	/**
	 * 设置事件状态
	 * @param status
	 */
	public void setStatus(String status){
		this.status=status;
	}
	
	/**
	 * 获取事件描述
	 * @return String
	 */
	public String getMessage(){
		return message;
	}
	
	/**
	 * 设置事件描述
	 * @param message
	 */
	public void setMessage(String message){
		this.message=message;
	}
	
	/**
	 * 获取加密后的事件数据
	 * @return String
	 */
	@Override
	public String toString(){
		// Fields that are null, such as an unset eventValue, are left out of the JSON by
		// org.json's put.
		JSONObject json = new JSONObject();
		String event = null;
		try {
			json.put("SDKVersion", SDKVersion);
			json.put("eventId", eventId);
			json.put("eventValue", eventValue);
			json.put("eventTime", eventTime);
			json.put("status",status);
			json.put("message", message);
			// Needs LKInAppTrack to have app info; if that call throws, the catch below makes
			// toString return null.
			json.put("appId", LKInAppTrack.getAppInfo().getAppId());
			String data = json.toString();
			// Encrypts the whole JSON text with a fixed key through SecurityUtil.
			event = SecurityUtil.Encrypt(data, "ENCRYPT_KEY_HERE");
			// Strips line breaks so the encrypted text is a single line.
			event = event.replace("\n", "");
		} catch (Exception e) {
			e.printStackTrace();
		} 
		// Null whenever any step above threw, so callers must handle a null string.
		return event;
	}
}
