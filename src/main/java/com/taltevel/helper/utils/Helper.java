package com.taltevel.helper.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.taldatec.statistics.util.Logger;

import java.io.InputStream;

public class Helper {

    /**
     * Puts assets/splash.png into the view. Returns -1000 when there is no splash, else the
     * orientation that fits the image: landscape when it is wider than tall.
     */
    public static int loadSplasView(Activity activity, SplashView splashView) {
        try {
            // A missing asset throws here and ends in the catch. The caller cannot tell that case
            // from a failed decode.
            InputStream is = activity.getAssets().open("splash.png");
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            // decodeStream gives null when the data is not an image, and this counts the same as
            // having no splash.
            if (bitmap == null) {
                return -1000;
            }
            splashView.setImageBitmap(bitmap);
            // A square image counts as portrait. The sensor variants let the device turn to either
            // side of the chosen orientation. -1000 is not an ActivityInfo orientation constant,
            // so callers can tell "no splash" apart from a real result.
            return bitmap.getWidth() > bitmap.getHeight() ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        } catch (Exception e) {
            Logger.i("No splash.png in assets.");
            return -1000;
        }
    }
}
