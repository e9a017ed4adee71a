/*
 * Stand-in for the UC game SDK (a sign-in and billing service that is not here). It answers on the
 * main looper through the registered receivers' @Subscribe methods: init 1 (2 with a reason when it
 * cannot), login 4 with a session id it issues and signs, logout 13, exit 15. submitRoleData keeps
 * the data. Pay answers unpaid: the user closes the pay window with no order (8 without an order);
 * only a test's own call to setPaidForTest makes it report a paid order (7 and 8).
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class UCGameSdk {
    private static final UCGameSdk SDK = new UCGameSdk();
    private static final byte[] SID_KEY = "uc-stand-in-session-key".getBytes(StandardCharsets.UTF_8);
    private static boolean paid = false;
    private final List<SDKEventReceiver> receivers = new CopyOnWriteArrayList<>();
    private boolean inited;
    private SDKParams roleData;

    public static UCGameSdk defaultSdk() {
        return SDK;
    }

    /** Test-only: makes the pay window report a paid order. */
    public static void setPaidForTest(boolean isPaid) {
        paid = isPaid;
    }

    /** A session id is a random id and its signature; the game's server checks it with this. */
    public static boolean verifySid(String sid) {
        int dot = sid == null ? -1 : sid.lastIndexOf('.');
        return dot > 0 && sign(sid.substring(0, dot)).equals(sid.substring(dot + 1));
    }

    private static String sign(String id) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SID_KEY, "HmacSHA256"));
            StringBuilder sb = new StringBuilder();
            for (byte b : mac.doFinal(id.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        if (!receivers.contains(receiver)) receivers.add(receiver);
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.remove(receiver);
    }

    public void initSdk(Activity activity, SDKParams params) {
        Object info = params == null ? null : params.get("gameParams");
        if (activity == null || !(info instanceof ParamInfo) || ((ParamInfo) info).getGameId() <= 0) {
            post(2, "init failed: activity or gameId invalid");
            return;
        }
        inited = true;
        post(1);
    }

    public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        ready(activity);
        String id = UUID.randomUUID().toString().replace("-", "");
        post(4, id + "." + sign(id));
    }

    public void logout(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        ready(activity);
        post(13);
    }

    public void exit(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        ready(activity);
        post(15, "exit");
    }

    public void pay(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        ready(activity);
        Object amount = params.get("amount");
        Object cpOrderId = params.get("cpOrderId");
        if (amount == null || cpOrderId == null) throw new IllegalArgumentException("amount and cpOrderId are required");
        if (!paid) {
            post(8, (Object) null);
            return;
        }
        OrderInfo order = new OrderInfo("UC" + cpOrderId, Float.parseFloat(amount.toString()), 1, "stand-in pay");
        post(7, order);
        post(8, order);
    }

    public void submitRoleData(Activity activity, SDKParams data) throws AliLackActivityException, AliNotInitException {
        ready(activity);
        roleData = data;
    }

    /** The last role data submitted. */
    public SDKParams getRoleData() {
        return roleData;
    }

    private void ready(Activity activity) throws AliLackActivityException, AliNotInitException {
        if (activity == null) throw new AliLackActivityException("activity is null");
        if (!inited) throw new AliNotInitException("sdk is not initialized");
    }

    private void post(final int event, final Object... args) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (SDKEventReceiver receiver : receivers) {
                    for (Method method : receiver.getClass().getDeclaredMethods()) {
                        Subscribe subscribe = method.getAnnotation(Subscribe.class);
                        if (subscribe == null || subscribe.event() != event) continue;
                        try {
                            method.setAccessible(true);
                            Object[] given = new Object[method.getParameterTypes().length];
                            System.arraycopy(args, 0, given, 0, Math.min(args.length, given.length));
                            method.invoke(receiver, given);
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
            }
        });
    }
}
