/*
 * Each public sender wraps its listener in a private Answer and passes it to post, which enqueues
 * a JSON POST on one shared OkHttp client. Every outcome (reply, non-success status or network
 * failure) goes through a single deliver step that posts to a main-looper Handler, with null
 * standing for no usable answer.
 */
package com.lk.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.taldatec.statistics.util.Logger;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Talks to the scanned PC-side server: each command is a JSON post, and the answer (null when the
 * server can't be reached) is handed to the listener on the main thread.
 */
public class ScanHelper {

    /**
     * One static client serves every post, so all commands share its connection pool and
     * dispatcher threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public interface ScanLoginListener {
        public void ScanLoginFinish(String result);
    }

    public interface ScanLoginOKListener {
        public void ScanLoginOKFinish(String result);
    }

    /** The device id, or null without the phone-state permission. */
    public static String getImei(Activity activity) {
        try {
            return ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException e) {
            Logger.w("No permission to read the device id.");
            return null;
        }
    }

    public void ScanFinishWithHttps(String url, String json, final ScanLoginListener listener) {
        post(url, json, new Answer() {
            public void onAnswer(String result) {
                listener.ScanLoginFinish(result);
            }
        });
    }

    public void LoginOKWithHttps(String url, String json, final ScanLoginOKListener listener) {
        post(url, json, new Answer() {
            public void onAnswer(String result) {
                listener.ScanLoginOKFinish(result);
            }
        });
    }

    private interface Answer {
        void onAnswer(String result);
    }

    private static void post(String url, String json, final Answer answer) {
        // The Handler is bound to the main looper, not the caller's thread, so post can be called
        // from any thread and answers still run on the main thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        Logger.d("post " + url + " " + json);
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            public void onFailure(Call call, IOException e) {
                Logger.w("Scan server not reached: " + e);
                deliver(null);
            }

            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body and closes it; a non-2xx status then yields null,
                // the same as an unreached server, so listeners cannot tell the two apart.
                String body = response.body().string();
                deliver(response.isSuccessful() ? body : null);
            }

            // Shared by both outcomes so the listener is called exactly once per post, always on
            // the main thread.
            private void deliver(final String result) {
                handler.post(new Runnable() {
                    public void run() {
                        answer.onAnswer(result);
                    }
                });
            }
        });
    }
}
