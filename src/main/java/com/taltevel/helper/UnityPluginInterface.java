/*
 * Bridges calls from Unity to the PluginInterface singleton and sends results back to a named
 * Unity game object. Each entry method logs its input, turns the string or JSON arguments into a
 * parameter model, and calls the matching PluginInterface method. Methods that take a gameObj also
 * pass an anonymous listener. Its callbacks build a JSON string and hand it, with a State, to the
 * on...Finish methods inherited from UnitySendMessage. The json and tempParam fields are scratch
 * space that every method and callback reassigns, so neither keeps a value between calls.
 */
package com.taltevel.helper;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.taltevel.helper.base.ExtParam;
import com.taltevel.helper.base.UnitySendMessage;
import com.taltevel.helper.callback.AuthInfo;
import com.taltevel.helper.callback.InitInfo;
import com.taltevel.helper.callback.PayInfo;
import com.taltevel.helper.model.CreateRoleParams;
import com.taltevel.helper.model.EnterGameParams;
import com.taltevel.helper.model.InitParams;
import com.taltevel.helper.model.LoginParams;
import com.taltevel.helper.model.PayParams;
import com.taltevel.helper.model.RoleUpdateParams;
import com.taldatec.statistics.util.Logger;
import com.taltevel.helper.utils.User;
import com.taltevel.utils.JsonConvert;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityPluginInterface extends UnitySendMessage {

    /**
     * Read once when the object is created, so every SDK call uses the activity that was current
     * at that moment, not one that replaces it later.
     */
    private Activity mActivity = UnityPlayer.currentActivity;
    /**
     * Reassigned at the start of each parse or payload build, and read only inside the same method
     * or callback that set it.
     */
    private JSONObject json = null;
    /**
     * Holds the raw string of whichever optional numeric field is being parsed, before it is
     * converted.
     */
    private String tempParam = "";

    /**
     * The params argument is ignored, and the game id comes from User.gameId instead. The one
     * InitListener also receives logout and account-switch events, so those results go to the
     * gameObj given here, not to one given later.
     */
    public void TALTEVELInit(final String gameObj, final String params) {

        Logger.d("UnityPluginInterface TALTEVELInit params not used.");

        InitParams initParams = new InitParams(User.gameId);
        PluginInterface.getInstance().TALTEVELInit(mActivity, initParams, new Listener.InitListener() {

            @Override
            public void onInitSuccess(InitInfo info) {
                onInitFinish(State.SUCCESS, gameObj, info.toJSONString());
            }

            @Override
            public void onInitFailed(String msg) {
                // JSONObject.quote escapes msg and adds the surrounding quotes, so a message like
                // a"b still yields valid JSON: {"reason":"a\"b"}.
                onInitFinish(State.FAILED, gameObj, String.format("{\"reason\":%s}", JSONObject.quote(msg)));
            }

            @Override
            public void onLogoutSuccess() {
                // The literal already carries its own quotes, so quote is not needed for fixed
                // messages.
                onLogoutFinish(State.SUCCESS, gameObj, String.format("{\"reason\":%s}", "\"Logout success.\""));
            }

            @Override
            public void onSwitchAccountFailed(String msg) {
                onSwitchAccountFinish(State.FAILED, gameObj, String.format("{\"reason\":%s}", JSONObject.quote(msg)));
            }

            @Override
            public void onSwitchAccountSuccess(AuthInfo info) {

                // Same payload shape as a login success: userId, token, and an extPara object
                // built from nickname and user type. If a put throws, the partly filled object is
                // still sent, because json was assigned before the first put.
                try {
                    json = new JSONObject();
                    json.put("userId", info.getChannelUserId());
                    json.put("token", info.getToken());
                    json.put("extPara", new ExtParam(info.getNickname(), info.getUserType()).toJSONObject());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                onSwitchAccountFinish(State.SUCCESS, gameObj, json.toString());
            }
        });
    }

    public void TALTEVELLogin(final String gameObj, final String params) {

        Logger.d("UnityPluginInterface TALTEVELLogin gameObj=" + gameObj + ", params=" + params);

        LoginParams loginParams = null;
        try {
            // If params is not valid JSON, loginParams stays null and that null is still passed to
            // PluginInterface.TALTEVELLogin.
            json = new JSONObject(params);
            String loginType = json.optString("loginType");
            // QQ is matched ignoring case (qq, Qq), but WX only as exact upper case. A missing
            // loginType gives optString's empty string and so COMMON; lower-case wx also falls
            // through to COMMON.
            if ("QQ".equalsIgnoreCase(loginType)) {
                loginParams = new LoginParams(LoginParams.LoginType.QQ);
            } else if ("WX".equals(loginType)) {
                loginParams = new LoginParams(LoginParams.LoginType.WX);
            } else {
                loginParams = new LoginParams(LoginParams.LoginType.COMMON);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PluginInterface.getInstance().TALTEVELLogin(mActivity, loginParams, new Listener.LoginListener() {

            @Override
            public void onLoginSuccess(AuthInfo info) {

                try {
                    json = new JSONObject();
                    json.put("userId", info.getChannelUserId());
                    json.put("token", info.getToken());
                    json.put("extPara", new ExtParam(info.getNickname(), info.getUserType()).toJSONObject());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                onLoginFinish(State.SUCCESS, gameObj, json.toString());
            }

            @Override
            public void onloginFailed(String msg) {
                onLoginFinish(State.FAILED, gameObj, String.format("{\"reason\":%s}", JSONObject.quote(msg)));
            }

            @Override
            public void onLoginCancel() {
                // CANCEL lets the game tell a user abort apart from a FAILED login, which carries
                // the SDK's message instead.
                onLoginFinish(State.CANCEL, gameObj, String.format("{\"reason\":%s}", "\"Login cancel.\""));
            }

        });
    }

    public void TALTEVELCreateRole(String params) {

        Logger.d("UnityPluginInterface TALTEVELCreateRole params=" + params);

        try {
            // Invalid JSON is caught at the end of the method, so in that case nothing is sent to
            // the SDK and no error reaches Unity.
            json = new JSONObject(params);

            // Zero is the fallback when createRoleTime is absent, empty or not a decimal long. For
            // example "12345" becomes 12345, while "12e3" is logged and leaves 0.
            long createRoleTime = 0;
            tempParam = json.optString("createRoleTime");
            if (!TextUtils.isEmpty(tempParam)) {
                try {
                    createRoleTime = Long.valueOf(tempParam);
                } catch (Exception e) {
                    Logger.e("TALTEVELCreateRole createRoleTime LongFormatException.");
                }
            }

            // Missing string keys become empty strings through optString, never null, so the
            // constructor always gets non-null text.
            CreateRoleParams createRoleParams = new CreateRoleParams(
                    json.optString("userId")        // 渠道用户ID
                    , json.optString("userName")    //用户名
                    , json.optString("serverId")    //服务器ID
                    , json.optString("serverName")  //服务器名称
                    , json.optString("roleId")      //角色ID
                    , json.optString("roleName")    //角色名称
                    , createRoleTime                //角色创建时间
                    , json.optString("roleProfession")); // 门派
            PluginInterface.getInstance().TALTEVELCreateRole(createRoleParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void TALTEVELEnterGame(String params) {

        Logger.d("UnityPluginInterface TALTEVELEnterGame params=" + params);

        try {
            // As in TALTEVELCreateRole, a parse failure skips the SDK call entirely.
            json = new JSONObject(params);

            // Each numeric field follows the same pattern: absent or unparsable means 0, and one
            // bad field neither stops the others nor the SDK call. For example roleLevel "7" gives
            // 7 and "seven" is logged and gives 0.
            int roleLevel = 0;
            tempParam = json.optString("roleLevel");
            if (!TextUtils.isEmpty(tempParam)) {
                try {
                    roleLevel = Integer.valueOf(tempParam);
                } catch (Exception e) {
                    Logger.e("TALTEVELEnterGame roleLevel IntegerFormatException.");
                }
            }

            long createRoleTime = 0;
            tempParam = json.optString("createRoleTime");
            if (!TextUtils.isEmpty(tempParam)) {
                try {
                    createRoleTime = Long.valueOf(tempParam);
                } catch (Exception e) {
                    Logger.e("TALTEVELEnterGame createRoleTime LongFormatException.");
                }
            }

            int vipLevel = 0;
            tempParam = json.optString("vipLevel");
            if (!TextUtils.isEmpty(tempParam)) {
                try {
                    vipLevel = Integer.valueOf(tempParam);
                } catch (Exception e) {
                    Logger.e("TALTEVELEnterGame vipLevel IntegerFormatException.");
                }
            }

            EnterGameParams enterGameParams = new EnterGameParams(
                    json.optString("userId")    // 渠道用户ID
                    , json.optString("userName")                // 用户名
                    , json.optString("serverId")                // 服务器ID
                    , json.optString("serverName") // 服务器名称
                    , json.optString("roleId")        // 角色ID
                    , json.optString("roleName")    // 角色名称
                    , roleLevel        // 角色等级
                    , createRoleTime, vipLevel);        // 角色创建时间

            // These optional attributes are set after construction; absent keys set empty strings.
            enterGameParams.setRoleUnion(json.optString("roleUnion"));
            enterGameParams.setRoleBalance(json.optString("roleBalance"));
            enterGameParams.setRoleCareer(json.optString("roleCareer"));
            enterGameParams.setRoleGender(json.optString("roleFaction"));

            PluginInterface.getInstance().TALTEVELEnterGame(enterGameParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void TALTEVELLogout(final String gameObj, final String params) {

        Logger.d("UnityPluginInterface TALTEVELLogout gameObj=" + gameObj + ", params=" + params);

        // params is passed through as the raw string, and only a success callback is defined, so
        // Unity hears about logout only when it succeeds.
        PluginInterface.getInstance().TALTEVELLogout(mActivity, params, new Listener.LogoutListener() {

            @Override
            public void onLogoutSuccess() {
                onLogoutFinish(State.SUCCESS, gameObj, String.format("{\"reason\":%s}", "\"Logout success.\""));
            }
        });
    }

    public void TALTEVELPay(final String gameObj, String amount, String coustomInfo, String productName, String productId, String ext) {

        Logger.d("UnityPluginInterface TALTEVELPay gameObj=" + gameObj + ", amount=" + amount + ", coustomInfo=" + coustomInfo + ", productName=" + productName + ", productId=" + productId + ", ext=" + ext);
        try {
            // Unlike the other methods, invalid ext JSON does not abort the call. json becomes an
            // empty object, so productDesc, goodsNum and notifyUrl are all empty strings and the
            // payment still starts.
            json = new JSONObject(ext);
        } catch (JSONException e) {
            e.printStackTrace();
            json = new JSONObject();
        }

        // amount, coustomInfo, productName and productId come straight from Unity arguments; only
        // the later values are read from ext.
        PayParams payParams = new PayParams(amount, coustomInfo, productName, productId, json.optString("productDesc"), json.optString("goodsNum"));
        payParams.setNotifyUrl(json.optString("notifyUrl"));

        tempParam = json.optString("payChannel");
        // The catch covers both a non-numeric value and any exception thrown by setPayChannel.
        // Either way the payment goes ahead without a channel being set here, and only a warning
        // is logged.
        if (!TextUtils.isEmpty(tempParam)) {
            try {
                int payChannel = Integer.valueOf(tempParam);
                payParams.setPayChannel(payChannel);
            } catch (Exception e) {
                Logger.w("TALTEVELPay payChannel IntegerFormatException or not find setPayChannel method.");
            }
        }

        PluginInterface.getInstance().TALTEVELPay(mActivity, payParams, new Listener.PayListener() {

            @Override
            public void onPaySuccess(PayInfo info) {

                // The success payload reports amount, productId and orderId as PayInfo returns
                // them.
                try {
                    json = new JSONObject();
                    json.put("amount", info.getAmount());
                    json.put("productId", info.getProductId());
                    json.put("orderId", info.getOrderId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                onPayFinish(State.SUCCESS, gameObj, json.toString());
            }

            @Override
            public void onPayCancel() {
                onPayFinish(State.CANCEL, gameObj, String.format("{\"reason\":%s}", "\"Pay cancel.\""));
            }

            @Override
            public void onPayFailed(String msg) {
                // A failure carries the SDK's message quoted into a reason field, the same shape
                // as failed init and login.
                onPayFinish(State.FAILED, gameObj, String.format("{\"reason\":%s}", JSONObject.quote(msg)));
            }

        });
    }

    public void TALTEVELUpdateLevel(String params) {

        Logger.d("UnityPluginInterface TALTEVELUpdateLevel params=" + params);

        try {
            // Invalid JSON skips the SDK call, the same as in the other role methods.
            json = new JSONObject(params);

            // roleLevel and vipLevel default to 0 as in TALTEVELEnterGame. For example "12" gives
            // 12, while "12.5" makes Integer.valueOf throw, so it is logged and gives 0.
            int roleLevel = 0;
            tempParam = json.optString("roleLevel");
            if (!TextUtils.isEmpty(tempParam)) {
                try {
                    roleLevel = Integer.valueOf(tempParam);
                } catch (Exception e) {
                    Logger.e("TALTEVELUpdateLevel roleLevel IntegerFormatException.");
                }
            }

            int vipLevel = 0;
            tempParam = json.optString("vipLevel");
            if (!TextUtils.isEmpty(tempParam)) {
                try {
                    vipLevel = Integer.valueOf(tempParam);
                } catch (Exception e) {
                    Logger.e("TALTEVELUpdateLevel vipLevel IntegerFormatException.");
                }
            }

            // Unlike EnterGameParams, union and balance are constructor arguments here, not
            // setters.
            RoleUpdateParams roleUpdateParams = new RoleUpdateParams(
                    json.optString("roleId")        //角色ID
                    , json.optString("roleName")    //角色名称
                    , roleLevel                  //角色等级
                    , vipLevel       // 角色vip等级
                    , json.optString("roleUnion") // 角色所属工会
                    , json.optString("roleBalance"));
            PluginInterface.getInstance().TALTEVELUpdateLevel(roleUpdateParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void TALTEVELUserCenter(String params) {

        Logger.d("UnityPluginInterface TALTEVELUserCenter params=" + params);

        // params is passed through unparsed as a string.
        PluginInterface.getInstance().TALTEVELUserCenter(mActivity, params);
    }

    public void TALTEVELEnterBBS(String params) {
        Logger.d("UnityPluginInterface TALTEVELEnterBBS params=" + params);

        // As with the user center, the string is handed over unchanged, and there is no callback
        // to Unity.
        PluginInterface.getInstance().TALTEVELEnterBBS(mActivity, params);
    }

    public void TALTEVELExit(final String gameObj) {

        Logger.d("UnityPluginInterface TALTEVELExit gameObj=" + gameObj);

        // Only SUCCESS or CANCEL can reach gameObj, because the ExitListener defines no failure
        // callback.
        PluginInterface.getInstance().TALTEVELExit(mActivity, new Listener.ExitListener() {

            @Override
            public void onExitSuccess() {
                onExitFinish(State.SUCCESS, gameObj, String.format("{\"reason\":%s}", "\"Exit success.\""));
            }

            @Override
            public void onExitCancel() {
                onExitFinish(State.CANCEL, gameObj, String.format("{\"reason\":%s}", "\"Exit cancel.\""));
            }
        });
    }

    public void TALTEVELAppsFlyerTrackEvent(String eventName, String eventValues) {
        Logger.d("TALTEVELAppsFlyerTrackEvent:eventName=" + eventName + ",eventValues=" + eventValues.toString());
        JsonConvert.jsonToMap(eventValues);
    }

    public void TALTEVELFacebookAppEventsWithEventName(String eventName, String eventValues) {
        Logger.d("TALTEVELFacebookAppEventsWithEventName:eventName=" + eventName + ", eventValues=" + eventValues.toString());

        // The event values JSON string is turned into a Bundle by JsonConvert before it goes to
        // PluginInterface with the event name.
        Bundle parameters = JsonConvert.jsonToBundle(eventValues);
        PluginInterface.getInstance().TALTEVELFacebookAppEventsWithEventName(mActivity, eventName, parameters);
    }
}
