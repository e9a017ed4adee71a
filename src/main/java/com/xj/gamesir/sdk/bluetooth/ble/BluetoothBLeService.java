/*
 * A bound service holding one GATT client to a BLE gamepad: a client binds, gets the service
 * through LeServiceBinder, calls initialize and then connect. On connection the callback starts an
 * InputReader thread over a new ReportStream, registers the device with BluetoothInstance,
 * broadcasts ACTION_BLE_CONNECTED and discovers services. Discovery turns on every notifying
 * characteristic, and each notification is queued on the stream the reader blocks on. On
 * disconnection the reader is stopped, the stream closed, ACTION_BLE_DISCONNECTED sent and the
 * device removed.
 */
package com.xj.gamesir.sdk.bluetooth.ble;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.xj.gamesir.sdk.bluetooth.BluetoothInstance;
import com.xj.gamesir.sdk.bluetooth.InputReader;

import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * GCM(BLE)手柄的GATT客户端：连接、断开时发送广播，手柄的通知交给InputReader转成发给Unity的一行
 */
public class BluetoothBLeService extends Service {

	/** The standard Client Characteristic Configuration descriptor that turns notifications on. */
	private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	private final LeServiceBinder binder = new LeServiceBinder(this);
	private BluetoothAdapter adapter;
	private BluetoothGatt gatt;
	private InputReader reader;
	private ReportStream reports;

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	/**
	 * Must succeed before connect, which refuses every address while the adapter is null.
	 */
	public boolean initialize() {
		BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		adapter = manager == null ? null : manager.getAdapter();
		return adapter != null;
	}

	/**
	 * Reconnects the current GATT client when it is for the same address; otherwise opens a new one.
	 */
	public boolean connect(String address) {
		if (adapter == null || address == null) {
			return false;
		}
		// Reusing the open client avoids a second GATT connection to the same pad.
		if (gatt != null && address.equals(gatt.getDevice().getAddress())) {
			return gatt.connect();
		}
		gatt = adapter.getRemoteDevice(address).connectGatt(this, false, callback);
		return gatt != null;
	}

	public void disconnect() {
		if (gatt != null) {
			gatt.disconnect();
		}
	}

	private void announce(String action, BluetoothDevice device) {
		Intent intent = new Intent(action);
		intent.putExtra("BLE_DEVICE_NAME", device.getName());
		sendBroadcast(intent);
	}

	private final BluetoothGattCallback callback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
			BluetoothDevice device = g.getDevice();
			// The null checks on reader make a repeated CONNECTED or DISCONNECTED report a no-op,
			// so one pad never gets two readers.
			if (newState == BluetoothProfile.STATE_CONNECTED && reader == null) {
				reports = new ReportStream();
				reader = new InputReader(device, reports, BluetoothBLeService.this);
				new Thread(reader).start();
				BluetoothInstance.getInstance().putDeviceToConnectedDevice(device.getAddress());
				announce("ACTION_BLE_CONNECTED", device);
				g.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED && reader != null) {
				reader.stop();
				// Queues the closing marker, which wakes the reader if it is blocked in read and
				// makes that read throw.
				reports.close();
				reader = null;
				announce("ACTION_BLE_DISCONNECTED", device);
				// The reader keys the gamepad slot on its stream's hash, as the SPP path does.
				BluetoothInstance.getInstance().removeDeviceFromConnectedDevice(device.getAddress(), reports.hashCode());
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt g, int status) {
			for (BluetoothGattService service : g.getServices()) {
				for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
					// Each notifying characteristic is turned on both locally and on the pad,
					// through its configuration descriptor when it has one.
					if ((c.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
						g.setCharacteristicNotification(c, true);
						BluetoothGattDescriptor config = c.getDescriptor(CLIENT_CONFIG);
						if (config != null) {
							config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
							g.writeDescriptor(config);
						}
					}
				}
			}
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
			if (reports != null && c.getValue() != null) {
				// The copy keeps the queued report apart from the characteristic's value array,
				// which later notifications set again.
				reports.queue.offer(c.getValue().clone());
			}
		}
	};

	/**
	 * The pad's notifications as the stream InputReader reads; read blocks until one arrives and
	 * fails once the pad has disconnected.
	 */
	static final class ReportStream extends InputStream {
		/**
		 * Marks the end by identity: an empty report from the pad is another array, so it reads as
		 * 0 bytes rather than as a disconnect.
		 */
		private static final byte[] CLOSED = new byte[0];
		final LinkedBlockingQueue<byte[]> queue = new LinkedBlockingQueue<byte[]>();

		@Override
		public int read() throws IOException {
			byte[] one = new byte[1];
			// The mask makes byte 0xFF return 255, since -1 would mean end of stream.
			return read(one, 0, 1) < 0 ? -1 : one[0] & 0xff;
		}

		@Override
		public int read(byte[] b, int off, int len) throws IOException {
			byte[] report;
			try {
				report = queue.take();
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
			if (report == CLOSED) {
				// Putting the marker back makes every later read fail too instead of blocking
				// forever.
				queue.offer(CLOSED);
				throw new IOException("BLE disconnected");
			}
			// One read returns at most one report and drops the rest of it, e.g. a 20-byte report
			// read with len 8 gives 8 bytes and loses 12.
			int n = Math.min(len, report.length);
			System.arraycopy(report, 0, b, off, n);
			return n;
		}

		@Override
		public void close() {
			queue.offer(CLOSED);
		}
	}
}
