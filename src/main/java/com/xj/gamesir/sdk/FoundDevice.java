/*
 * Parcelable record of a discovered Bluetooth device: a display name, the MAC address string and
 * the BluetoothDevice itself. It can be passed in a Bundle or Intent, and CREATOR rebuilds it on
 * the other side.
 */
package com.xj.gamesir.sdk;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

public class FoundDevice implements Parcelable {
    /**
     * Reads the fields in the order writeToParcel writes them: name, MAC, then device. Changing
     * one order without the other mixes up the fields.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public FoundDevice createFromParcel(Parcel parcel) {
            FoundDevice foundDevice = new FoundDevice();
            foundDevice.deviceName = parcel.readString();
            foundDevice.deviceMac = parcel.readString();
            // BluetoothDevice's class loader is passed so the nested Parcelable can be created.
            foundDevice.bluetoothDevice = parcel.readParcelable(BluetoothDevice.class.getClassLoader());
            return foundDevice;
        }

        @Override
        public FoundDevice[] newArray(int i) {
            return new FoundDevice[i];
        }
    };
    BluetoothDevice bluetoothDevice;
    String deviceMac;
    String deviceName;

    /**
     * Package-private, used by CREATOR, which fills the fields straight from the parcel.
     */
    FoundDevice() {
    }

    public FoundDevice(String deviceName, BluetoothDevice bluetoothDevice) {
        this.deviceName = deviceName;
        // The MAC is copied from the device at construction. setDeviceMac or setBluetoothDevice
        // can later make the two differ.
        this.deviceMac = bluetoothDevice.getAddress();
        this.bluetoothDevice = bluetoothDevice;
    }

    @Override
    public int describeContents() {
        // 0 means no special objects such as file descriptors are written.
        return 0;
    }

    public BluetoothDevice getBluetoothDevice() {
        return this.bluetoothDevice;
    }

    public String getDeviceMac() {
        return this.deviceMac;
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    public void setBluetoothDevice(BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.deviceName);
        parcel.writeString(this.deviceMac);
        // PARCELABLE_WRITE_RETURN_VALUE is forwarded as the flags for the nested device.
        parcel.writeParcelable(this.bluetoothDevice, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
    }
}
