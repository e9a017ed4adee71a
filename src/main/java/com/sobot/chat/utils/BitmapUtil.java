/*
 * Loads an image into an ImageView on a new thread and posts the result back to the UI thread
 * through the activity. Before loading, the view's tag is set to the URL; when the bitmap is ready
 * it is shown only if the tag still matches. display and displayWithDefault are shorthands for
 * displayWithPlaceholders.
 */
package com.sobot.chat.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * 图片加载：http(s) 地址或本地文件，在后台线程解码后显示
 */
public class BitmapUtil {

    public static void display(Activity activity, String url, ImageView imageView) {
        displayWithPlaceholders(activity, url, imageView, null, null);
    }

    /**
     * One drawable serves as both placeholder and error image; getDrawable throws if defaultResId
     * does not exist.
     */
    public static void displayWithDefault(Activity activity, String url, ImageView imageView, int defaultResId) {
        Drawable drawable = activity.getResources().getDrawable(defaultResId);
        displayWithPlaceholders(activity, url, imageView, drawable, drawable);
    }

    /**
     * 加载前显示 placeholder，失败时显示 error
     */
    public static void displayWithPlaceholders(final Activity activity, final String url, final ImageView imageView,
                                               Drawable placeholder, final Drawable error) {
        // Without a placeholder the view keeps its previous image until the load ends.
        if (placeholder != null) {
            imageView.setImageDrawable(placeholder);
        }
        // The tag is set before the empty check, so an empty URL still causes any earlier load for
        // this view to be ignored when it completes.
        imageView.setTag(url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Each call starts its own thread, and nothing is cached, so the same URL is fetched again
        // every time.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        InputStream in = new URL(url).openStream();
                        bitmap = BitmapFactory.decodeStream(in);
                        in.close();
                    } else {
                        bitmap = BitmapFactory.decodeFile(url);
                    }
                } catch (Exception e) {
                    LogUtils.i("图片加载失败：" + url);
                }
                final Bitmap result = bitmap;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 复用的视图已换成别的图片时不再显示
                        if (!url.equals(imageView.getTag())) {
                            return;
                        }
                        // A null result with no error drawable leaves the placeholder or earlier
                        // image in place.
                        if (result != null) {
                            imageView.setImageBitmap(result);
                        } else if (error != null) {
                            imageView.setImageDrawable(error);
                        }
                    }
                });
            }
        }).start();
    }
}
