/*
 * Reaches the input-device Bluetooth profile through a proxy delivered asynchronously and hands it
 * to one of two listeners that read this object's fields. loadConnectedDevices stores the callback
 * and lets ConnectedDeviceListener rebuild devices and report them; connect stores the target
 * device and lets ProfileConnectListener ask the proxy to connect it. Each call overwrites
 * callback or device before requesting the proxy, so a later call replaces what an earlier pending
 * proxy will read.
 */
package com.xj.gamesir.sdk.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

public final class DeviceProfileHelper {

	Context context;
	DeviceListCallback callback;
	BluetoothDevice device;
	ArrayList devices = new ArrayList<BluetoothDevice>();

	private BluetoothProfile.ServiceListener connectedListener = new ConnectedDeviceListener(this);
	private BluetoothProfile.ServiceListener connectListener   = new ProfileConnectListener(this);

	public DeviceProfileHelper(final Context context) {
		this.context = context;
	}

	public static int getInputDeviceProfileId() {
		int bid = -1;
		// Finds INPUT_DEVICE by reflection among the public static final fields and returns -1
		// when it is absent.
		for (final Field f : BluetoothProfile.class.getFields()) {
			final int mod = f.getModifiers();
			if (Modifier.isStatic(mod) && Modifier.isPublic(mod) && Modifier.isFinal(mod)) {
				try {
					if (f.getName().equals("INPUT_DEVICE")) {
						bid = f.getInt(null);
						break;
					}
				} catch (final Exception ignored) {
				}
			}
		}
		return bid;
	}

	public final void connect(final BluetoothDevice d) {
		device = d;
		try {
			BluetoothAdapter.getDefaultAdapter().getProfileProxy(context, connectListener, getInputDeviceProfileId());
		} catch (final Exception ignored) {
		}
	}

	public final void loadConnectedDevices(final DeviceListCallback cb) {
		callback = cb;
		try {
			BluetoothAdapter.getDefaultAdapter().getProfileProxy(context, connectedListener, getInputDeviceProfileId());
		} catch (final Exception ignored) {
		}
	}
	
	public final void createBond(final BluetoothDevice d) {
        device       = d;
        try {
            // createBond is called by reflection; any failure is only printed.
            BluetoothDevice.class.getMethod("createBond").invoke(device);
        }
        catch (final Exception e) {
        	e.printStackTrace();
        }
    }



}
