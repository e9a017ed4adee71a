/*
 * Lets a Unity game pick or shoot a photo, crop it and upload it, then reports the resulting URL
 * back to a Unity game object. onCreate reads the launch extras and opens the camera or the
 * gallery picker. onActivityResult loads the chosen file, corrects its EXIF rotation, downsamples
 * it with comp and shows it in the crop layout. The crop button encodes the crop into the bytes
 * field and starts a chain: getSign fetches a delete sign, deletePhoto removes any photo stored
 * under fileId, and upLoadPhoto sends the new bytes. Each step hands over to the next through
 * mHandler messages, which run on the main thread.
 */
package com.taldatec.t3;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.cm.view.ClipImageLayout;
import com.tencent.upload.Const;
import com.tencent.upload.UploadManager;
import com.tencent.upload.task.ITask;
import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.data.FileInfo;
import com.tencent.upload.task.impl.FileDeleteTask;
import com.tencent.upload.task.impl.PhotoUploadTask;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class ClipImageActivity extends Activity implements View.OnClickListener
{
	/**
	 * Crop view built in onCreate. It stays invisible until an image has been loaded into it.
	 */
	private ClipImageLayout mClipImageLayout;
	/**
	 * Name of the Unity object that receives onSelectPhotoFinish: the URL on success, an empty
	 * string on failure.
	 */
	private String gameObjName;
	/**
	 * Subfolder under external storage, prefixed with a slash, such as "/photo". It is
	 * concatenated directly onto the storage root, so the camera target and the path rebuilt in
	 * onActivityResult must both use it the same way.
	 */
	private String dirname;
	private String filename;
	/**
	 * Remote id used for both deleting the old photo and uploading the new one. Reusing one id
	 * lets the new upload take its place.
	 */
	private String fileId;
	private UploadManager uploadManager;
	/**
	 * Produces 14-digit names: year, month, day, hour, minute and second. These become the camera
	 * file name.
	 */
	SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
	private Uri imageUri;  
	/**
	 * PNG bytes of the cropped image. UpLoadPhoto writes them, and the NoExixt handler case reads
	 * them after the delete step finishes.
	 */
	private byte[] bytes;
	private Handler mHandler;
	
	/**
	 * These constants are the message codes handled by mHandler, one per step of the upload chain.
	 */
	public static final String IMAGE_UNSPECIFIED = "image/*";
	public final static int UpLoadError = 4;
	public final static int UpLoadOk = 5;
	public final static int NoExixt = 6;
	public final static int DELESIGNOK = 7;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The activity is fixed to portrait.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		ClipImageLayout mClipLayout = new ClipImageLayout(getApplicationContext(), null);
		ViewGroup.LayoutParams lParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mClipLayout.setLayoutParams(lParams);
		mClipLayout.setVisibility(View.INVISIBLE);
		
		FrameLayout.LayoutParams rootlp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
		FrameLayout root = new FrameLayout(getApplicationContext());
		root.setLayoutParams(rootlp);
		root.addView(mClipLayout);
		
		RelativeLayout rl=new RelativeLayout(getApplicationContext());
		// 创建一个Button
		Button clipButton = new Button(this);
		// This button is the only on-screen control. Its click runs onClick, which starts the
		// crop-and-upload chain.
		clipButton.setText(SelectPhoto.CLIPTEXT);
		clipButton.setOnClickListener(this);
		RelativeLayout.LayoutParams lp1=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rl.addView(clipButton,lp1);
		
		root.addView(rl);
		setContentView(root);
		Intent intent = getIntent();
        Bundle bunde =  intent.getExtras();
        gameObjName = bunde.getString("gameObjName");  
        dirname = bunde.getString("dirname");
        // Both picker paths overwrite filename with a timestamp before any use.
        filename = bunde.getString("filename");
        fileId = bunde.getString("fileId");
        mClipImageLayout = mClipLayout;
        
        // The flag chooses which request code later comes back in onActivityResult: PHOTOHRAPH for
        // the camera, PHOTOZOOM for the gallery.
        Boolean isCamera  = bunde.getBoolean("isCamera");
        if(isCamera)
        {
        	uploadFromCamera();
        }else
        {
    		updateFromPhoto();
        }
        
        // uploadManager and mHandler are assigned after the picker is launched. Nothing uses them
        // until a crop button click starts getSign.
        uploadManager = new UploadManager(this, null);
        mHandler = new Handler() 
        {
        	@Override
        	public void handleMessage(Message msg) 
        	{
        		Log.d("updater", "android Message: " + msg.what);
        		// Flow through the cases: DELESIGNOK leads to deletePhoto, every delete outcome
        		// leads to NoExixt, NoExixt leads to the upload, and the upload ends in UpLoadOk
        		// or UpLoadError, which notify Unity.
        		switch (msg.what) {
        		case UpLoadError:
        			UnityPlayer.UnitySendMessage(gameObjName, "onSelectPhotoFinish", "");
        			break;
        			
        		case UpLoadOk:
        			String url = (String) msg.obj;
        			UnityPlayer.UnitySendMessage(gameObjName, "onSelectPhotoFinish", url);
        			break;
        			
        		case NoExixt:
        			upLoadPhoto(bytes,fileId);
        			break;
        			
        		case DELESIGNOK:
        			String sign = (String) msg.obj;
        			Log.d("updater","get deleSign is OK");

    				deletePhoto(fileId,sign);
        			break;
        		default:
        			break;
        		}
        	}
        };
	}
	
	private void uploadFromCamera()
	{
		Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
		Date date = new Date(System.currentTimeMillis());
		filename = format.format(date);
		// The camera writes straight to external storage + dirname + timestamp + ".jpg".
		// onActivityResult rebuilds this exact path from the same fields rather than reading it
		// from the result intent.
		intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory()+dirname, filename+".jpg")));
		
		startActivityForResult(intentCamera, ControlPhoto.PHOTOHRAPH);  
	}
	
	private void updateFromPhoto() {
		Date date = new Date(System.currentTimeMillis());
		filename = format.format(date);
		// The picker returns a content URI in the result's data. startPhotoZoom turns it into a
		// file path.
		Intent intentPhoto = new Intent(Intent.ACTION_PICK, null);
        intentPhoto.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
		startActivityForResult(intentPhoto, ControlPhoto.PHOTOZOOM);  
			}

	@Override
	protected void onActivityResult(int requestCode,int resultCode, Intent data) {
		// A cancelled camera or picker closes the activity without sending any message to Unity.
		if( resultCode == RESULT_CANCELED )
        {
        	 Log.d("updater", "selectPhoto cancel");
        	 finishActivity();
        }
        else
        {
        	
        	if( requestCode == ControlPhoto.PHOTOHRAPH)
        	{  
        		// "/" is inserted here, but the camera target used the File(parent, child)
        		// constructor. Both give the same path as long as dirname has no trailing slash.
        		String filePath = Environment.getExternalStorageDirectory()+dirname+"/"+filename+".jpg";
        		File picture = new File(filePath);  
        		imageUri = Uri.fromFile(picture);  
        		// The media scanner broadcast registers the new photo in the media store.
        		Intent intentBc = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        		intentBc.setData(Uri.fromFile(new File(filePath)));
        		this.sendBroadcast(intentBc);
        		
        		startPhotoZoomFromCamera(filePath); 
        	}
        	// The gallery path depends on data carrying the picked URI. The camera branch above
        	// does not read data.
        	if(data != null)
        	{
        		if( requestCode == ControlPhoto.PHOTOZOOM)
        		{
        			startPhotoZoom(data.getData());
        		}  
        		super.onActivityResult(requestCode, resultCode, data);
        	}
        }
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		
		// Runs the same sequence as onClick, for a menu item whose id is Menu.FIRST.
		if (Menu.FIRST == item.getItemId())
		{
			Bitmap bitmap = mClipImageLayout.clip();
			UpLoadPhoto(bitmap);
			Log.d("updater", "UpLoadPhoto");
			finishActivity();
		}
		
		return super.onOptionsItemSelected(item);

	}
	
	/**
	 * Encodes as PNG, for which the quality argument of 100 has no effect. The upload therefore
	 * receives PNG bytes even though the source was shrunk as JPEG.
	 */
	private void UpLoadPhoto(Bitmap bitmap)
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		bytes = baos.toByteArray();
		Log.d("updater", "UpLoadPhoto id："+fileId);
		getSign(fileId);
	}
	
	private void getSign(final String id) {
        // Example: with id "abc" the request is SIGNURL + "?type=del&fileid=abc". The id is
        // appended as given.
        final String url = SelectPhoto.SIGNURL + "?type=del&fileid="+id; 
        Log.d("updater", "getSign: " + url);
        
        // The network call runs off the main thread. Any exception or an empty sign ends the chain
        // with UpLoadError, so Unity gets the empty string.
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
                  // All lines of the body are joined without separators before being parsed as a
                  // single JSON object.
                  String strs = buffReader.readLine();  
                  while (strs != null){                        
                      builder.append(strs);  
                      strs = buffReader.readLine();  
                  }  
                  //拿到返回的JSON字符串  
                  JSONObject object = new JSONObject(builder.toString());  
                  // A missing "sign" key throws JSONException, which ends in UpLoadError. A
                  // non-string value would throw ClassCastException, which is not caught.
                  final String sign = (String) object.get("sign");  
                  Log.d("updater", "delete result received");
                  
                  if (!TextUtils.isEmpty(sign))   
                  {  
                  	Message message = Message.obtain();
                  	message.obj = sign;
                  	message.what = ClipImageActivity.DELESIGNOK;
                  	// The sign travels in message.obj. The DELESIGNOK case casts it back to String
                  	// and passes it to deletePhoto.
                  	mHandler.sendMessage(message);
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
              mHandler.sendEmptyMessage(UpLoadError);
          }  
      }).start();  
}
	
	/**
	 * 裁剪图片方法实现
	 * @param uri
	 */
	private void startPhotoZoom(Uri uri) {
		
		// A null URI returns before the layout is made visible.
		if (uri == null) {
			Log.e("updater", "startPhotoZoom uri is null");
			return;
		}
		
		// The layout is shown before the path is resolved. If the path or the decode fails, it
		// stays visible but has no image.
		mClipImageLayout.setVisibility(View.VISIBLE);
		
		String realFilePath= getRealFilePath(this, uri);
		
		if(null == realFilePath)
		{
			Log.e("updater", "realFilePath is null");
			return;
		}
		
		int degree = 0;
        
        ExifInterface exif = null;
        try
        {
        	exif = new ExifInterface(realFilePath);
        }
        catch (Exception ex)
        {
        	Log.d("updater", "cannot read exif" + ex);
        }
    
        if (exif != null)
        {
            // -1 is the default when the tag is absent. Only the three plain rotation values map
            // to a degree; any other orientation value leaves the bitmap unrotated.
            int orientation = exif.getAttributeInt( ExifInterface.TAG_ORIENTATION, -1);
            if (orientation != -1)
            {
                switch(orientation)
                {
                	case ExifInterface.ORIENTATION_ROTATE_90:
                		degree = 90;
                		break;
                	case ExifInterface.ORIENTATION_ROTATE_180:
                		degree = 180;
                		break;
                	case ExifInterface.ORIENTATION_ROTATE_270:
                		degree = 270;
                		break;
                }
            }
        }
        
        // The image is downsampled before it is rotated, so the rotation works on the smaller
        // bitmap.
        Bitmap bitmap = comp(realFilePath);
        
        Log.d("updater", "startPhotoZoom degree: " + degree);
        if(degree != 0 && null != bitmap)
        {
        	Matrix m = new Matrix();
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            m.setRotate(degree);
            // The Matrix rotation swaps the dimensions for 90 and 270 degrees: a 480x640 bitmap
            // turned 90 degrees becomes 640x480.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, m, true);
        }
        
		if (null != bitmap)
		{
			mClipImageLayout.setImage(bitmap);
		} else 
		{
			Log.e("updater","bitmap is null");
		}
	}
	
	/**
	 * 裁剪图片方法实现
	 * @param filePath
	 */
	private void startPhotoZoomFromCamera(String filePath) {
		
		// Works like startPhotoZoom, but takes a file path directly because the camera wrote to a
		// known file.
		if (TextUtils.isEmpty(filePath)) {
			Log.e("updater", "startPhotoZoomFromCamera filePath is null");
			return;
		}
		
        int degree = 0;
        
        ExifInterface exif = null;
        try
        {
        	exif = new ExifInterface(filePath);
        }
        catch (IOException ex)
        {
        	Log.d("updater", "cannot read exif" + ex);
        }
    
        if (exif != null)
        {
            int orientation = exif.getAttributeInt( ExifInterface.TAG_ORIENTATION, -1);
            if (orientation != -1)
            {
                switch(orientation)
                {
                	case ExifInterface.ORIENTATION_ROTATE_90:
                		degree = 90;
                		break;
                	case ExifInterface.ORIENTATION_ROTATE_180:
                		degree = 180;
                		break;
                	case ExifInterface.ORIENTATION_ROTATE_270:
                		degree = 270;
                		break;
                }
            }
        }

		mClipImageLayout.setVisibility(View.VISIBLE);

        Bitmap bitmap = comp(filePath);
        
        Log.d("updater", "startPhotoZoomFromCamera degree: " + degree);
        if(degree != 0 && null != bitmap)
        {
        	Matrix m = new Matrix();
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            m.setRotate(degree);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, m, true);
        }
        		
		if (null != bitmap)
		{
			mClipImageLayout.setImage(bitmap);
		} else 
		{
			Log.e("updater","bitmap is null");
		}
	}
	/** 
     * 按比例缩小采样并压缩图片 
     *  
     * @return 
     */  
    private Bitmap comp(String picPath) {  
        // Two decodes are made. The first, with inJustDecodeBounds, reads only the width and
        // height, and those set the sample size for the real decode.
        BitmapFactory.Options newOpts = new BitmapFactory.Options();  
        newOpts.inJustDecodeBounds = true;  
  
        BitmapFactory.decodeFile(picPath, newOpts);  
        newOpts.inJustDecodeBounds = false;  
        int w = newOpts.outWidth;  
        int h = newOpts.outHeight;  
        // Target bounds of 480 wide or 800 tall. Example: a 3000x4000 portrait has h > w, so be =
        // (int)(4000/800) = 5. A 400x300 image leaves be at 1.
        float hh = 800f;
        float ww = 480f;
        int be = 1;  
  
        // Example: 4000x3000 landscape gives be = (int)(4000/480) = 8. A square image is sampled
        // like a landscape one.
        if (w >= h && w > ww) {  
            be = (int) (newOpts.outWidth / ww);  
        } else if (w < h && h > hh) {  
            be = (int) (newOpts.outHeight / hh);  
        }  
  
        // If the first decode fails, the width and height come back as -1. be then stays 1, and
        // the second decode returns null, which compressImage passes through.
        if (be <= 0)  
            be = 1;  
  
        // BitmapFactory rounds inSampleSize down to a power of two, so be = 5 actually samples by
        // 4.
        newOpts.inSampleSize = be;  
        
        // RGB_565 uses 2 bytes per pixel and has no alpha channel.
        newOpts.inPreferredConfig = Bitmap.Config.RGB_565;  
  
        Bitmap bitmap = BitmapFactory.decodeFile(picPath, newOpts);  
        return compressImage(bitmap);  
    }
    
    private Bitmap compressImage(Bitmap image) {
		if (null != image) {

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			int options = 100;
			// Lowers JPEG quality in steps of 10 until the result is at most 100 KB (integer KB),
			// or quality reaches 0.
			while (baos.toByteArray().length / 1024 > 100 && options > 0) { 
				baos.reset();
				options -= 10;
				image.compress(Bitmap.CompressFormat.JPEG, options, baos);
				
			}
			ByteArrayInputStream isBm = new ByteArrayInputStream(baos
					.toByteArray());
			// The returned bitmap is decoded from the recompressed JPEG, so it carries the quality
			// loss of the last pass.
			image = BitmapFactory.decodeStream(isBm, null, null);
		}
		return image;
    }

	private void finishActivity()
	{
		ClipImageActivity.this.finish();
	}
	
	//解析content类型的uri得到数据路径
	 public static String getRealFilePath( final Context context, final Uri uri )
     {
         if ( null == uri )
             return null;
         final String scheme = uri.getScheme();
         String data = null;
         if ( scheme == null )
             data = uri.getPath();
         else if ( ContentResolver.SCHEME_FILE.equals( scheme ) )
         {
             data = uri.getPath();
         }
         else if ( ContentResolver.SCHEME_CONTENT.equals( scheme ) )
         {
             Cursor cursor = context.getContentResolver().query( uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null );
             if ( null != cursor )
             {
                 if ( cursor.moveToFirst() )
                 {
                     int index = cursor.getColumnIndex( MediaStore.Images.ImageColumns.DATA );
                     if ( index > -1 )
                     {
                         data = cursor.getString( index );
                     }
                 }
                 // The cursor is closed only when the query returned one.
                 cursor.close();
             }
         }
         return data;
     }
	
	/**
	 * Success and both failure branches all send NoExixt, so the upload goes ahead whatever the
	 * delete outcome. Only the log text differs.
	 */
	private void deletePhoto(final String id, String sign)
	{
		Log.d("updater", "deletePhoto id: " + id);
		
		FileDeleteTask deleTask = new FileDeleteTask(id,Const.FileType.Photo,
				SelectPhoto.BUCKET,  new FileDeleteTask.IListener() {
			
			@Override 
			public void onSuccess( Void result ) {
				// 如果删除成功执行上传
				Log.d("updater", "图片已经存在，尝试删除并且成功");
				mHandler.sendEmptyMessage(NoExixt);
			} 
			
			@Override
			public void onFailure(int ret, String msg) {
				if (ret == -197)  {
    				mHandler.sendEmptyMessage(NoExixt);
    				Log.d("updater", "没有此图片，不用删除");
    			}  else {
    				mHandler.sendEmptyMessage(NoExixt);
    				//显示错误信息  
    				Log.d("updater", "图片已经存在，尝试删除但是失败: " +  ret + "  " + msg);
    			}
			} 
		});
		
		// The sign must be attached before the command is sent.
		deleTask.setRequestSign(sign);
		
		//向uploadManager发送删除图片命令  
		if (uploadManager != null)  {
			uploadManager.sendCommand(deleTask);
		} else {
			Log.e("updater", "uploadManager is null");
		}
	}
	
	/* 上传一个图片文件 */  
	private void upLoadPhoto(byte[] bytes, String id) 
	{
		Log.d("updater", "upLoadPhoto id: " + id);  
		  
		// Only success and failure are handled. State and progress callbacks are ignored.
		PhotoUploadTask imageUploadTask = new PhotoUploadTask(bytes,  
		    new IUploadTaskListener() {  
		      @Override  
		      public void onUploadSucceed(FileInfo result) 
		      {  
		        
		        Log.i("updater", "upload succeed: " + result.url);
		        Message message = new Message();
	        	message.what = UpLoadOk;
	        	// The URL the upload service returns is forwarded unchanged to Unity through the
	        	// UpLoadOk case.
	        	message.obj = result.url;
	        	mHandler.sendMessage(message);
		      }  
		  
		      @Override  
		      public void onUploadStateChange(ITask.TaskState state) 
		      {  
		      }  
		  
		      @Override  
		      public void onUploadProgress(long totalSize, long sendSize) 
		      {
		      }  
		  
		      @Override  
		      public void onUploadFailed(int errorCode, String errorMsg) 
		      {  
		        Log.i("updater", "上传结果:失败! ret:" + errorCode + " msg:" + errorMsg);  
		        mHandler.sendEmptyMessage(UpLoadError);
		      }  
		    });  
		  
		imageUploadTask.setBucket(SelectPhoto.BUCKET);  
		imageUploadTask.setFileId(id);  
		  
		// 开始上传  
		if (uploadManager != null)  
		{
			uploadManager.upload(imageUploadTask);
		} else 
		{
			Log.e("updater", "uploadManager is null");
		}
	}

	/**
	 * Crops, starts the sign request, and closes the activity straight away. The later steps keep
	 * running through the background thread, the upload callbacks and mHandler, none of which
	 * depend on the activity being shown.
	 */
	@Override
	public void onClick(View v)
	{
		Bitmap bitmap = mClipImageLayout.clip();
		UpLoadPhoto(bitmap);
		Log.d("updater", "UpLoadPhoto");
		finishActivity();
	}
}
