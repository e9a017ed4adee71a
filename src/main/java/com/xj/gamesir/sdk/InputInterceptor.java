/*
 * Gathers USB, classic Bluetooth and custom SPP/BLE broadcast actions into one filter and
 * registers a BluetoothBroadcastReceiver that is given this object. As a BluetoothEventListener it
 * reacts to device callbacks by updating FloatWindowManager's static texts, icon and connection
 * flags. A newly bonded matching device is then connected over SPP or HID, following the mode flag
 * held by the BluetoothInstance singleton. Separately it binds FloatWindowService and keeps the
 * service so openWindow and closeWindow can forward to it.
 */
package com.xj.gamesir.sdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.hardware.usb.UsbManager;
import android.os.IBinder;

import com.xj.gamesir.floatwindow.FloatWindowManager;
import com.xj.gamesir.floatwindow.FloatWindowService;
import com.xj.gamesir.floatwindow.ServiceBinder;
import com.xj.gamesir.floatwindow.WindowFlags;
import com.xj.gamesir.sdk.bluetooth.BluetoothEventListener;
import com.xj.gamesir.sdk.bluetooth.BluetoothInstance;
import com.xj.gamesir.sdk.bluetooth.DeviceNameFilter;
import com.xj.gamesir.sdk.bluetooth.DeviceProfileHelper;
import com.xj.gamesir.sdk.receiver.BluetoothBroadcastReceiver;

/*
 * 蓝牙连接中转站
 * 1、用于接收系统广播
 * 2、实现BluetoothEventListener接口处理回调
 */

public class InputInterceptor implements BluetoothEventListener{

    public Context mContext;
	/**
	 * True only after onServiceConnected has run and until a disconnect or stopFolatWindow; it
	 * stops unbindService from being called without a completed binding.
	 */
	boolean isConnected = false;

	private BluetoothBroadcastReceiver bluetoothBroadcastReceiver;
	/**
	 * Null until the binding completes, and openWindow and closeWindow do nothing while it is
	 * null.
	 */
	public FloatWindowService bindService;
	private IntentFilter intentFilter;
	/**帮助连接HID设备**/
    private DeviceProfileHelper hidConncetUtil;
    
	/**
	 * Only builds the filter and helpers; nothing is registered until onStart runs. The
	 * getInstance call creates the singleton now, which turns Bluetooth on if forceOpenBluetooth
	 * was already set.
	 */
	public InputInterceptor(Context context){
		this.mContext = context;
		BluetoothInstance.getInstance();
		// The application context ties the helper to the application rather than to the lifetime
		// of the passed context.
		hidConncetUtil = new DeviceProfileHelper(this.mContext.getApplicationContext());
		bluetoothBroadcastReceiver = new BluetoothBroadcastReceiver(InputInterceptor.this);
		intentFilter = new IntentFilter();
		//usb监听
		intentFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
		intentFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
		//蓝牙 HID连接
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        //蓝牙搜索
        intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
        //绑定
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        //SPP
        intentFilter.addAction("ACTION_SPP_CONNECTED");
        intentFilter.addAction("ACTION_SPP_DISCONNECTED");
        //BLE
        intentFilter.addAction("ACTION_BLE_CONNECTED");
        intentFilter.addAction("ACTION_BLE_DISCONNECTED");
        intentFilter.addAction("ACTION_BLE_SCAN_START");
        intentFilter.addAction("ACTION_BLE_SCAN_STOP");
	}
    
	private void registerReceiver(){
		mContext.registerReceiver(bluetoothBroadcastReceiver, intentFilter);
	}
	
	public void onStart(){
		registerReceiver();
	}
	
	/**
	 * Must follow onStart, because Android throws IllegalArgumentException when unregistering a
	 * receiver that is not registered.
	 */
	public void OnDestory(){
	      mContext.unregisterReceiver(bluetoothBroadcastReceiver);
	}

    @Override
    public void onBondedFaild(BluetoothDevice device) {
    	// Events from devices the name filter rejects are ignored, as in every device callback
    	// below.
    	if(DeviceNameFilter.isGamesirDevice(device.getName())){
    		FloatWindowManager.setThirdText(device.getName()+" 绑定失败");
    	}
    }

    @Override
    public void onBondedSuccess(BluetoothDevice device) {
    	if(DeviceNameFilter.isGamesirDevice(device.getName())){
    		// The StateEvent only carries the FoundDevice here and is not sent anywhere.
    		StateEvent e = new StateEvent();
			e.setState(StateEvent.STATE_BOND_BONDED_SUCCESS);
			e.setFoundDevice(new FoundDevice(device.getName(),device));
			// Follows the mode last set through setConnSPP, for example by
			// connectToSPPFromPairedDevices (true) or connectToHIDFromPairedDevices (false).
			if(BluetoothInstance.getInstance().isConnSPP()){
				BluetoothInstance.getInstance().startServiceConnectToSPP(mContext, e.getFoundDevice());
			}else{
		        BluetoothInstance.getInstance().connectToHid(mContext,e.getFoundDevice());
			}
    	}
    }

