/*
 * Calls UnityPluginInterface the way Unity does and checks the JSON replies it sends back through
 * UnityPlayer.messages. It also checks the hooks registered on PluginInterface and the requests
 * the local back end received. setPaidForTest decides whether UCGameSdk reports a pay as paid.
 * ucEvent uses reflection to fire SDK events into the receiver that PlatformState holds. Before
 * each test, setUp starts the back end, clears old messages and builds the native host activity;
 * tearDown resets the paid flag afterwards.
 */
package com.taltevel.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.taltevel.helper.callback.AuthInfo;
import com.taltevel.helper.callback.PayInfo;
import com.taltevel.helper.expand.hook.CreateRoleHook;
import com.taltevel.helper.expand.hook.EnterGameHook;
import com.taltevel.helper.expand.hook.LoginHook;
import com.taltevel.helper.expand.hook.LogoutHook;
import com.taltevel.helper.expand.hook.PayHook;
import com.taltevel.helper.utils.User;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import backend.BackEndServer;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

/** Unity's calls through UnityPluginInterface, the UC stand-in and the back end. */
@RunWith(RobolectricTestRunner.class)
public class ChannelSdkTest {
    private UnityPluginInterface sdk;
    /**
     * Names of the hooks that fired. The list is fresh for each test, because JUnit builds a new
     * test object for each method.
     */
    private final List<String> hooks = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        BackEndServer.start(BackEndServer.PORT);
        UnityPlayer.messages.clear();
        Robolectric.buildActivity(OKUnityPlayerNativeActivity.class).setup();
        sdk = new UnityPluginInterface();
    }

    @After
    public void tearDown() {
        // payReportsPaidOrder turns the paid flag on; resetting it leaves the next test's pays
        // unpaid.
        UCGameSdk.setPaidForTest(false);
    }

    /** Waits for the message Unity gets for method, running the main looper meanwhile. */
    static JSONObject await(String method) throws Exception {
        // Unlike the await in SelectPhotoTest, this one leaves the message in the list, so a
        // second await for the same method returns the same reply at once. Tests clear
        // UnityPlayer.messages when they need a fresh reply.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (String[] m : UnityPlayer.messages) {
                if (m[1].equals(method)) return new JSONObject(m[2]);
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** As await, with a deadline of a minute. */
    private static JSONObject awaitLong(String method) throws Exception {
        JSONObject found = null;
        // Each await already waits up to 100 × 50 ms plus idling time; the loop stops at the first
        // await that finds the message.
        for (int i = 0; i < 12 && found == null; i++) found = await(method);
        return found;
    }

    private void initAndLogin() throws Exception {
        // Init must answer with code 1 before login is called; the login JSON asks for loginType
        // QQ.
        sdk.TALTEVELInit("Game", "{}");
        assertEquals(1, await("onInitFinish").getInt("code"));
        sdk.TALTEVELLogin("Game", "{\"loginType\":\"QQ\"}");
        assertEquals(1, await("onLoginFinish").getInt("code"));
    }

    @Test
    public void initLoginAndHooks() throws Exception {
        PluginInterface.getInstance().addLoginSuccess(new LoginHook.LoginSuccessHook() {
            @Override
            public void onLoginSuccess(AuthInfo authInfo) {
                hooks.add("login");
            }
        });
        initAndLogin();
        // This returns the reply that initAndLogin already saw, since await leaves messages in
        // place.
        JSONObject login = await("onLoginFinish");
        assertTrue(login.getString("userId").startsWith("uc_"));
        assertTrue(login.getString("token").length() > 0);
        assertEquals("unkown", login.getJSONObject("extPara").getString("userType"));
        // TALTEVEL_LOGIN is "java": the back end's user reaches Unity and the hooks are not told.
        assertEquals(new ArrayList<String>(), hooks);
    }

    @Test
    public void loginRefusedByBackEndFailsWithEvent() throws Exception {
        sdk.TALTEVELInit("Game", "{}");
        await("onInitFinish");
        PluginInterface.getInstance().addLoginFailed(new LoginHook.LoginFailedHook() {
            @Override
            public void onLoginFailed(String message) {
                hooks.add("failed");
            }
        });
        sdk.TALTEVELLogin("Game", "{}");
        // The UC SDK hands over a session id that it did not sign.
        ucEvent(4, "forged.session");
        boolean failed = false;
        // The update clause sleeps 50 ms after each pass, allowing up to five seconds. The reply
        // must match this exact JSON, including its two spaces.
        for (int i = 0; i < 100 && !failed; i++, Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            for (String[] m : UnityPlayer.messages) failed |= m[2].equals("{\"reason\":\"loginAuth  is fail\",\"code\":-1}");
        }
        assertTrue("refused login reaches Unity", failed);
        // The login-failed hook fires once for the refused login.
        assertEquals(1, hooks.size());
        boolean event = false;
        // The /event post is polled for separately from the reply, since it may reach the back end
        // later.
        for (int i = 0; i < 100 && !event; i++, Thread.sleep(50)) {
            for (String[] r : BackEndServer.received) event |= r[0].equals("/event");
        }
        assertTrue("login event posted", event);
    }

    @Test
    public void requestFailuresReachUnityOnMainThread() throws Exception {
        final List<String> failed = new ArrayList<>();
        PluginInterface.getInstance().addLoginFailed(new LoginHook.LoginFailedHook() {
            @Override
            public void onLoginFailed(String message) {
                // Records whether the hook ran on the main looper, followed by the message.
                failed.add((Looper.myLooper() == Looper.getMainLooper()) + " " + message);
            }
        });
        // A server that closes each connection without an answer, or (/short) in the middle of one.
        final ServerSocket closing = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        new Thread(() -> {
            // try-with-resources closes each accepted socket when its pass ends, so a request that
            // is not for /short gets no answer at all.
            while (true) try (Socket s = closing.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                if (in.readLine().contains("/short")) {
                    // The header promises 9 bytes, but only one is sent before output is shut. The
                    // loop after it reads until the client closes its side.
                    s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 9\r\n\r\n{".getBytes());
                    s.shutdownOutput();
                    while (in.read() != -1) continue;
                }
            } catch (Exception e) {
                // Once closing.close() runs, accept throws and the thread ends. Other failures are
                // dropped and the loop goes on; these include the null first line from a client
                // that sent nothing.
                if (closing.isClosed()) return;
            }
        }).start();
        initAndLogin();
        // Port 1 is used for a host that cannot be reached, so the prepay request cannot connect
        // and the pay ends with code -1.
        GlobalUtils.PREPAY_URL = "http://127.0.0.1:1/prepay";
        sdk.TALTEVELPay("Game", "6", "attach", "Gems", "gems_60", "{}");
        assertEquals("{\"reason\":\"无网络\",\"code\":-1}", awaitLong("onPayFinish").toString());
        String closed = "http://127.0.0.1:" + closing.getLocalPort();
        // Four ways a login request can fail: no connection, a connection closed without an
        // answer, a cut-off body, and a 404 from the back end.
        String[] urls = {"http://127.0.0.1:1/login", closed + "/login", closed + "/short",
                "http://127.0.0.1:" + BackEndServer.PORT + "/missing"};
        for (String url : urls) {
            GlobalUtils.LOGIN_AUTH_URL = url;
            // The list is cleared before each login so that awaitLong finds this login's reply and
            // not the one before it.
            UnityPlayer.messages.clear();
            sdk.TALTEVELLogin("Game", "{}");
            assertEquals(url, -1, awaitLong("onLoginFinish").getInt("code"));
        }
        closing.close();
        // All four failures reach the hook on the main thread. The first three carry the same
        // reason string as the pay failure, and the 404 keeps its status. The pay failure adds no
        // entry.
        assertEquals(List.of("true 无网络", "true 无网络", "true 无网络", "true HTTP 404"), failed);
    }

    @Test
    public void failureReasonsWithQuotesReachUnity() throws Exception {
        initAndLogin();
        UnityPlayer.messages.clear();
        // The reason holds a quote, a backslash and a newline. Reading the replies back as JSON
        // shows that they were escaped.
        String reason = "bad \"id\"\\\n";
        // Events 2 and 5 carry the reason. Because the list was cleared, the onInitFinish and
        // onLoginFinish found below come from these events.
        ucEvent(2, reason);
        ucEvent(5, reason);
        assertEquals(reason, await("onInitFinish").getString("reason"));
        assertEquals(reason, await("onLoginFinish").getString("reason"));
    }

    @Test
    public void payReportsPaidOrder() throws Exception {
        final List<PayInfo> paid = new ArrayList<>();
        PluginInterface.getInstance().addPaySuccess(new PayHook.PaySuccessHook() {
            @Override
            public void onPaySuccess(PayInfo payInfo) {
                paid.add(payInfo);
            }
        });
        initAndLogin();
        UCGameSdk.setPaidForTest(true);
        sdk.TALTEVELPay("Game", "6", "attach", "Gems", "gems_60", "{\"goodsNum\":\"60\"}");
        JSONObject pay = await("onPayFinish");
        assertEquals(1, pay.getInt("code"));
        // The amount 6 comes back as 6.0.
        assertEquals("6.0", pay.getString("amount"));
        assertEquals("gems_60", pay.getString("productId"));
        assertTrue(pay.getString("orderId").startsWith("UCP"));
        // The goodsNum from the ext JSON reaches the pay-success hook.
        assertEquals("60", paid.get(0).getGoodsNum());
    }

    @Test
    public void unpaidOrMalformedExtSendsNoResult() throws Exception {
        initAndLogin();
        int before = BackEndServer.received.size();
        sdk.TALTEVELPay("Game", "6", "attach", "Gems", "gems_60", "not json");
        // The first await gives the pay five seconds to answer. Because await never removes a
        // message, any reply by then would also make the second await non-null.
        await("onPayFinish");
        assertNull(await("onPayFinish"));
        boolean prepay = false;
        for (String[] r : BackEndServer.received.subList(before, BackEndServer.received.size())) {
            // Only requests made after before are scanned. The malformed ext leaves chargeAmount
            // empty, with another field following it.
            prepay |= r[0].equals("/prepay") && r[1].contains("chargeAmount=&");
        }
        assertTrue("prepay sent with empty goodsNum", prepay);
    }

    @Test
    public void payWithEmptyPublicKeyThrows() throws Exception {
        initAndLogin();
        GlobalUtils.PAY_PUBLICKEY = "";
        try {
            sdk.TALTEVELPay("Game", "6", "attach", "Gems", "gems_60", "{}");
            // The exception may come from the call itself or from work it posts to the main
            // looper, so both happen inside the try. fail throws an AssertionError, which this
            // catch does not take.
            shadowOf(Looper.getMainLooper()).idle();
            fail("an empty publicKey must stop the pay");
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage().contains("publicKey"));
        }
    }

    @Test
    public void roleDataReachesUcWithHooks() throws Exception {
        PluginInterface.getInstance().addCreateRole(new CreateRoleHook() {
            @Override
            public void createRole(com.taltevel.helper.model.CreateRoleParams params) {
                hooks.add("create " + params.getRoleId());
            }
        });
        PluginInterface.getInstance().addEnterGame(new EnterGameHook() {
            @Override
            public void enterGame(com.taltevel.helper.model.EnterGameParams params) {
                hooks.add("enter " + params.getRoleLevel());
            }
        });
        initAndLogin();
        // createRoleTime 1.5e9 is not an integer string, so roleCTime becomes 0; the new role gets
        // level 1, as none is given.
        sdk.TALTEVELCreateRole("{\"serverId\":\"3\",\"serverName\":\"S3\",\"roleId\":\"r1\",\"roleName\":\"Hero\",\"createRoleTime\":\"1.5e9\"}");
        SDKParams data = UCGameSdk.defaultSdk().getRoleData();
        assertEquals("r1", data.get("roleId"));
        assertEquals(1L, data.get("roleLevel"));
        assertEquals(0L, data.get("roleCTime"));
        // The roleLevel abc turns into 0, and the integer createRoleTime 1500000000 is kept.
        sdk.TALTEVELEnterGame("{\"serverId\":\"3\",\"serverName\":\"S3\",\"roleId\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":\"abc\",\"createRoleTime\":\"1500000000\",\"vipLevel\":\"2\"}");
        assertEquals(0L, UCGameSdk.defaultSdk().getRoleData().get("roleLevel"));
        assertEquals(1500000000L, UCGameSdk.defaultSdk().getRoleData().get("roleCTime"));
        // The update carries no server fields, yet zoneName stays S3 from before, and no hook
        // fires for it.
        sdk.TALTEVELUpdateLevel("{\"roleId\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":\"7\"}");
        assertEquals(7L, UCGameSdk.defaultSdk().getRoleData().get("roleLevel"));
        assertEquals("S3", UCGameSdk.defaultSdk().getRoleData().get("zoneName"));
        // The hooks see the parsed values, so the enter hook gets level 0.
        assertEquals("[create r1, enter 0]", hooks.toString());
    }

    @Test
    public void logoutAndExit() throws Exception {
        PluginInterface.getInstance().addLogout(new LogoutHook() {
            @Override
            public void onLogout() {
                hooks.add("logout");
            }
        });
        initAndLogin();
        sdk.TALTEVELLogout("Game", "{}");
        assertEquals(1, await("onLogoutFinish").getInt("code"));
        sdk.TALTEVELExit("Game");
        assertEquals("Exit success.", await("onExitFinish").getString("reason"));
        // The UC SDK's logout event reaches Unity through the init listener, once.
        int logouts = 0;
        // Counts every onLogoutFinish sent during the test, including the one awaited above.
        for (String[] m : UnityPlayer.messages) if (m[1].equals("onLogoutFinish")) logouts++;
        assertEquals(1, logouts);
        // The logout hook also fires only once.
        assertEquals(1, hooks.size());
    }

    @Test
    public void initWithBadAppId() throws Exception {
        // A non-numeric APPID brings no init reply within five seconds, while APPID 0 brings code
        // -1.
        GlobalUtils.APPID = "not-a-number";
        sdk.TALTEVELInit("Game", "{}");
        assertNull(await("onInitFinish"));
        GlobalUtils.APPID = "0";
        sdk.TALTEVELInit("Game", "{}");
        assertEquals(-1, await("onInitFinish").getInt("code"));
    }

    @Test
    public void channelExtrasDoNotAnswer() throws Exception {
        sdk.TALTEVELUserCenter("{}");
        sdk.TALTEVELEnterBBS("{}");
        sdk.TALTEVELFacebookAppEventsWithEventName("purchase", "{\"value\":\"6\"}");
        sdk.TALTEVELAppsFlyerTrackEvent("purchase", "{\"value\":\"6\"}");
        // Idling runs anything the calls posted, so an empty message list means none of them
        // answers.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, UnityPlayer.messages.size());
    }

    /** Delivers an event the way the UC SDK does, to the receiver PlatformState registered. */
    private static void ucEvent(int event, Object arg) throws Exception {
        // eventReceiver is private, so it is read from the PlatformState singleton by reflection.
        Field field = PlatformState.class.getDeclaredField("eventReceiver");
        field.setAccessible(true);
        Object receiver = field.get(PlatformState.getInstance());
        // Only methods declared on the receiver's own class are scanned. Each one annotated
        // @Subscribe with this event number is invoked with arg; with no match, nothing happens.
        for (Method m : receiver.getClass().getDeclaredMethods()) {
            Subscribe s = m.getAnnotation(Subscribe.class);
            if (s != null && s.event() == event) {
                m.setAccessible(true);
                m.invoke(receiver, arg);
            }
        }
    }
}
