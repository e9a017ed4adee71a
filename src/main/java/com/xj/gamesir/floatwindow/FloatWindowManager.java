/*
 * Keeps two overlay windows in static state: the small floating icon (FloatView) and a larger
 * ConnectionPanel. It also holds the connection flags that pick the icon's image. showIcon and
 * showBigWindow build their view lazily and add it to the cached WindowManager. removeIcon and
 * removeBigWindow detach the view and clear the reference, so isWindowShowing simply checks those
 * references. Other code sets the flags (ScanResultHandler sets hidConnected and deviceName),
 * isAnyPadConnected reads them, and refreshIcon redraws the icon after a change. The four text
 * setters write into the panel only while it exists.
 */
package com.xj.gamesir.floatwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

public final class FloatWindowManager {
    /**
     * Rebuilt each time showBigWindow creates the panel, so the panel always opens centred.
     */
    private static WindowManager.LayoutParams bigParams = null;
    private static ConnectionPanel bigView = null;
    public static boolean bleConnected = false;
    public static boolean sppConnected = false;
    /**
     * Set by ScanResultHandler to the name of the last matching device.
     */
    public static String deviceName = "";
    public static boolean hidConnected = false;
    /**
     * Built once and never cleared by removeIcon. FloatView writes its drag position into this
     * object, so a re-shown icon reappears where it was left.
     */
    private static WindowManager.LayoutParams floatParams = null;
    private static FloatView floatView = null;
    public static boolean hidUsable = true;
    private static WindowManager windowManager = null;
    public static boolean joystickAttached = false;

    /**
     * Cached from the first caller's context; contexts passed in later calls are not used for
     * this.
     */
    public static WindowManager getWindowManager(Context context) {
        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService("window");
        }
        return windowManager;
    }

    /**
     * True if any one of the four flags is set.
     */
    public static boolean isAnyPadConnected() {
        return bleConnected || hidConnected || sppConnected || joystickAttached;
    }

    /**
     * The four text setters look up a TextView in the panel by a fixed id. Each is a no-op when
     * the panel is not shown.
     */
    public static void setFirstText(String str) {
        if (bigView != null) {
            ((TextView) bigView.findViewById(10001)).setText(str);
        }
    }

    public static void setSecondText(String str) {
        if (bigView != null) {
            ((TextView) bigView.findViewById(10002)).setText(str);
        }
    }

    public static void setThirdText(String str) {
        if (bigView != null) {
            ((TextView) bigView.findViewById(10003)).setText(str);
        }
    }

    public static void setFourthText(String str) {
        if (bigView != null) {
            ((TextView) bigView.findViewById(10004)).setText(str);
        }
    }

    public static void showIcon(Context context) {
        WindowManager manager = getWindowManager(context);
        // The display size is used only to place the icon the first time the params are built.
        int width = manager.getDefaultDisplay().getWidth();
        int height = manager.getDefaultDisplay().getHeight();
        // A call while the icon is already shown does nothing.
        if (floatView == null) {
            floatView = new FloatView(context);
            if (floatParams == null) {
                floatParams = new WindowManager.LayoutParams();
                // Android 4.3 and earlier (SDK 18 or lower) uses TYPE_PHONE; later versions use
                // TYPE_TOAST.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    floatParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                } else {
                    floatParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                }
                floatParams.format = PixelFormat.RGBA_8888;
                // Not focusable, so key input goes to the window behind. Not touch-modal, so
                // touches outside the icon reach other windows.
                floatParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                // With top-left gravity, x and y are offsets from the screen's top-left corner,
                // which matches the raw coordinates FloatView works in.
                floatParams.gravity = Gravity.TOP | Gravity.LEFT;
                // The FloatView constructor just above has set these statics, so this must run
                // after it.
                floatParams.width = FloatView.iconWidth;
                floatParams.height = FloatView.iconHeight;
                // Values 1–8 pick the top-left, top-centre, top-right, middle-left, middle-right,
                // bottom-left, bottom-centre or bottom-right position, and any other value acts
                // like 5. Example: with 1080×1920 and value 7, the icon goes to (540,1920).
                switch (WindowFlags.iconLocation) {
                    case 1:
                        floatParams.x = 0;
                        floatParams.y = 0;
                        break;
                    case 2:
                        floatParams.x = width / 2;
                        floatParams.y = 0;
                        break;
                    case 3:
                        floatParams.x = width;
                        floatParams.y = 0;
                        break;
                    case 4:
                        floatParams.x = 0;
                        floatParams.y = height / 2;
                        break;
                    case 5:
                        floatParams.x = width;
                        floatParams.y = height / 2;
                        break;
                    case 6:
                        floatParams.x = 0;
                        floatParams.y = height;
                        break;
                    case 7:
                        floatParams.x = width / 2;
                        floatParams.y = height;
                        break;
                    case 8:
                        floatParams.x = width;
                        floatParams.y = height;
                        break;
                    default:
                        floatParams.x = width;
                        floatParams.y = height / 2;
                        break;
                }
            }
            // The view and the window share this object, so the view's drag updates persist.
            floatView.setWindowLayoutParams(floatParams);
            try {
                // If addView throws, the catch clears floatView so a later call can retry.
                manager.addView(floatView, floatParams);
            } catch (Exception e) {
                // Not attached, so it is not kept: the next showIcon tries again.
                floatView = null;
                e.printStackTrace();
            }
        }
    }

    public static void refreshIcon() {
        if (floatView != null) {
            floatView.updateIcon();
        }
    }

    public static void showBigWindow(Context context) {
        try {
            WindowManager manager = getWindowManager(context);
            int width = manager.getDefaultDisplay().getWidth();
            int height = manager.getDefaultDisplay().getHeight();
            if (bigView == null) {
                bigView = new ConnectionPanel(context);
                bigParams = new WindowManager.LayoutParams();
                // Centres the panel: a width of 1080 and a panelWidth of 800 give x=140.
                bigParams.x = (width / 2) - (ConnectionPanel.panelWidth / 2);
                bigParams.y = (height / 2) - (ConnectionPanel.panelHeight / 2);
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    bigParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                } else {
                    bigParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                }
                bigParams.format = PixelFormat.RGBA_8888;
                bigParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                bigParams.gravity = Gravity.TOP | Gravity.LEFT;
                bigParams.width = ConnectionPanel.panelWidth;
                bigParams.height = ConnectionPanel.panelHeight;
                // This is inside the try, so a failed add clears bigView.
                manager.addView(bigView, bigParams);
            }
        } catch (Exception e) {
            // Not attached, so it is not kept: the next showBigWindow tries again.
            bigView = null;
            e.printStackTrace();
        }
    }

    public static void removeBigWindow(Context context) {
        if (bigView != null) {
            // removeView is called before the reference is cleared, so a second call finds null
            // and does nothing.
            getWindowManager(context).removeView(bigView);
            bigView = null;
        }
    }

    public static void removeIcon(Context context) {
        if (floatView != null) {
            getWindowManager(context).removeView(floatView);
            floatView = null;
        }
    }

    /**
     * True while either view reference is held, even if only one window is up.
     */
    public static boolean isWindowShowing() {
        return floatView != null || bigView != null;
    }
}
