/*
 * Robolectric tests of ShareWX sending text, images, fetched images, links and screenshots to
 * WeChat and reporting to Unity. The UnityPlayer used here records each UnitySendMessage as
 * {object, method, message} in UnityPlayer.messages, which assertLast reads. weChatTakesRequests
 * swaps LKShareController's static api for a proxy that records every sendReq, and answer plays
 * WeChat's reply through WXEntryActivity. setUp gives each test a fresh, fully set-up activity and
 * a ShareWX for the object "Share".
 */
package com.cm.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.lk.myz2.uc.wxapi.WXEntryActivity;
import com.lk.wx.share.wxapi.LKShareController;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import host.WeChat;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareWXTest {
    /**
     * A concurrent list, since shareNetImage and shareLink may send from another thread while the
     * test reads it.
     */
    private final List<SendMessageToWX.Req> sent = new CopyOnWriteArrayList<>();
    private ShareWX share;

    @Before
    public void setUp() {
        // The message list is static, so it is cleared for each test.
        UnityPlayer.messages.clear();
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        share = new ShareWX("Share", "wx0123456789abcdef");
    }

    @Test
    public void shareTextGoesToTheTimelineAndWeChatsAnswerReachesUnity() throws Exception {
        weChatTakesRequests();
        share.shareText("1", "hello");
        SendMessageToWX.Req req = sent.get(0);
        // Scene "1" selects the timeline; "0" gives the session, as the image test shows.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals("hello", ((WXTextObject) req.message.mediaObject).text);
        // errCode 0 is WeChat's success and reaches Unity as "success".
        answer(0);
        assertLast("onShareWXFinish", "success");
    }

    @Test
    public void shareImageSendsTheImageWithItsCompressedThumb() throws Exception {
        weChatTakesRequests();
        share.shareImage("0", image(800, 600).getPath());
        SendMessageToWX.Req req = sent.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertTrue(((WXImageObject) req.message.mediaObject).imageData.length > 0);
        assertTrue(req.message.thumbData.length > 0);
        // The compressed copy is Screen_2.jpg in the app's external files folder; the screenshot
        // uses Screen_1.jpg there.
        File thumb = new File(UnityPlayer.currentActivity.getExternalFilesDir(null).getParent(), "files/Screen_2.jpg");
        assertTrue(thumb.length() > 0);
        // the compressed copy holds JPEG data (it starts with the JPEG marker FF D8)
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(thumb)) {
            assertEquals(2, in.read(head));
        }
        assertArrayEquals(new byte[]{(byte) 0xff, (byte) 0xd8}, head);
    }

    @Test
    public void shareNetImageAndShareLinkFetchTheirImages() throws Exception {
        weChatTakesRequests();
        // A file URI lets the fetch of a "net" image read a local file, so no network is needed.
        String url = image(300, 300).toURI().toString();
        share.shareNetImage("0", url);
        share.shareLink("1", "Title", "Description", url, "https://example.com/game");
        // The two sends may arrive in either order, so the loop checks each by its media type.
        waitForSent(2);
        WXWebpageObject page = null;
        for (SendMessageToWX.Req req : sent) {
            if (req.message.mediaObject instanceof WXWebpageObject) {
                page = (WXWebpageObject) req.message.mediaObject;
                assertEquals("Title", req.message.title);
                assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
            } else {
                assertTrue(((WXImageObject) req.message.mediaObject).imageData.length > 0);
            }
            assertTrue(req.message.thumbData.length > 0);
        }
        // Only the link request carries this URL, and page stays null if it was not sent.
        assertEquals("https://example.com/game", page.webpageUrl);
    }

    @Test
    public void getandSaveCurrentImageSendsThePathOfTheSavedScreen() {
        share.getandSaveCurrentImage();
        // The saved path is taken from the message itself, since only ShareWX knows it.
        String path = UnityPlayer.messages.get(UnityPlayer.messages.size() - 1)[2];
        assertLast("onGetandSaveCurrentImage", path);
        assertTrue(path.endsWith("/Screen_1.jpg") && new File(path).length() > 0);
    }

    @Test
    public void aScreenNotYetDrawnSendsAnEmptyPath() {
        // create() stops after onCreate, so this activity's screen has not been drawn.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).create().get();
        share.getandSaveCurrentImage();
        assertLast("onGetandSaveCurrentImage", "");
    }

    @Test
    public void aScreenFileThatCannotBeOpenedSendsAnEmptyPath() {
        // a folder holds the screenshot's name, so the file cannot be opened for writing
        assertTrue(new File(UnityPlayer.currentActivity.getExternalFilesDir(null).getParent(), "files/Screen_1.jpg").mkdirs());
        share.getandSaveCurrentImage();
        assertLast("onGetandSaveCurrentImage", "");
    }

    @Test
    public void withoutWeChatAShareFails() {
        // Without weChatTakesRequests the real api is used, and with no WeChat on the test device
        // the share reports "fail".
        share.shareText("0", "hello");
        assertLast("onShareWXFinish", "fail");
    }

    @Test
    public void anImagePathThatDoesNotExistFails() throws Exception {
        weChatTakesRequests();
        share.shareImage("0", "/no/such/image.png");
        // Nothing is sent: a missing file fails before any request.
        assertTrue(sent.isEmpty());
        assertLast("onShareWXFinish", "fail");
    }

    @Test
    public void aCancelledOrRefusedShareIsReported() throws Exception {
        // Only the reply path is used here, so WeChat needs no proxy; -2 reaches Unity as "cancel"
        // and -4 as "fail".
        answer(-2);
        assertLast("onShareWXFinish", "cancel");
        answer(-4);
        assertLast("onShareWXFinish", "fail");
    }

    /** WeChat as if installed: each request WeChat would accept is kept, and the send succeeds. */
    private void weChatTakesRequests() throws Exception {
        Field field = LKShareController.class.getDeclaredField("api");
        field.setAccessible(true);
        final IWXAPI real = (IWXAPI) field.get(null);
        field.set(null, Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (proxy, method, args) -> {
            // Every call except sendReq goes on to the real api.
            if (!method.getName().equals("sendReq")) return method.invoke(real, args);
            sent.add((SendMessageToWX.Req) args[0]);
            // Returning checkArgs keeps WeChat's own check: a malformed request still returns
            // false.
            return ((BaseReq) args[0]).checkArgs();
        }));
    }

    /** WeChat answers the share by starting the app's WXEntryActivity. */
    private void answer(int errCode) {
        WeChat.respond(errCode);
        // The reply must start the app's WXEntryActivity; its intent is read from the
        // application's started activities.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
        // Runs posted main-looper work so the result reaches UnityPlayer.messages before the
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private File image(int width, int height) throws Exception {
        // The width is in the name, so image(800, 600) and image(300, 300) use different files.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "image" + width + ".png");
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private void waitForSent(int count) throws InterruptedException {
        // Polls every 50 ms for at most 100 rounds, about 5 s, then asserts the exact count, so an
        // extra send fails as well.
        for (int i = 0; i < 100 && sent.size() < count; i++) Thread.sleep(50);
        assertEquals(count, sent.size());
    }

    private static void assertLast(String method, String message) {
        assertArrayEquals(new String[]{"Share", method, message}, UnityPlayer.messages.get(UnityPlayer.messages.size() - 1));
    }
}
