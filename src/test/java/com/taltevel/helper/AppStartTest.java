/*
 * Checks what the application and its activities do at start. It covers the values BaseApplication
 * reads from its config and meta-data, the launcher's permission request and what it starts next,
 * and how each host activity forwards its lifecycle to the hooks registered on PluginInterface. It
 * also checks the activation post that Active.check sends to the local back end. The class-level
 * Config installs ShadowNativeActivity so that the native host activities can be created in the
 * test. launch is the shared path of the two launcher tests, and count reads the back end's record
 * of received requests.
 */
package com.taltevel.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NativeActivity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.taldatec.statistics.util.Logger;
import com.taltevel.helper.collect.Active;
import com.taltevel.helper.expand.hook.ActivityLifecycleHook;
import com.taltevel.helper.expand.hook.ApplicationHook;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import backend.BackEndServer;

import static org.robolectric.util.reflector.Reflector.reflector;

/** Application start, the launcher, the host activities and activation. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppStartTest.ShadowNativeActivity.class)
public class AppStartTest {

    @Test
    public void applicationReadsConfigAndMetaData() {
        // These values are already set when the test begins, having been read as Robolectric
        // created the application.
        assertEquals("http://127.0.0.1:18080/login", GlobalUtils.LOGIN_AUTH_URL);
        assertEquals("1001", GlobalUtils.GAME_ID);
        assertEquals("654321", GlobalUtils.APPID);
        assertEquals("java", GlobalUtils.TALTEVEL_LOGIN);
        assertEquals("1", BaseApplication.okconfig.getProperty("print.mode"));
        // Start-up must leave CrashHandler installed as the default handler for uncaught
        // exceptions.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof com.taltevel.helper.exception.CrashHandler);
        final List<Application> created = new ArrayList<>();
        BaseApplication app = BaseApplication.getBaseApplication();
        // The hook is added after Robolectric has already created the application, so it sees only
        // the explicit onCreate below, and the count is 1.
        app.addApplicationCreate(new ApplicationHook.ApplicationCreateHook() {
            @Override
            public void onApplicationCreate(Application application) {
                created.add(application);
            }
        });
        app.onCreate();
        assertEquals(1, created.size());
    }

    private ActivityController<OKGameLauncherActivity> launch(Intent intent, int grant) {
        ActivityController<OKGameLauncherActivity> c = Robolectric.buildActivity(OKGameLauncherActivity.class, intent).setup();
        // The launcher asks for its permissions during setup; the last request must hold nine of
        // them.
        String[] asked = shadowOf(c.get()).getLastRequestedPermission().requestedPermissions;
        assertEquals(9, asked.length);
        // Unset results stay 0, which is PERMISSION_GRANTED, so only the first permission carries
        // the grant under test. 1024 is the request code passed back to the launcher.
        int[] results = new int[asked.length];
        results[0] = grant;
        c.get().onRequestPermissionsResult(1024, asked, results);
        return c;
    }

    @Test
    public void launcherHandsOffToGameWithDeepLink() {
        String link = "aligames://gamecenter/startapp?pullup=1";
        // The deep link arrives as the data of the launch intent.
        ActivityController<OKGameLauncherActivity> c = launch(new Intent(Intent.ACTION_VIEW, Uri.parse(link)),
                PackageManager.PERMISSION_GRANTED);
        Intent next = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(OKUnityPlayerNativeActivity.class.getName(), next.getComponent().getClassName());
        // The same link is copied into both the uc_data and data extras of the game intent, and
        // the launcher then finishes.
        assertEquals(link, next.getStringExtra("uc_data"));
        assertEquals(link, next.getStringExtra("data"));
        assertTrue(c.get().isFinishing());
    }

    @Test
    public void launcherDeniedOpensSettings() {
        // A denied first permission sends the user to this app's details page in Settings instead
        // of the game.
        ActivityController<OKGameLauncherActivity> c = launch(new Intent(), PackageManager.PERMISSION_DENIED);
        Intent next = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
        assertEquals("package:com.lk.myz2.uc", next.getDataString());
        assertTrue(c.get().isFinishing());
    }

    @Test
    public void hostActivitiesForwardLifecycleToHooks() {
        final List<String> calls = new ArrayList<>();
        PluginInterface plugin = PluginInterface.getInstance();
        plugin.addActivityCreate(new ActivityLifecycleHook.ActivityCreateHook() {
            public void onCreate(Activity a) { calls.add("create " + a.getClass().getSimpleName()); }
        });
        plugin.addActivityResume(new ActivityLifecycleHook.ActivityResumeHook() {
            public void onResume(Activity a) { calls.add("resume"); }
        });
        plugin.addActivityStop(new ActivityLifecycleHook.ActivityStopHook() {
            public void onStop(Activity a) { calls.add("stop"); }
        });
        plugin.addActivityResult(new ActivityLifecycleHook.ActivityResultHook() {
            public void onActivityResult(int requestCode, int resultCode, Intent data) { calls.add("result " + requestCode); }
        });
        plugin.addRequestPermissionsResult(new ActivityLifecycleHook.RequestPermissionsResultHook() {
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) { calls.add("permissions " + requestCode); }
        });
        plugin.addActivityDestroy(new ActivityLifecycleHook.ActivityDestroyHook() {
            public void onDestroy(Activity a) { calls.add("destroy"); }
        });
        // Each of the three hosts is built and resumed, given an activity result and a permissions
        // result, then paused, stopped and destroyed. That fires six hooks per host, 18 calls in
        // all.
        for (Class<? extends Activity> host : List.of(OKUnityActivity.class, OKUnityPlayerNativeActivity.class, OKUnityPlayerActivity.class)) {
            ActivityController<? extends Activity> c = Robolectric.buildActivity(host).setup();
            Intent pick = new Intent(Intent.ACTION_PICK);
            c.get().startActivityForResult(pick, 5);
            // The result for request 5 arrives while the activity is resumed, so it is recorded
            // after resume.
            shadowOf(c.get()).receiveResult(pick, Activity.RESULT_OK, null);
            c.get().onRequestPermissionsResult(7, new String[0], new int[0]);
            // pause has no hook registered, so the list goes straight from permissions to stop.
            c.pause().stop().destroy();
        }
        assertEquals("create OKUnityActivity", calls.get(0));
        assertEquals(List.of("resume", "result 5", "permissions 7", "stop", "destroy"), calls.subList(1, 6));
        assertEquals(18, calls.size());
        // Index 12 is the first call of the third host (2 × 6), so each host records its own
        // create.
        assertEquals("create OKUnityPlayerActivity", calls.get(12));
        assertNotNull(UnityPlayer.currentActivity);
    }

    @Test
    public void activationPostsOncePerInstall() throws Exception {
        // count picks the /activate requests out of everything this back end received, so before
        // lets the test see only new posts.
        BackEndServer.start(BackEndServer.PORT);
        Application app = RuntimeEnvironment.getApplication();
        int before = count();
        Active.check(app, "1001");
        // Waits up to 100 × 50 ms for the first post to arrive.
        for (int i = 0; i < 100 && count() == before; i++) Thread.sleep(50);
        assertEquals(before + 1, count());
        // Waits up to five seconds for lk-check-config to appear before checking again, so the
        // second check sees the state the first one left.
        for (int i = 0; i < 100 && !app.getFileStreamPath("lk-check-config").exists(); i++) Thread.sleep(50);
        Active.check(app, "1001");
        // Half a second gives any second post time to arrive; the count must still be exactly one
        // above before.
        Thread.sleep(500);
        assertEquals(before + 1, count());
        // Each received entry is a path and a body; the last request must carry a non-empty body.
        assertFalse(BackEndServer.received.get(BackEndServer.received.size() - 1)[1].isEmpty());
    }

    @Test
    public void activationThatTheServerRefusesIsPostedAgain() throws Exception {
        BackEndServer.start(BackEndServer.PORT);
        Application app = RuntimeEnvironment.getApplication();
        String url = BaseApplication.okconfig.getProperty("activate.url");
        // Pointing activate.url at /missing makes the back end answer the first check with a 404.
        BaseApplication.okconfig.setProperty("activate.url", url.replace("/activate", "/missing"));
        // This snapshot of live threads lets the loop below join only the threads started by this
        // check.
        Set<Thread> running = Thread.getAllStackTraces().keySet();
        Active.check(app, "1001");
        // the check runs on a thread of its own, which ends once the 404 is handled
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Threads created without a name are called Thread-N. Each such thread that is new
            // since the snapshot is joined for up to a minute.
            if (!running.contains(thread) && thread.getName().startsWith("Thread-")) thread.join(60000);
        }
        BaseApplication.okconfig.setProperty("activate.url", url);
        int before = count();
        Active.check(app, "1001");
        // The restored URL must now receive exactly one /activate, which shows that the refused
        // attempt did not count as done. Up to 1200 × 50 ms are allowed.
        for (int i = 0; i < 1200 && count() == before; i++) Thread.sleep(50);
        assertEquals(before + 1, count());
    }

    private static int count() {
        int n = 0;
        // r[0] is the request path the back end recorded.
        for (String[] r : BackEndServer.received) if (r[0].equals("/activate")) n++;
        return n;
    }

    /** Stands in for the engine's native library, which NativeActivity loads in onCreate. */
    @Implements(NativeActivity.class)
    public static class ShadowNativeActivity extends org.robolectric.shadows.ShadowActivity {
        /**
         * The activity being created, whose onCreate this shadow replaces.
         */
        @RealObject NativeActivity real;

        @Implementation
        protected void onCreate(Bundle savedInstanceState) {
            // Runs Activity.onCreate directly and skips NativeActivity's own body, so the normal
            // activity setup still happens; the log line shows that the shadow ran.
            reflector(ActivityReflector.class, real).onCreate(savedInstanceState);
            Logger.i("native code stands in for " + real.getClass().getName());
        }
    }

    @ForType(Activity.class)
    interface ActivityReflector {
        @Direct
        void onCreate(Bundle savedInstanceState);
    }
}
