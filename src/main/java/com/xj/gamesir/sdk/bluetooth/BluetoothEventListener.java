package com.xj.gamesir.sdk.bluetooth;

import android.bluetooth.BluetoothDevice;

/**
 * 用于给各种调用的地方自定义操作
 *
 * 你可以对蓝牙操作的几种状态自定义
 */

public interface BluetoothEventListener
{
    //发现蓝牙设备
    void onDeviceFound( BluetoothDevice deviceDTO );
    //开始搜索
    void onSearchStart();
    //搜索结束
    void onSearchOver();
    //配对失败
    void onBondedFaild( BluetoothDevice deviceDTO );
    //配对成功
    void onBondedSuccess( BluetoothDevice deviceDTO );
    //取消配对
    void onUnBonded( BluetoothDevice deviceDTO );
    //HID连接
    void onHidConnected( BluetoothDevice deviceDTO );
    //SPP连接
    void onSPPConnected( BluetoothDevice deviceDTO );
    //HID断开
    void onHidDisConnected( BluetoothDevice deviceDTO );
    //SPP断开
    void onSPPDisConnected( BluetoothDevice deviceDTO );
}
