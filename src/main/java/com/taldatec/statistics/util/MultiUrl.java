/*
 * Returns the list of server URLs, preferring a comma-separated list cached in SharedPreferences
 * over the configured value. cacheMultiUrl stores a new list for later calls. checkMulitUrl must
 * run first, because it stores the Context that cacheMultiUrl needs.
 */
package com.taldatec.statistics.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class MultiUrl {

	private static Context mContext;
	private static final String SPF_NAME = "spf_urls";

	public static String[] checkMulitUrl(Context context) {
		mContext = context;
		String[] urls = null;
		String urlString = Utils.getConfigUrl(context, "data.urls");
		// The cache is read only when a configured value exists; otherwise null is returned.
		if (!TextUtils.isEmpty(urlString)) {
			String configString = context.getSharedPreferences(SPF_NAME, Context.MODE_PRIVATE).getString("data.urls", "");
			if (!TextUtils.isEmpty(configString)) {
				urls = configString.split(",");
			} else {
				// Drops the first and last character before splitting, so "[a,b]" gives "a" and
				// "b"; the parts are not trimmed here.
				urls = urlString.trim().substring(1, urlString.trim().length() - 1).trim().split(",");
			}
		}
		return urls;
	}

	public static void cacheMultiUrl(String urls) {
		if (mContext != null) {
			SharedPreferences spf = mContext.getSharedPreferences(SPF_NAME, Context.MODE_PRIVATE);
			spf.edit().putString("data.urls", urls).commit();
		}
	}
}
