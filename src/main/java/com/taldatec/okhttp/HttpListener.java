/*
 * Receives a request's outcome: the parsed JSON on success, otherwise a message string.
 */
package com.taldatec.okhttp;

import org.json.JSONObject;

public interface HttpListener {
    void onSuccess(JSONObject resultJson);
    void onFailure(String result);
}
