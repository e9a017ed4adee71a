/*
 * Holds app-wide configuration in public static strings filled by init. The first four values come
 * from the asset ok_config.cfg, then identifiers come from the manifest's application meta-data.
 * Each meta-data value is converted with toString and stripped of a leading "<a>" marker, and
 * getMetaDataByKey applies the same rule to any single key. Callers must run init before reading
 * these fields, otherwise they still hold their initial values.
 */
package com.taltevel.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.taldatec.statistics.util.Logger;

import java.io.InputStream;
import java.util.Properties;

public class GlobalUtils {

    /**
     * These four fields are empty until init runs, and they become null if ok_config.cfg loads but
     * lacks the matching key, since getProperty returns null for absent keys.
     */
    public static String LOGIN_AUTH_URL = "";
    public static String PREPAY_URL = "";
    public static String PAY_PUBLICKEY = "";
    public static String DEBUG_MODE = "";
    public static String GAME_ID = "";
    public static String CHANNEL_ID = "";
    public static String CHANNEL_VERSION = "";
    /**
     * The only field with a non-empty default; it stays "landscape" unless the UC_Orientation
     * meta-data entry exists.
     */
    public static String UC_ORIENTATION = "landscape";
    public static String SERVER_ID = "";
    public static String APPID = "";
    public static String TALTEVEL_LOGIN = "";

    public static void init(Context context) {
        // try-with-resources closes the asset stream even when loading fails.
        try (InputStream is = context.getAssets().open("ok_config.cfg")) {
            Properties prop = new Properties();
            prop.load(is);
            PREPAY_URL = prop.getProperty("pre_pay_url");
            PAY_PUBLICKEY = prop.getProperty("publicKey");
            LOGIN_AUTH_URL = prop.getProperty("login_url");
            DEBUG_MODE = prop.getProperty("debug_mode");
        } catch (Exception e) {
            // A missing or unreadable asset is only printed; the manifest meta-data is still read
            // afterwards.
            e.printStackTrace();
        }

        initMetaData(context);
    }

    private static void initMetaData(Context context) {
        try {
            ApplicationInfo ai = context.getApplicationContext().getPackageManager().getApplicationInfo(context
                    .getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data; then every field keeps its
            // current value and nothing is logged.
            if (ai.metaData != null) {
                Object tmpGameId = ai.metaData.get("gameId");
                if (tmpGameId != null) {
                    // toString also covers meta-data values that the platform stores as numbers or
                    // booleans rather than strings.
                    String strGameId = tmpGameId.toString();
                    // Drops the three-character "<a>" prefix when present, e.g. "<a>12345" becomes
                    // "12345"; a value without the prefix is used as is.
                    if(strGameId.startsWith("<a>")) strGameId = strGameId.substring(3);
                    GAME_ID = strGameId;
                }

                Object tmpAppId = ai.metaData.get("appId");
                if (tmpAppId != null) {
                    String strAppId = tmpAppId.toString();
                    if(strAppId.startsWith("<a>")) strAppId = strAppId.substring(3);
                    APPID = strAppId;
                }


                Object tmpChannelVersion = ai.metaData.get("ChannelVersion");
                if (tmpChannelVersion != null) {
                    String strCHANNEL_VERSION = tmpChannelVersion.toString();
                    if(strCHANNEL_VERSION.startsWith("<a>")) strCHANNEL_VERSION = strCHANNEL_VERSION.substring(3);
                    CHANNEL_VERSION = strCHANNEL_VERSION;
                }

                Object tmpChannelId = ai.metaData.get("ChannelId");
                if (tmpChannelId != null) {
                    String strCHANNEL_ID = tmpChannelId.toString();
                    if(strCHANNEL_ID.startsWith("<a>")) strCHANNEL_ID = strCHANNEL_ID.substring(3);
                    CHANNEL_ID = strCHANNEL_ID;
                }

                Object tmpServerId = ai.metaData.get("SERVER_ID");
                if (tmpServerId != null) {
                    String strSERVER_ID = tmpServerId.toString();
                    if(strSERVER_ID.startsWith("<a>")) strSERVER_ID = strSERVER_ID.substring(3);
                    SERVER_ID = strSERVER_ID;
                }

                Object tmpTaltevelLogin = ai.metaData.get("TALTEVEL_LOGIN");
                if (tmpTaltevelLogin != null) {
                    String strTALTEVEL_LOGIN = tmpTaltevelLogin.toString();
                    if(strTALTEVEL_LOGIN.startsWith("<a>")) strTALTEVEL_LOGIN = strTALTEVEL_LOGIN.substring(3);
                    TALTEVEL_LOGIN = strTALTEVEL_LOGIN;
                }

                Object tmpOrientation = ai.metaData.get("UC_Orientation");
                if (tmpOrientation != null) {
                    String strUC_ORIENTATION = tmpOrientation.toString();
                    if(strUC_ORIENTATION.startsWith("<a>")) strUC_ORIENTATION = strUC_ORIENTATION.substring(3);
                    UC_ORIENTATION = strUC_ORIENTATION;
                }
                Logger.i("GameId：" + GAME_ID + "，appId：" + APPID + "，ChannelVersion：" + CHANNEL_VERSION + "，ChannelId：" + CHANNEL_ID + "，SERVER_ID：" + SERVER_ID + "，TALTEVEL_LOGIN：" + TALTEVEL_LOGIN + ",UC_Orientation:" + UC_ORIENTATION);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Reached only if the package lookup fails; all fields keep their earlier values.
            Logger.i("Not find in manifest.");
        }
    }

    public static String getMetaDataByKey(Context context,String key) {
        // Returned unchanged when the key, the meta-data bundle or the package is missing, so
        // callers get "" rather than null.
        String meta_data = "";
        try {
            ApplicationInfo ai = context.getApplicationContext().getPackageManager().getApplicationInfo(context
                    .getPackageName(), PackageManager.GET_META_DATA);
            if (ai.metaData != null) {
                Object tmpCpId = ai.metaData.get(key);
                if (tmpCpId != null) {
                    String str = tmpCpId.toString();
                    if(str.startsWith("<a>")) str = str.substring(3);
                    meta_data = str;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.i("Not find in manifest.");
        }
        return meta_data;
    }

}
