/*
 * Reads upload settings from an asset file, fetches an upload signature over HTTP and authorizes
 * UploadManager with it. The constructor runs getParams synchronously, then getSign on a new
 * thread, which calls init once a sign arrives. Head-image upload and delete calls are handed to
 * ControlPhoto. QCloudInit must run before StartUploadHeadImage or DeleteHeadImage, since
 * controlPhoto is null until then.
 */
package com.taldatec.t3;

import android.app.Activity;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.upload.UploadManager;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectPhoto {

    /**
     * Defaults that getParams may overwrite from upload.cfg. They are public statics, so values
     * loaded by one instance apply to all. USERID has no config key and stays "0".
     */
    public static String SIGNURL  = "http://upload-sign.example/sign/getsign.php";
    public static String APPID   = "YOUR_APP_ID";
    public static String USERID  = "0";
    public static String BUCKET = "lkcqzj";
    public static String CLIPTEXT = "裁 剪";

    private String uploadCfg = "upload.cfg";

    /**
     * Null until QCloudInit runs; StartUploadHeadImage and DeleteHeadImage both dereference it.
     */
    private ControlPhoto controlPhoto;

    private String objName;

    public SelectPhoto(String objName){
        this.objName = objName;
        // getParams runs first so that getSign requests the SIGNURL read from the file.
        getParams();
        getSign();
    }

    public void QCloudInit(){
        controlPhoto = new ControlPhoto(objName);
    }

    public void StartUploadHeadImage(boolean fromCamera,String uid){
        controlPhoto.uploadImage(fromCamera,uid);
    }

    public void DeleteHeadImage(String uid){
        controlPhoto.deletePhoto(uid);
    }

    /**
     * Reads key=value lines and counts only those that split into exactly two parts, after
     * trimming. Worked: " appid = 42 " sets APPID to "42", while "appid=" or "a=b=c" is skipped,
     * and unknown keys are ignored. A null activity returns before logging. A missing asset or a
     * read error keeps whatever values were set so far.
     */
    private void getParams(){
        try{
            Activity activity = UnityPlayer.currentActivity;
            if (activity == null){
                return;
            }
            AssetManager am = activity.getAssets();
            InputStreamReader is = new InputStreamReader(am.open(uploadCfg));
            BufferedReader br = new BufferedReader(is);
            String line = null;
            while (true) {
                try {
                    line = br.readLine();
                    if (line == null) break;
                } catch (IOException e) {
                    e.printStackTrace();
                    break;
                }
                String[] s = line.split("=");

                if (s.length==2) {
                    for (int i =0;i<s.length;i++){
                        s[i] = s[i].trim();
                    }

                    if (s[0].equals("signUrl")) {
                        SIGNURL = s[1];
                    }
                    else if (s[0].equals("appid")) {
                        APPID = s[1];
                    }
                    else if(s[0].equals("spaceName")){
                        BUCKET = s[1];
                    }
                    else if(s[0].equals("clipText")){
                        CLIPTEXT = s[1];
                    }
                }
            }
            br.close();
            is.close();
        }catch(IOException e){
            e.printStackTrace();
        }
        Log.d("updater", "SIGNURL: "+SIGNURL);
        Log.d("updater", "APPID: "+APPID);
        Log.d("updater", "BUCKET: "+BUCKET);
        Log.d("updater", "CLIPTEXT: "+CLIPTEXT);
    }

    /**
     * Runs on a new thread so the constructor returns at once, and init later runs on that thread.
     * The body is joined line by line without separators. It must be JSON with a non-empty "sign",
     * or no authorization happens.
     */
    private void getSign() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuilder builder = new StringBuilder();
                DefaultHttpClient client = new DefaultHttpClient();
                HttpGet myget = new HttpGet(SIGNURL);
                try {
                    HttpResponse response = client.execute(myget);
                    HttpEntity entity = response.getEntity();
                    InputStream is = entity.getContent();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is));

                    String line = reader.readLine();
                    while (line != null) {
                        builder.append(line);
                        line = reader.readLine();
                    }

                    JSONObject jb = new JSONObject(builder.toString());
                    String result = (String) jb.get("sign");
                    Log.d("updater", "result: "+result);

                    if (!TextUtils.isEmpty(result)) {
                        init(result);
                    }

                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Runs whether or not the request succeeded.
                    client.getConnectionManager().shutdown();
                }
            }
        }).start();
    }

    /**
     * Authorizes UploadManager with APPID, USERID and the fetched sign; the boolean result is only
     * logged.
     */
    private void init(String sign){
        boolean result = UploadManager.authorize(APPID,USERID,sign);
        Log.d("updater", "init: "+result);
    }
}
