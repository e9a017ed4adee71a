/*
 * Stand-in for the Android support library's ContextCompat (Maven Central serves no usable
 * support library): the one call the code makes, handed on to the framework's own.
 */
package android.support.v4.content;

import android.content.Context;
import android.os.Process;

public class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
