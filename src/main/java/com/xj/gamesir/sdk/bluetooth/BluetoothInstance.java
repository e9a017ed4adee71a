/*
 * Lazily created singleton that wraps the default BluetoothAdapter, kept in a static field that
 * the BLE callback and timer classes also use, and offers discovery, bonded-device lookups, HID
 * and SPP connection and BLE scanning. SPP connects go through GamesirService, which calls back
 * into connectToSpp to run a BluetoothConnectTask, while HID connects go straight to
 * DeviceProfileHelper. A BLE scan starts in scanLeDevice, LeScanListener binds BluetoothBLeService
 * on a matching device, LeServiceConnection then connects the stored address, and ScanStopTask
 * ends the scan. A map of MAC addresses records connected devices so SPP connects are not
 * repeated.
 */
package com.xj.gamesir.sdk.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.xj.gamesir.sdk.FoundDevice;
import com.xj.gamesir.sdk.GamesirIndex;
import com.xj.gamesir.sdk.GamesirUnityInput;
import com.xj.gamesir.sdk.bluetooth.ble.BluetoothBLeService;

import java.util.HashMap;
import java.util.Set;
import java.util.Timer;

public class BluetoothInstance {
	public static final int DISCOVERY_ADAPTER_NULL = 0;
	public static final int DISCOVERY_ALREADY_ONGOING = 1;
	public static final int DISCOVERY_RESTARTED = 3;
	public static final int DISCOVERY_STARTED = 2;
	
	private static BluetoothInstance instance = null;
	/**
	 * Static so LeScanListener and ScanStopTask can reach it directly; it is null where there is
	 * no adapter, and doesBluetoothExist retries the lookup.
	 */
	static BluetoothAdapter bluetoothAdapter;
	private BluetoothConnectTask connector;
	private FoundDevice foundDevice;
	public static boolean forceOpenBluetooth = false;
	private boolean bluetoothPreviouslyOn = false;
	
	/**
	 * 默认蓝牙适配器
	 */
	static {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	}
	
	/**
	 * Bluetooth is turned on here only if forceOpenBluetooth was set before the first getInstance
	 * call; later changes to the flag do not affect the existing instance.
	 */
	private BluetoothInstance() {
		if(forceOpenBluetooth)
			ensureBluetoothIsOn();
	}
	
	private boolean ensureBluetoothIsOn() {
		return isOn() ? true : initBluetooth();
	}
		
	public static BluetoothInstance getInstance() {
		if (instance == null) {
			instance = new BluetoothInstance();
		}
		return instance;
	}

	/**
	 * With discovery running, restart=false returns 1 and leaves the adapter alone, while
	 * restart=true cancels, starts again and returns 3; when idle it starts and returns 2; with no
	 * adapter it returns 0.
	 */
	private int startDiscovery(boolean restart) {
		int discoveryStatus = DISCOVERY_ADAPTER_NULL;
		if (bluetoothAdapter != null) {
			discoveryStatus = DISCOVERY_STARTED;
			if (bluetoothAdapter.isDiscovering()) {
				if (!restart) {
					return DISCOVERY_ALREADY_ONGOING;
				}
				bluetoothAdapter.cancelDiscovery();
				discoveryStatus = DISCOVERY_RESTARTED;
			}
			bluetoothAdapter.startDiscovery();
		}
		return discoveryStatus;
	}

	/**
	 * In conditional mode, if Bluetooth was on earlier and is now off, it turns the adapter back
	 * on and returns false instead of disabling; otherwise it disables. Unconditional mode cancels
	 * a running discovery first.
	 */
	private boolean turnOffBluetooth(boolean conditional) {
		boolean success = true;
		if (bluetoothAdapter != null) {
			if (conditional) {
				if ((bluetoothPreviouslyOn)&&
						(!bluetoothAdapter.isEnabled())) {
					bluetoothAdapter.enable();
					return false;
				}
			} else if (bluetoothAdapter.isDiscovering()) {
				bluetoothAdapter.cancelDiscovery();
			}
			success = bluetoothAdapter.disable();
		}
		return success;
	}

	/*对GCM 4.0的连接处理*/
	boolean mScanning;	
    BluetoothBLeService mBluetoothLeService;
	Context mContext;
    String mDeviceAddress;
    boolean mBound = false;
    /**
     * Keyed by MAC address; only whether a key is present matters, and the stored value is always
     * "1".
     */
    private HashMap connectedDevices = new HashMap();
    /**
     * In milliseconds, so the scan window is ten seconds.
     */
    private static final long SCAN_PERIOD = 10000L;
    /** One timer thread runs the stops of all scans. */
    private Timer scanTimer;
    
