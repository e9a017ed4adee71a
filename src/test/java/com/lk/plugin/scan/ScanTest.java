/*
 * End-to-end Robolectric tests of the QR scan plug-in. BackEndServer plays the PC page and the
 * game backend and logs each request as {path, body}, and Host.showQr feeds a code to the scanning
 * screen. setUp starts the server and the game activity, runs TALTEVELInit, and waits for its
 * first Unity message and its activation request. It then clears both logs, so each test counts
 * only what its own scan caused. Callbacks are posted to the main looper, so waits go through
 * await, which keeps idling it.
 */
package com.lk.plugin.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.taltevel.helper.OKUnityPlayerNativeActivity;
import com.taltevel.helper.UnityPluginInterface;
import com.taltevel.helper.utils.User;
import com.unity3d.player.UnityPlayer;
import com.zxing.activity.CaptureActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.BooleanSupplier;

import backend.BackEndServer;
import cn.uc.gamesdk.UCGameSdk;
import host.Host;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    /**
     * Scanned codes are a connection id followed by ":host:port"; e.g. "login-a" + PC reads as
     * connection login-a at this server.
     */
    private static final String PC = ":127.0.0.1:" + BackEndServer.PORT;
    private static final String LOGIN = "{\"scanType\":\"login\"}";
    private Activity game;

    @Before
    public void setUp() throws Exception {
        BackEndServer.start(BackEndServer.PORT);
        game = Robolectric.buildActivity(OKUnityPlayerNativeActivity.class).setup().get();
        UnityPlayer.messages.clear();
        new UnityPluginInterface().TALTEVELInit("GameManager", "{}");
        // The first Unity message shows that init has answered.
        await(() -> !unity().isEmpty());
        // Init's activation is posted from its own thread: let it arrive before the scan's requests are counted.
        await(() -> last("/activate") != null);
        UnityPlayer.messages.clear();
        BackEndServer.received.clear();
    }

    @Test
    public void loginScanLogsInAndSendsLoginOK() throws Exception {
        BackEndServer.showPage("login-a", LOGIN);
        // With a page shown for login-a, the server accepts the code and asks for a login.
        Host.showQr(startScan(false, null, null), "login-a" + PC);
        awaitActions(2);
        // One onScanFinish with the code, then two onActionFinish with an empty message.
        assertEquals("[onScanFinish login-a" + PC + ", onActionFinish , onActionFinish ]", unity().toString());
        // last("/") is the newest body posted to "/", here the LoginOK with the scanned connection
        // id and a uid from the phone's login, prefixed uc_.
        JSONObject loginOK = new JSONObject(last("/"));
        assertEquals("LoginOK", loginOK.getString("command"));
        assertEquals("login-a", loginOK.getString("connectionid"));
        assertTrue(loginOK.getString("uid").startsWith("uc_"));

        // Already logged in: the game's own account goes to the PC without a new SDK login.
        BackEndServer.received.clear();
        BackEndServer.showPage("login-b", LOGIN);
        // status true with userId u9 and token t9 is the game saying it is already logged in.
        Host.showQr(startScan(true, "u9", "t9"), "login-b" + PC);
        // Unity's log was not cleared, so the first scan's two actions count toward the four.
        awaitActions(4);
        assertEquals("t9", new JSONObject(last("/")).getString("token"));
        assertEquals(null, last("/login"));
    }

    @Test
    public void chargeScanLogsInEntersGameAndPays() throws Exception {
        // setPaidForTest makes the SDK report the payment as paid; finally restores it for the
        // other tests.
        UCGameSdk.setPaidForTest(true);
        try {
            BackEndServer.showPage("charge-a", charge("uc", "u1", "pc-charge-a"));
            Host.showQr(startScan(false, null, null), "charge-a" + PC);
            awaitActions(2);
        } finally {
            UCGameSdk.setPaidForTest(false);
        }
        String prepay = last("/prepay");
        // The prepay request carries the product, the PC's customInfo as attachCode and the PC's
        // role; passing prepay as the message prints it on failure.
        assertTrue(prepay, prepay.contains("productId=gems_60") && prepay.contains("attachCode=pc-charge-a") && prepay.contains("role=r100"));
        assertEquals("[onScanFinish charge-a" + PC + ", onActionFinish , onActionFinish ]", unity().toString());
    }

    @Test
    public void chargeOfAnotherChannelsPcAccountIsRefusedWithNoPrepay() throws Exception {
        // Channel 360 differs from the phone's UC login, so the charge is refused.
        BackEndServer.showPage("charge-b", charge("360", "pc-player", "pc-charge-b"));
        Host.showQr(startScan(false, null, null), "charge-b" + PC);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("请使用pc端的账号进行充值！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // The PC's account went into the game with the role; the phone's own login is another one.
        assertEquals("pc-player", User.channelUserId);
        assertEquals(null, last("/prepay"));
        // One onActionFinish only, one fewer than the paid charge.
        assertEquals("[onScanFinish charge-b" + PC + ", onActionFinish ]", unity().toString());
    }

    @Test
    public void backCancelsWithTheExtra() throws Exception {
        CaptureActivity capture = startScan(false, null, null);
        capture.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(capture.isFinishing());
        // The cancel reaches Unity as onScanFinish with the extra "pc" given to startScan, and no
        // request goes to the server.
        assertEquals("[onScanFinish pc]", unity().toString());
        assertTrue(BackEndServer.received.isEmpty());
    }

    @Test
    public void refusedOrPortlessCodeEndsAtOnScanFinish() throws Exception {
        // No PC page shows this code: the server answers result 0.
        Host.showQr(startScan(false, null, null), "expired-a" + PC);
        await(() -> last("/") != null);
        assertEquals("ScanFinish", new JSONObject(last("/")).getString("command"));
        // A code without a port goes to no server: exactly one "/" request is counted below, from
        // the first code.
        Host.showQr(startScan(false, null, null), "login-c:127.0.0.1");
        await(() -> unity().size() == 2);
        assertEquals("[onScanFinish expired-a" + PC + ", onScanFinish login-c:127.0.0.1]", unity().toString());
        assertEquals(1, BackEndServer.received.stream().filter(r -> r[0].equals("/")).count());
    }

    @Test
    public void answerWithoutResultOrSdkinfoEndsWithoutAnAction() throws Exception {
        // A PC server that answers the first ScanFinish with no result and the second with no sdkinfo.
        Queue<String> answers = new ConcurrentLinkedQueue<>(Arrays.asList("{}", "{\"result\":1}"));
        HttpServer pc = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        pc.createContext("/", exchange -> {
            // Answers are taken in order, one per request; a third request would find the queue
            // empty.
            byte[] answer = answers.remove().getBytes();
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        pc.start();
        String address = ":127.0.0.1:" + pc.getAddress().getPort();
        try {
            Host.showQr(startScan(false, null, null), "no-result" + address);
            await(() -> answers.size() == 1);
            Host.showQr(startScan(false, null, null), "no-sdkinfo" + address);
            awaitActions(1);
        } finally {
            pc.stop(0);
        }
        // The answer without result ends at onScanFinish; the one without sdkinfo adds one
        // onActionFinish, and neither makes a /login request.
        assertEquals("[onScanFinish no-result" + address + ", onScanFinish no-sdkinfo" + address + ", onActionFinish ]", unity().toString());
        assertEquals(null, last("/login"));
    }

    /** Unity starts a scan with isAction; the scanning screen comes up as Android would start it, and its surface is created. */
    private CaptureActivity startScan(boolean status, String userId, String token) {
        // The last argument is isAction; "pc" is the extra that comes back on cancel.
        Scan.getInstance().startScan("GameManager", "pc", "COMMON", status, userId, token, true);
        shadowOf(Looper.getMainLooper()).idle();
        // The plug-in starts CaptureActivity from the game activity; its intent, with the extra,
        // builds the screen here.
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        Host.createSurface(capture);
        return capture;
    }

    /** A PC page's charge: the PC player's channel, account and role, and the goods chosen there. */
    private static String charge(String channel, String pcUserId, String customInfo) throws Exception {
        // ext is nested JSON sent as a string inside the page JSON.
        return new JSONObject().put("scanType", "charge").put("channelName", channel).put("userId", pcUserId)
                .put("serverId", "1").put("serverName", "S1").put("roleId", "r100").put("roleName", "Hero")
                .put("roleLevel", "2").put("createRoleTime", "1700000000").put("amount", "6").put("productId", "gems_60")
                .put("productName", "Gems").put("customInfo", customInfo)
                .put("ext", new JSONObject().put("productDesc", "60 gems").put("goodsNum", "60").toString()).toString();
    }

    private List<String> unity() {
        List<String> out = new ArrayList<>();
        // Each entry is "method message"; an empty message leaves a trailing space, as in
        // "onActionFinish ".
        for (String[] m : UnityPlayer.messages) out.add(m[1] + " " + m[2]);
        return out;
    }

    private String last(String path) {
        String body = null;
        for (String[] r : BackEndServer.received) if (r[0].equals(path)) body = r[1];
        return body;
    }

    private void awaitActions(int actions) throws Exception {
        await(() -> unity().stream().filter(m -> m.startsWith("onActionFinish")).count() >= actions);
    }

    /** Runs the main looper until what is expected has happened, within a generous deadline. */
    private void await(BooleanSupplier happened) throws Exception {
        // Polls every 20 ms for up to 60000 ms, idling the main looper each round so posted
        // callbacks run while the test thread waits.
        for (long end = System.currentTimeMillis() + 60000; !happened.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("not happened within 60 s", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
