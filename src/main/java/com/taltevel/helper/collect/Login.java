/*
 * Reports login results as encrypted events. loginEvent fills an LKEvent with the status, message,
 * game id and device ids read through Active.mContext, then passes the encrypted text to request.
 * request POSTs it on a shared thread pool. The target is the login_event.url property, or url
 * when that is unset. Outcomes are only logged; callers get nothing back.
 */
package com.taltevel.helper.collect;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.taldatec.statistics.util.Logger;
import com.taltevel.helper.BaseApplication;
import com.lk.event.ThreadPoolManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Login {

	private static final int CONNECT_TIME_OUT = 3000;// 毫秒
	private static final int READ_TIME_OUT = 3000;// 毫秒
	static int mRetry = 0;

	public static final String url = "http://events-host.example";

	/**
	 * Status values that callers pass to loginEvent; the one given is stored as the event status.
	 */
	public static final String LOGIN_SUCCESS = "1";
	public static final String LOGIN_FAILED = "0";
	public static final String LOGIN_CANCEL = "2";

	/*
	 * 提交事件
	 */
	public static final void loginEvent(String status, String gameId,
			String msg) {

		LKEvent event = new LKEvent();

		event.setEventId("lk_sdk_login");
		event.setEventTime(String.valueOf(System.currentTimeMillis()));
		event.setStatus(status);
		event.setMessage(msg);
		Map<String, String> eventValues = new HashMap<String, String>();
		eventValues.put("logId", event.getLogId());
		eventValues.put("gameId", gameId);
		// Active.mContext is null until Active.check has run, and in that case both ids are empty
		// strings.
		eventValues.put("androidId", getAndroidId(Active.mContext));
		eventValues.put("imei", getDvid(Active.mContext));
		eventValues.put("idfa", "");

		event.setEventValue(new JSONObject(eventValues));
		// The posted body is event.toString(), which is Base64 ciphertext rather than readable
		// JSON.
		Login.request(BaseApplication.okconfig.getProperty("login_event.url", url), event.toString());

	}

	/**
	 * synchronized covers only the hand-off to the executor; the POST runs later on a pool thread.
	 * A retry count of 0 means a single attempt.
	 */
	private static synchronized void request(final String url,
			final String info) {
		ThreadPoolManager.EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {

				try {
					URL u = new URL(url);
					byte[] data = getHttpResponseContentByPost(u, info, 0);
					if (data != null) {
						Logger.d("submit event success.");
					} else {
						Logger.d("submit event failed.");
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * @param url
	 * @return 通过POST向服务器请求数据
	 * 
	 */
	private static byte[] getHttpResponseContentByPost(URL url, String data,
			int retry) {
		// Returns the full response body on HTTP 200. Any other status, or an exception, calls
		// this method again with retry minus 1 while retry is above 0, so a retry of 2 allows up
		// to three attempts.
		byte[] buffer = null;
		mRetry = retry;
		try {
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(READ_TIME_OUT);
			conn.setConnectTimeout(CONNECT_TIME_OUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setDoInput(true);

			conn.setRequestProperty("Content-Type", "application/json");

			// On API levels above HONEYCOMB_MR2, keep-alive is turned off so each post opens its
			// own connection.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
				conn.setRequestProperty("Connection", "close");
			}

			OutputStream stream = conn.getOutputStream();
			stream.write(data.getBytes("UTF-8"));
			stream.flush();

			int code = conn.getResponseCode();
			Logger.i("Response code is: " + code);

			InputStream input = null;
			if (code == HttpURLConnection.HTTP_OK) {
				input = conn.getInputStream();
				ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
				int temp = 0;
				byte[] buf = new byte[1024];
				while ((temp = input.read(buf)) > 0) {
					bytestream.write(buf, 0, temp);
				}
				buffer = bytestream.toByteArray();
			} else {
				// 提交失败,重试.
				if (retry > 0) {
					getHttpResponseContentByPost(url, data, --retry);
				} else {
					Logger.d("Retry " + mRetry + " times, but still failed.");
				}
			}
			conn.disconnect();
			if (input != null) {
				input.close();
			}
			stream.close();

		} catch (Exception e) {
			Logger.w("exception: " + e.getMessage());
			// 提交失败,重试.
			if (retry > 0) {
				getHttpResponseContentByPost(url, data, --retry);
			}
		}
		return buffer;
	}

	/**
	 * Returns an empty string for a null context or when the lookup throws.
	 */
	public static String getAndroidId(Context context) {
		String androidId = "";
		try {
			if (context == null) {
				return "";
			} else {
				androidId = Settings.Secure
						.getString(context.getContentResolver(),
								Settings.Secure.ANDROID_ID);
			}
		} catch (Exception e) {
			Logger.w("Acquire ANDROID_ID failed.");
		}
		return androidId;
	}

	/**
	 * Returns an empty string for a null context or when the call throws. Otherwise it returns
	 * whatever getDeviceId gives.
	 */
	public static String getDvid(Context context) {
		String dvid = "";
		try {
			if (context != null) {
				TelephonyManager trlm = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				dvid = trlm.getDeviceId();
			}

		} catch (Exception e) {
			Logger.w("Acquire deviceId failed.");
		}

		return dvid;
	}
}
