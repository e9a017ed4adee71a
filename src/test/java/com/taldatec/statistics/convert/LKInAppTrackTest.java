/*
 * Drives the statistics SDK from the game side: each test starts the local BackEndServer, builds
 * an activity, passes event names and JSON values to LKInAppTrack.runInBackground, then polls with
 * await() until the server's recorded events (kept) and the decrypted rows of the SQLite cache
 * (cached) reach the expected state or 60 seconds pass. Each test activates with an lk_sdk_active
 * value from activation(), and its events are then told apart by the lkAdId that activation set.
 * Tests that point UrlConfig elsewhere or clear LKStatus.priorityCeche change static state and
 * restore it. tearDown calls onDestroy and joins the polling threads, so the next test starts
 * without one.
 */
package com.taldatec.statistics.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.taldatec.statistics.config.UrlConfig;
import com.taldatec.statistics.db.DBManager;
import com.taldatec.statistics.db.DBOperator;
import com.taldatec.statistics.db.EventHistory;
import com.taldatec.statistics.util.CheckPermissions;
import com.taldatec.statistics.util.DeviceUtils;
import com.taldatec.statistics.util.SecurityUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackEndServer;

/**
 * Unity's statistics calls through LKInAppTrack, the SQLite cache and the back-end stand-in's data
 * server. The SDK's state is static and outlives a test, so each test marks its events with its
 * own ad id (lkAdId) and looks only at those.
 */
