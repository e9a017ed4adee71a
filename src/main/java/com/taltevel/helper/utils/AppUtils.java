/*
 * Formats epoch milliseconds as a yyyy-MM-dd HH:mm:ss text in the device's default time zone.
 */
package com.taltevel.helper.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppUtils {

    public static String timedate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
    }
}
