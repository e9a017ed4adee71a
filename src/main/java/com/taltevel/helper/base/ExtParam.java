package com.taltevel.helper.base;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The extPara object of a login result: nickname and user type.
 */
public class ExtParam {
	private String nickname;
	private String userType;

	public ExtParam(String nickname, String userType) {
		this.nickname = nickname;
		this.userType = userType;
	}

	/**
	 * Both keys are always written; with org.json, a null field removes its key instead of storing
	 * it.
	 */
	public JSONObject toJSONObject() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("nickname", nickname);
		json.put("userType", userType);
		return json;
	}
}
