/*
 * Gathers device, SIM, network, memory, storage, CPU and locale facts as strings for statistics
 * events. The telephony getters all go through telephony(), which turns a null or any exception
 * into "". The advertising id arrives later through GoogleAdIdListener. BatteryReceiver writes the
 * static total and percent fields, which stay 0 until a battery broadcast reaches it.
 */
package com.taldatec.statistics.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.NetworkInterface;
import java.util.Locale;
import java.util.UUID;

/**
 * Device facts for the statistics events, each read from the Android API its name says. A value
 * the device withholds (no permission, no SIM, no such file) is "".
 */
public class DeviceUtils {
    /** Battery capacity in mAh and charge in percent, filled by BatteryReceiver. */
    public static int total;
    public static int percent;

    public static long getNowTime() {
        return System.currentTimeMillis();
    }

    /** A new id for each event log. */
    public static String getUniqueId(Context context) {
        // The context goes unused. Each call draws a fresh random UUID, which is 36 characters
        // long with hyphens.
        return UUID.randomUUID().toString();
    }

    /**
     * Because read may throw any exception, telephony() can catch them all in one place, such as
     * the SecurityException that a missing phone-state permission brings.
     */
    private interface TelephonyRead {
        String read(TelephonyManager tm) throws Exception;
    }

    /** One TelephonyManager value, "" when the device withholds it. */
    private static String telephony(Context context, TelephonyRead read) {
        try {
            // If getSystemService returns null, the call on tm throws NullPointerException, and
            // the catch below also turns that into "".
            return orEmpty(read.read((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)));
        } catch (Exception e) {
            return "";
        }
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    public static String getImei(Context context) {
        return telephony(context, tm -> Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei() : tm.getDeviceId());
    }

    public static String getIMEI2(Context context) {
        // Makes the same API-level choice as getImei, but for slot index 1. A null or an exception
        // for that slot ends as "".
        return telephony(context, tm -> Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei(1) : tm.getDeviceId(1));
    }

    public static String getIMSI(Context context) {
        return telephony(context, tm -> tm.getSubscriberId());
    }

    public static String getServiceProvider(Context context) {
        return telephony(context, tm -> tm.getSimOperatorName());
    }

    public static String getSimCountryIso(Context context) {
        return telephony(context, tm -> tm.getSimCountryIso());
    }

    public static String getSimOperator(Context context) {
        return telephony(context, tm -> tm.getSimOperator());
    }

    public static String getSimSerialNumber(Context context) {
        return telephony(context, tm -> tm.getSimSerialNumber());
    }

    /** The phone's radio: GSM, CDMA, SIP or NONE. */
    public static String getPhoneRadio(Context context) {
        return telephony(context, tm -> {
            // PHONE_TYPE_NONE and any unlisted type fall to "NONE". A failure reading the type
            // gives "" instead.
            switch (tm.getPhoneType()) {
                case TelephonyManager.PHONE_TYPE_GSM: return "GSM";
                case TelephonyManager.PHONE_TYPE_CDMA: return "CDMA";
                case TelephonyManager.PHONE_TYPE_SIP: return "SIP";
                default: return "NONE";
            }
        });
    }

    public static String getAndroidId(Context context) {
        return orEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    /** Width*height in pixels. */
    public static String getScreenResolution(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The sizes follow the current orientation. For example, a 1080 by 2340 portrait screen
        // gives "1080*2340".
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    /** "latitude,longitude" of the last known location. */
    public static String getGPS(Context context) {
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            // The GPS fix is preferred, and the network provider's fix is used only when GPS has
            // none. A missing location permission throws SecurityException, which the catch below
            // turns into "".
            if (location == null) location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            // Latitude 31.23 and longitude 121.47 give "31.23,121.47". No fix from either provider
            // gives "".
            return location == null ? "" : location.getLatitude() + "," + location.getLongitude();
        } catch (Exception e) {
            return "";
        }
    }

    /** WIFI, MOBILE, ... of the active network. */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No connectivity service, or no active network, gives "". Otherwise the result is the
        // type name, for example "WIFI".
        return info == null ? "" : orEmpty(info.getTypeName());
    }

    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }

    public static String getTotalMemorySize(Context context) {
        // formatFileSize returns display text with a unit, not a byte count.
        return Formatter.formatFileSize(context, memoryInfo(context).totalMem);
    }

    public static String getAvailableMemory(Context context) {
        return Formatter.formatFileSize(context, memoryInfo(context).availMem);
    }

