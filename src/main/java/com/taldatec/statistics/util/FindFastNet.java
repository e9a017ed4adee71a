package com.taldatec.statistics.util;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class FindFastNet {
	private static long beginTime;

	public static void findFastNet(String[] urls, FindResult findResult) {
		beginTime = System.currentTimeMillis();
		ThreadPoolManager.EXECUTOR.submit(new MultiThreadExecuteTaskRunnble(urls, findResult));
	}

	public static class MultiThreadExecuteTaskRunnble implements Runnable {

		private FindResult mFindResult;
		String[] urls;
		private int length;
		long[] results;
		Map<Integer, String> map;

		public MultiThreadExecuteTaskRunnble(String[] urls, FindResult findResult) {
			this.mFindResult = findResult;
			this.urls = urls;
			this.length = urls.length;
			results = new long[length];
			map = new HashMap<Integer, String>(length);
		}

		private boolean checkResult() {
			for (int i = 0; i < length; i++) {
				if (results[i] == 0) {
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
				Logger.d("results[" + i + "]=" + results[i]);
				int temp = (int) results[i];
				if (temp > 0) {
					map.put(temp, urls[i]);
				}
			}
			Set<Integer> set = map.keySet();
			Logger.d("set=" + set.size());
			int diff = 0;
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
			results = new long[length];
		}

		public void request(final int i) {
			ThreadPoolManager.EXECUTOR.execute(new Runnable() {

				@Override
				public void run() {
					try {
						results[i] = getHttpResponseContentByPost(new URL(urls[i].trim()), "");
					} catch (MalformedURLException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	static long getHttpResponseContentByPost(URL url, String data) {
		long defftime = -1;
		long begin = System.currentTimeMillis();
		try {
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setReadTimeout(3000);
			con.setConnectTimeout(3000);
			con.setRequestMethod("POST");
			int responseCode = con.getResponseCode();
			Logger.i("Check network speed Response code is: " + responseCode);
			if (responseCode == HttpURLConnection.HTTP_OK) {
				defftime = System.currentTimeMillis() - begin;
			}
			con.disconnect();
		} catch (Exception e) {
		}
		Logger.d("defftime=" + defftime);
		return defftime;
	}

	public interface FindResult {
		void onFastAddress(String address);
	}
}
