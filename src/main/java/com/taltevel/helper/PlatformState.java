/*
 * Bridges the game's helper layer to the UC game SDK through one shared instance. init registers
 * an event receiver and starts the SDK, and login, exit and logout pass their requests to the SDK
 * on the UI thread. The SDK's results come back through the receiver's subscribed handlers. A
 * login event carries a session id, which loginAuth posts to the login-auth server; the reply sets
 * lkUserName and becomes an AuthInfo for the login listener and the plugin. payWithJava needs that
 * lkUserName: it posts a prepay request, then opens the SDK pay screen with the returned order id
 * and sign. Listeners, the activity and pay details stay in fields between a request and its
 * callback, so init must run before anything that uses mActivity.
 */
package com.taltevel.helper;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCLogLevel;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.taldatec.okhttp.HttpListener;
import com.taldatec.okhttp.HttpUtils;
import com.taltevel.helper.callback.AuthInfo;
import com.taltevel.helper.callback.InitInfo;
import com.taltevel.helper.callback.PayInfo;
import com.taltevel.helper.collect.Login;
import com.taltevel.helper.model.PayParams;
import com.taldatec.statistics.util.Logger;
import com.taltevel.helper.utils.LoginInfo;
import com.taltevel.helper.utils.User;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * UC SDK的实例
 *
 */
public class PlatformState {
    /**
     * Created lazily by getInstance; every other piece of state lives on this one object.
     */
    private static PlatformState instance;
    /**
     * Only written into the log line built when the pay screen closes; no code here assigns it
     * after this empty start value.
     */
    String mPayCallbackUrl = "";
    /**
     * Set inside init's UI-thread runnable. loginAuth, logout, submitdata and the prepay post all
     * read it, so they depend on init having run first.
     */
    private Activity mActivity;
    /**
     * Each listener is replaced by the latest call to its request method, and SDK events go to
     * whichever one is current at that moment.
     */
    private Listener.InitListener mInitListener;
    private Listener.LoginListener mLoginListener;
    private Listener.PayListener payListener;
    private Listener.ExitListener mExitListener;
    /**
     * Player id taken from the login-auth reply; payWithJava sends no prepay while it is empty.
     */
    private String lkUserName;
    /**
     * Saved when payWithJava is called and copied into the PayInfo built when the pay screen
     * closes.
     */
    private String productId;
    private String goodsNum;
    /**
     * Filled from User.createRoleTime on every submitdata call.
     */
    private Long Ctime;

    /**
     * The first call creates the instance and later calls return that same object.
     */
    public static PlatformState getInstance() {
        if (instance == null) {
            instance = new PlatformState();
        }
        return instance;
    }

