/*
 * Gives Unity scripts three photo operations, bound to one game object named at construction.
 * uploadImage launches ClipImageActivity with extras that select camera or gallery and a remote
 * file id. deletePhoto fetches a delete sign over HTTP on a background thread, then deletes the
 * remote file and reports "success" or "fail" to onDeletePhotoFinish. isExit checks whether a
 * local copy named after an id exists. The constructor also makes sure the photo folder exists on
 * external storage.
 */
package com.taldatec.t3;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.upload.Const;
import com.tencent.upload.UploadManager;
import com.tencent.upload.task.impl.FileDeleteTask;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class ControlPhoto 
{
	/**
	 * No code shown here assigns this field, and ClipImageActivity replaces the value with a
	 * timestamp before using it.
	 */
	protected String filename;
	private String gameObjName = "";
	/**
	 * Leading slash is required because ClipImageActivity appends this string directly to the
	 * external storage path.
	 */
	private String dirname = "/photo";
	
	private UploadManager uploadManager;
	/**
	 * Captured once from UnityPlayer.currentActivity when the object is built. It is used to
	 * launch the activity and to build the upload manager.
	 */
	private Activity context;
	
	public static final String IMAGE_UNSPECIFIED = "image/*";
	public static  final int NONE = 0;
	/* 照相 */
	public static  final int PHOTOHRAPH = 1;
	/* 缩放 */
	public static  final int PHOTOZOOM = 2;
	
	public ControlPhoto(String str) 
	{
		gameObjName= str;
		context = UnityPlayer.currentActivity;
		
		// mkdirs also creates any missing parent folders. Its result is not checked.
		File outDir = new File(Environment.getExternalStorageDirectory(), dirname);
        if (!outDir.exists())
        {
        	outDir.mkdirs();
        }
        
	}
	
	public void uploadImage(boolean isCamera, String fileId)
	{	
		if(null == context)
		{
			Log.e("ControlPhoto,uploadFromCamera", "context is null");
			return;
		}
		
		Intent intent = new Intent(context, ClipImageActivity.class);
		Bundle bunde = new Bundle();
		bunde.putString("gameObjName", gameObjName);
		bunde.putString("dirname", dirname);
		// filename may still be null here.
		bunde.putString("filename", filename);
		bunde.putString("fileId", fileId);
		// ClipImageActivity reads this flag to decide between the camera and the gallery picker.
		bunde.putBoolean("isCamera", isCamera);
		intent.putExtras(bunde);
		
		//开启裁剪Activity
		context.startActivity(intent);  
	}
	
	public void deletePhoto(final String id) 
	{
		// A new manager is created on each call, before getSign, because delete reads this field
		// from the background thread.
		uploadManager = new UploadManager(context, null);
		getSign(id);
	}
	
	private void delete(final String id, String sign) 
	{
		Log.d("updater", "delete: " + id);
		
		FileDeleteTask deleTask = new FileDeleteTask(id,Const.FileType.Photo,
				SelectPhoto.BUCKET,  new FileDeleteTask.IListener() {
			
			@Override 
			public void onSuccess( Void result ) {
				Log.d("updater", "ControlPhoto delete success");
				// The Unity callback receives "success" or "fail". If the sign request fails,
				// getSign sends "fail".
				UnityPlayer.UnitySendMessage(gameObjName, "onDeletePhotoFinish", "success");
			} 
			
			@Override
			public void onFailure(int ret, String msg) {
				Log.d("updater", "ControlPhoto delete fail error code: " +  ret + " errorInfo: " + msg);
				UnityPlayer.UnitySendMessage(gameObjName, "onDeletePhotoFinish", "fail");
			} 
		});
		
		// The sign from getSign must be set on the task before it is sent.
		deleTask.setRequestSign(sign);
		
		//向uploadManager发送删除图片命令  
		if (uploadManager != null)  {
			uploadManager.sendCommand(deleTask);
		} else {
			Log.e("updater", "uploadManager is null");
		}
	}
	
	private void getSign(final String id) {
        // Same sign request as in ClipImageActivity. The delete runs on this background thread
        // once a non-empty sign arrives; without one, Unity gets "fail".
        final String url = SelectPhoto.SIGNURL + "?type=del&fileid="+id; 
        new Thread(new Runnable() {          
          @Override
          public void run() {
              StringBuilder builder = new StringBuilder();  
              //实例化一个HttpClient客户端  
              DefaultHttpClient client = new DefaultHttpClient();  
              //生成GET请求  
              HttpGet myget = new HttpGet(url);  
              HttpResponse response;  
              try {                	
                  //执行请求  
                  response = client.execute(myget);              
                  //拿到返回的数据  
                  HttpEntity entity = response.getEntity();  
                              
                  BufferedReader buffReader = new BufferedReader(new InputStreamReader(entity.getContent()));  
                  String strs = buffReader.readLine();  
                  while (strs != null){                        
                      builder.append(strs);  
                      strs = buffReader.readLine();  
                  }  
                  //拿到返回的JSON字符串  
                  JSONObject object = new JSONObject(builder.toString());  
                  final String sign = (String) object.get("sign");  
                  Log.d("updater", "result received");
                  
                  if (!TextUtils.isEmpty(sign))   
                  {  
                	  Log.d("updater", "delete get sign");
                	  delete(id, sign);
                	  return;
                  }  
              } catch (ClientProtocolException e) {  
                  e.printStackTrace();  
              } catch (IOException e) {  
                  e.printStackTrace();  
              } catch (JSONException e) {  
                  e.printStackTrace();  
              } finally {
                  client.getConnectionManager().shutdown();
              }
              // Reached after any caught exception, or when the sign is empty. Either way Unity
              // gets "fail".
              UnityPlayer.UnitySendMessage(gameObjName, "onDeletePhotoFinish", "fail");
          }  
      }).start();  
}
	
	public String isExit(String id)
	{
		// Example: for id "42" it checks <path()>/assets/42.jpg and returns "42.jpg" if that is a
		// regular file, otherwise "". When path() returns "", the check falls back to
		// "/assets/42.jpg".
		String path = path() + "/assets/"+ id + ".jpg";
		File file = new File(path);
		if(file.exists() && !file.isDirectory())
		{
			return id + ".jpg";
		}
		return "";
	}
	
	private String path() {
		
		// Takes the parent of the app's external files folder and appends "/files". It returns ""
		// when that folder is null or not an existing directory.
		File dir = UnityPlayer.currentActivity.getExternalFilesDir(null);
		if (dir != null && dir.exists() && dir.isDirectory()) {
			return dir.getParent() + "/files";
		}
		return "";
	}
}
