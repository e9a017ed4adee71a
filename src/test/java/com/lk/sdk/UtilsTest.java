/*
 * Drives Utils the way Unity does: setUp clears the static UnityPlayer.messages list, makes a
 * Robolectric activity the UnityPlayer.currentActivity and registers the receiving object with
 * unity_init, and each test then calls unity_check with an action code. Results arrive
 * asynchronously as object, method and JSON entries in UnityPlayer.messages, so the tests poll
 * that list before parsing the JSON. Robolectric shadows supply the package signature, the running
 * tasks and services, and the calling activity that the actions report.
 */
package com.lk.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.Signature;
import android.os.Build;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private final Utils utils = new Utils();
    private Activity activity;

    @Before
    public void setUp() {
        // UnityPlayer.messages is static, so entries left by an earlier test would otherwise be
        // read as this test's answer.
        UnityPlayer.messages.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        // The name given here comes back as the first element of every message, which check()
        // asserts.
        utils.unity_init("CheckObject");
    }

    /** Runs one check as Unity does and returns the JSON it sends to onCheckFinish. */
    private JSONObject check(int action, String dllPath) throws Exception {
        UnityPlayer.messages.clear();
        utils.unity_check(action, dllPath);
        // Polls every 50 ms for up to 100 rounds, about 5 seconds; if nothing has arrived by then,
        // the get below fails the test.
        for (int i = 0; i < 100 && UnityPlayer.messages.isEmpty(); i++) Thread.sleep(50);
        String[] message = UnityPlayer.messages.get(0);
        assertEquals("CheckObject", message[0]);
        assertEquals("onCheckFinish", message[1]);
        JSONObject result = new JSONObject(message[2]);
        assertEquals(action, result.getInt("action"));
        return result;
    }

    @Test
    public void checkSendsEachActionsResultToUnity() throws Exception {
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .signatures = new Signature[]{new Signature("0102")};
        JSONObject apk = check(1, null);
        // Only the length of the apk value is asserted: 32 characters, the length of a hex MD5
        // string like the dll md5 checked below.
        assertEquals(32, apk.getString("apk").length());
        // Signature("0102") reads the hex text as the two bytes {1, 2}, so the reported signature
        // must equal Utils.MD5 of exactly those bytes.
        assertEquals(Utils.MD5(new byte[]{1, 2}), apk.getString("signature"));

        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName("com.game", "com.game.Main");
        // Action 2 reports each running task's top activity under app and each running service
        // under service; one of each is installed here.
        shadowOf(am).setTasks(Collections.singletonList(task));
        ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
        service.service = new ComponentName("com.tool", "com.tool.Overlay");
        shadowOf(am).setServices(Collections.singletonList(service));
        JSONObject running = check(2, null);
        assertEquals("com.game.Main", running.getJSONArray("app").getJSONObject(0).getString("classname"));
        assertEquals("com.tool", running.getJSONArray("service").getJSONObject(0).getString("packagename"));

        // Only the presence of the root key is asserted, not its value.
        assertTrue(check(3, null).has("root"));

        File dll = File.createTempFile("game", ".dll");
        Files.write(dll.toPath(), "abc".getBytes());
        JSONObject file = check(4, dll.getPath()).getJSONObject("dll");
        assertEquals(dll.getPath(), file.getString("name"));
        // The expected value is the uppercase hex MD5 of the three bytes "abc" written to the temp
        // file.
        assertEquals("900150983CD24FB0D6963F7D28E17F72", file.getString("md5"));

        // Action 5 reports the component that started the activity, set here through the shadow's
        // calling activity.
        shadowOf(activity).setCallingActivity(new ComponentName("com.launcher", "com.launcher.Home"));
        JSONObject starter = check(5, null);
        assertEquals("com.launcher", starter.getString("packagename"));
        assertEquals("com.launcher.Home", starter.getString("classname"));
    }

    @Test
    public void deviceInfoActionSendsTheDeviceInfo() throws Exception {
        // This action is given far longer: the wait below allows 1200 rounds of 50 ms, about 60
        // seconds, instead of check()'s 5.
        utils.unity_check(-1161903906, null);
        for (int i = 0; i < 1200 && UnityPlayer.messages.isEmpty(); i++) Thread.sleep(50);
        String[] message = UnityPlayer.messages.get(0);
        assertEquals("CheckObject", message[0]);
        assertEquals("onCheckFinish", message[1]);
        JSONObject info = new JSONObject(message[2]);
        // installid must equal what Utils.id returns for the same activity when called again from
        // the test.
        assertEquals(Utils.id(activity), info.getString("installid"));
        assertEquals(Build.VERSION.SDK_INT, info.getInt("sdk"));
    }

    @Test
    public void unknownActionAndMissingFileSendOnlyWhatTheyHave() throws Exception {
        // An unknown action still answers, with a JSON object that holds only its action key.
        assertEquals(1, check(9, null).length());
        JSONObject file = check(4, "/no/such/game.dll").getJSONObject("dll");
        assertEquals("/no/such/game.dll", file.getString("name"));
        // For a missing file the dll object still carries the name but has no md5.
        assertFalse(file.has("md5"));
    }
}
