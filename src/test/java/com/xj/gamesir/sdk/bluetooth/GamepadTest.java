package com.xj.gamesir.sdk.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;
import com.xj.gamesir.floatwindow.ConnectionPanel;
import com.xj.gamesir.floatwindow.FloatView;
import com.xj.gamesir.floatwindow.FloatWindowManager;
import com.xj.gamesir.sdk.GamesirIndex;
import com.xj.gamesir.sdk.InputInterceptor;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class GamepadTest {
    /** Report 0xc4: left stick up, right stick down, right trigger full, buttons 0, 3 and 15, d-pad right. */
    static final byte[] REPORT = {(byte) 0xa1, (byte) 0xc4, (byte) 0x80, 0, (byte) 0x80, (byte) 0xff, 0, (byte) 0xff, 0x11, 0x40, 3, 0};
    static final String LINE = "1,0,0,1,0,0,0,0,0,0,0,0,0,1,0,1,0.0,-1.0,0.0,1.0,0.0,1.0,1.0,0.0,";
    static final String ZERO = "0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,";

    Application app;
    BluetoothAdapter adapter;
    InputInterceptor interceptor;

    @BeforeClass
    public static void realServices() {
        System.setProperty("robolectric.bindRealServices", "true");
    }

    @AfterClass
    public static void noRealServices() {
        System.clearProperty("robolectric.bindRealServices");
    }

    @Before
    public void setUp() throws Exception {
        // The gamepad code keeps its state in statics, which outlive a test in the same sandbox.
        for (String name : new String[]{"windowManager", "floatView", "bigView", "floatParams"}) {
            setStatic(FloatWindowManager.class, name, null);
        }
        setStatic(BluetoothInstance.class, "instance", null);
        FloatWindowManager.bleConnected = FloatWindowManager.connecting = FloatWindowManager.deviceDiscovered = false;
        FloatWindowManager.deviceName = "";
        GamesirIndex.mConnected.clear();
        GamesirIndex.mNextId = 1;
        UnityPlayer.messages.clear();
        app = RuntimeEnvironment.getApplication();
        adapter = BluetoothInstance.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        interceptor = new InputInterceptor(app);
        interceptor.onStart();
    }

    @Test
    public void iconOpensThePanelAndItsButtonsAct() throws Exception {
        interceptor.startFolatWindow(app);
        FloatView icon = waitFor(FloatView.class);
        icon.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        icon.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        ConnectionPanel panel = window(ConnectionPanel.class);
        assertNull(window(FloatView.class));
        assertEquals("请在上方选择手柄连接模式", text(panel, 10003));
        assertEquals("不支持GCM", text(panel, 10004));
        button(panel, 6).performClick();
        assertNull(window(ConnectionPanel.class));
        assertNotNull(window(FloatView.class));

        interceptor.openWindow();
        idle();
        panel = window(ConnectionPanel.class);
        ((ViewGroup) panel.getChildAt(2)).getChildAt(0).performClick();
        assertNull(window(ConnectionPanel.class));
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        interceptor.stopFolatWindow(app);
        idle();
        assertFalse(FloatWindowManager.isWindowShowing());
    }

    static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until a window of this type is shown (the poll runs on a timer thread). */
    static <T extends View> T waitFor(Class<T> type) throws InterruptedException {
        for (int i = 0; i < 50 && window(type) == null; i++) {
            Thread.sleep(50);
            idle();
        }
        return window(type);
    }

    static <T extends View> T window(Class<T> type) {
        Object manager = RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(manager)).getViews()) {
            if (type.isInstance(v)) return type.cast(v);
        }
        return null;
    }

    static String text(View panel, int id) {
        return ((TextView) panel.findViewById(id)).getText().toString();
    }

    /** The panel's mode buttons: 0 GCM, 2 HID, 4 SPP, 6 hide (dividers between). */
    static View button(ConnectionPanel panel, int index) {
        return ((ViewGroup) panel.getChildAt(0)).getChildAt(index);
    }
}
