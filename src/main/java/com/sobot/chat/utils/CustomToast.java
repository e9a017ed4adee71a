/*
 * Wraps an Android Toast at a chosen gravity and keeps it, so the caller can show it and cancel it
 * later.
 */
package com.sobot.chat.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 在给定位置显示的提示，可以取消上一个
 */
public class CustomToast {
    private Toast toast;

    private CustomToast(Toast toast) {
        this.toast = toast;
    }

    /**
     * duration 毫秒，gravity 显示位置
     */
    public static CustomToast makeText(Context context, CharSequence text, int duration, int gravity) {
        // Toast has only two lengths, so the millisecond duration just picks one: 3000 gives
        // LENGTH_LONG, while 2000 or less gives LENGTH_SHORT.
        Toast toast = Toast.makeText(context, text, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        // Zero offsets place the toast right at the chosen gravity position.
        toast.setGravity(gravity, 0, 0);
        return new CustomToast(toast);
    }

    public void show() {
        toast.show();
    }

    public void cancel() {
        toast.cancel();
    }
}
