/*
 * Receives the list of connected input devices after a profile load.
 */
package com.xj.gamesir.sdk.bluetooth;

import java.util.ArrayList;

public interface DeviceListCallback {
    void onDevicesLoaded(ArrayList devices);
}
