/*
 * Robolectric tests that drive the gamepad SDK the way a player would: through the floating icon
 * and connection panel, Bluetooth broadcasts, an SPP socket fed by the test and a BLE GATT
 * connection. Each test checks the panel's texts and the calls recorded in UnityPlayer.messages.
 * The SDK keeps its state in statics, so setUp clears them and starts a fresh InputInterceptor
 * before every test. Much of the work happens on other threads or on the main looper, so the
 * helpers poll a condition and run queued main-looper tasks between sleeps.
 */
package com.xj.gamesir.sdk.bluetooth;

import static org.junit.Assert.assertArrayEquals;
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
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.hardware.input.InputManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;
import com.xj.gamesir.floatwindow.ConnectionPanel;
import com.xj.gamesir.floatwindow.FloatView;
import com.xj.gamesir.floatwindow.FloatWindowManager;
import com.xj.gamesir.sdk.FoundDevice;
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
import org.robolectric.shadows.InputDeviceBuilder;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class GamepadTest {
    /** Report 0xc4: left stick up, right stick down, right trigger full, buttons 0, 3 and 15, d-pad right. */
    static final byte[] REPORT = {(byte) 0xa1, (byte) 0xc4, (byte) 0x80, 0, (byte) 0x80, (byte) 0xff, 0, (byte) 0xff, 0x11, 0x40, 3, 0};
    /**
     * The text Unity should receive for REPORT after the pad's "1:" slot prefix: sixteen 0/1
     * button fields, then eight axis values, each followed by a comma.
     */
    static final String LINE = "1,0,0,1,0,0,0,0,0,0,0,0,0,1,0,1,0.0,-1.0,0.0,1.0,0.0,1.0,1.0,0.0,";
    /**
     * The same 24 fields all zero, which a disconnect sends so that the game sees every input
     * released.
     */
    static final String ZERO = "0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,";

    Application app;
    BluetoothAdapter adapter;
    InputInterceptor interceptor;

    /**
     * The property is set once before the class runs and cleared in noRealServices, so other test
     * classes in the same JVM run without it.
     */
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
        // All three link flags start false, so a test sees only the connections it makes itself.
        FloatWindowManager.bleConnected = FloatWindowManager.sppConnected = FloatWindowManager.hidConnected = false;
        FloatWindowManager.deviceName = "";
        GamesirIndex.mConnected.clear();
        // Restarting slot numbering at 1 makes the first pad in every test slot 1, which is why
        // each expected message begins with "1:".
        GamesirIndex.mNextId = 1;
        // Each Unity send is recorded in this list; clearing it lets a test index messages from 0.
        UnityPlayer.messages.clear();
        app = RuntimeEnvironment.getApplication();
        // The SDK's own adapter static and the test's field both point at Robolectric's default
        // adapter, so bonded devices and discovery set or checked here are the ones the SDK sees.
        adapter = BluetoothInstance.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // The broadcast tests depend on this start: after OnDestory, broadcasts no longer change
        // the panel (see searchAndBondBroadcastsUpdateThePanel).
        interceptor = new InputInterceptor(app);
        interceptor.onStart();
    }

    @Test
    public void iconOpensThePanelAndItsButtonsAct() throws Exception {
        // The icon shows up only after a timer-thread poll, so waitFor is used instead of reading
        // the window at once.
        interceptor.startFolatWindow(app);
        FloatView icon = waitFor(FloatView.class);
        // A down and an up at the same point, with no movement in between, count as a tap, which
        // swaps the icon for the panel.
        icon.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        icon.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        ConnectionPanel panel = window(ConnectionPanel.class);
        assertNull(window(FloatView.class));
        assertEquals("请在上方选择手柄连接模式", text(panel, 10003));
        assertEquals("不支持GCM", text(panel, 10004));
        // Button 6 hides the panel and puts the icon back.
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

    @Test
    public void sppConnectsABondedPadAndItsReportsReachUnity() throws Exception {
        BluetoothDevice pad = device("Gamesir-G3s", "00:11:22:33:44:55", BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(pad));
        ConnectionPanel panel = panel();
        connectSpp(panel);
        assertEquals("Gamesir-G3s SPP模式连接成功", text(panel, 10003));
        // The written bytes show up on the socket the service reads, which parses them into one
        // message for GamesirInput.onGamepadInput.
        feed().write(REPORT);
        waitUntil(() -> UnityPlayer.messages.size() == 1);
        assertArrayEquals(new String[]{"GamesirInput", "onGamepadInput", "1:" + LINE}, UnityPlayer.messages.get(0));
    }

    @Test
    public void sppSkipsOtherDevicesAndDisconnectsFromThePanel() throws Exception {
        shadowOf(adapter).setBondedDevices(Collections.singleton(device("Phone", "00:11:22:33:44:66", BluetoothDevice.BOND_BONDED)));
        ConnectionPanel panel = panel();
        // With only a non-pad device bonded, tapping SPP starts no service and falls back to
        // discovery.
        button(panel, 4).performClick();
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(adapter.isDiscovering());

        shadowOf(adapter).setBondedDevices(Collections.singleton(device("Gamesir-G3s", "00:11:22:33:44:55", BluetoothDevice.BOND_BONDED)));
        ServiceController<GamesirService> service = connectSpp(panel);
        feed().write(REPORT);
        waitUntil(() -> UnityPlayer.messages.size() == 1);
        // A second SPP tap while connected stops the service. The controller was built by hand, so
        // the test destroys the service itself and then runs the looper to see the panel reset.
        button(panel, 4).performClick();
        assertNotNull(shadowOf(app).getNextStoppedService());
        service.destroy();
        idle();
        assertEquals("连接", text(panel, 10002));
        assertEquals("Gamesir-G3s SPP模式断开连接", text(panel, 10003));
        // The last message after a disconnect is the all-zero line for slot 1.
        assertEquals("1:" + ZERO, UnityPlayer.messages.get(UnityPlayer.messages.size() - 1)[2]);
    }

    @Test
    public void readErrorsDisconnectThePad() throws Exception {
        shadowOf(adapter).setBondedDevices(Collections.singleton(device("Gamesir-G3s", "00:11:22:33:44:55", BluetoothDevice.BOND_BONDED)));
        ConnectionPanel panel = panel();
        connectSpp(panel);
        // The pad's link ends after one report: each further read fails.
        Thread link = new Thread(() -> {
            try {
                feed().write(REPORT);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        link.start();
        link.join();
        waitUntil(() -> "连接".equals(text(panel, 10002)));
        assertEquals("Gamesir-G3s SPP模式断开连接", text(panel, 10003));
        assertEquals("1:" + LINE, UnityPlayer.messages.get(0)[2]);
        assertEquals("1:" + ZERO, UnityPlayer.messages.get(1)[2]);
        // After the failed read, the SDK no longer counts the address as connected.
        assertFalse(BluetoothInstance.getInstance().isConnected("00:11:22:33:44:55"));
    }

    @Test
    public void hidTapSearchesAndAclBroadcastsShowTheConnection() throws Exception {
        BluetoothDevice pad = device("Gamesir-G3s", "00:11:22:33:44:55", BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(pad));
        ConnectionPanel panel = panel();
        // Button 2 is HID. With the profile id at -1, no proxy connects, SPP mode stays off and
        // the tap only starts discovery.
        button(panel, 2).performClick();
        // No INPUT_DEVICE profile on this SDK: no proxy connects the pad, discovery runs instead.
        assertEquals(-1, DeviceProfileHelper.getInputDeviceProfileId());
        assertFalse(BluetoothInstance.getInstance().isConnSPP());
        assertTrue(adapter.isDiscovering());

        // Only ACL broadcasts for the bonded pad move the HID label; the disconnect from "Phone"
        // in between leaves it showing the connection.
        send(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, pad));
        assertEquals("连接成功", text(panel, 10001));
        assertEquals("Gamesir-G3s HID模式连接成功", text(panel, 10003));
        send(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE,
                device("Phone", "00:11:22:33:44:66", BluetoothDevice.BOND_BONDED)));
        assertEquals("连接成功", text(panel, 10001));
        send(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, pad));
        assertEquals("连接", text(panel, 10001));
        assertEquals("Gamesir-G3s HID模式断开连接", text(panel, 10003));
    }

    @Test
    public void bleConnectsTheScannedPadAndItsNotificationsReachUnity() throws Exception {
        // Without the LE feature the GCM path would not scan; the test turns the feature on first.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        ConnectionPanel panel = panel();
        button(panel, 0).performClick();
        idle();
        assertEquals("正在搜索GCM设备...", text(panel, 10003));
        BluetoothDevice pad = device("Gamesir-G3s", "00:11:22:33:44:77", BluetoothDevice.BOND_NONE);
        // The test calls the SDK's single registered LE scan callback itself, as a scan that finds
        // the pad would.
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(pad, -50, new byte[0]);
        idle();
        BluetoothGatt gatt = shadowOf(pad).getBluetoothGatts().get(0);
        BluetoothGattService service = new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic input = new BluetoothGattCharacteristic(UUID.randomUUID(), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        // 00002902 is the standard Client Characteristic Configuration descriptor, the one a
        // client writes to turn on notifications.
        input.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(input);
        shadowOf(gatt).addDiscoverableService(service);
        // The connection is reported only after the service is registered, so that service
        // discovery after the connection finds the notify characteristic.
        shadowOf(gatt).notifyConnection(pad.getAddress());
        idle();
        assertEquals("断开", text(panel, 10004));
        assertEquals("Gamesir-G3s GCM模式连接成功", text(panel, 10003));

        input.setValue(REPORT);
        // The test raises the notification through the GATT callback, which is the BLE path into
        // the same report parsing as SPP.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, input, REPORT);
        waitUntil(() -> UnityPlayer.messages.size() == 1);
        assertEquals("1:" + LINE, UnityPlayer.messages.get(0)[2]);

        // Tapping GCM again while connected disconnects, flips label 10004 back and sends the zero
        // line as the second message.
        button(panel, 0).performClick();
        idle();
        assertEquals("连接", text(panel, 10004));
        assertEquals("Gamesir-G3s GCM模式断开连接", text(panel, 10003));
        assertEquals("1:" + ZERO, UnityPlayer.messages.get(1)[2]);
    }

    @Test
    public void searchAndBondBroadcastsUpdateThePanel() throws Exception {
        ConnectionPanel panel = panel();
        send(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
        assertEquals("搜索设备开始...", text(panel, 10003));
        BluetoothDevice pad = device("Gamesir-G4", "00:11:22:33:44:88", BluetoothDevice.BOND_NONE);
        // A found device named like a pad moves on to bonding, and the status shows it.
        send(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, pad));
        assertEquals("Gamesir-G4 正在绑定...", text(panel, 10003));
        send(bond(pad, BluetoothDevice.BOND_NONE));
        assertEquals("Gamesir-G4 绑定失败", text(panel, 10003));
        send(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE,
                device("Phone", "00:11:22:33:44:66", BluetoothDevice.BOND_NONE)));
        assertEquals("Gamesir-G4 绑定失败", text(panel, 10003));
        // SPP mode must be on for a completed bond to start GamesirService.
        BluetoothInstance.getInstance().setConnSPP(true);
        send(bond(pad, BluetoothDevice.BOND_BONDED));
        Intent spp = shadowOf(app).getNextStartedService();
        assertEquals(GamesirService.class.getName(), spp.getComponent().getClassName());
        send(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        assertEquals("搜索设备结束...", text(panel, 10003));

        // After OnDestory, a new discovery broadcast no longer changes the status.
        interceptor.OnDestory();
        send(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
        assertEquals("搜索设备结束...", text(panel, 10003));
    }

    @Test
    public void iconAndPanelOpenWithTheirImagesMissing() throws Exception {
        // The wrapped context takes its assets from the system resources, which lack the app's
        // images. Both windows must still open.
        Context noImages = new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets();
            }
        };
        FloatWindowManager.showIcon(noImages);
        assertNotNull(window(FloatView.class));
        FloatWindowManager.showBigWindow(noImages);
        assertNotNull(window(ConnectionPanel.class));
    }

    @Test
    public void aRefusedWindowIsNotKeptAndTheNextShowAddsIt() throws Exception {
        WindowManager real = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // The proxy rejects every addView and passes all other calls to the real manager. It
        // unwraps InvocationTargetException so callers see the manager's own exception.
        setStatic(FloatWindowManager.class, "windowManager", Proxy.newProxyInstance(WindowManager.class.getClassLoader(),
                new Class<?>[]{WindowManager.class}, (proxy, method, args) -> {
                    if (method.getName().equals("addView")) {
                        throw new WindowManager.BadTokenException("permission denied for window type 2005");
                    }
                    try {
                        return method.invoke(real, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                }));
        FloatWindowManager.showIcon(app);
        FloatWindowManager.showBigWindow(app);
        // Neither refused view may be kept as showing, or the next show would skip adding it.
        assertFalse(FloatWindowManager.isWindowShowing());

        // With the real manager back, both shows must add their views again.
        setStatic(FloatWindowManager.class, "windowManager", real);
        FloatWindowManager.showIcon(app);
        FloatWindowManager.showBigWindow(app);
        assertNotNull(window(FloatView.class));
        assertNotNull(window(ConnectionPanel.class));
    }

    @Test
    public void aNewPadTakesTheSlotThatALeavingPadFreed() {
        // Slots go to new ids in order: 101 gets 1 and 102 gets 2. Removing 101 frees slot 1,
        // which 103 then takes, while 102 keeps 2.
        assertEquals(1, GamesirIndex.getGamapadIndex(101));
        assertEquals(2, GamesirIndex.getGamapadIndex(102));
        GamesirIndex.removeGamapadIndex(101);
        assertEquals(1, GamesirIndex.getGamapadIndex(103));
        assertEquals(2, GamesirIndex.getGamapadIndex(102));
    }

    @Test
    public void aReportSplitAcrossReadsArrivesWholeAndTheLinksEndDisconnects() throws Exception {
        shadowOf(adapter).setBondedDevices(Collections.singleton(device("Gamesir-G3s", "00:11:22:33:44:55", BluetoothDevice.BOND_BONDED)));
        ConnectionPanel panel = panel();
        connectSpp(panel);
        // Robolectric hands out one socket, so this is the same input stream the SDK's reader
        // consumes.
        InputStream in = adapter.getRemoteDevice("00:11:22:33:44:55").createRfcommSocketToServiceRecord(UUID.randomUUID()).getInputStream();
        byte[] report = REPORT.clone();
        // Byte 6 set to 0x80 shows up as the fifth axis value 128/255 = 0.5019608, in place of
        // 0.0.
        report[6] = (byte) 0x80; // left trigger half pressed
        OutputStream link = feed();
        // The first 5 bytes are sent alone, and available() reaching 0 shows the reader took them.
        // The remaining 7 bytes complete the 12-byte report, which must then produce exactly one
        // message.
        link.write(report, 0, 5);
        await(() -> in.available() == 0);
        link.write(report, 5, 7);
        await(() -> UnityPlayer.messages.size() == 1);
        assertEquals("1:1,0,0,1,0,0,0,0,0,0,0,0,0,1,0,1,0.0,-1.0,0.0,1.0,0.5019608,1.0,1.0,0.0,", UnityPlayer.messages.get(0)[2]);

        // Closing the pad's end ends the stream, which must disconnect the pad and send the zero
        // line.
        link.close();
        await(() -> "连接".equals(text(panel, 10002)) && UnityPlayer.messages.size() == 2);
        assertEquals("1:" + ZERO, UnityPlayer.messages.get(1)[2]);
    }

    /** Polls for up to 60 s, running the main looper in between. */
    static void await(Callable<Boolean> done) throws Exception {
        // Sixty seconds, much longer than waitUntil's 100 × 50 ms, for work on other threads. The
        // final assert reports a timeout as a failure.
        long end = System.currentTimeMillis() + 60_000;
        while (!done.call() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(done.call());
    }

    BluetoothDevice device(String name, String address, int bondState) {
        // getRemoteDevice gives the same device object for an address, so a name or bond state set
        // here is what the SDK sees.
        BluetoothDevice d = adapter.getRemoteDevice(address);
        shadowOf(d).setName(name);
        shadowOf(d).setBondState(bondState);
        return d;
    }

    ConnectionPanel panel() {
        // A panel shown directly, without going through the icon or the interceptor.
        FloatWindowManager.showBigWindow(app);
        return window(ConnectionPanel.class);
    }

    /** Taps SPP and, as Android would, starts the GamesirService the app asks for; waits for the link. */
    ServiceController<GamesirService> connectSpp(ConnectionPanel panel) throws Exception {
        button(panel, 4).performClick();
        // Robolectric only records the start request, so the test builds the service from the
        // recorded intent and delivers one start command.
        ServiceController<GamesirService> service = Robolectric.buildService(GamesirService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // Label 10002 reads "断开" once the SPP link is up.
        waitUntil(() -> "断开".equals(text(panel, 10002)));
        return service;
    }

    /** The pad's end of the RFCOMM socket (Robolectric hands out one socket). */
    static OutputStream feed() throws Exception {
        BluetoothDevice any = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        // The feeder's bytes become readable on the app's socket input stream.
        return shadowOf(any.createRfcommSocketToServiceRecord(UUID.randomUUID())).getInputStreamFeeder();
    }

    static Intent bond(BluetoothDevice d, int state) {
        // The previous state is always BONDING, so the intent looks like the end of a bonding
        // attempt.
        return new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, d)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, state)
                .putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.BOND_BONDING);
    }

    void send(Intent intent) {
        // Running the looper after sending delivers the broadcast to receivers before the caller
        // asserts.
        app.sendBroadcast(intent);
        idle();
    }

    static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Up to 100 rounds of 50 ms sleep plus a looper run, about 5 seconds.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        // getDeclaredField finds only fields declared on cls itself. setAccessible allows private
        // statics, and the null target works only for static fields.
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    static void idle() {
        // Runs every task now due on the main looper, on the test thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until a window of this type is shown (the poll runs on a timer thread). */
    static <T extends View> T waitFor(Class<T> type) throws InterruptedException {
        // Up to 50 × 50 ms, about 2.5 seconds. It returns null instead of failing if nothing
        // shows.
        for (int i = 0; i < 50 && window(type) == null; i++) {
            Thread.sleep(50);
            idle();
        }
        return window(type);
    }

    static <T extends View> T window(Class<T> type) {
        // The views come from the shadow of the app's window manager, so only windows added
        // through it are found, and the first one of the type wins.
        Object manager = RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(manager)).getViews()) {
            if (type.isInstance(v)) return type.cast(v);
        }
        return null;
    }

    static String text(View panel, int id) {
        // Throws ClassCastException or NullPointerException if the id is not a TextView in the
        // panel.
        return ((TextView) panel.findViewById(id)).getText().toString();
    }

    /** The panel's mode buttons: 0 GCM, 2 HID, 4 SPP, 6 hide (dividers between). */
    static View button(ConnectionPanel panel, int index) {
        // The buttons are the children of the panel's first child, at even indices.
        return ((ViewGroup) panel.getChildAt(0)).getChildAt(index);
    }

    @Test
    public void disconnectsBeforeAnyConnectionAreHarmless() throws Exception {
        // Clearing the static socket and reader makes disconnect run as if no link was ever
        // opened.
        setStatic(BluetoothConnectTask.class, "socket", null);
        BluetoothConnectTask.reader = null;
        BluetoothDevice pad = device("Gamesir-G3s", "00:11:22:33:44:55", BluetoothDevice.BOND_BONDED);
        new BluetoothConnectTask(new FoundDevice("Gamesir-G3s", pad), "00001101-0000-1000-8000-00805f9b34fb", app).disconnect();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Even with nothing open, disconnect still broadcasts ACTION_SPP_DISCONNECTED. Then
        // disConnectGCM must not throw without a BLE link.
        assertEquals("ACTION_SPP_DISCONNECTED", sent.get(sent.size() - 1).getAction());
        BluetoothInstance.getInstance().disConnectGCM(app);
    }

    @Test
    public void scansShareOneTimerThread() {
        // java.util.Timer names its threads "Timer-n", so counting them before and after two scans
        // shows whether each scan made its own timer.
        int before = timerThreads();
        BluetoothInstance.getInstance().scanLeDevice(app, true);
        BluetoothInstance.getInstance().scanLeDevice(app, true);
        assertTrue(timerThreads() - before <= 1);
    }

    private static int timerThreads() {
        int n = 0;
        for (Thread thread : Thread.getAllStackTraces().keySet()) if (thread.getName().startsWith("Timer-")) n++;
        return n;
    }

    @Test
    public void aJoystickOutsideTheListKeepsItsName() {
        // A joystick-source device that is not a Gamesir pad.
        InputDevice joystick = InputDeviceBuilder.newBuilder().setId(7).setName("USB Gamepad")
                .setSources(InputDevice.SOURCE_JOYSTICK)
                .addMotionRange(MotionEvent.AXIS_X, InputDevice.SOURCE_JOYSTICK, -1, 1, 0, 0, 0).build();
        shadowOf(app.getSystemService(InputManager.class)).addInputDevice(joystick);
        GamesirDeviceDetector.updateInputDeviceList(app);
        String name = FloatWindowManager.deviceName;
        // The flag is reset before asserting, so a failure does not leave it set for later tests
        // in the same sandbox.
        FloatWindowManager.joystickAttached = false;
        assertEquals("USB Gamepad", name);
    }
}
