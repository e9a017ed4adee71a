/*
 * At start-up, posts the app id in encrypted form to the domain URL through requestByPost. The
 * call does not go through handleData, so priorityCeche does not apply. On success, the "domain"
 * field of the reply is handed to MultiUrl.cacheMultiUrl.
 */
package com.taldatec.statistics.net.warp;

import android.text.TextUtils;

import com.taldatec.statistics.config.UrlConfig;
import com.taldatec.statistics.net.LKHttpClient;
import com.taldatec.statistics.net.LKStringHttpClient;
import com.taldatec.statistics.util.Logger;
import com.taldatec.statistics.util.MultiUrl;
import com.taldatec.statistics.util.SecurityUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LKInitClient {
	public static void onInit(String appId){
		request(appId);
	}
	
	private static void request(String appId){
		JSONObject json = new JSONObject();
		try {
			json.put("appId", appId);
			// The JSON {"appId": ...} is encrypted before posting; if encryption throws, the outer
			// catch skips the request.
			String data = SecurityUtil.Encrypt(json.toString(), "PLACEHOLDER_KEY_");
			
			LKStringHttpClient client = LKStringHttpClient.getInstance();
			// The callback runs on the executor thread, and onRequestSuccess only follows a reply
			// whose "ok" field is "true".
			client.requestByPost(UrlConfig.getDomainUrl(), data, new LKHttpClient.RequestCallback() {
				@Override
				public void onRequestSuccess(String respose) {
					Logger.i("onRequestSuccess="+respose);
					
					try {
						JSONObject json = new JSONObject(respose);
						// optString returns "" for a missing field, so a reply without "domain"
						// caches nothing.
						String dataUrls = json.optString("domain");
						Logger.d("dataUrls="+dataUrls);
						if(!TextUtils.isEmpty(dataUrls)){
							MultiUrl.cacheMultiUrl(dataUrls);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void onRequestFailed(String reason) {
					Logger.i("onRequestFailed. reason="+reason);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
