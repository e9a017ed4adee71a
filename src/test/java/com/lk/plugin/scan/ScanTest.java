package com.lk.plugin.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.taltevel.helper.OKUnityPlayerNativeActivity;
import com.taltevel.helper.UnityPluginInterface;
import com.unity3d.player.UnityPlayer;
import com.zxing.activity.CaptureActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.BackEndServer;
import cn.uc.gamesdk.UCGameSdk;
import host.Host;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    private static final String PC = ":127.0.0.1:" + BackEndServer.PORT;
    private Activity game;

    @Before
    public void setUp() throws Exception {
        BackEndServer.start(BackEndServer.PORT);
        game = Robolectric.buildActivity(OKUnityPlayerNativeActivity.class).setup().get();
        new UnityPluginInterface().TALTEVELInit("GameManager", "{}");
        settle(300);
        UnityPlayer.messages.clear();
        BackEndServer.received.clear();
    }

    @Test
    public void loginScanLogsInAndSendsLoginOK() throws Exception {
        Host.showQr(startScan(false, null, null), "login-a" + PC);
        waitFor(2);
        assertEquals("[onScanFinish login-a" + PC + ", onActionFinish , onActionFinish ]", unity().toString());
        JSONObject loginOK = new JSONObject(last("/"));
        assertEquals("LoginOK", loginOK.getString("command"));
        assertEquals("login-a", loginOK.getString("connectionid"));
        assertTrue(loginOK.getString("uid").startsWith("uc_"));

        // Already logged in: the game's own account goes to the PC without a new SDK login.
        BackEndServer.received.clear();
        Host.showQr(startScan(true, "u9", "t9"), "login-b" + PC);
        waitFor(4);
        assertEquals("t9", new JSONObject(last("/")).getString("token"));
        assertEquals(null, last("/login"));
    }

    @Test
    public void chargeScanLogsInEntersGameAndPays() throws Exception {
        UCGameSdk.setPaidForTest(true);
        try {
            Host.showQr(startScan(false, null, null), "charge-a" + PC);
            waitFor(2);
        } finally {
            UCGameSdk.setPaidForTest(false);
        }
        String prepay = last("/prepay");
        assertTrue(prepay, prepay.contains("productId=gems_60") && prepay.contains("attachCode=pc-charge-a") && prepay.contains("role=r100"));
        assertEquals("[onScanFinish charge-a" + PC + ", onActionFinish , onActionFinish ]", unity().toString());
    }

    @Test
    public void backCancelsWithTheExtra() throws Exception {
        CaptureActivity capture = startScan(false, null, null);
        capture.onBackPressed();
        settle(300);
        assertTrue(capture.isFinishing());
        assertEquals("[onScanFinish pc]", unity().toString());
        assertTrue(BackEndServer.received.isEmpty());
    }

    @Test
    public void refusedOrPortlessCodeEndsAtOnScanFinish() throws Exception {
        Host.showQr(startScan(false, null, null), "expired-a" + PC);
        settle(1500);
        assertEquals("ScanFinish", new JSONObject(last("/")).getString("command"));
        Host.showQr(startScan(false, null, null), "login-c:127.0.0.1");
        settle(1500);
        assertEquals("[onScanFinish expired-a" + PC + ", onScanFinish login-c:127.0.0.1]", unity().toString());
        assertEquals(1, BackEndServer.received.size());
    }

    /** Unity starts a scan with isAction; the scanning screen comes up as Android would start it. */
    private CaptureActivity startScan(boolean status, String userId, String token) {
        Scan.getInstance().startScan("GameManager", "pc", "COMMON", status, userId, token, true);
        shadowOf(Looper.getMainLooper()).idle();
        return Robolectric.buildActivity(CaptureActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
    }

    private List<String> unity() {
        List<String> out = new ArrayList<>();
        for (String[] m : UnityPlayer.messages) out.add(m[1] + " " + m[2]);
        return out;
    }

    private String last(String path) {
        String body = null;
        for (String[] r : BackEndServer.received) if (r[0].equals(path)) body = r[1];
        return body;
    }

    private void waitFor(int actions) throws Exception {
        for (int i = 0; i < 200 && unity().stream().filter(m -> m.startsWith("onActionFinish")).count() < actions; i++) settle(50);
    }

    private void settle(long millis) throws Exception {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
