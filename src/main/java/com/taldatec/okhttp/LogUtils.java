/*
 * Writes info-level messages to the Android log under the one fixed tag "LK_Http".
 */
package com.taldatec.okhttp;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "LK_Http";

    public static void i(String message) {
        Log.i(TAG, message);
    }
}
