/*
 * Probes several server URLs in parallel with an empty POST and reports the one that answered HTTP
 * 200 fastest. findFastNet starts a coordinator task on the shared pool. The coordinator queues
 * one probe per URL on the same pool, and each probe writes its round-trip time into its own slot
 * of an AtomicLongArray. The coordinator polls until no slot is zero, picks the smallest positive
 * time, and passes that URL to FindResult.onFastAddress on the pool thread. If every probe failed,
 * no callback happens.
 */
package com.taldatec.statistics.util;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLongArray;

public class FindFastNet {
	/**
	 * Shared by all searches: each findFastNet call resets it, and it is read when a search ends
	 * to log the total elapsed time.
	 */
	private static long beginTime;

	public static void findFastNet(String[] urls, FindResult findResult) {
		beginTime = System.currentTimeMillis();
		ThreadPoolManager.EXECUTOR.submit(new MultiThreadExecuteTaskRunnble(urls, findResult));
	}

	public static class MultiThreadExecuteTaskRunnble implements Runnable {

		private FindResult mFindResult;
		String[] urls;
		private int length;
		/**
		 * One slot per URL: 0 means the probe is still running, -1 means it failed, and a positive
		 * value is its response time in milliseconds.
		 */
		AtomicLongArray results;
		/**
		 * Keyed by response time, so two URLs with the same time keep only the one with the later
		 * index.
		 */
		Map<Integer, String> map;

		public MultiThreadExecuteTaskRunnble(String[] urls, FindResult findResult) {
			this.mFindResult = findResult;
			this.urls = urls;
			this.length = urls.length;
			results = new AtomicLongArray(length);
			map = new HashMap<Integer, String>(length);
		}

		private boolean checkResult() {
			for (int i = 0; i < length; i++) {
				if (results.get(i) == 0) {
					return false;
				}
			}
			return true;
		}

		@Override
		public void run() {
			for (int i = 0; i < length; i++) {
				request(i);
			}
			// Busy-waits in 10 ms steps and ends only once every probe has written a nonzero
			// value.
			while (true) {
				if (!checkResult()) {
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} else {
					break;
				}
			}
			for (int i = 0; i < length; i++) {
				Logger.d("results[" + i + "]=" + results.get(i));
				int temp = (int) results.get(i);
				if (temp > 0) {
					map.put(temp, urls[i]);
				}
			}
			Set<Integer> set = map.keySet();
			Logger.d("set=" + set.size());
			int diff = 0;
			// Example: times 120, -1 and 45 leave keys 120 and 45, so diff ends at 45 and that URL
			// is reported.
			for (Integer in : set) {
				if (in > 0 && (diff == 0 ||  diff > in)) {
					diff = in;
				}
			}
			if (diff != 0) {
				Logger.d("最快的服务器地址为："+map.get(diff));
				mFindResult.onFastAddress(map.get(diff));
			}
			Logger.d("总耗时：" + (System.currentTimeMillis() - beginTime));
			map.clear();
			results = new AtomicLongArray(length);
		}

		public void request(final int i) {
			ThreadPoolManager.EXECUTOR.execute(new Runnable() {

				@Override
				public void run() {
					try {
						results.set(i, getHttpResponseContentByPost(new URL(urls[i].trim()), ""));
					} catch (MalformedURLException e) {
						e.printStackTrace();
						// A failed probe, so that checkResult still sees this slot done.
						results.set(i, -1);
					}
				}
			});
		}
	}

	static long getHttpResponseContentByPost(URL url, String data) {
		// Stays -1 on any exception, timeout or non-200 status.
		long defftime = -1;
		long begin = System.currentTimeMillis();
		HttpURLConnection con = null;
		try {
			con = (HttpURLConnection) url.openConnection();
			// A probe fails after 3 s without a connection or 3 s without data to read.
			con.setReadTimeout(3000);
			con.setConnectTimeout(3000);
			con.setRequestMethod("POST");
			int responseCode = con.getResponseCode();
			Logger.i("Check network speed Response code is: " + responseCode);
			if (responseCode == HttpURLConnection.HTTP_OK) {
				// At least 1 ms: a zero slot means a probe that has not finished.
				defftime = Math.max(1, System.currentTimeMillis() - begin);
			}
		} catch (Exception e) {
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
		Logger.d("defftime=" + defftime);
		return defftime;
	}

	public interface FindResult {
		void onFastAddress(String address);
	}
}
