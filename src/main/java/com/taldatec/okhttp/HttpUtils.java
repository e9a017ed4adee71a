/*
 * Sends form-encoded POST requests through one shared okhttp client whose timeouts come from
 * Config, in seconds. Each call builds the form from params, logs the URL and the parameters, and
 * enqueues the request, so it returns before any response arrives.
 */
package com.taldatec.okhttp;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Form POSTs through okhttp3; the answer reaches the listener through CallBackImpl on the calling
 * thread's looper.
 */
public class HttpUtils {
    /**
     * A single client lets every request share one connection pool and dispatcher.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(Config.CONNECT_TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(Config.WRITE_TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(Config.READ_TIMEOUT, TimeUnit.SECONDS)
            .build();

    public static void post(Context context, String url, HashMap<String, String> params, HttpListener listener) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Null values are sent as empty fields, while a null key makes FormBody.Builder throw
            // before anything is sent.
            body.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        LogUtils.i("post " + url + " " + params);
        Request request = new Request.Builder().url(url).post(body.build()).build();
        // enqueue runs the call on okhttp's dispatcher threads, and CallBackImpl receives the
        // outcome along with the context and listener.
        CLIENT.newCall(request).enqueue(new CallBackImpl(context, listener));
    }
}