    /**
     * One callback object per instance, so stopLeScan in scanLeDevice, LeScanListener and
     * ScanStopTask gets the same object that startLeScan was given.
     */
    BluetoothAdapter.LeScanCallback mLeScanCallback = new LeScanListener(this);
    
    /**
     * 服务连接的回调
     */
    final ServiceConnection mServiceConnection = new LeServiceConnection(this);
    
    /*对GCM 4.0的连接处理*/
    public void autoConnectToGCM(Context context) {
    	// LeScanListener later binds the BLE service with this stored context.
    	this.mContext = context;
    	if(!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)){
    		Toast.makeText(context, "该设备不支持BLE", Toast.LENGTH_SHORT).show();
    	}else{
    		scanLeDevice(context,true);
    	}
	}
    
    /*对GCM 4.0的连接处理*/
    public void disConnectGCM(Context context) {
    	this.mContext = context;
    	if (mBluetoothLeService != null) {
    		mBluetoothLeService.disconnect();
    	}
	}
	
	/**
	 * Reads two hex digits every three characters, so "01:23:45:67:89:AB" gives bytes 0x01, 0x23,
	 * 0x45, 0x67, 0x89, 0xAB; at most six bytes are filled.
	 */
	private byte[] BtaddrToHex(String btsddr) {
		byte[] btAddr = new byte[6];
		int btAddrByteCounter = 0;
		for (int btAddrCharCounter = 0; btAddrCharCounter < btsddr.length()
				&& btAddrByteCounter < 6; btAddrCharCounter += 3, btAddrByteCounter++) {
			String byteStr = btsddr.substring(btAddrCharCounter,
					btAddrCharCounter + 1) + btsddr.substring(btAddrCharCounter + 1, btAddrCharCounter + 2);
			btAddr[btAddrByteCounter] = (byte) Integer.parseInt(byteStr, 16);
		}
		return btAddr;
	}

	public void connectToHid(Context context, FoundDevice foundDevice) {
		
		// A new DeviceProfileHelper is built on each call rather than reused.
		new DeviceProfileHelper(context.getApplicationContext()).connect(foundDevice
				.getBluetoothDevice());
	
	}

	public void connectToHIDFromPairedDevices(Context context) {
		// HID mode is set first so later bond callbacks in InputInterceptor take the HID path.
		setConnSPP(false);
			Set<BluetoothDevice> pairedDevices = this.getBondedDevices();
			if (pairedDevices.size() > 0) {
				for (BluetoothDevice device : pairedDevices) {
					 if (DeviceNameFilter.isGamesirDevice(device.getName())) {						 
						 FoundDevice foundDevice = new FoundDevice(device.getName(), device);
							connectToHid(context, foundDevice);
					 }					           
				}
				// Discovery is restarted in both branches, whether or not any bonded matching
				// device was found.
				forceDiscovery();
			}else{
				forceDiscovery();
			}		
	}

	public void connectToSPPFromPairedDevices(Context context) {
		setConnSPP(true);
			Set<BluetoothDevice> pairedDevices = this.getBondedDevices();
			if (pairedDevices.size() > 0) {
		        boolean connect = false;
				for (BluetoothDevice device : pairedDevices) {
					if (DeviceNameFilter.isGamesirDevice(device.getName())) {		
							FoundDevice foundDevice = new FoundDevice(device.getName(), device);

							/** 避免重复连接*/
							if (!isConnected(device.getAddress())) {
								connect = true;
								startServiceConnectToSPP(context, foundDevice);
							}
					}
				}
				// Discovery is forced only when no matching device needed a new connection; for
				// example, two bonded controllers both already in connectedDevices leave connect
				// false and trigger discovery.
				if(!connect){
					forceDiscovery();
				}
			}else{
				forceDiscovery();
			}		
	}

	public void connectToSpp(Context activity, FoundDevice foundDevice) {
		// The UUID is the standard Serial Port Profile UUID; the task is stored as the current
		// connector so forceDiscovery and GamesirService.onDestroy can reach it.
		BluetoothConnectTask task = new BluetoothConnectTask(foundDevice,"00001101-0000-1000-8000-00805f9b34fb",activity);
		BluetoothInstance.getInstance().setBTConnector(task);
		task.execute();
	}

	public void disConnectSPP(Context context){
		// Stopping the service runs its onDestroy, which is where the connector gets disconnected.
		context.stopService(new Intent(context, GamesirService.class));
	}

	public boolean doesBluetoothExist() {
		if (bluetoothAdapter == null) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		}
		return bluetoothAdapter != null;
	}

	/**
	 * Aborts the current connector's retries, if any, then calls startDiscovery(true), so a
	 * running scan is cancelled and restarted (return 3) rather than left alone.
	 */
	public int forceDiscovery() {
		BluetoothConnectTask btTask = BluetoothInstance.getInstance()
				.getBTConnector();
		if (btTask != null) {
			btTask.abortRetry();
		}
		return startDiscovery(true);
	}

	public BluetoothConnectTask getBTConnector() {
		return this.connector;
	}

	public Set<BluetoothDevice> getBondedDevices() {
		return bluetoothAdapter.getBondedDevices();
	}

	public String getDeviceAddress() {
		return bluetoothAdapter.getAddress();
	}
	
	public BluetoothDevice getDeviceByMAC(String anAddress) {
		return bluetoothAdapter.getRemoteDevice(anAddress);
	}

	public String getDeviceName() {
		return bluetoothAdapter.getName();
	}

	public FoundDevice getFoundDevice() {
		return foundDevice;
	}

	public boolean initBluetooth() {
		if (!doesBluetoothExist()) {
			return false;
		}
		if (!bluetoothAdapter.isEnabled()) {
			return bluetoothAdapter.enable();
		}
		return true;
	}

	private boolean isConnSPP;
	
	public boolean isConnSPP() {
		return isConnSPP;
	}
	
	public boolean isConnected(String macAddress){
		return connectedDevices.get(macAddress) != null;
	}

	public boolean isDiscovering() {
		return bluetoothAdapter.isDiscovering();
	}

	public boolean isOn() {
		return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
	}
	
	public void putDeviceToConnectedDevice(String macAddress){
		// Adding an address that is already present changes nothing.
		if( connectedDevices.get(macAddress) == null ){
			connectedDevices.put(macAddress, "1");
		} 
	}
	
	
	public void removeDeviceFromConnectedDevice(String macAddress,int controllerIndex){
		// The controller index is resolved before removeGamapadIndex frees it, so the zero-filled
		// message goes to that controller's slot before its address and index are dropped.
		GamesirUnityInput.messgae( GamesirIndex.getGamapadIndex(controllerIndex) ,"0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,");
		
		if( connectedDevices.get(macAddress) != null ){
			connectedDevices.remove(macAddress);
		} 
		
		GamesirIndex.removeGamapadIndex(controllerIndex);
	}
	
	/**
	 * enable=false stops at once but leaves any scheduled ScanStopTask pending, so that task will
	 * still stop scanning and broadcast ACTION_BLE_SCAN_STOP again later.
	 */
	public void scanLeDevice(Context context,final boolean enable) {
		
        if (enable) {
        	// Each enabling call schedules its own stop 10 seconds later, so an earlier stop can
        	// also stop a scan that was restarted inside its window.
        	if (scanTimer == null) {
        		// A daemon timer thread, so it does not keep the process alive.
        		scanTimer = new Timer(true);
        	}
        	// 10秒后停止查找搜索.
        	scanTimer.schedule(new ScanStopTask(this,context), SCAN_PERIOD);
        	
            mScanning = true;
            bluetoothAdapter.startLeScan(mLeScanCallback);
            Intent i = new Intent("ACTION_BLE_SCAN_START");
            context.sendBroadcast(i);
        } else {
            mScanning = false;
            bluetoothAdapter.stopLeScan(mLeScanCallback);
            Intent i = new Intent("ACTION_BLE_SCAN_STOP");
            context.sendBroadcast(i);
        }
    }
	
	public void setBTConnector(BluetoothConnectTask connector) {
		this.connector = connector;
	}
	
	public void setConnSPP(boolean con) {
		this.isConnSPP = con;
	}

	public void setDeviceName(String name) {
		bluetoothAdapter.setName(name);
	}
	
	public void setFoundDevice(FoundDevice foundDevice) {
		this.foundDevice = foundDevice;
	}

	public int startDiscovery() {
		return startDiscovery(false);
	}
	

	public void startServiceConnectToSPP(Context context,FoundDevice foundDevice){
		Intent intent = new Intent(context, GamesirService.class);
		// GamesirService reads this back with getParcelableExtra under the same "SPP_DEVICE" key.
		intent.putExtra("SPP_DEVICE", foundDevice);
		context.startService(intent);
	}

	public boolean stopDiscovery() {
		// Called for its side effect of refreshing the adapter reference if it is null.
		doesBluetoothExist();
		return bluetoothAdapter.cancelDiscovery();
	}

	public boolean turnOffBluetooth() {
		return turnOffBluetooth(false);
	}
	
	public boolean turnOffBluetoothGracefully() {
		return turnOffBluetooth(true);
	}
}
