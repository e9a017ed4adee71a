package com.taltevel.helper.utils;

import android.content.Context;
import android.widget.ImageView;

/**
 * Full-screen image the launcher shows while the splash is held.
 */
public class SplashView extends ImageView {

    public SplashView(Context context) {
        super(context);
        // FIT_XY stretches the image to the view's size and does not keep its aspect ratio.
        setScaleType(ScaleType.FIT_XY);
    }
}
