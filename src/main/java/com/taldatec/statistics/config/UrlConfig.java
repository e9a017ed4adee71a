/*
 * Holds the mutable base address for report requests; it starts at a built-in default and is
 * replaced only by non-empty strings.
 */
package com.taldatec.statistics.config;

import android.text.TextUtils;

public class UrlConfig {

    private static final String CHINA_URL = "http://sdkdata.vendor.example";
    private static String DEFAULT_URL = CHINA_URL;

    /**
     * Built once at class load, so later setUrl calls do not change this value.
     */
    public static final String GET_CONFIG_URL = DEFAULT_URL + "/getParameter";


    public static void setUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            DEFAULT_URL = url;
        }
    }

    public static String getUrl() {
        return DEFAULT_URL;
    }


    public static String getDomainUrl() {
        return DEFAULT_URL + "/getDomain";
    }


}
