/*
 * Singleton client for String payloads. handleData either posts an event at once or only stores it
 * in the database, depending on LKStatus.priorityCeche. A background PollingThread calls
 * requestCache every 3 seconds, so stored events are sent later.
 */
package com.taldatec.statistics.net;

import android.content.Context;

import com.taldatec.statistics.config.UrlConfig;
import com.taldatec.statistics.convert.LKStatus;
import com.taldatec.statistics.db.DBOperator;
import com.taldatec.statistics.util.Logger;

import java.io.UnsupportedEncodingException;

/**
 * @description Send string text to server.
 */
public class LKStringHttpClient extends LKHttpClient<String>{
	/**
	 * "UTF8" is accepted by Java as an alias of the UTF-8 charset.
	 */
	private static final String ENCODING = "UTF8";
	PollingThread mPollingThread = null;
	
	private LKStringHttpClient(){}
	/**
	 * The holder class is initialised on the first getInstance call, and the JVM makes that
	 * initialisation thread-safe.
	 */
	public static LKStringHttpClient getInstance(){
		return LKStringHttpClientHolder.INSTANCE;
	}
	private static final class LKStringHttpClientHolder{
		private static LKStringHttpClient INSTANCE = new LKStringHttpClient();
	}
	
	
	@Override
	String parseResponse(byte[] content) {
		String result = null;
		try {
			result = new String(content, ENCODING);
			Logger.i(result);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public void handleData(String requestParams){
		// When priorityCeche is set, events go only to the database and are sent later by the
		// PollingThread loop.
		if(LKStatus.priorityCeche){
			Logger.d("priorityCeche="+LKStatus.priorityCeche+", only ceche, next request.");
			onlyCeche(requestParams);
		}else{
			Logger.d("priorityCeche="+LKStatus.priorityCeche+", priority request.");
			priorityRequest(requestParams);
		}
	}
	
	public void onlyCeche(String requestParams){
		DBOperator.getInstance().addLogData(requestParams);
	}
	
	/**
	 * Both callbacks only log; on a failed network check, requestByPost has already stored the
	 * event.
	 */
	public void priorityRequest(String requestParams){
		String url = UrlConfig.getUrl();
		requestByPost(url, requestParams, new LKHttpClient.RequestCallback() {
			
			public void onRequestSuccess(String respose) {
				Logger.i("onRequestSuccess="+respose);
			}
			
			public void onRequestFailed(String reason) {
				Logger.i("onRequestFailed. reason="+reason);
			}
		});
	}

	/**
	 * Each call starts a new polling thread and stops the one started before it, so one polls at a
	 * time.
	 */
	public void start(Context context){
		stop();
		mPollingThread = new PollingThread(context);
		mPollingThread.start();
	}
	
	/**
	 * Only interrupts the thread: a requestCache call already running finishes, and the loop ends
	 * at its next wait or loop check.
	 */
	public void stop(){
		if(mPollingThread != null)mPollingThread.interrupt();
	}
	
	private class PollingThread extends Thread{
		private Context mContext;
		
		public PollingThread(Context context) {
			this.mContext = context;
		}
		
		public void run(){
			while(!isInterrupted()){
				requestCache(mContext, UrlConfig.getUrl());
				
				try{
					// wait needs this object's monitor; no code here calls notify on it, so it
					// acts as a 3-second pause that an interrupt can end.
					synchronized (this) {
						wait(3000);
					}
				}catch(InterruptedException e){
					break;
				}
			}
		}
	}
}
