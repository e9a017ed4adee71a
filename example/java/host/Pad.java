package host;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xj.gamesir.floatwindow.ConnectionPanel;
import com.xj.gamesir.floatwindow.FloatView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;

/**
 * The host's part for the gamepad: the pad and the phone's Bluetooth are devices, driven here
 * through Robolectric's Bluetooth shadows, and the user's taps on the floating icon and panel.
 * Calls file lines: static|host.Pad|METHOD|ARG...
 */
public class Pad {
    /**
     * This is the standard Client Characteristic Configuration descriptor, which a client writes
     * to turn notifications on.
     */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** The phone's Bluetooth is on, has BLE, and has this pad bonded. */
    public static void bond(String name, String address) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothDevice pad = device(name, address);
        shadowOf(pad).setBondState(BluetoothDevice.BOND_BONDED);
        // The bonded devices are set to this pad alone.
        shadowOf(adapter).setBondedDevices(Collections.singleton(pad));
    }

    /** The user taps the floating icon, or a panel button: gcm, hid, spp or hide. */
    public static void tap(String what) {
        if ("icon".equals(what)) {
            View icon = window(FloatView.class);
            // A down and an up at the same point and time make a tap with no drag.
            icon.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
            icon.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
            return;
        }
        // The buttons are every second child of the panel's first child: gcm is 0, hid 2, spp 4
        // and hide 6.
        int index = 2 * Arrays.asList("gcm", "hid", "spp", "hide").indexOf(what);
        ((ViewGroup) window(ConnectionPanel.class).getChildAt(0)).getChildAt(index).performClick();
    }

    /** Prints the panel's texts: the GCM, HID and SPP buttons and the status line. */
    public static void panel() {
        View panel = window(ConnectionPanel.class);
        System.out.println("panel: GCM " + text(panel, 10004) + " | HID " + text(panel, 10001) + " | SPP "
                + text(panel, 10002) + " | " + text(panel, 10003));
    }

    /** The pad sends a report (hex) over its RFCOMM socket. */
    public static void report(String hex) throws Exception {
        BluetoothDevice any = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:00:00:00:00:00");
        OutputStream link = shadowOf(any.createRfcommSocketToServiceRecord(UUID.randomUUID())).getInputStreamFeeder();
        link.write(bytes(hex));
        link.flush();
    }

    /** A BLE pad advertises: each running LE scan sees it. */
    public static void advertise(String name, String address) {
        BluetoothDevice pad = device(name, address);
        for (BluetoothAdapter.LeScanCallback scan : shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks()) {
            // The signal strength is -50 and the scan record is empty, so the pad is known only by
            // its name and address.
            scan.onLeScan(pad, -50, new byte[0]);
        }
    }

    /** The BLE pad accepts the app's GATT connection; it offers one notifying input characteristic. */
    public static void accept(String address) {
        // One round for each GATT connection the app opened to this address. A null name leaves
        // the device's name as it is.
        for (BluetoothGatt gatt : shadowOf(device(null, address)).getBluetoothGatts()) {
            BluetoothGattService service = new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
            BluetoothGattCharacteristic input = new BluetoothGattCharacteristic(UUID.randomUUID(),
                    BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
            input.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
            service.addCharacteristic(input);
            // The service is offered before the connection is announced, so discovery started on
            // connection finds it.
            shadowOf(gatt).addDiscoverableService(service);
            shadowOf(gatt).notifyConnection(address);
        }
    }

    /** The BLE pad notifies a report (hex) on its input characteristic. */
    public static void notify(String address, String hex) {
        byte[] report = bytes(hex);
        for (BluetoothGatt gatt : shadowOf(device(null, address)).getBluetoothGatts()) {
            for (BluetoothGattService service : gatt.getServices()) {
                for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                    // Every characteristic of every service gets the report. Its value is set
                    // before the callback for code that reads it from the characteristic.
                    c.setValue(report);
                    shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, c, report);
                }
            }
        }
    }

    private static BluetoothDevice device(String name, String address) {
        BluetoothDevice d = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        if (name != null) shadowOf(d).setName(name);
        return d;
    }

    private static <T extends View> T window(Class<T> type) {
        Object manager = RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // These are the views added to the window manager. The first of the type wins, and throws
        // if none is shown.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(manager)).getViews()) {
            if (type.isInstance(v)) return type.cast(v);
        }
        throw new IllegalStateException("no " + type.getSimpleName() + " shown");
    }

    private static String text(View panel, int id) {
        return ((TextView) panel.findViewById(id)).getText().toString();
    }

    private static byte[] bytes(String hex) {
        byte[] b = new byte[hex.length() / 2];
        // Two hex digits make a byte, e.g. "0a1B" gives 0x0A 0x1B. An odd last digit is ignored.
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return b;
    }
}
