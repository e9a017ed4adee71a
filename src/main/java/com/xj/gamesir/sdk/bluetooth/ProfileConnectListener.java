/*
 * Handles the proxy requested by DeviceProfileHelper.connect. For the input-device profile, it
 * appends connected devices whose trimmed name contains "Gamesir", or whose name is exactly
 * "SKY-001", to the helper's shared list. It then asks the proxy to connect the helper's chosen
 * device through a connect method found by reflection. The list is not cleared first, so entries
 * from earlier loads stay and a device can appear more than once.
 */
package com.xj.gamesir.sdk.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;

final class ProfileConnectListener implements BluetoothProfile.ServiceListener {

    final DeviceProfileHelper owner;

    ProfileConnectListener(final DeviceProfileHelper o) {
        owner = o;
    }
    

    @SuppressWarnings("deprecation")
	@Override
    public final void onServiceConnected(final int profile, final BluetoothProfile proxy) {
        try {
            if (profile == DeviceProfileHelper.getInputDeviceProfileId()) {
                final BluetoothDevice[] devices = proxy.getConnectedDevices().toArray(
                        new BluetoothDevice[0]);

                for (final BluetoothDevice d : devices) {
                	// Devices with a null name are skipped.
                	if(d.getName() != null && (d.getName().trim().contains("Gamesir")||d.getName().equals("SKY-001"))){
                		 owner.devices.add(d);
                	}
                }
                
                if(owner.device != null){
                    // Any reflection failure, including a missing connect method, is only printed.
                    proxy.getClass().getMethod("connect", BluetoothDevice.class).invoke(proxy, owner.device);
                }
            }


        } catch (final Exception e) {
        	e.printStackTrace();
        }
    }

    @Override
    public final void onServiceDisconnected(final int profile) {
    }
}
