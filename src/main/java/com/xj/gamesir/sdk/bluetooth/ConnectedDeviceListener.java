package com.xj.gamesir.sdk.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;

/**
 * Rebuilds the helper's device list from the HID profile's connected devices and then passes it to
 * the callback.
 */
final class ConnectedDeviceListener implements BluetoothProfile.ServiceListener {
    final DeviceProfileHelper owner;

    ConnectedDeviceListener(final DeviceProfileHelper o) {
        owner = o;
    }

    @Override
    public final void onServiceConnected(final int profile, final BluetoothProfile proxy) {
        try {
            if (profile == DeviceProfileHelper.getInputDeviceProfileId()) {
            	
            	owner.devices.clear();
            	
            	final BluetoothDevice[] devices = proxy.getConnectedDevices().toArray(
                        new BluetoothDevice[0]);

                for (final BluetoothDevice d : devices) {
                	// A device without a name is skipped. Unlike the connect listener, this one also
                	// accepts "Mojing".
                	if(d.getName() != null && (d.getName().trim().contains("Gamesir")||d.getName().equals("SKY-001")||d.getName().contains("Mojing"))){
                		 owner.devices.add(d);
                	}
                }
                
                
                
            }
            // Called even when the profile does not match, in which case the list is the previous
            // one.
            owner.callback.onDevicesLoaded(owner.devices);
            // Each load obtains its own proxy, so it is released once the list is handed on.
            BluetoothAdapter.getDefaultAdapter().closeProfileProxy(profile, proxy);
        } catch (final Exception ignored) {
        }
    }

    @Override
    public final void onServiceDisconnected(final int profile) {

    }
}
