/*
 * Sets a drawable as a view's background; a null drawable clears it.
 */
package com.sobot.chat.utils;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ViewBackgroundUtil {
    public static void setBackground(Drawable drawable, View view) {
        view.setBackground(drawable);
    }
}
