/*
 * Receives the connected device list from DeviceProfileHelper. Each device whose name passes
 * DeviceNameFilter sets hidConnected and deviceName, and the panel is refreshed. After the loop it
 * updates the input device list and refreshes once more.
 */
package com.xj.gamesir.floatwindow;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.widget.TextView;

import com.xj.gamesir.sdk.bluetooth.DeviceListCallback;
import com.xj.gamesir.sdk.bluetooth.DeviceNameFilter;
import com.xj.gamesir.sdk.bluetooth.GamesirDeviceDetector;

import java.util.ArrayList;
import java.util.Iterator;

final class ScanResultListener implements DeviceListCallback {

	final ConnectionPanel panel;
	private final TextView headerView;
	private final TextView hidStatusView;
	private final TextView sppStatusView;
	private final TextView gcmStatusView;
	private final Context context;

	@Override
	public final void onDevicesLoaded(ArrayList devices) {
		// The list arrives as a raw type. The cast is unchecked, so a non-BluetoothDevice element
		// would fail with ClassCastException at the element cast below.
		ArrayList<BluetoothDevice> deviceList = devices;
		
		Iterator iterator = deviceList.iterator();
	    while (true) {
	      if (iterator.hasNext()) {
	        BluetoothDevice device = (BluetoothDevice)iterator.next();
	        if (DeviceNameFilter.isGamesirDevice(device.getName())) {
	          FloatWindowManager.hidConnected = true;
	          // With several matching devices, deviceName ends as the last match in list order.
	          FloatWindowManager.deviceName = device.getName();
	          ConnectionPanel.updateStatus(panel, headerView, hidStatusView, sppStatusView, gcmStatusView);
	        }
	      } else {
	    	  break;
	      }
	    }
		// The final refresh runs even for an empty list, so the texts always reflect the current
		// flags after loading.
		GamesirDeviceDetector.updateInputDeviceList(this.context);
		ConnectionPanel.updateStatus(panel, headerView, hidStatusView, sppStatusView, gcmStatusView);
	}

	ScanResultListener(ConnectionPanel panel, TextView headerView,
			TextView hidStatusView, TextView sppStatusView,
			TextView gcmStatusView, Context context) {
		this.panel = panel;
		this.headerView = headerView;
		this.hidStatusView = hidStatusView;
		this.sppStatusView = sppStatusView;
		this.gcmStatusView = gcmStatusView;
		this.context = context;
	}
}
