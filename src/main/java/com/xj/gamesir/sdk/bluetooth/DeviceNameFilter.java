/*
 * Accepts names containing "Gamesir" (case-sensitive) but no "ble" in any case: "Gamesir-G3"
 * passes, "Gamesir-BLE" and empty names fail.
 */
package com.xj.gamesir.sdk.bluetooth;

import android.text.TextUtils;

public final class DeviceNameFilter {

    public static boolean isGamesirDevice(String deviceName) {
        if (TextUtils.isEmpty(deviceName))
            return false;

        if (deviceName.contains("Gamesir")
                && !deviceName.toLowerCase().contains("ble")) {
            return true;
        }
        return false;
    }


}
