/*
 * Tests SelectPhoto's head-image flow from start to finish under Robolectric. pick starts an
 * upload and plays the camera or gallery result into the ClipImageActivity it launches. crop
 * presses that activity's button, and await polls UnityPlayer.messages for the reply that
 * SelectPhoto sends to Unity. setUp runs before each test: it starts the local back end, empties
 * the message list and registers the media provider, so any reply await finds belongs to that
 * test. The tests cover the stored image's size, its replacement and deletion, a cancelled pick
 * and a failing sign service.
 */
package com.taldatec.t3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerNativeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackEndServer;
import device.MediaProvider;

@RunWith(RobolectricTestRunner.class)
public class SelectPhotoTest {
    private Activity game;
    private SelectPhoto photo;

    @Before
    public void setUp() throws Exception {
        BackEndServer.start(BackEndServer.PORT);
        UnityPlayer.messages.clear();
        // Registering MediaProvider under the media authority lets pick query the image Uri for
        // the file path it must write to.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        game = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup().get();
        photo = new SelectPhoto("HeadPhoto");
        photo.QCloudInit();
    }

    @Test
    public void shotIsCroppedAndUploadedThenReplacedByPickAndDeleted() throws Exception {
        crop(pick(true, Activity.RESULT_OK));
        String url = await("onSelectPhotoFinish", 100);
        // The reply is parsed as a Uri, and its path names the stored file on disk; the delete at
        // the end must remove that file.
        File stored = new File(Uri.parse(url).getPath());
        BitmapFactory.Options size = new BitmapFactory.Options();
        // Only the bounds are decoded, so outWidth and outHeight are filled without building the
        // bitmap.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(stored.getPath(), size);
        // The clip is the frame's square of the 640x480 image, at the image's resolution.
        assertEquals(480, size.outWidth);
        assertEquals(480, size.outHeight);

        // The second pick comes from the gallery for the same user u1. The same URL coming back
        // shows that the stored image is replaced in place, not added.
        crop(pick(false, Activity.RESULT_OK));
        assertEquals(url, await("onSelectPhotoFinish", 100));

        photo.DeleteHeadImage("u1");
        assertEquals("success", await("onDeletePhotoFinish", 100));
        assertFalse(stored.exists());
    }

    @Test
    public void cancelledPickClosesWithoutMessage() throws Exception {
        ClipImageActivity clip = pick(false, Activity.RESULT_CANCELED);
        assertTrue(clip.isFinishing());
        assertNull(await("onSelectPhotoFinish", 10));
    }

    @Test
    public void signServiceFailureEndsUploadAndDeleteWithFailure() throws Exception {
        // Pointing the sign URL at /nosign on the back end makes both the upload and the delete
        // fail. 1200 tries allow up to a minute for each to give up.
        SelectPhoto.SIGNURL = "http://127.0.0.1:" + BackEndServer.PORT + "/nosign";
        crop(pick(true, Activity.RESULT_OK));
        assertEquals("", await("onSelectPhotoFinish", 1200));
        // An empty reply is not enough on its own: no file may be left under qcloud/BUCKET/u1 in
        // the files directory.
        assertFalse(new File(game.getFilesDir(), "qcloud/" + SelectPhoto.BUCKET + "/u1").exists());
        photo.DeleteHeadImage("u1");
        assertEquals("fail", await("onDeletePhotoFinish", 1200));
    }

    @Test
    public void largeSquareShotIsSampledDown() throws Exception {
        // side is an instance field, and JUnit builds a fresh test object for each method, so 2000
        // applies here only; the other tests keep 0 and get 640x480.
        side = 2000;
        crop(pick(true, Activity.RESULT_OK));
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(Uri.parse(await("onSelectPhotoFinish", 1200)).getPath(), size);
        // Sampled by 2000 / 480, as a landscape shot is: at most 500 pixels wide.
        assertTrue(String.valueOf(size.outWidth), size.outWidth <= 500);
    }

    @Test
    public void deleteOfMissingPhotoFails() throws Exception {
        photo.DeleteHeadImage("nobody");
        assertEquals("fail", await("onDeletePhotoFinish", 100));
    }

    /** The side of a square image for the camera or the gallery to give; 0 gives 640x480. */
    private int side;

    /** Starts the upload and plays the camera or the gallery with a 640x480 image (or a square one). */
    private ClipImageActivity pick(boolean fromCamera, int result) throws Exception {
        // The upload starts from the game activity, which launches ClipImageActivity; that
        // activity then launches the picker, read back as its next started intent.
        photo.StartUploadHeadImage(fromCamera, "u1");
        Intent started = shadowOf(game).getNextStartedActivity();
        ClipImageActivity clip = Robolectric.buildActivity(ClipImageActivity.class, started).setup().get();
        Intent picker = shadowOf(clip).getNextStartedActivity();
        // A camera pick writes to the Uri passed in EXTRA_OUTPUT. A gallery pick needs a media
        // entry for picked.jpg in the cache directory, which scanFile returns.
        Uri image = fromCamera ? (Uri) picker.getParcelableExtra(MediaStore.EXTRA_OUTPUT)
                : MediaStore.scanFile(game.getContentResolver(), new File(game.getCacheDir(), "picked.jpg"));
        try (Cursor media = game.getContentResolver().query(image, null, null, null, null);
             FileOutputStream out = new FileOutputStream(media.moveToFirst() ? media.getString(0) : "")) {
            Bitmap.createBitmap(side > 0 ? side : 640, side > 0 ? side : 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The camera returns no data intent, because the picture is already at EXTRA_OUTPUT; the
        // gallery returns the picked Uri as its data.
        shadowOf(clip).receiveResult(picker, result, fromCamera ? null : new Intent().setData(image));
        shadowOf(Looper.getMainLooper()).idle();
        return clip;
    }

    /** Presses the crop button. */
    private void crop(ClipImageActivity clip) {
        // This lookup depends on the activity's layout: the crop button is the first child of the
        // second child of the root view.
        ViewGroup root = (ViewGroup) ((ViewGroup) clip.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) root.getChildAt(1)).getChildAt(0).performClick();
    }

    /** The message sent to method, or null when none came within tries x 50 ms. */
    private String await(String method, int tries) throws InterruptedException {
        for (int i = 0; i < tries; i++) {
            // Each try idles the main looper so that posted replies are delivered, scans the list,
            // then sleeps 50 ms; 100 tries wait about five seconds.
            shadowOf(Looper.getMainLooper()).idle();
            for (String[] message : UnityPlayer.messages) {
                if (message[1].equals(method)) {
                    // The match is removed so that a later await for the same method waits for a
                    // new reply, as the first test's second pick needs. Returning at once keeps
                    // the loop from going on over the changed list.
                    UnityPlayer.messages.remove(message);
                    return message[2];
                }
            }
            Thread.sleep(50);
        }
        return null;
    }
}
