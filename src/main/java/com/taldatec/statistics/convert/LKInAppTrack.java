/*
 * Routes named tracking events to handlers that parse each JSON value into shared model singletons
 * and pass them to report clients. Only "lk_sdk_active" runs onInit, which caches the activity and
 * singletons, picks the server URL, registers a battery receiver and starts the HTTP client, so it
 * must come before any other event. Handlers check a chain in that state: login needs an app id
 * from activation, role creation and game entry need a passport from login, and upgrades and pass
 * events need a role id. onStop reports a logout; onDestroy releases the receiver, HTTP client and
 * database.
 */
package com.taldatec.statistics.convert;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.taldatec.statistics.config.UrlConfig;
import com.taldatec.statistics.db.DBManager;
import com.taldatec.statistics.db.DBOperator;
import com.taldatec.statistics.model.LKAccountInfo;
import com.taldatec.statistics.model.LKAppInfo;
import com.taldatec.statistics.model.LKDeviceInfo;
import com.taldatec.statistics.model.LKLogoutExtInfo;
import com.taldatec.statistics.model.LKPackageInfo;
import com.taldatec.statistics.model.LKPayInfo;
import com.taldatec.statistics.model.LKRoleInfo;
import com.taldatec.statistics.net.LKStringHttpClient;
import com.taldatec.statistics.net.warp.LKAccountClient;
import com.taldatec.statistics.net.warp.LKActiveClient;
import com.taldatec.statistics.net.warp.LKActivityClient;
import com.taldatec.statistics.net.warp.LKCustomEventClient;
import com.taldatec.statistics.net.warp.LKGameRoleClient;
import com.taldatec.statistics.net.warp.LKInitClient;
import com.taldatec.statistics.net.warp.LKPassClient;
import com.taldatec.statistics.net.warp.LKPayClient;
import com.taldatec.statistics.util.CheckPermissions;
import com.taldatec.statistics.util.DeviceUtils;
import com.taldatec.statistics.util.FindFastNet;
import com.taldatec.statistics.util.Logger;
import com.taldatec.statistics.util.MultiUrl;
import com.taldatec.statistics.util.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * LK 统计sdk
 */
public class LKInAppTrack {



    /**
     * Null until onInit runs. onInit builds it from the package name with dots turned into
     * underscores, so a package "com.a.b" gives "com_a_b_statistics.db".
     */
    private static  String databaseName;
    /**
     * Kept so that both onInit and onDestroy can unregister the receiver from the same cached
     * activity that registered it.
     */
    private static  DeviceUtils.BatteryReceiver receiver;

    /**
     * Unregisters the receiver from mActivity, the activity cached by onInit, then stops the
     * shared HTTP client and closes the database.
     */
    public static void onDestroy(Activity activity) {
        if (receiver != null && mActivity != null)
            mActivity.unregisterReceiver(receiver);
        // Cleared so a second onDestroy or a later onInit does not unregister the same receiver
        // twice.
        receiver = null;
        LKStringHttpClient.getInstance().stop();
        DBManager.closeDB();
    }

    /**
     * Acts only after onInit has set logoutExtInfo. It stamps the logout time and reports a logout
     * with no event values.
     */
    public static void onStop(Activity activity) {
        if (logoutExtInfo != null) {
            logoutExtInfo.setLogoutTime(DeviceUtils.getNowTime() + "");
            // An empty string makes onSDKLogout skip parsing, so the money and experience values
            // stored by an earlier logout are sent again.
            onSDKLogout("");
        }
    }

