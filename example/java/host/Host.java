package host;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import backend.BackEndServer;
import device.MediaProvider;

/**
 * The host's part, as Android and Unity would play it: starts the back-end stand-in, boots the app
 * under Robolectric from its manifest (the Application, then the launcher activity with its
 * permissions granted, then each activity the app starts), then makes each call of the calls file
 * the way Unity's AndroidJavaObject does and lets the main looper and background work finish.
 * Each UnitySendMessage is printed by the UnityPlayer stand-in.
 * When the app asks the camera or the gallery for a photo, the host returns one it makes, through
 * the device's media store (device.MediaProvider).
 *
 * Calls file, one call a line, fields split by '|':
 *   new|NAME|CLASS|ARG...        create an instance, as new AndroidJavaObject(CLASS, ARG...)
 *   call|NAME|METHOD|ARG...      call a method of that instance
 *   static|CLASS|METHOD|ARG...   call a static method
 *   camera|TEXT                  show the current activity's camera a QR code of TEXT
 *   start|CLASS|KEY|VALUE...     UnityPlayer.currentActivity starts the activity CLASS with these string extras
 *   click|TEXT                   press the view showing TEXT in the current activity, as the user would
 *   page|MESSAGE                 the page in the current web view calls Unity.call(MESSAGE), as its script would
 * The word @activity stands for UnityPlayer.currentActivity. Blank lines and lines starting with #
 * are skipped.
 */
