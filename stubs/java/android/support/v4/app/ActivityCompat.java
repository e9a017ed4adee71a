/*
 * Stand-in for the Android support library's ActivityCompat (Maven Central serves no usable
 * support library): the one call the code makes, handed on to the framework's own.
 */
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {
    /**
     * Unlike the support library, this has no path for API levels below 23, where Activity has no
     * requestPermissions.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
