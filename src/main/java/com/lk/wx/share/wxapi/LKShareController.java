/*
 * Builds WeChat share requests for text, images and web links and reports their outcome to one
 * listener. TALTEVELInitWX must run first, because it fills the static api and listener that every
 * share, handleIntent and onResp read; a later init replaces both for all instances. Each share
 * builds a WXMediaMessage and passes it to send, which picks the scene and transaction. Remote
 * images and link thumbs are fetched on ThreadPoolManager.EXECUTOR, so those sends run off the
 * calling thread. Failures before WeChat reach the listener through fail, while WeChat's own
 * verdict arrives later through onResp.
 */
package com.lk.wx.share.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.lk.event.ThreadPoolManager;
import com.lk.wx.share.wxapi.callback.WXCallBackListener;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.InputStream;
import java.net.URL;

/**
 * Shares text, images and links to WeChat through its OpenSDK. WeChat answers in
 * {@code <package>.wxapi.WXEntryActivity}, which hands the answer back here; a request that cannot
 * be sent (WeChat missing, an image that cannot be read) fails at once.
 */
public class LKShareController {
    private static final String TAG = "LKShareController";
    /**
     * Static and shared by every instance; while null, send only logs and handleIntent returns
     * false.
     */
    private static IWXAPI api;
    /**
     * Gets both early failures from fail and WeChat's answers from onResp; when null, both are
     * dropped after logging.
     */
    private static WXCallBackListener listener;

    /**
     * Builds the API on the application context and registers appId; the registration result is
     * only logged, and a false result does not block later sends from being tried.
     */
    public void TALTEVELInitWX(Activity activity, String appId, WXCallBackListener callBackListener) {
        api = WXAPIFactory.createWXAPI(activity.getApplicationContext(), appId, true);
        listener = callBackListener;
        boolean registered = api.registerApp(appId);
        Log.d(TAG, "registerApp " + appId + ": " + registered);
    }

    /** type "1" shares to the timeline (Moments), any other to a chat. */
    public void TALTEVELShareText(String type, String content, String transaction) {
        WXMediaMessage msg = new WXMediaMessage(new WXTextObject(content));
        msg.description = content;
        // An empty or null transaction is replaced in send by the current time in milliseconds as
        // text.
        send(type, msg, transaction);
    }

    /** imageType "0": the local image at localPath, with compressedPath as its thumb; "1": the image at url. */
    public void TALTEVELShareImage(final String type, String imageType, final String localPath, final String url, final String compressedPath) {
        // Any imageType other than "0", null included, takes the download path below.
        if ("0".equals(imageType)) {
            Bitmap bitmap = BitmapFactory.decodeFile(localPath);
            // A missing or undecodable file is reported through fail and never reaches WeChat.
            if (bitmap == null) {
                fail("cannot read image " + localPath);
                return;
            }
            WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
            // The thumb is optional: if compressedPath cannot be decoded, the image goes out
            // without one.
            Bitmap thumb = BitmapFactory.decodeFile(compressedPath);
            if (thumb != null) {
                msg.setThumbImage(thumb);
            }
            // Image shares pass an empty transaction, so send always makes a time-based one for
            // them.
            send(type, msg, "");
            return;
        }
        // For remote images this method returns before the share is sent, and send, fail and the
        // listener all run on a pool thread.
        ThreadPoolManager.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = download(url);
                if (bitmap == null) {
                    fail("cannot download image " + url);
                    return;
                }
                WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
                // The thumb is the whole image stretched to 150 by 150 pixels regardless of aspect
                // ratio, so an 800 by 600 picture becomes a square thumb.
                msg.setThumbImage(Bitmap.createScaledBitmap(bitmap, 150, 150, true));
                send(type, msg, "");
            }
        });
    }

    /** The link's thumb is fetched from imageUrl; without it the link is shared with WeChat's own icon. */
    public void TALTEVELShareLink(final String type, final String title, final String desc, final String imageUrl, final String linkUrl, final String transaction) {
        // Runs on the pool even when imageUrl is empty and nothing needs downloading.
        ThreadPoolManager.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject(linkUrl));
                msg.title = title;
                msg.description = desc;
                // A failed download only drops the thumb here, unlike TALTEVELShareImage, where it
                // cancels the share.
                Bitmap thumb = TextUtils.isEmpty(imageUrl) ? null : download(imageUrl);
                if (thumb != null) {
                    msg.setThumbImage(Bitmap.createScaledBitmap(thumb, 150, 150, true));
                }
                send(type, msg, transaction);
            }
        });
    }

    /** Called by WXEntryActivity with the intent WeChat started it with. */
    public static boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        // Until TALTEVELInitWX has created api this returns false without reading the intent;
        // otherwise the SDK decodes it and calls onResp or onReq on handler.
        return api != null && api.handleIntent(intent, handler);
    }

    /** WeChat's answer to a share, handed on to the listener by its error code. */
    public static void onResp(BaseResp resp) {
        Log.d(TAG, "onResp " + resp.errCode + " " + resp.errStr);
        if (listener == null) {
            return;
        }
        // Success and cancel hand back the transaction that send set; every other code goes to
        // onShareFail as the code and WeChat's text joined by a space, with no transaction.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            listener.onShareSuccess(resp.transaction);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            listener.onShareCancel(resp.transaction);
        } else {
            listener.onShareFail(resp.errCode + " " + resp.errStr);
        }
    }

    /**
     * Common exit for every share; if TALTEVELInitWX has not run, the share is only logged and the
     * listener hears nothing.
     */
    private void send(String type, WXMediaMessage msg, String transaction) {
        if (api == null) {
            Log.e(TAG, "TALTEVELInitWX was not called");
            return;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The caller's transaction is kept so that onResp can pass it back; when it is empty, the
        // current millisecond time as text is used.
        req.transaction = TextUtils.isEmpty(transaction) ? String.valueOf(System.currentTimeMillis()) : transaction;
        req.message = msg;
        // Only the exact string "1" picks the timeline; null, "0" or any other value sends to a
        // chat session.
        req.scene = "1".equals(type) ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // A false sendReq is reported at once; isWXAppInstalled then only chooses the wording of
        // the reason.
        if (!api.sendReq(req)) {
            fail(api.isWXAppInstalled() ? "sendReq failed" : "WeChat is not installed");
        }
    }

    private void fail(String reason) {
        Log.e(TAG, reason);
        if (listener != null) {
            listener.onShareFail(reason);
        }
    }

    /**
     * Fetches and decodes on the calling thread; any exception, such as a malformed URL or a
     * network error, is logged and becomes null, and try-with-resources closes the stream either
     * way. A body that is not an image also makes decodeStream return null.
     */
    private static Bitmap download(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Log.e(TAG, "download " + url + ": " + e);
            return null;
        }
    }
}
