/*
 * Shows a draggable floating icon in an overlay window. Its image comes from one of two assets,
 * chosen by whether FloatWindowManager reports any pad connected. The constructor sizes the icon
 * to 30dp and publishes the size through the static iconWidth and iconHeight, which
 * FloatWindowManager reads when it builds the window params. It also starts a connected-device
 * query whose ScanResultHandler callback redraws the icon. setWindowLayoutParams must be called
 * before touches arrive, because onTouchEvent writes positions into those params. A tap opens the
 * big window; a drag snaps the icon to an edge.
 */
package com.xj.gamesir.floatwindow;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.xj.gamesir.sdk.bluetooth.BluetoothInstance;
import com.xj.gamesir.sdk.bluetooth.DeviceProfileHelper;
import com.xj.gamesir.sdk.bluetooth.GamesirDeviceDetector;

import java.io.IOException;
import java.io.InputStream;

public final class FloatView extends LinearLayout {
    /**
     * Zero until the first FloatView is built. showIcon reads them for the window size, and
     * onTouchEvent uses iconHeight for its top and bottom snap margin.
     */
    public static int iconHeight = 0;
    public static int iconWidth = 0;
    private AssetManager assets;
    /**
     * Last raw screen position of the finger. On release it is replaced by the snapped target
     * before the window is moved.
     */
    private float currentX;
    private float currentY;
    /**
     * Raw position at the press. It is compared with currentX/currentY on release to tell a tap
     * from a drag.
     */
    private float downRawX;
    private float downRawY;
    private ImageView iconView;
    private WindowManager.LayoutParams windowLayoutParams;
    private WindowManager windowManager;
    /**
     * Finger position inside the view at the press. Subtracting it keeps the same point of the
     * icon under the finger: a press at (10,12) in the icon with raw (300,500) puts the window at
     * (290,488).
     */
    private float touchOffsetX = 0.0f;
    private float touchOffsetY = 0.0f;

    public FloatView(Context context) {
        super(context);
        this.windowManager = (WindowManager) context.getSystemService("window");
        this.assets = context.getAssets();
        this.iconView = new ImageView(context);
        // Width and height come from the same value, so the icon is square.
        this.iconView.setLayoutParams(new LinearLayout.LayoutParams(iconSizePx(context), iconSizePx(context)));
        updateIcon();
        // Read after the layout params are set, so the statics hold pixels, not dp.
        iconWidth = this.iconView.getLayoutParams().width;
        iconHeight = this.iconView.getLayoutParams().height;
        addView(this.iconView);
        // The callback may set FloatWindowManager.hidConnected and then calls updateIcon again, so
        // the image chosen just above can change.
        new DeviceProfileHelper(context.getApplicationContext()).loadConnectedDevices(new ScanResultHandler(this, context));
        // When BluetoothInstance reports it is off, the input-device list is refreshed here and
        // the icon is redrawn from the result.
        if (!BluetoothInstance.getInstance().isOn()) {
            GamesirDeviceDetector.updateInputDeviceList(context);
            updateIcon();
        }
    }

    // 30dp converted to pixels, rounded
    private static int iconSizePx(Context context) {
        // Worked example: at density 2.0, 60.5 truncates to 60; at density 1.5, 45.5 gives 45. The
        // +0.5 turns truncation into rounding.
        return (int) (context.getResources().getDisplayMetrics().density * 30.0f + 0.5f);
    }

    /**
     * Both assets are opened even though only one is decoded, and isAnyPadConnected() picks which
     * one. If opening fails, the current image stays as it is.
     */
    public final void updateIcon() {
        Bitmap bitmap = null;
        InputStream connectedStream = null;
        InputStream disconnectedStream = null;
        try {
            connectedStream = this.assets.open("gamesir_icon_conn.png");
            disconnectedStream = this.assets.open("gamesir_icon_disconn.png");
            if (FloatWindowManager.isAnyPadConnected()) {
                bitmap = BitmapFactory.decodeStream(connectedStream);
            } else {
                bitmap = BitmapFactory.decodeStream(disconnectedStream);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // bitmap stays null if an open or the decode failed, and the old image is kept in that
        // case.
        if (this.iconView != null && bitmap != null) {
            this.iconView.setImageBitmap(bitmap);
        }
        // If an open failed, a stream is still null and is skipped.
        try {
            if (connectedStream != null) connectedStream.close();
            if (disconnectedStream != null) disconnectedStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * onTouchEvent writes x/y into this object on every move and release. showIcon passes the same
     * shared object, so the position survives when the icon is removed and shown again.
     */
    public final void setWindowLayoutParams(WindowManager.LayoutParams layoutParams) {
        this.windowLayoutParams = layoutParams;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.touchOffsetX = motionEvent.getX();
                this.touchOffsetY = motionEvent.getY();
                this.downRawX = motionEvent.getRawX();
                this.downRawY = motionEvent.getRawY();
                this.currentX = motionEvent.getRawX();
                this.currentY = motionEvent.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // At this point currentX/currentY hold the last move position, or the press
                // position if there was no move. Example: press at (200,400) and last move at
                // (210,405) gives differences of 10 and 5, both under 15, so this is a tap.
                if (Math.abs(this.downRawX - this.currentX) < 15.0f && Math.abs(this.downRawY - this.currentY) < 15.0f) {
                    // The view is about to be detached, so it returns here without updating the
                    // layout.
                    FloatWindowManager.showBigWindow(getContext());
                    FloatWindowManager.removeIcon(getContext());
                    return true;
                } else {
                    this.currentX = motionEvent.getRawX();
                    // Snaps to the nearer side: with a width of 1080, a release at x=600 goes to
                    // 1080 and a release at x=400 goes to 0.
                    if (this.currentX >= FloatWindowManager.getWindowManager(getContext()).getDefaultDisplay().getWidth() / 2) {
                        this.currentX = FloatWindowManager.getWindowManager(getContext()).getDefaultDisplay().getWidth();
                    } else {
                        this.currentX = 0.0f;
                    }
                    // This checks currentY, which still holds the last move position. Near the
                    // bottom or the top, the release x is restored, undoing the side snap.
                    // Example: height 1920, iconHeight 60 and currentY 1850 gives 70 ≤ 90, so y
                    // becomes 1920.
                    if (FloatWindowManager.getWindowManager(getContext()).getDefaultDisplay().getHeight() - this.currentY <= iconHeight + 30) {
                        this.currentX = motionEvent.getRawX();
                        this.currentY = FloatWindowManager.getWindowManager(getContext()).getDefaultDisplay().getHeight();
                    } else if (this.currentY <= iconHeight + 30) {
                        this.currentX = motionEvent.getRawX();
                        this.currentY = 0.0f;
                    }
                }
                // The same offset as during a move is used, so the snapped point is where the
                // press point of the icon lands.
                this.windowLayoutParams.x = (int) (this.currentX - this.touchOffsetX);
                this.windowLayoutParams.y = (int) (this.currentY - this.touchOffsetY);
                this.windowManager.updateViewLayout(this, this.windowLayoutParams);
                break;
            case MotionEvent.ACTION_MOVE:
                // The window follows the finger on each move.
                this.currentX = motionEvent.getRawX();
                this.currentY = motionEvent.getRawY();
                this.windowLayoutParams.x = (int) (this.currentX - this.touchOffsetX);
                this.windowLayoutParams.y = (int) (this.currentY - this.touchOffsetY);
                this.windowManager.updateViewLayout(this, this.windowLayoutParams);
                break;
        }
        // Returning true on every action, including ACTION_DOWN, keeps the view receiving the rest
        // of the gesture.
        return true;
    }
}
