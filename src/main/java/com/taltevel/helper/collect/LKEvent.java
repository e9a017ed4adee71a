/*
 * Holds one SDK event and serializes it for upload. toString packs the version, id, value, time,
 * status and message into JSON and returns it AES-encrypted as a single-line Base64 string. The
 * log id is made in the constructor and is left out of that JSON; Login copies it into the event
 * value instead.
 */
package com.taltevel.helper.collect;

import com.lk.sdk.Utils;

import org.json.JSONObject;

public class LKEvent {

	private String SDKVersion = "1.3.3";
	private String eventId;
	private JSONObject eventValue;
	private String eventTime;
	/**
	 * Defaults to 1, the same value as Login.LOGIN_SUCCESS.
	 */
	private String status = "1";
	private String message = "";

	private String logId = "";

	/**
	 * The log id is the MD5 of the current milliseconds followed by a random number from 1000 to
	 * 9999. For example, millis 123456 and 4821 hash the text 1234564821.
	 */
	public LKEvent() {
		logId = Utils.MD5(System.currentTimeMillis()
				+ String.valueOf(((int) (Math.random() * 9000) + 1000)));
	}

	public String getLogId() {
		return logId;
	}

	public String getEventId() {
		return eventId;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public JSONObject getEventValue() {
		return eventValue;
	}

	public void setEventValue(JSONObject eventValue) {
		this.eventValue = eventValue;
	}

	public String getEventTime() {
		return eventTime;
	}

	public void setEventTime(String eventTime) {
		this.eventTime = eventTime;
	}

	public String getSDKVersion() {
		return SDKVersion;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		JSONObject values = new JSONObject();
		String enc = null;
		try {
			values.put("SDKVersion", SDKVersion);
			values.put("eventId", eventId);
			values.put("eventValue", eventValue);
			values.put("eventTime", eventTime);
			values.put("status", status);
			values.put("message", message);
			// Returns null if encryption throws or the key fails SecurityUtil's length check. The
			// result is null in that case, so callers get no payload.
			enc = SecurityUtil.Encrypt(values.toString(), "AES_KEY_16_CHARS");
			enc = enc.replace("\n", "");// 去掉换行

		} catch (Exception e) {
			e.printStackTrace();
		}
		return enc;
	}
}