public class Host {
    /**
     * args[0] is the path of the calls file. The exit code is 0 only when Boot's test passed, and
     * each failure's trace is printed first.
     */
    public static void main(String[] args) throws Exception {
        // A property, since the sandbox loads its own copy of this class.
        System.setProperty("host.calls", args[0]);
        // Services the app binds are created, bound and destroyed by Robolectric as Android would.
        System.setProperty("robolectric.bindRealServices", "true");
        // Boot runs under RobolectricTestRunner, so everything from here on happens inside
        // Robolectric's sandbox.
        Result result = new JUnitCore().run(Boot.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Shows the camera that the activity opened a preview frame (NV21) of a QR code of text on white. */
    public static void showQr(Activity activity, String text) throws Exception {
        // Reads the activity's field named "camera" by reflection; renaming that field breaks
        // this.
        Camera camera = ReflectionHelpers.getField(activity, "camera");
        // A camera sends frames only while its preview runs.
        if (!Shadows.shadowOf(camera).isPreviewing()) throw new IllegalStateException("the camera shows no preview");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The QR code's side is half the preview height, e.g. 240 for a 640x480 preview.
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height / 2, size.height / 2);
        // NV21 is a full-size luma plane followed by interleaved chroma at half its size: 640x480
        // gives 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // Luma 255 is white and chroma 128 is neutral, so the frame has no colour.
        Arrays.fill(frame, 0, size.width * size.height, (byte) 255);
        Arrays.fill(frame, size.width * size.height, frame.length, (byte) 128);
        // Centres the code: for 640x480 and a side of 240, top is 120 and left is 200.
        int top = (size.height - qr.getHeight()) / 2, left = (size.width - qr.getWidth()) / 2;
        for (int y = 0; y < qr.getHeight(); y++) {
            for (int x = 0; x < qr.getWidth(); x++) {
                // Dark modules set luma to 0. Only the luma plane changes.
                if (qr.get(x, y)) frame[(top + y) * size.width + left + x] = 0;
            }
        }
        Shadows.shadowOf(camera).invokePreviewCallback(frame);
    }

    /** Android creates the surface of the activity's SurfaceView once its window shows: the holder's callbacks hear of it. */
    public static void createSurface(Activity activity) {
        // Only the first SurfaceView in the tree is created. An activity without one is left
        // alone.
        SurfaceView view = (SurfaceView) find(activity.getWindow().getDecorView(), v -> v instanceof SurfaceView);
        if (view == null) return;
        ShadowSurfaceView.FakeSurfaceHolder holder = Shadows.shadowOf(view).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }

    /** The first view in the tree of view that is what is wanted, or null. */
    private static View find(View view, Predicate<View> wanted) {
        // Depth first, with the root tested before its children, so the first match in tree order
        // wins.
        if (wanted.test(view)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), wanted);
            if (found != null) return found;
        }
        return null;
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Boot {
        private final Map<String, Object> objects = new HashMap<>();
        /**
         * Maps the class name of each service this host started to its controller. Services
         * reached only by binding are not kept here.
         */
        private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
        private Activity current;

        @Test
        public void run() throws Exception {
            // Started in the sandbox, so that calls-file lines (static|backend.BackEndServer|...) reach the copy that serves.
            BackEndServer.start(BackEndServer.PORT);
            // "media" is MediaStore's authority, so the MediaStore URIs that the app and photo()
            // use reach MediaProvider.
            Robolectric.setupContentProvider(MediaProvider.class, "media");
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            // setup() takes the activity through create, start and resume, and makes it visible.
            current = Robolectric.buildActivity(resolve(launch), launch).setup().get();
            // Only the last permission request is answered, with all its permissions granted. The
            // result is delivered directly with request code 1024, whatever code the app asked
            // with.
            String[] asked = Shadows.shadowOf(current).getLastRequestedPermission() == null ? null
                    : Shadows.shadowOf(current).getLastRequestedPermission().requestedPermissions;
            if (asked != null) {
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
                int[] granted = new int[asked.length];
                Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                current.onRequestPermissionsResult(1024, asked, granted);
            }
            settle();
            for (String line : Files.readAllLines(Paths.get(System.getProperty("host.calls")), StandardCharsets.UTF_8)) {
                if (line.trim().isEmpty() || line.startsWith("#")) continue;
                System.out.println("> " + line);
                // The -1 limit keeps trailing empty fields: "call|a|m|" passes one empty argument.
                call(line.split("\\|", -1));
                settle();
            }
        }

        private void call(String[] f) throws Exception {
            if (f[0].equals("camera")) {
                showQr(current, f[1]);
                return;
            }
            // Arguments start at the fourth field. Math.min keeps a short line such as "click|X"
            // in range, giving no arguments.
            String[] args = Arrays.copyOfRange(f, Math.min(3, f.length), f.length);
            switch (f[0]) {
                case "new":
                    Class<?> cls = Class.forName(f[2]);
                    // The first public constructor with as many parameters as there are arguments
                    // is used. Parameter types are not compared, so overloads with the same count
                    // are not told apart.
                    for (Constructor<?> c : cls.getConstructors()) {
                        if (c.getParameterCount() == args.length) {
                            objects.put(f[1], c.newInstance(convert(c.getParameterTypes(), args)));
                            return;
                        }
                    }
                    throw new IllegalArgumentException("no constructor: " + Arrays.toString(f));
                case "call":
                    // NAME must have been made by an earlier new line.
                    invoke(objects.get(f[1]).getClass(), objects.get(f[1]), f[2], args);
                    return;
                case "static":
                    invoke(Class.forName(f[1]), null, f[2], args);
                    return;
                case "start":
                    Intent intent = new Intent(UnityPlayer.currentActivity, Class.forName(f[1]));
                    // Extras come in KEY|VALUE pairs from the third field on. An unpaired last
                    // field is ignored.
                    for (int i = 2; i + 1 < f.length; i += 2) intent.putExtra(f[i], f[i + 1]);
                    UnityPlayer.currentActivity.startActivity(intent);
                    return;
                case "click":
                    // The text must match exactly. performClick returns false, and this throws,
                    // when the view has no click listener.
                    View shown = find(current.getWindow().getDecorView(), v -> v instanceof TextView && f[1].contentEquals(((TextView) v).getText()));
                    if (shown == null || !shown.performClick()) throw new IllegalArgumentException("no view shows " + f[1]);
                    return;
                case "page":
                    // The web view is looked for in UnityPlayer.currentActivity, which may not be
                    // current.
                    WebView web = (WebView) find(UnityPlayer.currentActivity.getWindow().getDecorView(), v -> v instanceof WebView);
                    if (web == null) throw new IllegalArgumentException("no web view shows a page");
                    // This is the object the app registered under the name "Unity". It must have a
                    // public call(String).
                    Object unity = Shadows.shadowOf(web).getJavascriptInterface("Unity");
                    unity.getClass().getMethod("call", String.class).invoke(unity, f[1]);
                    return;
                default:
                    throw new IllegalArgumentException("unknown line: " + Arrays.toString(f));
            }
        }

        private void invoke(Class<?> cls, Object target, String name, String[] args) throws Exception {
            // getMethods includes inherited public methods. The first one with this name and
            // argument count is taken, whatever its parameter types.
            for (Method m : cls.getMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                    m.invoke(target, convert(m.getParameterTypes(), args));
                    return;
                }
            }
            throw new IllegalArgumentException("no method " + name + " with " + args.length + " arguments in " + cls);
        }