@RunWith(RobolectricTestRunner.class)
public class LKInAppTrackTest {
    /**
     * The address of the local BackEndServer that records uploaded events.
     */
    private static final String LIVE = "http://127.0.0.1:" + BackEndServer.PORT;
    /**
     * Loopback port 1, where the tests expect no server to answer, so uploads to it fail.
     */
    private static final String DEAD = "http://127.0.0.1:1";
    /**
     * row() encrypts with this key and cached() decrypts every cached row with it.
     */
    private static final String EVENT_KEY = "ENCRYPT_KEY_HERE";
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        BackEndServer.start(BackEndServer.PORT);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        // Ends the polling thread so it does not keep uploading while the next test runs.
        destroy();
    }

    @Test
    public void gameEventsAreCachedUploadedAndDeleted() throws Exception {
        // Activation comes first; events tracked without a valid one are not kept, as
        // eventsBeforeActivationAreDropped shows.
        track("lk_sdk_active", activation("job"));
        // Reports READ_PHONE_STATE as granted through the SDK's permission callback.
        LKInAppTrack.onRequestPermissionsResult(CheckPermissions.READ_PHONE_STATE_CODE,
                new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});
        track("lk_sdk_login_success", "{\"lk_track_passport_id\":\"u1\",\"lk_track_passport_name\":\"player\"}");
        track("lk_sdk_create_role", "{\"lk_track_server_id\":\"1\",\"lk_track_role_id\":\"r1\",\"lk_track_role_name\":\"Hero\"}");
        track("lk_sdk_purchase_success", "{\"lk_track_money_amount\":\"6\",\"lk_track_product_id\":\"gems_60\"}");
        track("lk_sdk_custom", "{\"customInfo\":\"opened shop\"}");
        track("lk_sdk_logout", "{\"lk_track_money1\":\"100\"}");
        LKInAppTrack.onStop(activity);

        // The success suffix is gone from uploaded ids: lk_sdk_login_success and
        // lk_sdk_purchase_success arrive as lk_sdk_login and lk_sdk_purchase. Six events are
        // tracked but seven ids are expected, with lk_sdk_logout twice.
        final List<String> expected = Arrays.asList("lk_sdk_active", "lk_sdk_login", "lk_sdk_create_role",
                "lk_sdk_purchase", "lk_sdk_custom", "lk_sdk_logout", "lk_sdk_logout");
        await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // Done when seven distinct events have been kept and no row with this ad id is
                // left in the cache, so uploaded rows have been deleted.
                return ids(kept("job")).size() == expected.size() && cached("job").isEmpty();
            }
        });
        List<String> ids = ids(kept("job"));
        assertTrue(ids.toString(), ids.containsAll(expected));
        JSONObject purchase = kept("job").get(ids.indexOf("lk_sdk_purchase"));
        // The purchase carries the app id from activation and the passport name from the earlier
        // login, besides its own amount of 6.
        assertEquals("654321", purchase.getString("appId"));
        assertEquals("6", purchase.getJSONObject("eventValue").getString("amount"));
        assertEquals("player", purchase.getJSONObject("eventValue").getString("passportName"));
        // /getDomain refreshed the host list.
        assertEquals(LIVE, urls().getString("data.urls", ""));
    }

    @Test
    public void eventsBeforeActivationAreDropped() throws Exception {
        // Neither of these is kept: this lk_sdk_active has only an ad id, and the login after it
        // comes before any valid activation.
        track("lk_sdk_active", "{\"lk_track_ad_id\":\"early\"}");
        track("lk_sdk_login_success", "{\"lk_track_passport_id\":\"u1\",\"lk_track_passport_name\":\"too early\"}");
        // The game closes: onDestroy stops the polling thread.
        destroy();
        // After onDestroy, a full activation with the same ad id starts over, and the login after
        // it is kept.
        track("lk_sdk_active", activation("early"));
        track("lk_sdk_login_success", "{\"lk_track_passport_id\":\"u1\",\"lk_track_passport_name\":\"in time\"}");

        await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return ids(kept("early")).containsAll(Arrays.asList("lk_sdk_active", "lk_sdk_login"));
            }
        });
        List<String> names = new ArrayList<String>();
        for (JSONObject event : kept("early")) {
            names.add(event.getJSONObject("eventValue").optString("passportName"));
        }
        // Exactly two kept events for this ad id: the second activation and the in-time login.
        assertEquals(names.toString(), 2, names.size());
        assertTrue(names.contains("in time"));
        assertFalse(names.contains("too early"));
    }

    @Test
    public void failedUploadStaysCachedAndIsSentLater() throws Exception {
        track("lk_sdk_active", activation("retry"));
        await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return ids(kept("retry")).contains("lk_sdk_active");
            }
        });
        // With the data host unreachable, the custom event stays cached; the 4 second sleep gives
        // the upload attempt time to fail.
        UrlConfig.setUrl(DEAD);
        track("lk_sdk_custom", "{\"customInfo\":\"offline\"}");
        Thread.sleep(4000);
        assertEquals(Arrays.asList("lk_sdk_custom"), ids(cached("retry")));
        assertFalse(ids(kept("retry")).contains("lk_sdk_custom"));

        // Restoring the live host lets the cached row be sent and then deleted from the cache.
        UrlConfig.setUrl(LIVE);
        await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return ids(kept("retry")).contains("lk_sdk_custom") && cached("retry").isEmpty();
            }
        });
    }

    @Test
    public void rowsOlderThanSevenDaysAreDroppedAtInit() throws Exception {
        track("lk_sdk_active", activation("week"));
        destroy();
        // One day is 86,400,000 ms; the two rows below are dated 8 and 6 days back.
        long day = 24L * 60 * 60 * 1000;
        long now = System.currentTimeMillis();
        // The rows are written straight into the table after destroy, encrypted by row() with ad
        // id week.
        DBManager.getDBManager(activity, true).add(Arrays.asList(row("eight days", now - 8 * day), row("six days", now - 6 * day)));

        // Activating again runs init, which removes rows older than seven days: the 8-day row goes
        // and the 6-day row stays. The cache is read right after the call, without waiting.
        track("lk_sdk_active", activation("week"));
        List<String> ids = ids(cached("week"));
        assertFalse(ids.contains("eight days"));
        assertTrue(ids.contains("six days"));
    }

    @Test
    public void multiUrlPathPicksTheHostThatAnswers() throws Exception {
        UrlConfig.setUrl(DEAD);
        // The current url is dead, and the stored host list names the dead host first and the live
        // one second.
        urls().edit().putString("data.urls", DEAD + "," + LIVE).commit();
        track("lk_sdk_active", activation("fast"));
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Done when the live host is in use and the stored list has been rewritten to that
                // host alone.
                return LIVE.equals(UrlConfig.getUrl()) && LIVE.equals(urls().getString("data.urls", ""));
            }
        });
    }

    @Test
    public void malformedActivationSendsNothing() throws Exception {
        // A truncated JSON activation; the valid activation after it must still get through.
        track("lk_sdk_active", "{\"lk_track_app_id\":");
        track("lk_sdk_active", activation("malformed"));
        await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return ids(kept("malformed")).contains("lk_sdk_active");
            }
        });
    }

    @Test
    public void roleUpgradeIsSentOnlyWhenItsValuesAreValid() throws Exception {
        track("lk_sdk_active", activation("upgrade"));
        track("lk_sdk_login_success", "{\"lk_track_passport_id\":\"u1\",\"lk_track_passport_name\":\"player\"}");
        // Enter game sets role r1 at level 2. Of the three upgrades that follow, the truncated one
        // and the one without a level are not sent, so only level 3 arrives.
        track("lk_sdk_enter_game", "{\"lk_track_server_id\":\"1\",\"lk_track_server_name\":\"S1\",\"lk_track_role_id\":\"r1\","
                + "\"lk_track_role_name\":\"Hero\",\"lk_track_role_level\":\"2\"}");
        track("lk_sdk_role_upgrade", "{\"lk_track_role_level\":");
        track("lk_sdk_role_upgrade", "{\"lk_track_role_balance\":\"5\"}");
        track("lk_sdk_role_upgrade", "{\"lk_track_role_level\":\"3\"}");

        await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return ids(kept("upgrade")).containsAll(Arrays.asList("lk_sdk_enter_game", "lk_sdk_role_upgrade")) && cached("upgrade").isEmpty();
            }
        });
        List<String> levels = new ArrayList<String>();
        for (JSONObject event : kept("upgrade")) {
            if (event.getString("eventId").equals("lk_sdk_role_upgrade")) levels.add(event.getJSONObject("eventValue").getString("roleLevel"));
        }
        assertEquals(Arrays.asList("3"), levels);
    }

    @Test
    public void activatingAgainKeepsOneBatteryReceiverAndOnePollingThread() throws Exception {
        track("lk_sdk_active", activation("battery"));
        // Activating twice must not register a second battery receiver or start a second polling
        // thread.
        track("lk_sdk_active", activation("battery"));
        int receivers = 0;
        for (BroadcastReceiver receiver : shadowOf(activity.getApplication()).getReceiversForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED))) {
            // Only DeviceUtils.BatteryReceiver instances are counted; any other receiver for the
            // battery intent is ignored.
            if (receiver instanceof DeviceUtils.BatteryReceiver) receivers++;
        }
        assertEquals(1, receivers);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return pollingThreads().size() == 1;
            }
        });
    }

    @Test
    public void packSuffixIsAppendedOnce() throws Exception {
        // Both activations carry .pack; the uploaded package name must be the app's name with
        // .pack added once, not .pack.pack.
        String activation = new JSONObject(activation("suffix")).put("lk_track_pack_suffix", ".pack").toString();
        track("lk_sdk_active", activation);
        track("lk_sdk_active", activation);
        track("lk_sdk_custom", "{\"customInfo\":\"suffix\"}");
        await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return ids(kept("suffix")).contains("lk_sdk_custom");
            }
        });
        JSONObject custom = kept("suffix").get(ids(kept("suffix")).indexOf("lk_sdk_custom"));
        assertEquals(activity.getPackageName() + ".pack", custom.getJSONObject("eventValue").getString("packageName"));
    }

    /**
     * onDestroy, then waits for the interrupted polling thread to end its round: a handle that
     * thread still uses closes only with that use, under whoever opened the database next.
     */
    private void destroy() throws InterruptedException {
        LKInAppTrack.onDestroy(activity);
        // Each polling thread gets up to 60 seconds to finish.
        for (Thread thread : pollingThreads()) thread.join(60000);
    }

    private static List<Thread> pollingThreads() {
        List<Thread> threads = new ArrayList<Thread>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Threads are matched by the ending of their class name, so the test needs no
            // reference to the nested PollingThread class.
            if (thread.getClass().getName().endsWith("LKStringHttpClient$PollingThread")) threads.add(thread);
        }
        return threads;
    }

    private void track(String eventName, String eventValue) {
        LKInAppTrack.runInBackground(activity, eventName, eventValue);
    }

    private static String activation(String adId) {
        // The app, game and channel ids are fixed; only the ad id varies between tests.
        return "{\"lk_track_app_id\":\"654321\",\"lk_track_game_id\":\"1001\",\"lk_track_channel_id\":\"88\",\"lk_track_ad_id\":\"" + adId + "\"}";
    }

    private SharedPreferences urls() {
        // Holds data.urls, the comma-separated host list that the SDK reads and rewrites.
        return activity.getSharedPreferences("spf_urls", Context.MODE_PRIVATE);
    }

    private static EventHistory row(String eventId, long time) throws Exception {
        JSONObject event = new JSONObject().put("eventId", eventId).put("eventValue", new JSONObject().put("lkAdId", "week"));
        EventHistory row = new EventHistory();
        // Line breaks are removed from the encrypted text before it is stored.
        row.setLogdata(SecurityUtil.Encrypt(event.toString(), EVENT_KEY).replace("\n", ""));
        // logtime is the time that init compares against the seven-day limit.
        row.setLogtime(time);
        return row;
    }

    /**
     * The events with this ad id that the data server kept, each once: a cached row can be posted
     * again before its first post is answered, so the server may see it twice.
     */
    private static List<JSONObject> kept(String adId) {
        List<JSONObject> events = new ArrayList<JSONObject>();
        List<String> logIds = new ArrayList<String>();
        for (JSONObject event : BackEndServer.statistics) {
            JSONObject value = event.optJSONObject("eventValue");
            // Only the first event for each logId is taken; later copies of it are skipped.
            if (adId.equals(value.optString("lkAdId")) && !logIds.contains(value.optString("logId"))) {
                logIds.add(value.optString("logId"));
                events.add(event);
            }
        }
        return events;
    }

    /** The events with this ad id still in the cache_events table. */
    private static List<JSONObject> cached(String adId) throws Exception {
        List<JSONObject> events = new ArrayList<JSONObject>();
        for (EventHistory row : DBOperator.getInstance().queryAll()) {
            String data = SecurityUtil.Decrypt(row.getLogdata(), EVENT_KEY);
            // A row whose text does not decrypt gives null and is skipped.
            JSONObject event = data == null ? null : new JSONObject(data);
            if (event != null && adId.equals(event.getJSONObject("eventValue").optString("lkAdId"))) events.add(event);
        }
        return events;
    }

    private static List<String> ids(List<JSONObject> events) {
        List<String> ids = new ArrayList<String>();
        // An event without eventId contributes an empty string.
        for (JSONObject event : events) ids.add(event.optString("eventId"));
        return ids;
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        // Checks every 200 ms for up to 60 seconds.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.call() && System.currentTimeMillis() < end) Thread.sleep(200);
        // One last check after the loop makes a timeout fail with the message timed out.
        assertTrue("timed out", condition.call());
    }

    @Test
    public void multiUrlPathPassesOverAHostWithoutScheme() throws Exception {
        UrlConfig.setUrl(DEAD);
        urls().edit().putString("data.urls", "127.0.0.1:" + BackEndServer.PORT + "," + LIVE).commit();
        track("lk_sdk_active", activation("noscheme"));
        await(new Callable<Boolean>() {
            public Boolean call() {
                return LIVE.equals(UrlConfig.getUrl());
            }
        });
    }

    @Test
    public void liveEventAnsweredWithAPageIsCachedForRetry() throws Exception {
        track("lk_sdk_active", activation("page"));
        await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return ids(kept("page")).contains("lk_sdk_active");
            }
        });
        // A data host that answers 200 with a web page, not the data server's JSON.
        HttpServer page = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        page.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                byte[] answer = "<html>maintenance</html>".getBytes();
                exchange.sendResponseHeaders(200, answer.length);
                exchange.getResponseBody().write(answer);
                exchange.close();
            }
        });
        page.start();
        try {
            // The page server listens on the free port the system chose for port 0.
            UrlConfig.setUrl("http://127.0.0.1:" + page.getAddress().getPort());
            // The game sends its events live rather than through the cache.
            LKStatus.priorityCeche = false;
            track("lk_sdk_custom", "{\"customInfo\":\"during maintenance\"}");
            await(new Callable<Boolean>() {
                public Boolean call() throws Exception {
                    // The 200 answer with an HTML page counts as a failed upload, so the custom
                    // event ends up in the cache.
                    return ids(cached("page")).contains("lk_sdk_custom");
                }
            });
        } finally {
            // Restored in finally even when the wait fails, since later tests share these static
            // settings.
            LKStatus.priorityCeche = true;
            UrlConfig.setUrl(LIVE);
            page.stop(0);
        }
    }
}