    private static String storageSize(Context context, File dir, boolean available) {
        try {
            // StatFs throws for a path it cannot read, and that ends as "".
            StatFs stat = new StatFs(dir.getPath());
            return Formatter.formatFileSize(context, available ? stat.getAvailableBytes() : stat.getTotalBytes());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getInternalMemorySize(Context context) {
        return storageSize(context, Environment.getDataDirectory(), false);
    }

    public static String getAvailableInternalMemorySize(Context context) {
        return storageSize(context, Environment.getDataDirectory(), true);
    }

    private static boolean externalMounted() {
        // Only MEDIA_MOUNTED counts. Storage that is removed, unmounted or read-only makes both
        // external getters return "" without calling StatFs.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getExternalMemorySize(Context context) {
        return externalMounted() ? storageSize(context, Environment.getExternalStorageDirectory(), false) : "";
    }

    public static String getAvailableExternalMemorySize(Context context) {
        return externalMounted() ? storageSize(context, Environment.getExternalStorageDirectory(), true) : "";
    }

    public static String getCountryCode() {
        // The default locale's region, or "" when the locale has none. For en_US this gives "US",
        // and getLanguage gives "en".
        return Locale.getDefault().getCountry();
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /** The Wi-Fi interface's hardware address, as aa:bb:cc:dd:ee:ff. */
    public static String getMacAdrr() {
        try {
            // Only the interface named wlan0 is read. No such interface, or one without a hardware
            // address, gives "".
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
            if (mac == null) return "";
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                if (sb.length() > 0) sb.append(':');
                // %02x adds 256 to a negative byte, so byte -84 prints "ac" and byte 5 prints
                // "05".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getBrandName() {
        return Build.BRAND;
    }

    public static String getSerial() {
        return orEmpty(Build.SERIAL);
    }

    public static String getOS() {
        return "Android";
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getOSCode() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String getCpuType() {
        return Build.CPU_ABI;
    }

    /** The Hardware (or model name) line of /proc/cpuinfo, else Build.HARDWARE. */
    public static String getCpuModel() {
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            try {
                for (String line; (line = reader.readLine()) != null; ) {
                    // The first line that starts with either label and holds a colon wins. For
                    // example, "Hardware\t: abc 123" returns "abc 123" once trimmed.
                    if ((line.startsWith("Hardware") || line.startsWith("model name")) && line.contains(":")) {
                        return line.substring(line.indexOf(':') + 1).trim();
                    }
                }
            } finally {
                reader.close();
            }
        } catch (Exception e) {
            Logger.w("Read /proc/cpuinfo failed.");
        }
        // Reached when the file can't be read or no line matches. It then falls back to
        // Build.HARDWARE, or "" if that is null.
        return orEmpty(Build.HARDWARE);
    }

    /** The first core's current frequency in kHz. */
    public static String getCurCpuFreq() {
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq"));
            try {
                // orEmpty runs before trim, so an empty file gives "" instead of a
                // NullPointerException. A value such as "1800000" means 1.8 GHz.
                return orEmpty(reader.readLine()).trim();
            } finally {
                reader.close();
            }
        } catch (Exception e) {
            return "";
        }
    }

    public static int getNumCores() {
        return Runtime.getRuntime().availableProcessors();
    }

    /** Rooted: an su binary in one of the system's folders. */
    public static boolean isJailBreak() {
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/su/bin/"}) {
            // Any single existing su file makes this return true. Only existence is checked.
            if (new File(dir + "su").exists()) return true;
        }
        return false;
    }

    public interface GoogleAdIdListener {
        void onComplete(String googleAdId);
    }

    /**
     * Looks the advertising id up on a pool thread (Google Play services' AdvertisingIdClient, when
     * the app has it) and hands it, or "" without it, to the listener on that thread.
     */
    public static void getGoogleId(final Activity activity, final GoogleAdIdListener listener) {
        // The call returns at once. onComplete runs later on a pool thread, so a listener that
        // touches the UI must post back to the main thread.
        ThreadPoolManager.EXECUTOR.execute(new Runnable() {
            public void run() {
                String id = "";
                try {
                    // Through reflection, Play services need not be present. A missing class or
                    // method throws and leaves id as "". getAdvertisingIdInfo blocks, which is why
                    // this runs off the caller's thread.
                    Class<?> clz = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
                    Object info = clz.getMethod("getAdvertisingIdInfo", Context.class).invoke(null, activity);
                    id = orEmpty((String) info.getClass().getMethod("getId").invoke(info));
                } catch (Exception e) {
                    Logger.w("Acquire phone google adid failed.");
                }
                // onComplete sits outside the try, so the listener is called once whether the
                // lookup worked or not.
                listener.onComplete(id);
            }
        });
    }

    /** Keeps total and percent up to date from the sticky battery broadcast. */
    public static class BatteryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // Missing extras default to level 0 and scale 100, which gives 0. Level 45 of scale 50
            // gives 90. A scale of zero or below gives 0 rather than dividing by it.
            percent = scale > 0 ? level * 100 / scale : 0;
            try {
                Object profile = Class.forName("com.android.internal.os.PowerProfile").getConstructor(Context.class).newInstance(context);
                // The boxed Double is unboxed and then cast, so 3000.7 becomes 3000. If reflection
                // fails, total keeps its earlier value.
                total = (int) (double) (Double) profile.getClass().getMethod("getBatteryCapacity").invoke(profile);
            } catch (Exception e) {
                Logger.w("Acquire battery capacity failed.");
            }
        }
    }
}