    private SDKEventReceiver eventReceiver = new SDKEventReceiver() {
        @Subscribe(event = 1)
        private void onInitSucc() {

            Logger.i("onInitsucc...");
            // The init listener hears of success only if init has stored one; otherwise the event
            // is just logged.
            if (null != mInitListener) {
                InitInfo initInfo = new InitInfo(false, true);
                mInitListener.onInitSuccess(initInfo);
            } else {
                Logger.i("ilistener is null");
            }
        }

        @Subscribe(event = 2)
        private void onInitFailed(String data) {
            Logger.i(data);
            // Passes the SDK's failure text unchanged to the init listener.
            mInitListener.onInitFailed(data);
        }

        @Subscribe(event = 4)
        private void onLoginSucc(String sid) {

            Logger.i("uc 登录成功，sid=" + sid);
            // An empty session id counts as a login failure and is reported three ways: to the
            // listener, as a login event with status "0", and to the plugin.
            if (TextUtils.isEmpty(sid)) {
                Logger.i("sid  is null ");
                if (mLoginListener != null) {
                    mLoginListener.onloginFailed("sid is null");
                    Login.loginEvent("0", User.gameId, "sid is null");
                    PluginInterface.getInstance().notifyLoginFailed("sid is null");
                } else {
                    Logger.i("mLogoutListener is null!!!");

                }
            } else {
                // The same session id is passed as both sid and token, and loginAuth exchanges it
                // with the server.
                loginAuth(sid, sid);
            }
        }

        @Subscribe(event = 5)
        private void onLoginFail(String desc) {
            Logger.i("onLoginFail:" + desc);
            // An SDK login failure is reported the same three ways as an empty sid, but only when
            // a login listener is set.
            if (mLoginListener != null) {
                mLoginListener.onloginFailed(desc);
                Login.loginEvent("0", User.gameId, desc);
                PluginInterface.getInstance().notifyLoginFailed(desc);
            } else {
                Logger.i("mLogoutListener is null!!!");

            }
        }

        @Subscribe(event = 13)
        private void onLogoutSucc() {
            Logger.i(" onLogoutSucc...");
            // A logout success goes to the init listener, not to a logout listener, and then to
            // the plugin.
            mInitListener.onLogoutSuccess();
            PluginInterface.getInstance().notifyLogout();
        }

        @Subscribe(event = 14)
        private void onLogoutFail() {
            Logger.i(" onLogoutFailed...");
        }


        @Subscribe(event = 15)
        private void onExit(String desc) {
            Logger.i(" onExit...");
            // Exit success reaches whichever listener the latest exit call stored.
            if (mExitListener != null) {
                mExitListener.onExitSuccess();
            } else {
                Logger.i("mExitListener is null !!");
            }
        }

        @Subscribe(event = 16)
        private void onExitCanceled(String desc) {
            Logger.i(" onExitCanceled...");
        }


        /**
         * 支付下单回调
         */
        @Subscribe(event = 7)
        private void onCreateOrderSucc(OrderInfo orderInfo) {
            // Only logs the new order; no listener is told here.
            if (orderInfo != null) {
                StringBuilder orderSb = new StringBuilder();
                orderSb.append(String.format("'orderId':'%s'", orderInfo.getOrderId()));
                orderSb.append(String.format("'orderAmount':'%s'", orderInfo.getOrderAmount()));
                orderSb.append(String.format("'payWay':'%s'", orderInfo.getPayWay()));
                orderSb.append(String.format("'payWayName':'%s'", orderInfo.getPayWayName()));
                Logger.i("支付下单成功: callback orderInfo = " + orderSb);
            }
        }

        /**
         * 支付界面关闭回调
         */
        @Subscribe(event = 8)
        private void onPayUserExit(OrderInfo orderInfo) {
            if (orderInfo != null) {
                StringBuilder orderSb = new StringBuilder();
                orderSb.append(String.format("'orderId':'%s'", orderInfo.getOrderId()));
                orderSb.append(String.format("'orderAmount':'%s'", orderInfo.getOrderAmount()));
                orderSb.append(String.format("'payWay':'%s'", orderInfo.getPayWay()));
                orderSb.append(String.format("'payWayName':'%s'", orderInfo.getPayWayName()));
                orderSb.append(String.format("'mPayCallbackUrl':'%s'", mPayCallbackUrl));
                // The amount becomes text by string concatenation. Product id and goods count come
                // from the most recent payWithJava call.
                PayInfo payInfo = new PayInfo(orderInfo.getOrderAmount() + "", productId, orderInfo.getPayWayName(), orderInfo.getOrderId(), goodsNum);
                // When the pay screen closes with an order, the pay listener and the plugin both
                // receive a success.
                payListener.onPaySuccess(payInfo);
                PluginInterface.getInstance().notifyPaySuccess(payInfo);
                Logger.i("支付界面关闭: callback orderInfo = " + orderSb);
            }
        }
    };

