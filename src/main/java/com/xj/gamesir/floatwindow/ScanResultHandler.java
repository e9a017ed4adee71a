/*
 * Handles the connected-device list requested by FloatView's constructor. When a device's name
 * passes DeviceNameFilter, it marks HID connected and records that name. It then refreshes the
 * input-device list and redraws the icon.
 */
package com.xj.gamesir.floatwindow;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.xj.gamesir.sdk.bluetooth.DeviceListCallback;
import com.xj.gamesir.sdk.bluetooth.DeviceNameFilter;
import com.xj.gamesir.sdk.bluetooth.GamesirDeviceDetector;

import java.util.ArrayList;

final class ScanResultHandler implements DeviceListCallback {
    final FloatView floatView;
    private final Context context;

    ScanResultHandler(FloatView floatView, Context context) {
        this.floatView = floatView;
        this.context = context;
    }

    @Override
    public final void onDevicesLoaded(ArrayList arrayList) {
        // With several matches, the last one's name is kept, and the icon is redrawn for each
        // match.
        for (BluetoothDevice device : (ArrayList<BluetoothDevice>) arrayList) {
            if (DeviceNameFilter.isGamesirDevice(device.getName())) {
                FloatWindowManager.hidConnected = true;
                FloatWindowManager.deviceName = device.getName();
                this.floatView.updateIcon();
            }
        }
        // This runs even for an empty list, so the icon is always redrawn at least once.
        GamesirDeviceDetector.updateInputDeviceList(this.context);
        this.floatView.updateIcon();
    }
}
