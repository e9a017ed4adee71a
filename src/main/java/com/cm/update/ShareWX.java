/*
 * Bridges a Unity game to a WeChat share controller and to screen capture, reporting results back
 * to a named Unity GameObject with UnitySendMessage. The constructor initialises the controller
 * once with the app id, and its listener forwards every share outcome as onShareWXFinish. Local
 * image shares first shrink the image to Screen_2.jpg in the directory from path(), while
 * getandSaveCurrentImage writes a capture of the window to Screen_1.jpg in the same directory.
 * Text, link and network-image shares pass straight through to the controller.
 */
package com.cm.update;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.lk.wx.share.wxapi.LKShareController;
import com.lk.wx.share.wxapi.callback.WXCallBackListener;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ShareWX
{
    /**
     * Target bounds used only by decodeBitmap to choose a sample size; they do not set the exact
     * output size.
     */
    public static final float DISPLAY_HEIGHT = 200.0f;
    public static final float DISPLAY_WIDTH = 200.0f;
    private String filepath;
    private LKShareController lkShareController;
    /**
     * Receiver name for every UnitySendMessage call; it keeps this empty value only until the
     * constructor assigns it.
     */
    private String gameObjName = "";
    /**
     * Share methods rely on initShare having run with a non-empty app id; otherwise the controller
     * is never initialised and only an error is logged.
     */
    public ShareWX(String gameObjName, String wxAppId) {
        Log.d("wgq", "initShare ");
        this.lkShareController = new LKShareController();
        this.gameObjName = gameObjName;
        Log.d("wgq", wxAppId);
        this.initShare(wxAppId);
    }
    
    private void initShare(final String wxAppId) {
        if (wxAppId != null && wxAppId.length() != 0) {
            // Each listener callback ignores its result string and sends Unity only the outcome
            // word success, fail or cancel.
            this.lkShareController.TALTEVELInitWX(UnityPlayer.currentActivity, wxAppId, new WXCallBackListener() {
                @Override
                public void onShareSuccess(final String result) {
                    Log.d("wgq", "onShareSuccess");
                    UnityPlayer.UnitySendMessage(ShareWX.this.gameObjName, "onShareWXFinish", "success");
                }
                
                @Override
                public void onShareFail(final String result) {
                    Log.d("wgq", "onShareFail");
                    UnityPlayer.UnitySendMessage(ShareWX.this.gameObjName, "onShareWXFinish", "fail");
                }
                
                @Override
                public void onShareCancel(final String result) {
                    Log.d("wgq", "onShareCancel");
                    UnityPlayer.UnitySendMessage(ShareWX.this.gameObjName, "onShareWXFinish", "cancel");
                }
            });
        }
        else {
            Log.e("wgq", "wxappid is null");
        }
    }
    
    public void shareText(final String type, final String content) {
        Log.d("wgq", "shareText: " + type + "  " + content);
        this.lkShareController.TALTEVELShareText(type, content, "");
    }
    
    public void shareImage(final String type, final String imagePath) {
        Log.d("wgq", "shareImage: " + type + "===" + imagePath);
        // A null path or a false return from compressBitmap skips the share without sending any
        // message to Unity.
        if (imagePath != null && this.compressBitmap(imagePath)) {
            Log.d("wgq", "TALTEVELShareImage: ===" + imagePath + " 压缩文件路径：" + this.path() + "/Screen_2.jpg");
            // The local variant passes "0", the original path and the compressed copy, where
            // shareNetImage passes "1" and a URL.
            this.lkShareController.TALTEVELShareImage(type, "0", imagePath, "", this.path() + "/Screen_2.jpg");
        }
    }
    
    public void shareNetImage(final String type, final String imgUrl) {
        // A null or empty URL returns silently, so Unity gets no onShareWXFinish for it.
        if (!TextUtils.isEmpty(imgUrl)) {
            this.lkShareController.TALTEVELShareImage(type, "1", "", imgUrl, "");
        }
    }
    
    private boolean compressBitmap(final String sourcePath) {
        boolean success = false;
        try {
            final String path = this.path();
            final File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Screen_2.jpg is overwritten on each call; any FileNotFoundException or IOException
            // is caught and makes the method return false.
            final OutputStream out = new BufferedOutputStream(new FileOutputStream(new File(this.path() + "/Screen_2.jpg")));
            try {
                final Bitmap bitmap = this.decodeBitmap(sourcePath);
                if (bitmap != null) {
                    // Quality 10 keeps the shared copy very small at a visible cost in detail.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 10, out);
                    out.flush();
                }
            } finally {
                // Closing in finally releases the file even if decoding or compressing throws.
                out.close();
            }
            success = true;
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return success;
    }
    
    private Bitmap decodeBitmap(final String path) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // read only the image bounds first to pick a sample size near 200x200
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Float division gives ceiling ratios; for a 1080x1920 image widthRatio is ceil(5.4)=6 and
        // heightRatio is ceil(9.6)=10, so inSampleSize becomes 10.
        final int widthRatio = (int)Math.ceil(options.outWidth / DISPLAY_WIDTH);
        final int heightRatio = (int)Math.ceil(options.outHeight / DISPLAY_HEIGHT);
        // Both ratios must exceed 1, so a 150x1000 image gives widthRatio 1 and is decoded at full
        // size.
        if (widthRatio > 1 && heightRatio > 1) {
            if (widthRatio > heightRatio) {
                options.inSampleSize = widthRatio;
            }
            else {
                options.inSampleSize = heightRatio;
            }
        }
        // The bounds-only pass returns no pixels, so the flag must be cleared before the real
        // decode.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
    
    public void shareLink(final String type, final String title, final String description, final String imageUrl, final String linkUrl) {
        Log.d("wgq", "shareImage: " + type + "  " + title + "  " + description + "  " + imageUrl + "  " + linkUrl);
        this.lkShareController.TALTEVELShareLink(type, title, description, imageUrl, linkUrl, "");
    }
    
    /**
     * The window is captured to Screen_1.jpg, and Unity receives the file path through
     * onGetandSaveCurrentImage once it is written, or an empty path when it cannot be saved.
     */
    public void getandSaveCurrentImage() {
        final String path = this.path();
        this.filepath = path + "/Screen_1.jpg";
        final File dir = new File(path);
        final File file = new File(this.filepath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // A failure to create the file is only printed; savePic still tries to write to it and
        // reports any failure.
        if (!file.exists()) {
            try {
                file.createNewFile();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
        this.savePic(this.captureScreen(UnityPlayer.currentActivity), this.filepath);
    }
    
    /**
     * Returns "" when external storage is unavailable, so callers then build paths such as
     * "/Screen_1.jpg".
     */
    private String path() {
        final File filesDir = UnityPlayer.currentActivity.getExternalFilesDir(null);
        if (filesDir != null && filesDir.exists() && filesDir.isDirectory()) {
            // Joins the parent of the external files directory with "/files", which for
            // getExternalFilesDir(null) points back to that same directory.
            return filesDir.getParent() + "/files";
        }
        return "";
    }
    
    private void savePic(final Bitmap bitmap, final String fileName) {
        try {
            // A null capture is turned into an IOException so it takes the same path that sends
            // Unity an empty string.
            if (bitmap == null) {
                throw new IOException("no screen to save");
            }
            final FileOutputStream fileOutputStream = new FileOutputStream(fileName);
            if (fileOutputStream != null) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
            }
            Log.d("Unity", "get screen is success: " + this.filepath);
            UnityPlayer.UnitySendMessage(this.gameObjName, "onGetandSaveCurrentImage", fileName);
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
            UnityPlayer.UnitySendMessage(this.gameObjName, "onGetandSaveCurrentImage", "");
        }
        catch (IOException e) {
            e.printStackTrace();
            UnityPlayer.UnitySendMessage(this.gameObjName, "onGetandSaveCurrentImage", "");
        }
    }
    
    private Bitmap captureScreen(final Activity activity) {
        final View decorView = activity.getWindow().getDecorView();
        // The decor view's drawing cache is built and returned directly, so the bitmap belongs to
        // the view's cache.
        decorView.setDrawingCacheEnabled(true);
        decorView.buildDrawingCache();
        final Bitmap drawingCache = decorView.getDrawingCache();
        // A null cache is only logged here; savePic then reports the failure to Unity.
        if (drawingCache == null) {
            Log.e("wgq", "bitmap is null");
        }
        return drawingCache;
    }
}
