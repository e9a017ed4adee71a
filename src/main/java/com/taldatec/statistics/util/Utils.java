package com.taldatec.statistics.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.taldatec.statistics.db.DBOperator;

import java.io.File;
import java.io.InputStream;
import java.util.Properties;

/**
 * Helpers of the statistics SDK: its config file in assets, the network state and the size of the
 * event cache.
 */
public class Utils {
    /** The statistics config file in assets: data.url, and data.urls as "[url1,url2]". */
    private static final String CONFIG_FILE = "statistics.cfg";
    /** Past this size, the fifty earliest cached events are dropped before another is kept. */
    private static final long MAX_DB_SIZE = 5 * 1024 * 1024;

    /**
     * Returns "" when the file or the key is absent.
     */
    public static String getConfigUrl(Context context, String key) {
        Properties config = new Properties();
        try {
            // When the file is missing, open throws, config stays empty, and every key returns "".
            InputStream is = context.getAssets().open(CONFIG_FILE);
            config.load(is);
            is.close();
        } catch (Exception e) {
            Logger.w("Not exist " + CONFIG_FILE + ", " + key + " is empty.");
        }
        return config.getProperty(key, "");
    }

    public static boolean networkStatusOK(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // True only when the active network is connected, not merely connecting.
        return info != null && info.isConnected();
    }

    public static void checkDBSize(String path) {
        File file = new File(path);
        // MAX_DB_SIZE is 5 * 1024 * 1024 = 5,242,880 bytes, and a missing file is skipped. Each
        // call drops at most fifty events, so a file far over the limit shrinks over several
        // calls.
        if (file.exists() && file.length() > MAX_DB_SIZE) {
            Logger.w("Database size is " + file.length() + ", delete the fifty earliest events.");
            DBOperator.getInstance().deleteFiftyEarliest();
        }
    }

    public static String getPackgeName(Context context) {
        return context.getPackageName();
    }
}
