/*
 * Gathers integrity and device facts on Android and reports them as JSON to a Unity game object.
 * check() starts a worker thread, chooses a probe by its action code, builds a JSONObject and
 * hands its text to sendToUnity, which calls UnityPlayer.UnitySendMessage by reflection. The
 * receiver name comes from the static unityTarget, so init or unity_init should run before any
 * check. The probes cover hashes of the app package, its signing certificate or a given file,
 * running tasks and services, root through su, and the launching component. A separate device
 * report uses telephony, display and build data plus an install id that is cached statically and
 * persisted in a private file. A native library is loaded when the class initialises, and three
 * methods are implemented there.
 */
package com.lk.sdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Printer;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

    private static final String TAG = "utils";
    /**
     * Name of the file under the app's private files directory that keeps the install id across
     * launches.
     */
    private static final String installFileName = "INSTALLATION";
    /**
     * Lookup table for toHex, so every hash string is uppercase.
     */
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    /**
     * Install id cached by id() under the class lock; it stays null until the first read succeeds.
     */
    private static String installId = null;

    /**
     * Writes each byte as two hex digits, high nibble first; masking before the unsigned shift
     * keeps negative bytes in range, e.g. byte -1 (0xFF) gives indexes 15 and 15, so "FF". Output
     * is twice the input length, and an empty array gives "".
     */
    private static String toHex(byte[] buffer) {
        StringBuilder sb = new StringBuilder(buffer.length * 2);
        for (int i = 0; i < buffer.length; i++) {
            sb.append(HEX_DIGITS[((buffer[i] & 0xf0) >>> 4)]);
            sb.append(HEX_DIGITS[(buffer[i] & 0x0f)]);
        }
        return sb.toString();
    }

    /**
     * Hashes the string's bytes in the platform default charset; null in gives null out.
     */
    public static final String MD5(String s) {
        return s == null ? null : MD5(s.getBytes());
    }

    /**
     * Returns the 32-character uppercase hex MD5 of the bytes, or null if the runtime has no MD5
     * digest.
     */
    public static final String MD5(byte[] bytes) {
        String result = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(bytes);
            result = toHex(md5.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reads signing certificates through PackageManager.GET_SIGNATURES; returns null for a null or
     * empty name, an unknown package or a null PackageInfo, and logs the last two cases.
     */
    private static final Signature[] getSignatures(Context context, String pkgName) {

        if (pkgName == null || pkgName.length() == 0) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = pm.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
            if (info != null) {
                return info.signatures;
            } else {
                Log.e(TAG, "info is null, packageName = " + pkgName);
                return null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "NameNotFoundException:" + pkgName);
            return null;
        }
    }

    /**
     * Fingerprints a package by the MD5 of its first certificate only, so any further certificates
     * do not change the result; returns null when the context, the name or the certificates are
     * missing.
     */
    public static final String getSign(Context context, String pkgName) {
        if (context == null || pkgName == null)
            return null;
        Signature[] signatures = getSignatures(context, pkgName);
        if (signatures == null || signatures.length == 0) {
            return null;
        } else {
            String md5Sign = MD5(signatures[0].toByteArray());
            return md5Sign;
        }
    }

    /**
     * Streams the app's own package file through MD5 in 1024-byte chunks. Unlike MD5(), a failure
     * gives an empty string rather than null, because md5Str starts as "" and the catch leaves it
     * unchanged.
     */
    public static final String getAPKMd5(Context context) {
        if (context == null)
            return null;
        byte[] buffer = new byte[1024];
        int numread = 0;
        String md5Str = "";
        try {
            FileInputStream fis = new FileInputStream(context.getPackageResourcePath());
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            while ((numread = fis.read(buffer)) > 0) {
                md5.update(buffer, 0, numread);
            }
            fis.close();
            md5Str = toHex(md5.digest());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return md5Str;

    }

    /**
     * Uses the same chunked MD5 as getAPKMd5, on any path. It returns null for a null or empty
     * path or one that is not a regular file, "" when reading or hashing fails, and otherwise 32
     * uppercase hex digits.
     */
    public static final String getFileMd5(String filePath) {
        if (filePath == null || filePath.length() <= 0)
            return null;
        File file = new File(filePath);
        if (file.isFile()) {
            byte[] buffer = new byte[1024];
            int numread = 0;
            String md5Str = "";
            try {
                FileInputStream fis = new FileInputStream(file);
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                while ((numread = fis.read(buffer)) > 0) {
                    md5.update(buffer, 0, numread);
                }
                fis.close();
                md5Str = toHex(md5.digest());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return md5Str;
        } else {
            return null;
        }
    }

    /**
     * 轮询所有运行的进程和活动和服务
     *
     * @param context
     */
    public static final HashMap getRunningApp(Context context) {
        // The result holds two lists, under "app" and "service", with entries of the form
        // "package:class"; check() splits them again on the colon.
        HashMap map = new HashMap();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The first in the list of RunningTasks is always the foreground task.
        List<ActivityManager.RunningTaskInfo> runTaskInfo = am.getRunningTasks(1000);
        // Takes the top activity of each task from getRunningTasks, capped at 1000, so the list
        // holds only what the platform chooses to expose to this caller.
        List appList = new ArrayList();
        for (ActivityManager.RunningTaskInfo tasks : runTaskInfo) {
            String pkg = tasks.topActivity.getPackageName();
            String cls = tasks.topActivity.getClassName();
            appList.add(pkg + ":" + cls);
        }
        map.put("app", appList);

        // Running services use the same entry format and the same cap of 1000.
        List<ActivityManager.RunningServiceInfo> runSevInfo = am.getRunningServices(1000);
        List serviceList = new ArrayList();
        for (ActivityManager.RunningServiceInfo service : runSevInfo) {
            String pkg = service.service.getPackageName();
            String cls = service.service.getClassName();
            serviceList.add(pkg + ":" + cls);
        }
        map.put("service", serviceList);

        List<ActivityManager.RunningAppProcessInfo> procInfo = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo process : procInfo) {
            String procMsg = "process is " + process.processName;
            String[] pkgs = process.pkgList;
            for (String pkg : pkgs) {
                String pkgMsg = "    process package name is " + pkg;
            }
            int importance = process.importance;
        }
        return map;
    }

    /**
     * Starts a su shell, writes the command and then exit to its stdin, and waits for it to end.
     * It reports true only for exit status 0; any exception, such as su not being found, gives
     * false.
     */
    private static boolean execRoot(String command) {
        Process process = null;
        DataOutputStream os = null;
        try {
            process = Runtime.getRuntime().exec("su");
            os = new DataOutputStream(process.getOutputStream());
            os.writeBytes(command + "\n");
            os.flush();
            os.writeBytes("exit\n");
            os.flush();
            process.waitFor();
            return process.exitValue() == 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Root is judged only by whether su can run a harmless echo and exit cleanly. The call blocks
     * until su finishes, so it belongs off the main thread, as in check().
     */
    private static boolean isRooted() {
        return execRoot("echo test");
    }

    public static final void getInstallApps(Context context) {
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        int count = packages.size();
        int normalApps = 0;
        for (int i = 0; i < count; i++) {
            PackageInfo packageInfo = packages.get(i);
            String msg = "Package name is:" + packageInfo.packageName;
            ApplicationInfo info = packageInfo.applicationInfo;
            if (info != null) {
                if ((info.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
                    String appMsg = "    " + packageInfo.packageName + " is system app!";
                } else {
                    String appMsg = "    " + packageInfo.packageName + " is normal app!";
                    normalApps++;
                }
            }
        }
        String total = "Total:" + count + ", installed:" + normalApps;
    }

    /**
     * Names the component that started the activity as "package:class". A caller that used
     * startActivityForResult is found through getCallingActivity. Otherwise the code falls back to
     * the base intent of the second entry in recent tasks, index 1, because recent tasks come
     * newest first. The result is "" rather than null when the activity is null or nothing is
     * found.
     */
    public static final String getStarter(Activity activity) {
        String procName = "";
        if (activity == null) {
            return procName;
        }

        ComponentName callingApp = activity.getCallingActivity();
        if (callingApp != null) {
            String cls = callingApp.getClassName();
            String pkg = callingApp.getPackageName();
            procName = pkg + ":" + cls;
        } else {
            ActivityManager actManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
            // Asks for two entries, the current task and the one before it; RECENT_WITH_EXCLUDED
            // keeps tasks hidden from recents in the list.
            List<ActivityManager.RecentTaskInfo> runtaskList = actManager.getRecentTasks(2, ActivityManager.RECENT_WITH_EXCLUDED);
            if (runtaskList.size() > 1) {
                ActivityManager.RecentTaskInfo task = runtaskList.get(1);
                ComponentName cn = task.baseIntent.getComponent();
                if (cn != null) {
                    String cls = cn.getClassName();
                    String pkg = cn.getPackageName();
                    procName = pkg + ":" + cls;
                }
            }
        }

        dumpMainLooper(activity);
        return procName;
    }

    /**
     * Runs Looper.dump on the main looper; any Throwable from it is swallowed so the caller,
     * getStarter, still returns its result.
     */
    public static void dumpMainLooper(Context appContext) {
        final Looper mainLooper = appContext.getMainLooper();
        try {
            mainLooper.dump(new Printer() {
                @Override
                public void println(final String x) {
                    String line = "- " + x;
                }
            }, "AppMainLooperDump");
        } catch (final Throwable th) {
            // Ignore any object method issue of looper.
        }
    }

    /**
     * DES-encrypts src under the first 8 bytes of key, with the provider's default mode and
     * padding for "DES". Any failure, such as a key shorter than 8 bytes, returns null without
     * logging.
     */
    public static byte[] encrypt(byte[] key, byte[] src) {
        // DES算法要求有一个可信任的随机数源
        SecureRandom sr = new SecureRandom();
        byte[] resultBytes = null;
        try {
// 从原始密匙数据创建DESKeySpec对象
            DESKeySpec dks = new DESKeySpec(key);

// 创建一个密匙工厂，然后用它把DESKeySpec转换成一个SecretKey对象
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey securekey = keyFactory.generateSecret(dks);

// Cipher对象实际完成加密操作
            Cipher cipher = Cipher.getInstance("DES");

// 用密匙初始化Cipher对象
            cipher.init(Cipher.ENCRYPT_MODE, securekey, sr);

// 现在，获取数据并加密
// 正式执行加密操作
            resultBytes = cipher.doFinal(src);
            return resultBytes;
        } catch (Exception e) {
        }
        return resultBytes;
    }

    /**
     * Reverses encrypt with the same key handling and returns null on failure, such as a padding
     * error from a wrong key; unlike encrypt, it prints the stack trace.
     */
    public static byte[] decrypt(byte[] key, byte[] src) {
// DES算法要求有一个可信任的随机数源
        SecureRandom sr = new SecureRandom();
        byte[] resultBytes = null;
        try {

// 从原始密匙数据创建一个DESKeySpec对象
            DESKeySpec dks = new DESKeySpec(key);

// 创建一个密匙工厂，然后用它把DESKeySpec对象转换成一个SecretKey对象
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey securekey = keyFactory.generateSecret(dks);

// Cipher对象实际完成解密操作
            Cipher cipher = Cipher.getInstance("DES");

// 用密匙初始化Cipher对象
            cipher.init(Cipher.DECRYPT_MODE, securekey, sr);

// 现在，获取数据并解密
// 正式执行解密操作
            resultBytes = cipher.doFinal(src);
            return resultBytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultBytes;
    }

    /**
     * Parameter type of check(); unity_check passes null for it.
     */
    public interface Callback {
        void onDone();
    }

    /**
     * Name of the Unity GameObject that sendToUnity addresses. It is static, so all instances and
     * threads share it; it is written by init or unity_init and read on worker threads.
     */
    private static String unityTarget;

    /**
     * Instance entry point for Unity's Java bridge; it writes the same static field as init, so
     * the last call of either one wins.
     */
    public void unity_init(String UnityTarget) {
        Utils.unityTarget = UnityTarget;
    }

    public static void init(String UnityTarget){
        Utils.unityTarget = UnityTarget;
    }


    /**
     * Reads the static UnityPlayer.currentActivity by reflection and runs check with no callback.
     * Any reflection failure is swallowed, and then no check starts. A null activity still reaches
     * check, where actions 1, 2 and 5 then report only the action code.
     */
    public void unity_check(final int action, final String dllPath) {
        try {
            Class<?> unityClass = Class.forName("com.unity3d.player.UnityPlayer");
            if (unityClass != null) {
                Field currentActivity = unityClass.getDeclaredField("currentActivity");
                if (currentActivity != null) {
                    final Context context = (Context) currentActivity.get(null);
                    check(context, action, dllPath, null);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns at once; the probe runs on a new thread and its JSON, which always carries "action",
     * arrives later in Unity as onCheckFinish. The codes are: 1 own package MD5 and signature MD5,
     * 2 top activities and services, 3 root, 4 the name and MD5 of dllPath, 5 the launching
     * component. Any other code reports only the action. This method is separate from the native
     * check(int, byte[]) overload.
     */
    public static void check(final Context context, final int action, final String dllPath, final Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject result = new JSONObject();
                    result.put("action", action);
                    switch (action) {
                        case 1:
                            if (context != null) {
                                String apk = getAPKMd5(context);
                                String sig = getSign(context, context.getPackageName());
                                result.put("apk", apk);
                                result.put("signature", sig);
                            }
                            break;
                        case 2:
                            if (context != null) {
                                HashMap map = getRunningApp(context);
                                JSONArray app = new JSONArray();
                                List<String> appList = (List<String>) map.get("app");
                                // Entries are split on ':' and kept only if they yield at least
                                // two parts, e.g. "com.a:com.a.Main" gives packagename com.a and
                                // classname com.a.Main.
                                for (String str : appList) {
                                    String info[] = str.split(":");
                                    if (info.length > 1) {
                                        JSONObject obj = new JSONObject();
                                        obj.put("packagename", info[0]);
                                        obj.put("classname", info[1]);
                                        app.put(obj);
                                    }
                                }
                                result.put("app", app);

                                JSONArray service = new JSONArray();
                                List<String> serviceList = (List<String>) map.get("service");
                                for (String str : serviceList) {
                                    String info[] = str.split(":");
                                    if (info.length > 1) {
                                        JSONObject obj = new JSONObject();
                                        obj.put("packagename", info[0]);
                                        obj.put("classname", info[1]);
                                        service.put(obj);
                                    }
                                }
                                result.put("service", service);

                            }
                            break;
                        case 3:
                            // Blocks this worker thread until su exits.
                            result.put("root", isRooted());
                            break;
                        case 4:
                            JSONObject dllObj = new JSONObject();
                            // dllPath may be null; getFileMd5 then returns null, and org.json's
                            // put with a null value removes the key, so "md5" is left out.
                            dllObj.put("name", dllPath);
                            dllObj.put("md5", getFileMd5(dllPath));
                            result.put("dll", dllObj);
                            break;
                        case 5:
                            // Only an Activity context can report its starter. An empty starter
                            // splits into a single part and adds nothing.
                            if (context instanceof  Activity) {
                                String starter = Utils.getStarter((Activity)context);
                                if (starter != null){
                                    String info[] = starter.split(":");
                                    if (info.length > 1) {
                                        result.put("packagename", info[0]);
                                        result.put("classname", info[1]);
                                    }
                                }
                            }
                            break;
                    }

                    // For this one code, no case matches and the action-only JSON is replaced by
                    // buildDeviceInfo's report. A null dllPath there adds the extended fields; a
                    // null context makes the report null, and null is sent.
                    if(action != -1161903906) {
                        sendToUnity(result.toString());
                    }else{
                        sendToUnity(buildDeviceInfo(context, dllPath));
                    }

                } catch (Exception e) {
                    // On any exception the stack trace is printed and nothing is sent to Unity.
                    e.printStackTrace();
                }

            }
        }).start();
    }

    /**
     * Returns true when any network from getAllNetworkInfo of type TYPE_WIFI is CONNECTED. Mobile
     * connections do not affect the result, and a null array gives false.
     */
    public static boolean checkWifiState(Context mContext) {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] networkInfos = cm.getAllNetworkInfo();
        if (networkInfos != null) {
            boolean ismobile = false;
            boolean iswifi = false;
            for (int i = 0; i < networkInfos.length; i++) {

                if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
                    if (networkInfos[i].getType() == ConnectivityManager.TYPE_MOBILE) {
                        ismobile = false;
                    }
                    if (networkInfos[i].getType() == ConnectivityManager.TYPE_WIFI) {
                        iswifi = true;
                    }

                }
            }
            return iswifi;
        } else {
            return false;
        }
    }

    /**
     * Builds the device report: screen as "width:height:dpi", a timestamp in seconds, the install
     * id, telephony and Wi-Fi fields, the SDK level and the model. A null dllPath adds phone type,
     * the native signature blob, SIM details, IMSI, product and device. The method returns null
     * only for a null context.
     */
    private static final String buildDeviceInfo(Context context, String dllPath) {


        if (context == null) return null;

        JSONObject result = new JSONObject();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        int dnsity = metrics.densityDpi;
        try {
            result.put("screen", width + ":" + height + ":" + dnsity);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            long time = System.currentTimeMillis();
            // Milliseconds divided by 1000 and cast to int; this holds while the seconds stay
            // below Integer.MAX_VALUE (2147483647).
            result.put("timestamp", (int) (time / 1000));
            // id() may throw a RuntimeException on file errors; the outer catch then returns only
            // what was gathered before it, the screen and the timestamp.
            result.put("installid", id(context));
            try {
                // Telephony sits in its own try, so a failure here, such as a SecurityException
                // without phone-state permission, skips the remaining telephony and Wi-Fi fields
                // while sdk and model are still added.
                TelephonyManager tm = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                result.put("deviceid", tm.getDeviceId());
                result.put("country", tm.getNetworkCountryIso());
                result.put("opcode", tm.getNetworkOperator());
                result.put("opname", tm.getNetworkOperatorName());
                result.put("nwtype", tm.getNetworkType());
                boolean wifi = checkWifiState(context);
                result.put("wifi", wifi);
                if (dllPath == null) {
                    result.put("devicetype", tm.getPhoneType());

                    byte[] sign = checkSystemInfo(context);
                    // The native bytes are encoded as URL-safe Base64; a null return throws inside
                    // this try and drops the SIM and IMSI fields that follow.
                    result.put("signature", Base64.encodeToString(sign, Base64.URL_SAFE));
                    result.put("simcountry", tm.getSimCountryIso());
                    result.put("simopcode", tm.getSimOperator());
                    result.put("simopname", tm.getSimOperatorName());
                    result.put("imsi", tm.getSubscriberId());
                }

            } catch (Exception e) {

            }

            result.put("sdk", Build.VERSION.SDK_INT);
            result.put("model", Build.MODEL);
            if (dllPath == null) {
                result.put("product", Build.PRODUCT);
                result.put("industrial", Build.DEVICE);
            }

        } catch (Exception e) {
        }
        return result.toString();
    }

    /**
     * Invokes the static UnityPlayer.UnitySendMessage(unityTarget, "onCheckFinish", result) by
     * reflection; if Unity is absent or the call fails, the result is dropped without notice.
     */
    private static void sendToUnity(String result) {
        try {
            Class<?> unityClass = Class.forName("com.unity3d.player.UnityPlayer");
            if (unityClass != null) {
                Method sendMsgMethod = unityClass.getMethod("UnitySendMessage", new Class[]{String.class, String.class, String.class});
                if (sendMsgMethod != null) {
                    sendMsgMethod.invoke(null, unityTarget, "onCheckFinish", result);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reads the id from the INSTALLATION file once, creating the file first if it is missing, and
     * caches it. The method is synchronized so concurrent first calls do not both create the file.
     * An I/O error is rethrown as a RuntimeException and leaves the cache null, so a later call
     * tries again.
     */
    public synchronized static String id(Context context) {
        if (installId == null) {
            File installation = new File(context.getFilesDir(), installFileName);
            try {
                if (!installation.exists())
                    writeInstallId(context, installation);
                installId = readFile(installation);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return installId;
    }

    /**
     * Reads the whole file into an array sized from its length and decodes it with the default
     * charset, matching how writeInstallId encoded it.
     */
    private static String readFile(File file) throws IOException {
        RandomAccessFile f = new RandomAccessFile(file, "r");
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        return new String(bytes);
    }

    /**
     * Stores ANDROID_ID as the id, or a random UUID when ANDROID_ID is null or equals the single
     * fixed value tested here; id() later reads back exactly these bytes.
     */
    private static void writeInstallId(Context context, File installation) throws IOException {
        FileOutputStream out = new FileOutputStream(installation);
        String androidID = Settings.Secure.getString(
                context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String id = androidID == null || "9774d56d682e549c".equals(androidID) ? UUID.randomUUID().toString() : androidID;
        out.write(id.getBytes());
        out.close();
    }

    /**
     * Implemented in the "check" native library loaded below.
     */
    public static native int check(int hashCode, byte[] context);

    /**
     * Native; check() embeds its result in the report as URL-safe Base64 under "signature".
     */
    public static native byte[] checkSystemInfo(Context context);

    public static native byte[] encrypto(byte[] signature, int hashCode);

    static {
        // Loads the native library when the class initialises; if it cannot be found, an
        // UnsatisfiedLinkError stops initialisation, and with it the pure-Java helpers become
        // unusable too.
        System.loadLibrary("check");
    }
}
