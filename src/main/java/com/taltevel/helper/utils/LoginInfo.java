/*
 * Builds the request's form fields from the three values given at construction and the game and
 * channel values read from User when getLoginInfo runs, so User must hold them first.
 */
package com.taltevel.helper.utils;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Form fields of the login verification request sent to login_url.
 */
public class LoginInfo {
    private String appId;
    private String extension;
    private JSONObject data;

    public LoginInfo(String appId, String extension, JSONObject data) {
        this.appId = appId;
        this.extension = extension;
        this.data = data;
    }

    public HashMap<String, String> getLoginInfo() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appId", appId);
        params.put("gameId", User.gameId);
        params.put("channelId", User.channelId);
        params.put("channelVersion", User.channelVersion);
        params.put("extension", extension);
        // The JSON goes as one string field; a null data throws here.
        params.put("data", data.toString());
        return params;
    }
}