    /**
     * Ignores its arguments and re-reads both IMEI values into the cached device info. deviceInfo
     * and mActivity must already be set by onInit.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        deviceInfo.setImei(DeviceUtils.getImei(mActivity));
        deviceInfo.setImei2(DeviceUtils.getIMEI2(mActivity));
    }

    /**
     * Matches eventName exactly against a fixed set of names, and unmatched names do nothing. The
     * activity argument is used only by the activation branch. For example, "lk_sdk_login_fail"
     * calls onSDKLogin with LKStatus.FAILED, which is "0".
     */
    public static void runInBackground(Activity activity, final String eventName, final String eventValue) {
        // onInit has to run first because onActivation writes into the appInfo and deviceInfo
        // singletons that onInit caches.
        if (eventName.equals("lk_sdk_active")) {
            onInit(activity);
            onActivation(eventValue);
        } else if (eventName.equals("lk_sdk_login_success")) {
            onSDKLogin(LKStatus.SUCCESS, eventValue);
        } else if (eventName.equals("lk_sdk_login_fail")) {
            onSDKLogin(LKStatus.FAILED, eventValue);
        } else if (eventName.equals("lk_sdk_login_cancel")) {
            onSDKLogin(LKStatus.CANCEL, eventValue);
        } else if (eventName.equals("lk_sdk_logout")) {
            onSDKLogout(eventValue);
        } else if (eventName.equals("lk_sdk_create_role")) {
            onCreateRole(eventValue);
        } else if (eventName.equals("lk_sdk_enter_game")) {
            onEnterGame(eventValue);
        } else if (eventName.equals("lk_sdk_role_upgrade")) {
            onRoleUpgrade(eventValue);
        } else if (eventName.equals("lk_sdk_purchase_success")) {
            onPayment(LKStatus.SUCCESS, eventValue);

        } else if (eventName.equals("lk_sdk_purchase_fail")) {
            onPayment(LKStatus.FAILED, eventValue);
        } else if (eventName.equals("lk_sdk_purchase_cancel")) {
            onPayment(LKStatus.CANCEL, eventValue);
        } else if (eventName.equals("lk_sdk_custom")) {
            onCustomEvent(eventValue);
        } else if (eventName.equals("lk_sdk_pass_enter")) {
            passEnter(eventValue);
        } else if (eventName.equals("lk_sdk_pass_result")) {
            passResult(eventValue);
        } else if (eventName.equals("lk_sdk_fixed_event")) {
            fixedEvent(eventValue);
        }else if (eventName.equals("lk_sdk_activity")){
            activity(eventValue);
        }
    }

    /**
     * Set only by onInit. It is the context for receiver registration, for every client call and
     * for getContext.
     */
    private static Activity mActivity;
    /**
     * Model singletons cached by onInit. Handlers overwrite their fields from event JSON, the
     * report clients read them, and values persist between events.
     */
    private static LKPackageInfo packageInfo;
    private static LKAppInfo appInfo;
    private static LKAccountInfo accountInfo;
    private static LKDeviceInfo deviceInfo;
    private static LKRoleInfo roleInfo;
    private static LKPayInfo payInfo;
    private static LKLogoutExtInfo logoutExtInfo;

    /**
     * Caches the singletons and the activity that every later handler uses. Calling it again
     * unregisters the previous battery receiver before registering a new one.
     */
    private static void onInit(Activity activity) {
        if (receiver != null && mActivity != null)
            mActivity.unregisterReceiver(receiver);
        mActivity = activity;
        deviceInfo = LKDeviceInfo.getInstance(activity);
        accountInfo = LKAccountInfo.getInstance();
        appInfo = LKAppInfo.getInstance();
        payInfo = LKPayInfo.getInstance();
        roleInfo = LKRoleInfo.getInstance();
        packageInfo = LKPackageInfo.getInstance(activity);
        logoutExtInfo = LKLogoutExtInfo.getInstance();

        // Must come after mActivity is assigned, because the package name is read from it.
        databaseName = Utils.getPackgeName(mActivity).replace(".", "_") + "_statistics.db";

        //删除7天前的数据
        DBOperator.getInstance().deleteDaysAgo(7);
        // Registered after any previous receiver has been unregistered above, so at most one
        // battery receiver from this class stays active.
        receiver = new DeviceUtils.BatteryReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        mActivity.registerReceiver(receiver, filter);


        // If MultiUrl returns candidate addresses, FindFastNet chooses one and the callback
        // installs it and reports init. appInfo.getAppId() is read when the callback runs, so it
        // holds whatever onActivation has stored by then.
        String[] urls = MultiUrl.checkMulitUrl(mActivity);
        if (urls != null) {
            Logger.d("Has multi url, default find fast url and update new url.");
            FindFastNet.findFastNet(urls, new FindFastNet.FindResult() {
                @Override
                public void onFastAddress(String url) {
                    UrlConfig.setUrl(url);
                    Logger.d("url=" + UrlConfig.getUrl());
                    // Only this multi-URL path calls LKInitClient.onInit; the config branch below
                    // does not.
                    LKInitClient.onInit(appInfo.getAppId());
                }
            });
        } else {
            // If Utils.getConfigUrl yields an empty or null string for "data.url", setUrl keeps
            // the current address, which starts as the built-in default.
            Logger.d("Use config url or default url, not find new url.");
            //配置中的URL
            UrlConfig.setUrl(Utils.getConfigUrl(mActivity, "data.url"));
            Logger.d("url=" + UrlConfig.getUrl());
        }

        // Started after the URL branch; onDestroy stops it.
        LKStringHttpClient.getInstance().start(mActivity);
        CheckPermissions.checkPermission(mActivity);
    }

