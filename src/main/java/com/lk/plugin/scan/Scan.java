/*
 * Runs a QR-code scan and an optional handshake with the host named in the code. startScan saves
 * the activity and game listener, opens CaptureActivity and registers an OnScanListener. On a
 * result, the game listener hears the raw text first. When isAction is set and the plugin
 * interface resolves, ScanFinish splits "connectionid:ip:port", sends a ScanFinish command and
 * reads the reply. On result "1", sdkinfo's scanType picks loginOK, ending in loginMethod's
 * LoginOK command, or payOK, which logs in, enters the game and pays. These steps share fields and
 * statics filled in that order on one singleton, so a new scan overwrites the previous one's
 * values.
 */
package com.lk.plugin.scan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.lk.helper.Listener;
import com.lk.helper.ScanHelper;
import com.taltevel.helper.PluginInterface;
import com.taltevel.helper.callback.AuthInfo;
import com.taltevel.helper.callback.PayInfo;
import com.taltevel.helper.model.EnterGameParams;
import com.taltevel.helper.model.LoginParams;
import com.taltevel.helper.model.PayParams;
import com.taldatec.statistics.util.Logger;
import com.taltevel.helper.utils.User;
import com.zxing.activity.CaptureActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class Scan {

    private static final String TAG = "lk_onScanFinish";
    /**
     * Set by the Activity overload of startScan. Every later callback reads it for plugin calls
     * and for the mismatch dialog.
     */
    private Activity mActivity;
    /**
     * userId through serverName are written only by payOK, from the server's sdkinfo, and read in
     * its login callback. Method parameters named userId shadow this field elsewhere.
     */
    private String userId;
    private String amount;
    private String productName;
    private String customInfo;
    private String productId;
    private String serverId;
    private String ext;
    private String roleLevel;
    private String roleName;
    private String roleId;
    private String createRoleTime;
    private String channelName;
    private String serverName;
    /**
     * Null until checkPluginInterface succeeds. loginOK and payOK are reached only through the
     * isAction branch, after that check has returned true.
     */
    private PluginInterface mPluginInterface;
    /**
     * payOK and callTALTEVELPayMethod notify this field rather than a listener argument. The
     * charge path therefore reports to the listener of the latest startScan.
     */
    private Listener.GameListener mGameListener;
    /**
     * Refreshed at each ScanFinish and sent as phonemac in both the ScanFinish and LoginOK
     * commands.
     */
    private static String imei;

    public static final String SCAN_FINISH = "onScanFinish";
    public static final String ACTION_FINISH = "onActionFinish";
    public static final int SCAN_REQUEST_CODE = 2;

    /**
     * loginUrl and connectionid come from the last scanned code and are reused by loginMethod for
     * the LoginOK request.
     */
    private static String loginUrl;
    /**
     * Starts as "login" and is replaced by sdkinfo's scanType on each reply with result "1". A
     * missing scanType yields "", which matches neither branch.
     */
    private static String type = "login";
    private static String connectionid;


    /**
     * Holder-class idiom: the instance is created when ScanHolder is first loaded, which the JVM
     * does once and thread-safely on the first call.
     */
    public static final Scan getInstance() {
        return ScanHolder.INSTANCE;
    }

    /**
     * Loads the plugin class by name, calls its static no-argument getInstance and caches the
     * result in mPluginInterface. Any failure along the way, such as a missing class or method or
     * a failed cast, is logged and returns false, leaving the field unchanged.
     */
    private boolean checkPluginInterface() {
        boolean isHave = false;
        try {
            Class<?> cls = Class.forName("com.taltevel.helper.PluginInterface");
            Method getInstance = cls.getMethod("getInstance");
            mPluginInterface = (PluginInterface) getInstance.invoke(null);
            isHave = true;
        } catch (Exception e) {
            Logger.w("Not find com.taltevel.helper.PluginInterface.");
        }
        return isHave;
    }

    /***
     * 开始扫描，并根据需要处理与服务器建立链接
     ***/
    public void startScan(final Activity activity, final LoginParams.LoginType loginType, final boolean status, final String userId, final String token, final String extra,
            final boolean isAction, final Listener.GameListener listener) {
        Log.d(TAG, "activity=" + activity + ", loginType=" + loginType + ", status=" + status
                + ", userId=" + userId + ", extra=" + extra + ", isAction=" +
                isAction);
        // Stored before launching because ScanFinish, loginOK, payOK and the pay callbacks read
        // these fields later, not the arguments.
        mActivity = activity;
        mGameListener = listener;
        // The game listener always receives the scanned text first. The server step follows only
        // when isAction is true and the plugin resolves. This callback's extra argument shadows
        // the outer one and becomes custominfo in the ScanFinish request.
        OnScanListener l = new OnScanListener() {
            public void onScanFinish(String data, String extra) {

                if (listener != null) {
                    Log.d(TAG, "onScanFinish scanInfo=" + data + ", extra=" + extra);
                    listener.onScanFinish(data);
                }
                if (isAction) {
                    if (checkPluginInterface()) {
                        ScanFinish(extra, loginType, data, status, userId, token, listener);
                    } else {
                        Logger.d("Not find \"com.taltevel.helper.PluginInterface\" class, Not exector action.");
                    }
                } else {
                    Logger.d("Not exec request server.");
                }
            }

            // A cancel reaches the game as onScanFinish carrying the extra string, and no server
            // request is made.
            public void onScanCancel(String extra) {
                Logger.d("Scan cancel.");
                listener.onScanFinish(extra);
            }
        };
        // The activity launch and the listener registration both happen on the UI thread, whatever
        // thread called startScan.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                Intent intent = new Intent(mActivity, CaptureActivity.class);
                intent.putExtra("extra", extra);
                activity.startActivity(intent);
                CaptureActivity.setScanListener(l);
            }
        });
    }

    /**
     * Name of the Unity object that receives messages. The Unity overload of startScan sets it and
     * sendMessageToUnity reads it.
     */
    public static String mGameObj;

    /**
     * Maps loginType case-insensitively: "qq" gives QQ, "Wx" gives WX, and any other value, null
     * included, gives COMMON. The activity is read from UnityPlayer by reflection.
     */
    public void startScan(String gameObj, String extra, String loginType, boolean status, String userId, String token, boolean isAction) {
        Logger.d("startScan loginType=" + loginType);
        mGameObj = gameObj;
        LoginParams.LoginType login_type;
        if ("QQ".equalsIgnoreCase(loginType)) {
            login_type = LoginParams.LoginType.QQ;
        } else if ("WX".equalsIgnoreCase(loginType)) {
            login_type = LoginParams.LoginType.WX;
        } else {
            login_type = LoginParams.LoginType.COMMON;
        }

        // Scan results go to the Unity method onScanFinish with the content. Completion goes to
        // onActionFinish with an empty message.
        startScan(getUnityCurrentActivity(), login_type, status, userId, token, extra, isAction, new Listener.GameListener() {
            public void onScanFinish(String content) {
                Log.d(TAG, "UnitySendMessage onScanFinish: " + content);
                Scan.sendMessageToUnity(SCAN_FINISH, content);
            }

            public void onActionFinish() {
                Log.d(TAG, "UnitySendMessage onActionFinish");
                Scan.sendMessageToUnity(ACTION_FINISH, "");
            }
        });
    }

    /**
     * Callback from the scan screen: a result delivers the scanned text plus an extra string,
     * while a cancel delivers only the extra.
     */
    public interface OnScanListener {

        public void onScanFinish(String scanInfo, String extra);

        public void onScanCancel(String extra);
    }

    /**
     * Parses the code, sends the ScanFinish command and, when the reply's result is "1",
     * dispatches on scanType. Any exception before the request is sent, including one from a
     * malformed code, is printed and nothing else happens.
     */
    private void ScanFinish(String ext, final LoginParams.LoginType loginType, String data, boolean status, String userId, String token, final Listener.GameListener listener) {
        // Read here so that both this command and a later LoginOK carry the same value.
        imei = ScanHelper.getImei(mActivity);
        try {
            // Empty data is only logged. The split below then throws, and the outer catch ends the
            // step.
            if (TextUtils.isEmpty(data))
                Log.d(TAG, "qrcode data is error.");
            // QR code content: connectionid:ip:port
            connectionid = data.split(":")[0];
            String ip = data.split(":")[1];
            String port = data.split(":")[2];
            loginUrl = "http://" + ip + ":" + port + "/";
            // The body holds command, phonemac, connectionid and custominfo. org.json drops a key
            // put with a null value, so a null imei or ext leaves that key out.
            JSONObject scanFinish = new JSONObject();
            scanFinish.put("command", "ScanFinish");
            scanFinish.put("phonemac", imei);
            scanFinish.put("connectionid", connectionid);
            scanFinish.put("custominfo", ext);
            Log.d(TAG, "ScanFinishJson:" + scanFinish.toString());
            // The reply arrives in ScanLoginFinish, and the rest of the flow continues there.
            new ScanHelper().ScanFinishWithHttps(loginUrl, scanFinish.toString(), new ScanHelper.ScanLoginListener() {
                public void ScanLoginFinish(String result) {
                    // An empty reply ends the flow without calling onActionFinish.
                    if (TextUtils.isEmpty(result)) {
                        Log.d(TAG, "result is null!");
                        return;
                    }
                    // A missing "result" leaves code null, which counts as failure. A missing
                    // sdkinfo defaults to "{}", whose scanType is "", so nothing further runs.
                    // Worked: {"result":"1","sdkinfo":{"scanType":"charge"}} leads to payOK.
                    String code = null, sdkinfoString = null;
                    try {
                        JSONObject resultJson = new JSONObject(result);
                        code = resultJson.getString("result");
                        sdkinfoString = resultJson.optString("sdkinfo", "{}");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.d(TAG, "Scan success and request server callback code=" + code);
                    // onActionFinish fires here, before login or payment starts, and those later
                    // steps may call it again.
                    if ("1".equals(code)) {
                        if (listener != null) {
                            Log.d(TAG, "Request server success, notify game client.");
                            listener.onActionFinish();
                        }
                        // If sdkinfo does not parse, it stays null and type keeps whatever it held
                        // before, which may come from an earlier scan.
                        JSONObject sdkinfo = null;
                        try {
                            sdkinfo = new JSONObject(sdkinfoString);
                            type = sdkinfo.optString("scanType");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (type.equals("login")) {
                            loginOK(status, userId, token, loginType, listener);
                        } else if (type.equals("charge")) {
                            payOK(loginType, sdkinfo);
                        }
                    } else {
                        Log.d(TAG, "Scan finish, but request server faield.");
                    }

                }
            });
        } catch (
                Exception e
                )

        {
            e.printStackTrace();
        }

    }

    private void loginOK(boolean status, String userId, String token, final LoginParams.LoginType loginType, final Listener.GameListener listener) {
        Log.d(TAG, "Call loginOK.");
        // With status true and both userId and token present, the given credentials go straight to
        // loginMethod and the plugin login is skipped.
        if (status && (userId != null) && (token != null)) {
            Log.d(TAG, "Already login, current userId=" + userId);
            loginMethod(loginType, userId, token, listener);
            return;
        }
        Log.d(TAG, "Executor Login opration.");
        // On success, the channel user id and token from AuthInfo are sent via loginMethod.
        // Failure and cancel only call onActionFinish and send no server message.
        mPluginInterface.TALTEVELLogin(mActivity, new LoginParams(loginType), new com.taltevel.helper.Listener.LoginListener() {
            public void onloginFailed(String reason) {
                Log.d(TAG, "onloginFailed, reason=" + reason);
                if (listener != null) {
                    listener.onActionFinish();
                }
            }

            public void onLoginSuccess(AuthInfo authInfo) {
                Logger.d("loginSuccess=" + authInfo);
                loginMethod(loginType, authInfo.getChannelUserId(), authInfo.getToken(), listener);
            }

            public void onLoginCancel() {
                Log.d(TAG, "Login cancel.");
                if (listener != null) {
                    listener.onActionFinish();
                }
            }
        });
    }

    /**
     * Fills 13 fields from sdkinfo with optString, so any missing key becomes an empty string,
     * then runs the plugin login. This order matters because the login callback reads those
     * fields.
     */
    private void payOK(LoginParams.LoginType loginType, JSONObject sdkinfo) {
        try {
            // A null sdkinfo throws here. The catch prints it, the fields keep their earlier
            // values, and the login still runs.
            Logger.d("sdkinfo:" + sdkinfo.toString());
            userId = sdkinfo.optString("userId");
            amount = sdkinfo.optString("amount");
            productName = sdkinfo.optString("productName");
            customInfo = sdkinfo.optString("customInfo");
            productId = sdkinfo.optString("productId");
            serverId = sdkinfo.optString("serverId");
            ext = sdkinfo.optString("ext");
            roleLevel = sdkinfo.optString("roleLevel");
            roleName = sdkinfo.optString("roleName");
            roleId = sdkinfo.optString("roleId");
            createRoleTime = sdkinfo.optString("createRoleTime");
            channelName = sdkinfo.optString("channelName");
            serverName = sdkinfo.optString("serverName");
            Logger.d("From server obtain params: userId=" + userId + ", serverId=" + serverId + ", amount=" + amount + "productId=" + productId + ", productName=" + productName + ", customInfo=" + customInfo + ", channelName=" + channelName + ", ext=" + ext +
                    ", serverName=" + serverName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Failure and cancel of this login report to mGameListener.
        mPluginInterface.TALTEVELLogin(mActivity, new LoginParams(loginType), new com.taltevel.helper.Listener.LoginListener() {
            public void onloginFailed(String reason) {
                Log.d(TAG, "onloginFailed, reason=" + reason);
                if (mGameListener != null) {
                    mGameListener.onActionFinish();
                }
            }

            public void onLoginSuccess(AuthInfo authInfo) {
                Logger.d("authInfo=" + authInfo);
                // roleLevel must parse as an int and createRoleTime as a long. An empty or
                // non-numeric value throws out of this callback before the game is entered. The
                // plugin's user id and the server's userId are both passed in.
                EnterGameParams enterGameParams = new EnterGameParams(authInfo.getUserId(), userId, serverId, serverName, roleId, roleName, Integer.valueOf(roleLevel).intValue(), Long.valueOf(createRoleTime).longValue(), 0);
                mPluginInterface.TALTEVELEnterGame(enterGameParams);
                // Worked: with channelName "qh" and a channel user id that differs from
                // User.channelUserId, the dialog shows and the method returns with no payment and
                // no onActionFinish. With "uc" or "wdj" the check is skipped. An empty channel
                // user id is only logged, and payment proceeds.
                if (TextUtils.isEmpty(authInfo.getChannelUserId())) {
                    Logger.d("Channel userId is empty !");
                } else if (!(authInfo.getChannelUserId().equals(User.channelUserId)) && !(channelName.equals("wdj")) && !(channelName.equals("uc"))) {//手机端登录id不是web登录的id就弹框中断购买
                    Logger.d("The moblie phone account is not consistent with web.");
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                    builder.setTitle("请使用pc端的账号进行充值！");
                    builder.setMessage("手机端账号与网页端不一致");
                    builder.setCancelable(true);
                    // The positive button does nothing beyond the dialog's default dismissal.
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();
                    return;
                }
                // Pauses 2 seconds on the callback's thread, then parses ext as JSON for
                // productDesc and goodsNum. Any exception here is swallowed, ending the flow with
                // no payment and no onActionFinish.
                try {
                    Thread.sleep(2000);
                    JSONObject products = new JSONObject(ext);
                    PayParams payParams = new PayParams(amount, customInfo, productName, productId, products.optString("productDesc"), products.optString("goodsNum"));
                    callTALTEVELPayMethod(payParams);
                } catch (Exception e) {
                }
            }

            public void onLoginCancel() {
                Log.d(TAG, "onLoginCancel.");
                if (mGameListener != null) {
                    mGameListener.onActionFinish();
                }
            }
        });
    }

    /**
     * Success, failure and cancel all call the same onActionFinish, so the game cannot tell them
     * apart through this listener.
     */
    private void callTALTEVELPayMethod(PayParams params) {
        mPluginInterface.TALTEVELPay(mActivity, params, new com.taltevel.helper.Listener.PayListener() {
            public void onPaySuccess(PayInfo payInfo) {
                Log.d(TAG, "payInfo=" + payInfo.toString());
                if (mGameListener != null) {
                    mGameListener.onActionFinish();
                }
            }

            public void onPayFailed(String reason) {
                Log.d(TAG, "Pay failed, reason=" + reason);
                if (mGameListener != null) {
                    mGameListener.onActionFinish();
                }
            }

            public void onPayCancel() {
                Log.d(TAG, "Pay cancel.");
                if (mGameListener != null) {
                    mGameListener.onActionFinish();
                }
            }
        });
    }

    /**
     * 向扫码服务器发送 LoginOK 请求
     **/
    private void loginMethod(final LoginParams.LoginType loginType, String userId, String token, final Listener.GameListener listener) {
        // Relies on connectionid, imei and loginUrl set by the ScanFinish of the same scan.
        // sdkVersion is always sent empty.
        JSONObject loginOK = new JSONObject();

        try {
            loginOK.put("command", "LoginOK");
            loginOK.put("connectionid", connectionid);

            loginOK.put("phonemac", imei);
            loginOK.put("gameid", User.gameId);
            loginOK.put("uid", userId);
            loginOK.put("token", token);
            loginOK.put("sdkVersion", "");
            loginOK.put("loginType", loginType);

            Log.i(TAG, "login: connectionid=" + connectionid + ", uid=" + userId + ", loginType=" + loginType);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Any non-empty reply with a result field calls onActionFinish, whatever the code. An
        // empty reply or a missing field ends the flow without notifying.
        new ScanHelper().LoginOKWithHttps(loginUrl, loginOK.toString(), new ScanHelper.ScanLoginOKListener() {
            public void ScanLoginOKFinish(String result) {
                try {
                    if (TextUtils.isEmpty(result)) {
                        Log.d(TAG, "result is null!");
                        return;
                    }
                    JSONObject resultJson = new JSONObject(result);
                    String LoginOKcode = resultJson.getString("result");
                    Log.d(TAG, "Login success and request server callback code=" + LoginOKcode);
                    if (LoginOKcode.equals("1")) {
                        if (listener != null) {// 通知游戏客户端成功
                            listener.onActionFinish();
                        }
                        Log.d(TAG, "Request server success, notify game client.");
                    } else {
                        if (listener != null) {// 通知游戏客户端失败
                            listener.onActionFinish();
                        }
                        Log.d(TAG, "Request server failed, notify game client.");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * Looks up UnityPlayer.UnitySendMessage(String, String, String) by reflection and calls it
     * with mGameObj, the method name and the message. Any failure, such as Unity classes not being
     * present, is only printed.
     */
    private static void sendMessageToUnity(String methodName, String msg) {

        try {
            Class<?> unityPlayer = Class.forName("com.unity3d.player.UnityPlayer");

            Method UnityPlayerMethod = unityPlayer.getMethod("UnitySendMessage",
                    String.class, String.class, String.class);
            UnityPlayerMethod.invoke(UnityPlayerMethod, mGameObj,
                    methodName, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads UnityPlayer's public static currentActivity by reflection. Returns null if the class
     * or field is missing or the value is not an Activity.
     */
    public Activity getUnityCurrentActivity() {

        Activity activity = null;

        try {
            Class<?> cls = Class.forName("com.unity3d.player.UnityPlayer");
            Field f = cls.getField("currentActivity");
            activity = (Activity) f.get(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return activity;
    }

    private static final class ScanHolder {
        public static final Scan INSTANCE = new Scan();
    }


}
