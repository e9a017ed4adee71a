/*
 * Sends a one-time device activation report. check(context, gameId) gathers screen, network, SIM
 * and build details on a background thread, adds the game id, and POSTs the JSON as plain text to
 * a configurable activation URL. Completion is recorded in two ways: a private file named
 * lk-check-config is written after an HTTP 200, and a boolean init in the preferences of the same
 * name is set after an exception. Either record makes later calls do nothing. The context passed
 * in is also kept in mContext, which Login reads to fill its event values.
 */
package com.taltevel.helper.collect;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.taltevel.helper.BaseApplication;
import com.taltevel.helper.utils.AppUtils;
import com.lk.sdk.Utils;
import com.taldatec.statistics.util.Logger;
import com.taltevel.helper.utils.User;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class Active 
{
	/**
	 * Overwritten by every call to check(context, gameId), even with a null context. Login reads
	 * it, so Login's device ids are empty strings until check has run.
	 */
	public static Context mContext = null;
	
	/**
	 * Reads activate.url from the app's loaded properties. A null or empty value falls back to
	 * mCheckUrl, so the property is only needed to override the default address.
	 */
	private static String getActivateUrl(Context context)
	{
		String url = BaseApplication.okconfig.getProperty("activate.url");
		return (TextUtils.isEmpty(url) ? mCheckUrl : url);
	}
	
	/**
	 * onFinish is called on the worker thread that check starts, not on the caller's thread.
	 */
	public interface CheckListener
	{
		public void onFinish(String result);	
	}
	
	private static String mCheckUrl = "https://activation-host.example/tempSdkApi/activation.php";
	public static final void check(final Context context,final String gameId)
	{
		mContext = context;
		
		// A null context stores null in mContext and returns without reporting.
		if(context != null)
		{
			String fileName = "lk-check-config"; 
			File file = context.getFileStreamPath(fileName);
			// Reporting needs both a missing marker file and an unset preference flag. A device
			// that already succeeded, or that hit an exception while sending, skips the whole
			// request.
			if(!file.exists())
			{
				if(!getSharedPreferences(context))
				{
					String data = null;
					Logger.d(data + ":" + context);
					// This numeric action selects the device-report branch of the four-argument
					// check. Null data makes checkInternal also include the SIM, product and
					// device fields.
					Active.check(context, -1161903906, data, new Active.CheckListener() 
					{
						// Runs on the worker thread, so the blocking HTTP work below stays off the
						// caller's thread.
						public void onFinish(String msg)
						{
							if(msg != null)
							{
								String data = "";
								
								// Adds the game id under the lowercase key gameid. If msg is not
								// valid JSON, it is sent unchanged and without the id.
								try {
									JSONObject json = new JSONObject(msg);
									json.put("gameid", gameId);
									data = json.toString();
								} catch (Exception e) {
									Logger.d("Check():json object error!");
									data = msg;
								}

								try
								{
									Logger.d("active url=" + getActivateUrl(context));
									URL url = new URL(getActivateUrl(context));
									HttpURLConnection conn = (HttpURLConnection) url.openConnection();
									conn.setDoOutput(true);
							        conn.setDoInput(true);
							        conn.setUseCaches(false);
							        conn.setRequestMethod("POST"); 
							        
							        // Content-length counts UTF-8 bytes rather than characters, so
							        // the header matches the body even when the text is not ASCII.
							        byte[] requestStringBytes = data.getBytes("UTF-8");
							        conn.setRequestProperty("Content-length", "" + requestStringBytes.length);  
							        conn.setRequestProperty("Content-Type", "text/plain");  
							        conn.setRequestProperty("Connection", "Keep-Alive");
							        conn.setRequestProperty("Charset", "UTF-8");  
							        OutputStream outputStream = conn.getOutputStream();  
							        outputStream.write(requestStringBytes);  
							        outputStream.close(); 
							        
							        int responseCode = conn.getResponseCode();
							        Logger.d("responseCode=" + responseCode);
									InputStream inptStream = null;
									if (HttpURLConnection.HTTP_OK == responseCode)
									{
										inptStream = conn.getInputStream();
										ByteArrayOutputStream bos = new ByteArrayOutputStream();  
										byte[] buffer = new byte[1024];
										int len = 0;	
										while ((len = inptStream.read(buffer)) > 0)  
										{  
											bos.write(buffer, 0, len);  
										}  
										byte[] dataFromWeb = bos.toByteArray();	
										String result = new String(dataFromWeb, "utf-8");
										Logger.d("result=" + result);
										Logger.d("upload check result successful!");
										
										try
					                	{
					                		// The marker file's name matches the one tested at the
					                		// top, and its existence is what stops future
					                		// requests. Its content is never read back.
					                		FileOutputStream fos = context.openFileOutput("lk-check-config", Context.MODE_PRIVATE);
					                		fos.write("init".getBytes("UTF-8"));
					                		fos.close();
					                	}
					                	catch (Exception exception)
					                	{
					                		Logger.d(exception.toString());
					                	}
									}
									else 
									{
										// A non-200 status only logs. No marker is written, so the
										// next call to check tries again.
										Logger.d("upload check result failed!"+responseCode);
									}
									conn.disconnect();  
									if (inptStream != null) inptStream.close();
								}
								catch (Exception e)
								{
									// Any failure while building, sending or reading the request
									// sets the preference flag instead of the file, so later calls
									// also skip.
									Logger.d("Exception: "+e.getCause());	
									saveSharedPreferences(context);
								}
							}
						}
					});
				}
			}
		} 
	}
	
	private static void saveSharedPreferences(Context context)
	{
		SharedPreferences spf = context.getSharedPreferences("lk-check-config", Context.MODE_PRIVATE);
    	SharedPreferences.Editor edit = spf.edit();
    	
    	edit.putBoolean("init", true);
    	edit.commit();
	}
	
	private static boolean getSharedPreferences(Context context)
	{
		SharedPreferences spf = context.getSharedPreferences("lk-check-config", Context.MODE_PRIVATE);
		
    	boolean init = spf.getBoolean("init", false);
    	return init;
	}
	
	/**
	 * Starts a new thread for each call. Action -1161903906 produces the device report through
	 * checkInternal. Any other action hands back a JSON object holding only the action, for
	 * example {"action":5}. The listener receives null when the context is null.
	 */
	public static void check(Context context, int action, final String data, final CheckListener checkListener)
	{
		Thread thread = new Thread( new Runnable() 
		{
			public void run()
			{
				try 
				{
					JSONObject json = new JSONObject();
					json.put("action", action);
					
					switch(action)
					{
					case -1161903906:
						String result = Active.checkInternal(context, data);
						Logger.i("checkResult=" + result);
						if (checkListener != null)
						{
							checkListener.onFinish(result);
						}
						break;
					}
					
					if (action != -1161903906)
					{
						Logger.d(json.toString());
						if (checkListener != null)
						{
							checkListener.onFinish(json.toString());
						}
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}	
		});
		thread.start();
	}
	
	/**
	 * Returns null only for a null context. Otherwise it always returns a JSON string, which may
	 * be partial because each failing section is caught and the fields added before it are kept.
	 */
	private static final String checkInternal(Context context, final String data)
	{	
		String result = null;
		
		if(context == null) {
			return result;
		}
		
		JSONObject json = new JSONObject();
		
		DisplayMetrics dm = context.getResources().getDisplayMetrics(); 
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		int density = dm.densityDpi;
		try 
		{
			// Packed as width:height:dpi. For example, a 1080 by 1920 screen at 480 dpi gives
			// 1080:1920:480.
			json.put("screen",""+width+":"+height+":"+density);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		try
		{
			json.put("wifi", Utils.checkWifiState(context));
			// Here and in the telephony fields below, missing values are the literal string null,
			// not JSON null.
			json.put("phonenumber", "null");
			json.put("gameId", User.gameId);
			json.put("activationSDKTime", AppUtils.timedate(System.currentTimeMillis()));
			// Seconds since the epoch, cast to int, whereas activationSDKTime above is formatted
			// from milliseconds.
			json.put("timestamp", (int)(System.currentTimeMillis()/1000));
			
			String installid = Utils.id(context);
			if(TextUtils.isEmpty(installid)) {
				json.put("installid", "null");
			}else {
				json.put("installid", installid);
			}
			
			// An exception from any telephony call ends this inner block early. Fields already put
			// stay, and sdk and model are still added afterwards.
			try {
				TelephonyManager telManager = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE));
				
            	String cid = telManager.getDeviceId();
            	if(TextUtils.isEmpty(cid)) {
            		json.put("deviceid", "null");
				}else {
					json.put("deviceid",cid);
				}
            	
            	String countryIso = telManager.getNetworkCountryIso();
            	if(TextUtils.isEmpty(countryIso)) {
            		json.put("country", "null");
				}else {
					json.put("country",countryIso);
				}
            
            	String operator = telManager.getNetworkOperator();
            	if(TextUtils.isEmpty(operator)) {
            		json.put("opcode", "null");
				}else {
					json.put("opcode",operator);
				}
            		            	
            	String operatorName = telManager.getNetworkOperatorName();
            	if(TextUtils.isEmpty(operatorName)) {
            		json.put("opname", "null");
				}else {
					json.put("opname",operatorName);
				}
            	
            	int network_type = telManager.getNetworkType();
            	json.put("nwtype", network_type);
            	
				// The SIM, subscriber and build fields are sent only when data is null, which is
				// how check(context, gameId) calls this method.
				if(data == null)
				{
		            int phone_type = telManager.getPhoneType();
	            	json.put("devicetype",phone_type);
	            	
	            	String simcountryIso = telManager.getSimCountryIso();
	            	if(TextUtils.isEmpty(simcountryIso)) {
	            		json.put("simcountry", "null");
					}else {
						json.put("simcountry",simcountryIso);
					}
	            	
	            	String simoperator = telManager.getSimOperator();
	            	if(TextUtils.isEmpty(simoperator)) {
	            		json.put("simopcode", "null");
					}else {
						json.put("simopcode",simoperator);
					}
	            	
	            	String simoperatorname = telManager.getSimOperatorName();
	            	if(TextUtils.isEmpty(simoperatorname)) {
	            		json.put("simopname", "null");
					}else {
						json.put("simopname",simoperatorname);
					}
	            	
	            	String subscriberid = telManager.getSubscriberId();
	            	if(TextUtils.isEmpty(subscriberid)) {
	            		json.put("imsi", "null");
					}else {
						json.put("imsi",subscriberid);
					}
	            	
	            	String product = Build.PRODUCT;
	            	json.put("product", product);
	            	String industrial = Build.DEVICE;
	            	json.put("industrial", industrial);
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			
			json.put("sdk", Build.VERSION.SDK_INT);
			json.put("model", Build.MODEL);
	   		
	   		Logger.d(json.toString());
		} catch (Exception e) {
			Logger.d(e.toString());
		}
		
		result = json.toString();
		return result;
	}
}
