/*
 * Reformats message timestamps by parsing ts into epoch seconds and formatting those seconds with
 * a short pattern, both in the device's default time zone.
 */
package com.sobot.chat.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 消息时间：ts 的格式为 yyyy-MM-dd HH:mm:ss
 */
public class DateUtil {
    private static final String TS_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /** 秒数（字符串）按 pattern 格式化 */
    public static String formatSeconds(String seconds, String pattern) {
        // seconds must be a decimal number, or Long.parseLong throws NumberFormatException.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(Long.parseLong(seconds) * 1000L));
    }

    /** ts 转为秒数，无法解析时为 0 */
    public static long toSeconds(String ts) {
        try {
            // An unparseable ts gives 0, which formatChatTime then shows as the epoch start in
            // local time.
            return new SimpleDateFormat(TS_FORMAT, Locale.CHINA).parse(ts).getTime() / 1000L;
        } catch (ParseException e) {
            return 0;
        }
    }

    /** 聊天时间：timeOnly 只显示 HH:mm，否则 MM-dd HH:mm，前面加 prefix */
    public static String formatChatTime(String ts, boolean timeOnly, String prefix) {
        // With prefix "Today " and timeOnly true, a ts at 09:05 gives "Today 09:05".
        return prefix + formatSeconds("" + toSeconds(ts), timeOnly ? "HH:mm" : "MM-dd HH:mm");
    }
}
