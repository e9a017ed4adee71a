/*
 * Reads settings from the private preferences file sobot_config; nothing here writes to it, and a
 * missing key returns the caller's default.
 */
package com.sobot.chat.utils;

import android.content.Context;

/**
 * 客服聊天的配置，存放在 sobot_config 中
 */
public class SharedPreferencesUtil {
    private static final String CONFIG = "sobot_config";

    public static String getStringData(Context context, String key, String defValue) {
        return context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static int getIntData(Context context, String key, int defValue) {
        // getInt throws ClassCastException if the key holds a value that is not an int.
        return context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE).getInt(key, defValue);
    }
}