        private Object[] convert(Class<?>[] types, String[] args) {
            Object[] out = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                Class<?> t = types[i];
                String a = args[i];
                // A Context parameter gets UnityPlayer.currentActivity for "@activity" and null
                // for any other text. A bad number throws NumberFormatException. A boolean is true
                // only for "true", in any letter case.
                if (Context.class.isAssignableFrom(t)) out[i] = "@activity".equals(a) ? UnityPlayer.currentActivity : null;
                else if (t == int.class) out[i] = Integer.parseInt(a);
                else if (t == long.class) out[i] = Long.parseLong(a);
                else if (t == boolean.class) out[i] = Boolean.parseBoolean(a);
                else if (t == float.class) out[i] = Float.parseFloat(a);
                else if (t == double.class) out[i] = Double.parseDouble(a);
                else out[i] = a;
            }
            return out;
        }

        /** Runs the main looper and waits for background work, starting each activity the app starts. */
        private void settle() throws Exception {
            // Stops after five rounds in a row with nothing to do, which takes at least 250 ms of
            // real time.
            int quiet = 0;
            while (quiet < 5) {
                boolean busy = !Shadows.shadowOf(Looper.getMainLooper()).isIdle();
                // Advances the main looper's clock by 100 ms each round, so delayed messages run.
                // The sleep below gives background threads real time.
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                // Activities started from the current activity are taken first, then those started
                // from the application context.
                Intent next = Shadows.shadowOf(current).getNextStartedActivity();
                if (next == null) next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                // An explicit intent starts its activity, which becomes current; the previous one
                // is not paused or finished. A photo request is answered, and any other implicit
                // intent is dropped.
                if (next != null && next.getComponent() != null) {
                    System.out.println("start " + next.getComponent().getClassName());
                    current = Robolectric.buildActivity(resolve(next), next).setup().get();
                    createSurface(current);
                    busy = true;
                } else if (next != null && photo(next)) {
                    busy = true;
                }
                // A service held by a real binding is left to Robolectric.
                Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
                if (started != null && !bound(started)) {
                    startService(started);
                    busy = true;
                }
                Intent stopped = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
                // Only services this host started are destroyed.
                if (stopped != null && services.containsKey(stopped.getComponent().getClassName())) {
                    System.out.println("stop service " + stopped.getComponent().getClassName());
                    services.remove(stopped.getComponent().getClassName()).destroy();
                    busy = true;
                }
                quiet = busy ? 0 : quiet + 1;
                Thread.sleep(50);
            }
        }

        /** Starts a service the app started: created on its first start, onStartCommand on each. */
        @SuppressWarnings("unchecked")
        private void startService(Intent intent) throws ClassNotFoundException {
            String name = intent.getComponent().getClassName();
            System.out.println("start service " + name);
            if (!services.containsKey(name)) {
                services.put(name, Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create());
            }
            // Every start passes flags 0 and start id 1.
            services.get(name).withIntent(intent).startCommand(0, 1);
        }

        /** Robolectric lists a bind among the started services too; a service its real binding holds is left to it. */
        private static boolean bound(Intent intent) throws Exception {
            Object instrumentation = Shadow.extract(ShadowInstrumentation.getInstrumentation());
            // Reads Robolectric's private fields by name, so the names must match the Robolectric
            // in use. The records are keyed by component name.
            Field real = ShadowInstrumentation.class.getDeclaredField("realBoundServices");
            real.setAccessible(true);
            Object bindings = real.get(instrumentation);
            Field records = bindings.getClass().getDeclaredField("records");
            records.setAccessible(true);
            return ((Map<?, ?>) records.get(bindings)).containsKey(intent.getComponent());
        }

        /** The camera's or the gallery's part: a 640x480 photo it makes, returned as the picker's result. */
        private boolean photo(Intent asked) throws Exception {
            boolean camera = MediaStore.ACTION_IMAGE_CAPTURE.equals(asked.getAction());
            if (!camera && !Intent.ACTION_PICK.equals(asked.getAction())) return false;
            ContentResolver media = RuntimeEnvironment.getApplication().getContentResolver();
            // The camera writes where the app's EXTRA_OUTPUT points. The gallery's photo is a
            // cache file registered in the media store.
            Uri photo = camera ? asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT)
                    : MediaStore.scanFile(media, new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg"));
            Bitmap shot = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
            shot.eraseColor(Color.rgb(40, 120, 200));
            // The path the JPEG is written to is the first column of the provider's row.
            try (Cursor file = media.query(photo, null, null, null, null);
                 FileOutputStream out = new FileOutputStream(file.moveToFirst() ? file.getString(0) : "")) {
                shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            System.out.println((camera ? "camera" : "gallery") + " returns " + photo);
            // As with a camera given EXTRA_OUTPUT, the camera result carries no data. The gallery
            // result carries the photo's URI.
            Shadows.shadowOf(current).receiveResult(asked, Activity.RESULT_OK, camera ? null : new Intent().setData(photo));
            return true;
        }

        @SuppressWarnings("unchecked")
        private static Class<? extends Activity> resolve(Intent intent) throws ClassNotFoundException {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        }
    }
}