    /**
     * 激活
     */
    private static void onActivation(String eventValues) {
        try {
            // Malformed JSON returns through the catch below, before the Google ad id lookup, so
            // no activation is reported.
            JSONObject js = new JSONObject(eventValues);
            // optString gives "" for missing keys, so each of these four fields is overwritten on
            // every activation, even with empty text.
            appInfo.setLkAdId(js.optString("lk_track_ad_id"));
            appInfo.setGameId(js.optString("lk_track_game_id"));
            appInfo.setChannelId(js.optString("lk_track_channel_id"));
            appInfo.setAppId(js.optString("lk_track_app_id"));

            // The check runs after the values are stored, so a rejected activation still leaves
            // its partial ids in appInfo. For example,
            // {"lk_track_app_id":"1","lk_track_game_id":"2"} stores an empty channel, logs the
            // error and returns.
            if (TextUtils.isEmpty(appInfo.getAppId())
                    || TextUtils.isEmpty(appInfo.getChannelId()) || TextUtils.isEmpty(appInfo.getGameId())) {
                Logger.e("Please make sure that appId, channelId and gameId has value.");
                return;
            }

            // Uses has rather than optString alone, so an absent suffix leaves the package name
            // untouched.
            if (js.has("lk_track_pack_suffix")) {
                String packSuffix = js.optString("lk_track_pack_suffix");
                // The suffix is appended once; repeated activations keep it.
                packageInfo.appendPackageName(packSuffix);
            }

            // If any one GPU key is present, all three fields are rewritten, and the absent ones
            // become "".
            if (js.has("lk_track_gpu_model") || js.has("lk_track_gpu_memory_size")
                    || js.has("lk_track_gpu_version")) {
                deviceInfo.setGPUModle(js.optString("lk_track_gpu_model"));
                deviceInfo.setGPUMemorySize(js.optString("lk_track_gpu_memory_size"));
                deviceInfo.setGPUVersion(js.optString("lk_track_gpu_version"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // The activation report is sent only from this callback, after the ad id has been stored,
        // so LKActiveClient can read it from deviceInfo.
        DeviceUtils.getGoogleId(mActivity, new DeviceUtils.GoogleAdIdListener() {
            @Override
            public void onComplete(String googleAdId) {
                deviceInfo.setGoogleAdId(googleAdId);
                LKActiveClient.onActive(mActivity, appInfo);
            }

        });
    }

    /**
     * sdk登录
     */
    private static void onSDKLogin(String status, String eventValues) {
        // Stays empty for successful logins; only failed or cancelled logins read
        // lk_track_message.
        String message = "";
        try {

            // Empty event values skip parsing, so passport fields from an earlier successful login
            // are reused.
            if (!TextUtils.isEmpty(eventValues)) {
                JSONObject js = new JSONObject(eventValues);
                // Non-success statuses never touch accountInfo, so the previous passport data goes
                // with the failure report.
                if (status.equals(LKStatus.SUCCESS)) {
                    accountInfo.setPassportId(js.optString("lk_track_passport_id"));
                    accountInfo.setPassportName(js.optString("lk_track_passport_name"));
                    accountInfo.setPassportType(js.optString("lk_track_passport_type"));
                    accountInfo.setPassportBalance(js.optString("lk_track_passport_balance"));
                } else {
                    message = js.optString("lk_track_message");
                }
            }

            // This check also applies to failed and cancelled logins. A failure before any
            // successful login leaves passportId empty and is never reported.
            if (TextUtils.isEmpty(accountInfo.getPassportId()) || TextUtils.isEmpty(accountInfo.getPassportName())) {
                Logger.e("Please make sure that passportId and passportName has value.");
                return;
            }

            // appId is filled only by a valid onActivation, so a login that arrives before
            // activation stops here.
            if (TextUtils.isEmpty(appInfo.getAppId())) {
                Logger.e("The login can be invoked only after the call is activated.");
                return;
            }

            // The login time is stored on the shared logout info before the report, so a later
            // logout carries it.
            logoutExtInfo.setLoginTime(DeviceUtils.getNowTime() + "");
            Logger.i("status=" + status + ", message=" + message);
            LKAccountClient.onSDKLogin(mActivity, status, message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * sdk 登出
     */
    private static void onSDKLogout(String eventValues) {
        try {
            // Stamped before parsing, so the new logout time is kept even when the JSON below
            // fails.
            logoutExtInfo.setLogoutTime(DeviceUtils.getNowTime() + "");
            // Empty values keep the money and experience fields from the previous logout.
            if (!TextUtils.isEmpty(eventValues)) {
                JSONObject js = new JSONObject(eventValues);
                logoutExtInfo.setMoney1(js.optString("lk_track_money1"));
                logoutExtInfo.setMoney2(js.optString("lk_track_money2"));
                logoutExtInfo.setExperience(js.optString("lk_track_exprience"));
            }
            // There is no passport check here, so a logout is reported even if no login has
            // succeeded.
            LKAccountClient.onSDKLogout(mActivity, accountInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建角色
     */
    private static void onCreateRole(String eventValues) {
        try {
            // Missing keys overwrite role fields with "", and a parse error returns before any
            // report.
            JSONObject js = new JSONObject(eventValues);
            roleInfo.setServerId(js.optString("lk_track_server_id"));
            roleInfo.setServerName(js.optString("lk_track_server_name"));
            roleInfo.setRoleId(js.optString("lk_track_role_id"));
            roleInfo.setRoleName(js.optString("lk_track_role_name"));
            roleInfo.setCreateRoleTime(js.optString("lk_track_role_create_time"));
            roleInfo.setRoleCareer(js.optString("lk_track_role_career"));
            roleInfo.setRoleGender(js.optString("lk_track_role_gender"));
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // The role fields are already overwritten when this check rejects them, so later events
        // see the incomplete role.
        if (TextUtils.isEmpty(roleInfo.getRoleId()) || TextUtils.isEmpty(roleInfo.getRoleName()) ||
                TextUtils.isEmpty(roleInfo.getServerId())) {
            Logger.e("Please make sure that roleId, roleName and serverId has value.");
            return;
        }

        // A successful onSDKLogin is what fills passportId and passportName.
        if (TextUtils.isEmpty(accountInfo.getPassportId()) || TextUtils.isEmpty(accountInfo.getPassportName())) {
            Logger.e("The createRole can be invoked only after the login successful.");
            return;
        }

        LKGameRoleClient.onCreateRole(mActivity, roleInfo);
    }

    /**
     * 进入游戏
     */
    private static void onEnterGame(String eventValues) {
        try {
            // Overwrites every role field that onCreateRole sets and several more, so the role
            // reported on entry replaces any earlier one.
            JSONObject js = new JSONObject(eventValues);
            roleInfo.setServerId(js.optString("lk_track_server_id"));
            roleInfo.setServerName(js.optString("lk_track_server_name"));
            roleInfo.setRoleId(js.optString("lk_track_role_id"));
            roleInfo.setRoleName(js.optString("lk_track_role_name"));
            roleInfo.setRoleLevel(js.optString("lk_track_role_level"));
            roleInfo.setCreateRoleTime(js.optString("lk_track_role_create_time"));
            roleInfo.setRoleUnion(js.optString("lk_track_role_union"));
            roleInfo.setRoleBalance(js.optString("lk_track_role_balance"));
            roleInfo.setRoleCareer(js.optString("lk_track_role_career"));
            roleInfo.setRoleGender(js.optString("lk_track_role_gender"));
            roleInfo.setRoleFaction(js.optString("lk_track_role_faction"));
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // This check is stricter than role creation: the level and the server name are also
        // required.
        if (TextUtils.isEmpty(roleInfo.getRoleId()) || TextUtils.isEmpty(roleInfo.getRoleName()) || TextUtils.isEmpty(roleInfo.getRoleLevel())
                || TextUtils.isEmpty(roleInfo.getServerId()) || TextUtils.isEmpty(roleInfo.getServerName())) {
            Logger.e("Please make sure that roleId, roleName, roleLevel, serverId and serverName has value.");
            return;
        }

        // As with role creation, the role fields stay overwritten even when this login check
        // fails.
        if (TextUtils.isEmpty(accountInfo.getPassportId()) || TextUtils.isEmpty(accountInfo.getPassportName())) {
            Logger.e("The enterGame can be invoked only after the login successful.");
            return;
        }

        LKGameRoleClient.onEnterGame(mActivity, roleInfo);
    }

    /**
     * 玩家等级变化
     */
    private static void onRoleUpgrade(String eventValues) {
        try {
            // Only these four fields change; the role id, name and server keep the values from an
            // earlier create or enter event.
            JSONObject js = new JSONObject(eventValues);
            roleInfo.setRoleLevel(js.optString("lk_track_role_level"));
            roleInfo.setRoleBalance(js.optString("lk_track_role_balance"));
            roleInfo.setRoleUnion(js.optString("lk_track_role_union"));
            roleInfo.setRoleFaction(js.optString("lk_track_role_faction"));
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // Missing keys arrive as "", so an upgrade without lk_track_role_level is rejected here.
        if (TextUtils.isEmpty(roleInfo.getRoleLevel())) {
            Logger.e("Please make sure that roleLevel has value.");
            return;
        }

        // roleId and roleName are filled by onCreateRole or onEnterGame, so an upgrade with no
        // earlier role event stops here.
        if (TextUtils.isEmpty(roleInfo.getRoleId()) || TextUtils.isEmpty(roleInfo.getRoleName())) {
            Logger.e("The roleUpgrade can be invoked only after the enterGame.");
            return;
        }

        LKGameRoleClient.onRoleUpgrade(mActivity, roleInfo);
    }

    /**
     * 充值
     */
    private static void onPayment(String status, String eventValues) {
        try {
            // No login or activation check is made, so payments are reported whenever the handler
            // runs.
            String message = "";
            if (!TextUtils.isEmpty(eventValues)) {
                JSONObject js = new JSONObject(eventValues);
                // Failed and cancelled payments leave payInfo alone. A success with amount "6"
                // followed by a failure with only a message reports the failure with amount "6".
                if (status.equals(LKStatus.SUCCESS)) {
                    payInfo.setAmount(js.optString("lk_track_money_amount"));
                    payInfo.setProductId(js.optString("lk_track_product_id"));
                    payInfo.setProductName(js.optString("lk_track_product_name"));
                } else {
                    message = js.optString("lk_track_message");
                }
            }
            Logger.i("status=" + status + ", message=" + message);
            LKPayClient.onPayment(mActivity, status, message, payInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onCustomEvent(String eventValues) {
        // A parse failure leaves js null, so the method returns without reporting.
        JSONObject js = null;
        try {
            js = new JSONObject(eventValues);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (js == null) {
            return;
        }
        // Reads the unprefixed key "customInfo". If it is absent, an empty string is still sent.
        String customInfo = js.optString("customInfo");
        LKCustomEventClient.onEvent(mActivity, customInfo);
    }

    /**
     * 关卡进入
     */
    private static void passEnter(String eventValues) {
        // Empty values return without any log, unlike fixedEvent and activity.
        if (!TextUtils.isEmpty(eventValues)) {
            try {
                JSONObject js = new JSONObject(eventValues);
                // The map keys are written as literals whose text matches the LKInParamName
                // constants of the same names.
                Map<String, String> passEnterInfo = new HashMap<String, String>();
                passEnterInfo.put("enterTime", js.optString("lk_track_enter_time"));
                passEnterInfo.put("passId", js.optString("lk_track_pass_id"));
                passEnterInfo.put("key1", js.optString("lk_track_key1"));
                passEnterInfo.put("key2", js.optString("lk_track_key2"));
                passEnterInfo.put("key3", js.optString("lk_track_key3"));

                // key1 to key3 are optional and may be sent as empty strings.
                if (TextUtils.isEmpty(passEnterInfo.get("enterTime")) || TextUtils.isEmpty(passEnterInfo.get("passId"))) {
                    Logger.e("Please make sure enterTime and passId has values.");
                    return;
                }

                // Only roleId is checked, and it is set by a create-role or enter-game event.
                if (TextUtils.isEmpty(roleInfo.getRoleId())) {
                    Logger.e("The passEnter can be invoked only after the enterGame.");
                    return;
                }

                LKPassClient.passEnter(mActivity, passEnterInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 关卡结束
     */
    private static void passResult(String eventValues) {
        if (!TextUtils.isEmpty(eventValues)) {
            try {
                JSONObject js = new JSONObject(eventValues);
                Map<String, String> passResultInfo = new HashMap<String, String>();
                passResultInfo.put("enterTime", js.optString("lk_track_enter_time"));
                passResultInfo.put("passId", js.optString("lk_track_pass_id"));
                passResultInfo.put("resultId", js.optString("lk_track_result_id"));
                passResultInfo.put("resultTime", js.optString("lk_track_result_time"));
                passResultInfo.put("key1", js.optString("lk_track_key1"));
                passResultInfo.put("key2", js.optString("lk_track_key2"));
                passResultInfo.put("key3", js.optString("lk_track_key3"));

                // resultTime is not required and may be sent empty.
                if (TextUtils.isEmpty(passResultInfo.get("enterTime")) || TextUtils.isEmpty(passResultInfo.get("passId"))
                        || TextUtils.isEmpty(passResultInfo.get("resultId"))) {
                    Logger.e("Please make sure enterTime, resultId and passId has values.");
                    return;
                }

                // Only roleId is checked, so this passes without any earlier passEnter.
                if (TextUtils.isEmpty(roleInfo.getRoleId())) {
                    Logger.e("The passResult can be invoked only after the passEnter.");
                    return;
                }

                LKPassClient.passResult(mActivity, passResultInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 固定节点
     */
    private static void fixedEvent(String eventValues) {
        if (TextUtils.isEmpty(eventValues)) {
            Logger.e("fixedEvent eventValues is empty !");
        } else {
            try {
                JSONObject js = new JSONObject(eventValues);
                Map<String, String> eventInfo = new HashMap<String, String>();
                eventInfo.put(LKInParamName.eventPid, js.optString("lk_track_event_pid"));
                eventInfo.put(LKInParamName.eventGid, js.optString("lk_track_event_gid"));
                eventInfo.put(LKInParamName.eventDesc, js.optString("lk_track_event_desc"));
                // At least one of pid and gid must be non-empty. For example, pid "" with gid "g1"
                // is reported, while both empty is rejected.
                if (TextUtils.isEmpty(eventInfo.get(LKInParamName.eventPid)) && TextUtils.isEmpty(eventInfo.get(LKInParamName.eventGid))) {
                    Logger.e("Please make sure eventPid or eventGid has value.");
                    return;
                }
                LKCustomEventClient.fixedEventInfo(mActivity, eventInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 商品活动统计
     */
    private static void activity(String eventValues) {
        if (TextUtils.isEmpty(eventValues)) {
            Logger.e("Activity eventValues is empty !");
        } else {
            try {
                JSONObject js = new JSONObject(eventValues);
                // No field is validated and there is no login or role check, so any parsable JSON
                // is reported, with "" for missing keys.
                Map<String, String> activityInfo = new HashMap<String, String>();
                activityInfo.put("activityId", js.optString("lk_track_product_activity_id"));
                activityInfo.put("activityTime", js.optString("lk_track_product_activity_time"));
                activityInfo.put("operationType", js.optString("lk_track_operation_type"));
                activityInfo.put("activityType1", js.optString("lk_track_product_activity_type1"));
                activityInfo.put("activityType2", js.optString("lk_track_product_activity_type2"));
                activityInfo.put("activityType3", js.optString("lk_track_product_activity_type3"));
                activityInfo.put("key1", js.optString("lk_track_key1"));
                activityInfo.put("key2", js.optString("lk_track_key2"));
                activityInfo.put("key3", js.optString("lk_track_key3"));

                LKActivityClient.activity(mActivity, activityInfo);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Before onInit, this and the getters below return the library's own getInstance result
     * instead of the cached field.
     */
    public static LKAppInfo getAppInfo() {
        return appInfo == null ? LKAppInfo.getInstance() : appInfo;
    }

    public static LKDeviceInfo getDeviceInfo() {
        // Before onInit, mActivity is still null when it is passed to getInstance.
        return deviceInfo == null ? LKDeviceInfo.getInstance(mActivity) : deviceInfo;
    }

    public static LKAccountInfo getAccountInfo() {
        return accountInfo == null ? LKAccountInfo.getInstance() : accountInfo;
    }

    public static LKRoleInfo getRoleInfo() {
        return roleInfo == null ? LKRoleInfo.getInstance() : roleInfo;
    }

    public static LKPackageInfo getPackageInfo() {
        return packageInfo == null ? LKPackageInfo.getInstance(mActivity) : packageInfo;
    }

    public static LKLogoutExtInfo getLogoutExtInfo() {
        return logoutExtInfo == null ? LKLogoutExtInfo.getInstance() : logoutExtInfo;
    }

    /**
     * Null until onInit runs.
     */
    public static Context getContext() {
        return mActivity;
    }

    /**
     * Null until onInit builds the name from the package.
     */
    public static String getDataBaseName(){
        return databaseName;
    }
}