    @Override
    public void onDeviceFound(BluetoothDevice device) {
		if(DeviceNameFilter.isGamesirDevice(device.getName())){
			FloatWindowManager.setThirdText("发现设备 " + device.getName());
			// Only BOND_NONE and BOND_BONDED are handled; a device still in BOND_BONDING gets just
			// the found message.
			if(BluetoothDevice.BOND_NONE == device.getBondState()){
				FloatWindowManager.setThirdText(device.getName()+" 正在绑定...");
				// Only starts bonding; no connection is attempted from here.
				hidConncetUtil.createBond(device);
			}else if(BluetoothDevice.BOND_BONDED == device.getBondState()){
				FloatWindowManager.setThirdText(device.getName()+" 绑定成功");
				// An already bonded device skips bonding and takes the same connect path as a
				// fresh bond.
				onBondedSuccess(device);
			}
		}
    }

    @Override
    public void onHidConnected(BluetoothDevice device) {
		if(DeviceNameFilter.isGamesirDevice(device.getName())){
			// HID and SPP use separate static flags, and HID state is shown on the first text line
			// while SPP uses the second.
			FloatWindowManager.hidConnected = true;
			FloatWindowManager.deviceName = device.getName();
			FloatWindowManager.setFirstText("连接成功");
			FloatWindowManager.setThirdText(device.getName()+" HID模式连接成功");
			FloatWindowManager.refreshIcon();
		}
    }

    @Override
    public void onHidDisConnected(BluetoothDevice device) {
		if(DeviceNameFilter.isGamesirDevice(device.getName())){
			FloatWindowManager.setThirdText(device.getName()+" HID模式断开连接");
			FloatWindowManager.hidConnected = false;
			FloatWindowManager.deviceName = device.getName();
			FloatWindowManager.setFirstText("连接");
			FloatWindowManager.refreshIcon();
		}
    }

    @Override
    public void onSPPConnected(BluetoothDevice device) {
    	if(DeviceNameFilter.isGamesirDevice(device.getName())){
			FloatWindowManager.setThirdText(device.getName()+" SPP模式连接成功");
			FloatWindowManager.sppConnected = true;
			FloatWindowManager.deviceName = device.getName();
			FloatWindowManager.setSecondText("断开");
			FloatWindowManager.refreshIcon();
    	}
    }

    @Override
    public void onSPPDisConnected(BluetoothDevice device) {
    	if(DeviceNameFilter.isGamesirDevice(device.getName())){
			FloatWindowManager.setThirdText(device.getName()+" SPP模式断开连接");
			FloatWindowManager.sppConnected = false;
			FloatWindowManager.deviceName = device.getName();
			FloatWindowManager.setSecondText("连接");
			FloatWindowManager.refreshIcon();
    	}
    }

    @Override
    public void onSearchOver() {
    	FloatWindowManager.setThirdText("搜索设备结束...");
    }

    @Override
    public void onSearchStart() {
    	FloatWindowManager.setThirdText("搜索设备开始...");
    }

    @Override
    public void onUnBonded(BluetoothDevice device) {
    	if(DeviceNameFilter.isGamesirDevice(device.getName())){
    		FloatWindowManager.setThirdText(device.getName()+" 解绑成功");
    	} 
    }

	public void startFolatWindow(Context context) {
		Intent intent = new Intent(context, FloatWindowService.class);
		// BIND_AUTO_CREATE creates the service if needed, but bindService stays null until
		// onServiceConnected runs later, so an openWindow call right after this does nothing.
		context.bindService(intent, conn, context.BIND_AUTO_CREATE);
	}

	public void stopFolatWindow(Context context) {
		if (isConnected) {
			context.unbindService(conn);
			isConnected = false;
		}
	}

	public void openWindow() {
		if (bindService != null) {
			bindService.postStart();
		}
	}

	public void closeWindow() {
		if (bindService != null) {
			bindService.postRemoveBigWindow();
		}
	}
	
	public void setHiddenConnectIcon(){
		WindowFlags.disableOverlay();
	}
	
	
	public void setIconLocation(int location){
		WindowFlags.iconLocation = location;
	}
	
	
	private ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {

			// The cast holds only if the bound service returns a ServiceBinder; any other binder
			// type throws ClassCastException.
			ServiceBinder binder = (ServiceBinder) service;
			bindService = binder.getService();
			isConnected = true;
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			isConnected = false;
		}

	};
}
