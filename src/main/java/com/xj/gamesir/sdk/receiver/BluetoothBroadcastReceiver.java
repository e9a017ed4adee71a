/*
 * Turns system and app broadcasts into callbacks and status updates. Bluetooth discovery, bonding,
 * ACL link and SPP events are forwarded to the BluetoothEventListener given to the constructor.
 * USB attach and detach and BLE connection and scan events instead write shared static fields and
 * status text in FloatWindowManager, and USB events also refresh the input-device list through
 * GamesirDeviceDetector. Which actions actually arrive depends on the IntentFilter this receiver
 * is registered with.
 */
package com.xj.gamesir.sdk.receiver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xj.gamesir.floatwindow.FloatWindowManager;
import com.xj.gamesir.sdk.bluetooth.BluetoothEventListener;
import com.xj.gamesir.sdk.bluetooth.GamesirDeviceDetector;

public class BluetoothBroadcastReceiver extends BroadcastReceiver{

    /**
     * Discovery and found branches check this for null, but the bond, ACL and SPP branches call it
     * directly, so it must be non-null whenever those actions can be delivered.
     */
    public BluetoothEventListener listener;

    public BluetoothBroadcastReceiver(BluetoothEventListener l) {
        this.listener = l;
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Defaults to -1 when the intent has no adapter state extra; -1 matches neither STATE_ON
        // nor STATE_OFF.
        int stateValue = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", -1);
        // Read for every action and null when the intent has no device extra; the branches that
        // use it test for null first.
        BluetoothDevice device = intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
        // Turning the adapter on matches here and does nothing, so it reaches none of the later
        // branches.
        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action) && stateValue == BluetoothAdapter.STATE_ON) {
            // adapter turned on: nothing to do
        } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
            if (this.listener != null) {
                this.listener.onSearchStart();
            }
        } else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            if (device != null && this.listener != null) {
                this.listener.onDeviceFound(device);
            }
        } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
            if (this.listener != null) {
                this.listener.onSearchOver();
                return;
            }
            return;
        } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
            // Both states default to BOND_NONE, so an intent missing them looks like NONE to NONE,
            // matches no transition below and triggers no callback.
            int bondState = intent.getIntExtra("android.bluetooth.device.extra.BOND_STATE", BluetoothDevice.BOND_NONE);
            int preBondState = intent.getIntExtra("android.bluetooth.device.extra.PREVIOUS_BOND_STATE", BluetoothDevice.BOND_NONE);
            // Bond events for devices that report no name are ignored.
            if (device != null && device.getName() != null) {
                // Only three transitions are reported: BONDING to BONDED as success, BONDING to
                // NONE as failure, BONDED to NONE as unbonding; any other pair, such as NONE to
                // BONDING, is dropped.
                if (bondState == BluetoothDevice.BOND_BONDED && preBondState == BluetoothDevice.BOND_BONDING) {
                    this.listener.onBondedSuccess(device);
                } else if (bondState == BluetoothDevice.BOND_NONE && preBondState == BluetoothDevice.BOND_BONDING) {
                    this.listener.onBondedFaild(device);
                } else if (bondState == BluetoothDevice.BOND_NONE && preBondState == BluetoothDevice.BOND_BONDED) {
                    this.listener.onUnBonded(device);
                }
            }
        } else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
            // Any ACL link event is reported as a HID connect, whatever the device type.
            if (device != null) {
                this.listener.onHidConnected(device);
            }
        } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
            if (device != null) {
                this.listener.onHidDisConnected(device);
            }
        } else if ("ACTION_SPP_CONNECTED".equals(action)) {
            // These plain action strings are not platform actions, so they are only received if
            // the app broadcasts them itself.
            if (device != null) {
                this.listener.onSPPConnected(device);
            }
        } else if ("ACTION_SPP_DISCONNECTED".equals(action)) {
            if (device != null) {
                this.listener.onSPPDisConnected(device);
            }
        } else if (!BluetoothAdapter.ACTION_STATE_CHANGED.equals(action) || stateValue != BluetoothAdapter.STATE_OFF) {
            if ("android.hardware.usb.action.USB_DEVICE_ATTACHED".equals(action)) {
                // Re-reads the input devices before updating the text and icon. The text reuses
                // the deviceName stored by the last BLE event, since USB events never set it; a
                // null name shows as "null" through String.valueOf.
                GamesirDeviceDetector.updateInputDeviceList(context);
                FloatWindowManager.setThirdText(String.valueOf(FloatWindowManager.deviceName) + " 已连接");
                FloatWindowManager.refreshIcon();
                return;
            } else if ("android.hardware.usb.action.USB_DEVICE_DETACHED".equals(action)) {
                GamesirDeviceDetector.updateInputDeviceList(context);
                FloatWindowManager.setThirdText(String.valueOf(FloatWindowManager.deviceName) + " 断开连接");
                FloatWindowManager.refreshIcon();
                return;
            } else if ("ACTION_BLE_CONNECTED".equals(intent.getAction())) {
                // BLE events store the connection flag and the BLE_DEVICE_NAME extra in shared
                // static fields, which later USB messages and the scan-stop check read.
                FloatWindowManager.bleConnected = true;
                FloatWindowManager.deviceName = intent.getStringExtra("BLE_DEVICE_NAME");
                FloatWindowManager.setFourthText("断开");
                FloatWindowManager.setThirdText(String.valueOf(FloatWindowManager.deviceName) + " GCM模式连接成功");
                FloatWindowManager.refreshIcon();
                return;
            } else if ("ACTION_BLE_DISCONNECTED".equals(intent.getAction())) {
                FloatWindowManager.bleConnected = false;
                FloatWindowManager.deviceName = intent.getStringExtra("BLE_DEVICE_NAME");
                FloatWindowManager.setFourthText("连接");
                FloatWindowManager.setThirdText(String.valueOf(FloatWindowManager.deviceName) + " GCM模式断开连接");
                FloatWindowManager.refreshIcon();
                return;
            } else if ("ACTION_BLE_SCAN_START".equals(intent.getAction())) {
                FloatWindowManager.setThirdText("正在搜索GCM设备...");
                return;
            } else if ("ACTION_BLE_SCAN_STOP".equals(intent.getAction())) {
                // When a scan ends while a BLE device is connected, the connection text is left in
                // place instead of the scan-finished message.
                if (!FloatWindowManager.bleConnected) {
                    FloatWindowManager.setThirdText("搜索GCM设备结束");
                    return;
                }
                return;
            } else {
                return;
            }
        }
    }
}
