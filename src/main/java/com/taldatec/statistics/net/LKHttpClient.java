/*
 * Posts event log strings to a server on a shared executor, and keeps them in a local database
 * when the network is down or no usable response arrives. requestByPost sends a new event right
 * away, or stores it when the network check fails. requestCache drains the database in two steps.
 * It first deletes rows whose ids wait in mTrash. Then, if the network is up and mRequest is
 * empty, it sends up to 50 of the earliest rows through request with isDBCache true. A response
 * counts as a success only when its JSON "ok" field reads as "true".
 */
package com.taldatec.statistics.net;

import android.content.Context;

import com.taldatec.statistics.convert.LKInAppTrack;
import com.taldatec.statistics.db.DBHelper;
import com.taldatec.statistics.db.DBManager;
import com.taldatec.statistics.db.DBOperator;
import com.taldatec.statistics.db.EventHistory;
import com.taldatec.statistics.util.DeviceUtils;
import com.taldatec.statistics.util.Logger;
import com.taldatec.statistics.util.ThreadPoolManager;
import com.taldatec.statistics.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class LKHttpClient<T> {
	/**
	 * Callbacks run on the executor thread after a send, but synchronously on the caller's thread
	 * when requestByPost finds no network.
	 */
	public static interface RequestCallback{
		void onRequestSuccess(String respose);
		void onRequestFailed(String reason);
	}
	
	/**
	 * Both timeouts are in milliseconds, so each attempt waits at most 3 seconds to connect and 3
	 * seconds per read.
	 */
	private static final int CONNECT_TIME_OUT = 3000;
	private static final int READ_TIME_OUT = 3000;
	/**
	 * Ids of cached rows whose send is still in progress; requestCache starts a new batch only
	 * when this list is empty.
	 */
	CopyOnWriteArrayList<Integer> mRequest = new CopyOnWriteArrayList<Integer>();
	/**
	 * Ids of cached rows sent successfully but not yet deleted; an id stays here until
	 * DBManager.delete returns true for it.
	 */
	CopyOnWriteArrayList<Integer> mTrash = new CopyOnWriteArrayList<Integer>();
	boolean flag = false;
	/**
	 * Set to the retry argument on each entry to getHttpResponseContentByPost and read only by its
	 * log line.
	 */
	int mRetry = 0;
	
	
	/**
	 * Called only for a new event (not a database row) whose response had "ok" true; request does
	 * not use the returned value.
	 */
	abstract T parseResponse(byte[] content);
	
	
	/**
	 * The network check uses LKInAppTrack's context, not one passed in by the caller.
	 */
	public void requestByPost(String url, String requestParams, RequestCallback callback){
		Logger.d("Request url="+url+", requestParams="+requestParams);
		
		if(Utils.networkStatusOK(LKInAppTrack.getContext())){
			EventHistory eventHistory = new EventHistory();
			// Id 0 with isDBCache false marks a new event: on failure request stores it in the
			// database, and on success it goes to parseResponse.
			eventHistory.setId(0);
			eventHistory.setLogdata(requestParams);
			eventHistory.setLogtime(DeviceUtils.getNowTime());
			this.request(url, false, eventHistory, callback);
		}else{
			//No network: cache the log in the database for a later request.
			Utils.checkDBSize(DBHelper.mDBPath);
			DBOperator.getInstance().addLogData(requestParams);
			if(callback != null)callback.onRequestFailed("Not network.");
		}
		
	}
	
	private void request(final String url, final boolean isDBCache, final EventHistory eventHistory, final RequestCallback callback){
		ThreadPoolManager.EXECUTOR.execute(new Runnable() {
			
			public void run() {
				URL u;
				try {
					u = new URL(url);
					// Retry 0 means a single attempt; null comes back for any non-200 code or any
					// exception.
					byte[] content = getHttpResponseContentByPost(u, eventHistory.getLogdata(), 0);
					if(content != null){
						try{
							JSONObject json = new JSONObject(new String(content));
							// optString returns "" for a missing field, so a reply without "ok"
							// takes the failure branch; on this branch nothing is written to the
							// database.
							if("true".equals(json.optString("ok"))){
								if(callback != null)callback.onRequestSuccess(new String(content));
								if(isDBCache){
									Logger.d("Submit history event success, eventId="+eventHistory.getId());
									// The row is not deleted here; the next requestCache call
									// deletes it, after it has been queued in mTrash.
									mTrash.add(eventHistory.getId());
								}else{
									parseResponse(content);
								}
							}else{
								if(callback != null)callback.onRequestFailed("Response info Exception.");
							}
						}catch(JSONException e){
							Logger.d("Response info Exception: "+e.getCause());
							// Not the data server's answer: handled like no response.
							if(callback != null)callback.onRequestFailed("Response info Exception.");
							// Only new events are stored; a cached row is already in the database
							// and is picked up again on a later pass.
							if(!isDBCache)DBOperator.getInstance().addLogData(eventHistory.getLogdata());
						}
					}else{
						if(callback != null)callback.onRequestFailed("Not response.");
						if(!isDBCache){
							DBOperator.getInstance().addLogData(eventHistory.getLogdata());
						}
					}
					// Removed once the response is handled, after a success is queued in mTrash, so
					// requestCache never queries the row again in between; a failed cached event
					// becomes eligible again on the next requestCache pass.
					mRequest.remove(Integer.valueOf(eventHistory.getId()));
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Delete and Send history event
	 */
	public synchronized void requestCache(final Context context, final String url){
		DBManager mDbManager = DBManager.getDBManager(LKInAppTrack.getContext(), false);
		
		//Delete the events already submitted from the database
		Integer eventId = null;
		// The iterator of a CopyOnWriteArrayList works on a snapshot, so removing from mTrash
		// inside this loop does not throw. Ids added meanwhile by executor threads wait for the
		// next call.
		Iterator<Integer> iterator = mTrash.iterator();
		while(iterator.hasNext()){
			eventId = iterator.next();
			flag = mDbManager.delete(eventId);
			// eventId is an Integer, so remove(Object) drops that value, not the element at that
			// index.
			if(flag)mTrash.remove(eventId);
			else Logger.w("Delete data id="+eventId+" failed !");
		}
		
		if(Utils.networkStatusOK(context) && mRequest.isEmpty()){
			List<EventHistory> caches = mDbManager.queryEarliest(50);
			
			if(!caches.isEmpty()){
				for(EventHistory eventHistory : caches){
					// Skips rows whose delete failed and are still in mTrash, so a submitted row
					// is not sent a second time.
					if(!mRequest.contains(eventHistory.getId()) && !mTrash.contains(eventHistory.getId())){
						mRequest.add(eventHistory.getId());
						this.request(url, true, eventHistory, null);
					}
				}
			}
		}
	}
	
	
    /**
     * Get http response byte, method is Post
     */
    private byte[] getHttpResponseContentByPost(URL uRL, String content, int retry){
    	mRetry = retry;
    	
    	byte[] responseByte = null;
    	HttpURLConnection urlConnection = null;
    	try{
    		urlConnection = (HttpURLConnection)uRL.openConnection();
    		urlConnection.setReadTimeout(READ_TIME_OUT);
    		urlConnection.setConnectTimeout(CONNECT_TIME_OUT);
    		urlConnection.setRequestMethod("POST");
    		urlConnection.setDoOutput(true);
    		urlConnection.setDoInput(true);
    		OutputStream os = urlConnection.getOutputStream();
    		os.write(content.getBytes("UTF-8"));
    		os.flush();
    		os.close();
    		
    		int code = urlConnection.getResponseCode();
    		Logger.i("Response code is: " + code);
    		// Other success codes such as 201 take the failure branch.
    		if (code == HttpURLConnection.HTTP_OK){
    			InputStream is = urlConnection.getInputStream();
    			ByteArrayOutputStream out = new ByteArrayOutputStream();
    			byte buffer[] = new byte[1024];
    			int len;
    			// The loop ends when read returns -1 at end of stream.
    			while ((len = is.read(buffer)) > 0) {
    				out.write(buffer, 0, len);
    			}

    			responseByte = out.toByteArray();
    			is.close();
    		}else{
    			if(retry>0){
    				getHttpResponseContentByPost(uRL, content, --retry);
    			}else{
    				Logger.d("Retry "+mRetry+" times, but still failed.");
    			}
    		}
    	}catch(Exception e){
    		Logger.w("exception: Cause="+e.getCause()+", message="+e.getMessage());
    		if(retry>0){
    			getHttpResponseContentByPost(uRL, content, --retry);
    		}
    	}finally{
    		// The connection is closed after each attempt, including attempts that lead to a
    		// retry.
    		if (urlConnection != null) {
    			urlConnection.disconnect();
    		}
    	}
    	
    	return responseByte;
    }
}