    public void onCreate(Activity context) {
        // If the launch intent has FLAG_ACTIVITY_BROUGHT_TO_FRONT set, the activity finishes
        // itself instead of going on.
        if ((context.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            Logger.i("onCreate with flag FLAG_ACTIVITY_BROUGHT_TO_FRONT");
            context.finish();
        } else {
            Logger.i("onCreate....");
        }

    }

    public void init(final Activity activity, Listener.InitListener initListener) {
        mInitListener = initListener;
        // Registration and SDK init run on the UI thread. mActivity is assigned before initUcSdk
        // reads it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.i("init....");
                UCGameSdk.defaultSdk().registerSDKEventReceiver(eventReceiver);
                mActivity = activity;
                initUcSdk();

            }
        });
    }

    /**
     * Builds the game parameters from GlobalUtils and starts the SDK. Any exception, such as a
     * non-numeric APPID failing Integer.parseInt, is printed and swallowed, so this method never
     * reports to the init listener itself.
     */
    private void initUcSdk() {
        SDKParams sdkParams = null;
        Logger.i("UCSDK开始初始化");
        try {
            ParamInfo gameParamInfo = new ParamInfo();
            gameParamInfo.setCpId(0);
            gameParamInfo.setGameId(Integer.parseInt(GlobalUtils.APPID));
            gameParamInfo.setServerId(0);
            gameParamInfo.setEnablePayHistory(true);
            gameParamInfo.setEnableUserChange(true);
            // Any value other than exactly "portrait", including null, gives landscape.
            if (TextUtils.equals(GlobalUtils.UC_ORIENTATION, "portrait")) {
                gameParamInfo.setOrientation(UCOrientation.PORTRAIT);
            } else {
                gameParamInfo.setOrientation(UCOrientation.LANDSCAPE);
            }

            Logger.i("ParamInfo.GameId:" + gameParamInfo.getGameId());
            Logger.i("ParamInfo.Orientation:" + gameParamInfo.getOrientation());
            sdkParams = new SDKParams();
            sdkParams.put("gameParams", gameParamInfo);
            sdkParams.put("logLevel", UCLogLevel.DEBUG);
            sdkParams.put("debugMode", false);
            UCGameSdk.defaultSdk().initSdk(mActivity, sdkParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void login(final Activity activity, Listener.LoginListener loginListener) {
        this.mLoginListener = loginListener;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.i("login...");

                try {
                    // These exceptions are only logged; the login listener is not called, so a
                    // caller waiting on it gets no reply.
                    UCGameSdk.defaultSdk().login(activity, null);
                } catch (AliLackActivityException e) {
                    Logger.i("Activity为空");
                    e.printStackTrace();
                } catch (AliNotInitException e) {
                    Logger.i("未初始化完成");
                    e.printStackTrace();
                }
            }
        });

    }

    private void loginAuth(String sid, String sToken) {
        // Without a login listener the sid is dropped and no auth request is made.
        if (mLoginListener == null) {
            Logger.d("LoginListener is null");
        } else {

            mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    // The static User fields are filled before the request, so the failure event
                    // below records the current game id.
                    User.gameId = GlobalUtils.GAME_ID;
                    User.channelVersion = GlobalUtils.CHANNEL_VERSION;
                    User.channelId = GlobalUtils.CHANNEL_ID;

                    JSONObject dataJson = new JSONObject();
                    try {
                        // A failure to add the token is printed, and the request is still sent
                        // with whatever the object holds.
                        dataJson.put("token", sid);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    LoginInfo loginInfo = new LoginInfo(GlobalUtils.APPID, "", dataJson);

                    HashMap<String, String> loginparams = loginInfo.getLoginInfo();

                    HttpUtils.post(mActivity.getApplicationContext(),
                            GlobalUtils.LOGIN_AUTH_URL, loginparams, new HttpListener() {

                                @Override
                                public void onSuccess(JSONObject jsonObject) {

                                    // Only ret_status 1 counts as success; a missing field reads
                                    // as 0 and takes the failure branch.
                                    int retStatus = jsonObject.optInt("ret_status");
                                    if (retStatus == 1) {
                                        JSONObject jsonData = jsonObject.optJSONObject("data");
                                        String authInfo = jsonData.optString("token");
                                        lkUserName = jsonData.optString("userId");
                                        // When TALTEVEL_LOGIN is "java", the listener gets the
                                        // server's userId and token. Otherwise it gets the raw sid
                                        // and token, each with the fixed tag appended ("abc"
                                        // becomes "abc<SdkVersion>7.1.3"), and the plugin is
                                        // notified as well.
                                        if (TextUtils.equals("java", GlobalUtils.TALTEVEL_LOGIN)) {
                                            AuthInfo uauthInfo = new AuthInfo(lkUserName, authInfo);
                                            mLoginListener.onLoginSuccess(uauthInfo);
                                        } else {
                                            AuthInfo uauthInfo = new AuthInfo(sid + "<SdkVersion>" + "7.1.3", sToken + "<SdkVersion>" + "7.1.3");
                                            Logger.i("login success:" + uauthInfo.toJSONString());
                                            mLoginListener.onLoginSuccess(uauthInfo);
                                            PluginInterface.getInstance().notifyLoginSuccess(uauthInfo);
                                        }

                                    } else {
                                        Logger.i("LOGIN_FAIL:ret_status=" + retStatus);
                                        // A rejected auth reaches only the listener; no login
                                        // event is recorded and the plugin is not notified.
                                        mLoginListener.onloginFailed("loginAuth  is fail");
                                    }
                                }

                                @Override
                                public void onFailure(String message) {
                                    // A transport failure is reported to all three: the listener,
                                    // the login event record and the plugin.
                                    Logger.i("LOGIN_FAIL:" + message);
                                    mLoginListener.onloginFailed("loginAuth  is fail");
                                    Login.loginEvent("0", User.gameId, message);
                                    PluginInterface.getInstance().notifyLoginFailed(message);
                                }
                            });
                }
            });
        }
    }

    //支付
    public void payWithJava(final Activity activity, final PayParams payParams, Listener.PayListener payListener) {
        // These are stored before the runnable is posted, so the pay-screen-close event can build
        // its PayInfo from them.
        this.payListener = payListener;
        this.productId = payParams.getProductId();
        this.goodsNum = payParams.getGoodsNum();
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Until a login reply has set lkUserName, no prepay is sent and the pay listener
                // is not called.
                if (TextUtils.isEmpty(lkUserName)) {
                    Logger.i("用户名为空!");
                } else {

                    Date date = new Date();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

                    HashMap<String, String> prepayParams = new HashMap<String, String>();
                    prepayParams.put("userName", lkUserName);
                    prepayParams.put("cpId", GlobalUtils.CHANNEL_ID);
                    prepayParams.put("gameId", GlobalUtils.GAME_ID);
                    prepayParams.put("gatewayId", User.serverId);
                    prepayParams.put("chargeMoney", payParams.getAmount());
                    prepayParams.put("chargeAmount", payParams.getGoodsNum());
                    prepayParams.put("productId", payParams.getProductId());
                    prepayParams.put("role", User.roleId);
                    prepayParams.put("payMentTime", sdf.format(date));
                    prepayParams.put("attachCode", payParams.getAttach());
                    prepayParams.put("expandInfo", GlobalUtils.SERVER_ID);
                    prepayParams.put("var", GlobalUtils.CHANNEL_VERSION);

                    prepayParams.put("cpSignType", "MD5");
                    // The sign input is user name, channel id and game id joined with no
                    // separator; user "u1", channel "7" and game "9" give "u179".
                    String oStr = lkUserName + GlobalUtils.CHANNEL_ID + GlobalUtils.GAME_ID;

                    prepayParams.put("sign", EncryptUtils.getSign(GlobalUtils.PAY_PUBLICKEY, oStr));

                    prepayParams.put("productName", "元宝");//默认元宝
                    prepayParams.put("productDesc", "元宝");//默认元宝

                    HttpUtils.post(mActivity.getApplicationContext(),
                            GlobalUtils.PREPAY_URL, prepayParams, new HttpListener() {
                                @Override
                                public void onSuccess(JSONObject jsonObject) {

                                    // 支付参数
                                    try {

                                        // get throws JSONException when "result" is missing, which
                                        // is caught below. Only the text "1" goes on to payment;
                                        // any other value ends without telling the listener.
                                        String payInfo = jsonObject.get("result").toString();
                                        Logger.i("预支付结果code：" + payInfo);
                                        if (TextUtils.equals("1", payInfo)) {

                                            String orderStr = jsonObject.optString("payMentId");
                                            String expandInfo = jsonObject.optString("expandInfo");
                                            Logger.i("开始组装uc支付SDKParams");
                                            SDKParams sdkParams = new SDKParams();
                                            // The amount is passed through Double, so "6" is sent
                                            // as "6.0".
                                            sdkParams.put("amount", String.valueOf(Double.parseDouble(payParams.getAmount())));
                                            sdkParams.put("accountId", lkUserName);
                                            // callbackInfo carries User.serverId, and the server's
                                            // expandInfo is used as the pay sign.
                                            sdkParams.put("callbackInfo", User.serverId);
                                            sdkParams.put("serverId", GlobalUtils.SERVER_ID);
                                            sdkParams.put("cpOrderId", orderStr);
                                            sdkParams.put("signType", "MD5");
                                            sdkParams.put("sign", expandInfo);

                                            Logger.i("uc支付参数：" + sdkParams.toString());
                                            try {

                                                Logger.i("调起uc支付弹窗");
                                                // Errors from opening the pay screen are only
                                                // printed; the pay listener is not told.
                                                UCGameSdk.defaultSdk().pay(activity, sdkParams);

                                            } catch (IllegalArgumentException e1) {
                                                e1.printStackTrace();
                                            } catch (AliLackActivityException e1) {
                                                e1.printStackTrace();
                                            } catch (AliNotInitException e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    } catch (JSONException e1) {
                                        Logger.i("支付结果解析异常：" + e1.toString());
                                        e1.printStackTrace();
                                    }


                                }

                                @Override
                                public void onFailure(String message) {
                                    // Only a transport failure of the prepay request reaches
                                    // onPayFailed.
                                    payListener.onPayFailed(message);
                                }
                            });
                }
            }


        });

    }

    //退出
    public void exit(final Activity activity, Listener.ExitListener exitListener) {
        Logger.i("exit");
        this.mExitListener = exitListener;
        // The exit listener is stored before the SDK call, so the exit event above can reach it.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    UCGameSdk.defaultSdk().exit(activity, null);
                } catch (AliLackActivityException e) {
                    e.printStackTrace();
                } catch (AliNotInitException e) {
                    e.printStackTrace();
                }
            }
        });


    }


    // 角色信息提交
    public void submitdata() {
        Logger.i("enterGame uc submit data");
        try {
            // Role data is read from the static User fields at call time, so callers must fill
            // them first.
            Ctime = User.createRoleTime;
            Logger.i("Ctime:" + Ctime);
            SDKParams data = new SDKParams();
            data.put("roleId", User.roleId);
            data.put("roleName", User.roleName);//游戏中角色名
            data.put("roleLevel", User.roleLevel + 0L);//游戏角色等级
            data.put("roleCTime", Ctime);//角色创建时间
            data.put("zoneId", User.serverId);
            data.put("zoneName", User.serverName);
            try {
                // Uses mActivity from init rather than a caller's activity; every exception is
                // caught and logged, and nothing is reported back.
                UCGameSdk.defaultSdk().submitRoleData(mActivity, data);
                Logger.i("tijiao........");
            } catch (IllegalArgumentException e) {
                Logger.i("传入参数错误---------------");
            } catch (Exception e) {
                Logger.i("提交错误---------------");
            }
        } catch (Exception e) {
            Logger.i("错误-----------------------");
            e.printStackTrace();
        }


    }

    /**
     * The logoutListener argument is not stored. The outcome arrives through the logout events
     * above, and the SDK call uses mActivity rather than the activity passed in.
     */
    public void logout(final Activity activity, Listener.LogoutListener logoutListener) {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Log.d("TAG", "call logout method!");

                try {
                    UCGameSdk.defaultSdk().logout(PlatformState.this.mActivity, null);
                } catch (AliLackActivityException e) {
                    e.printStackTrace();
                } catch (AliNotInitException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void onDestroy(Activity activity) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.i("onDestory....");
                // After this the SDK events no longer reach any listener until init registers the
                // receiver again.
                UCGameSdk.defaultSdk().unregisterSDKEventReceiver(eventReceiver);
            }
        });
    }

}
