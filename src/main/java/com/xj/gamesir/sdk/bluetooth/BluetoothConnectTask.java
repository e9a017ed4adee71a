/*
 * Opens an RFCOMM serial link to one gamepad in the background and, once connected, starts an
 * InputReader thread on the socket's input stream and announces the link by broadcast.
 * doInBackground runs connectWithRetry, which tries a service-record socket and then a reflective
 * channel-1 socket, and gives up after four failed rounds, forcing discovery unless a running
 * reader has disabled it. The socket and reader are static, so every instance shares them and
 * disconnect acts on whichever was stored last. disconnect stops the reader, closes the socket,
 * re-enables discovery and broadcasts ACTION_SPP_DISCONNECTED even when there is no socket.
 */
package com.xj.gamesir.sdk.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.ParcelUuid;
import android.util.Log;

import com.xj.gamesir.sdk.FoundDevice;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.UUID;

@SuppressWarnings("deprecation")
public final class BluetoothConnectTask extends AsyncTask {

	/**
	 * Set only after a successful connect, so that disconnect can stop the reading loop.
	 */
	static InputReader reader;
	private static BluetoothSocket socket;
	/**
	 * Each lookup runs once when the class loads; a null result means the platform lacks that
	 * member.
	 */
	private static final Method		createInsecureSocketMethod	= findMethod(BluetoothDevice.class, "createInsecureRfcommSocket", new Class[] { Integer.TYPE });

	private static final Method		createRfcommSocketMethod	= findMethod(BluetoothDevice.class, "createRfcommSocket", new Class[] { Integer.TYPE });

	private static final Constructor	socketConstructor			= findConstructor(BluetoothSocket.class, new Class[] { Integer.TYPE, Integer.TYPE, Boolean.TYPE, Boolean.TYPE, BluetoothDevice.class, Integer.TYPE, ParcelUuid.class });

	
	private final BluetoothDevice		device;
	private UUID						uuid;
	private FoundDevice foundDevice;
	private Context context;
	/**
	 * Static and shared: InputReader sets it when it starts and disconnect clears it, and while it
	 * is set a failed connect does not force discovery.
	 */
	private static boolean	discoveryDisabled			= false;
	/**
	 * Counts failed rounds and is read only after a failure, so abortRetry takes effect at the
	 * next failure.
	 */
	int retryCount = 0;
	private boolean paused = false;
	
	/**
	 * UUID.fromString throws IllegalArgumentException on a malformed string, so a bad uuid fails
	 * here before any connect.
	 */
	public BluetoothConnectTask(FoundDevice pullDevice,String uuid,Context context) {
		this.foundDevice = pullDevice;
		this.device = pullDevice.getBluetoothDevice();
		this.uuid = UUID.fromString(uuid);
		this.context = context;
		}

	/**
	 * Finds a hidden/private constructor via reflection.
	 *
	 * @param cls
	 *            The class to find a constructor for.
	 * @param types
	 *            The list of constructor arg types to match.
	 * @return The constructor, null if not found or could not be made accessible.
	 */
	private static Constructor findConstructor(Class cls, Class[] types) {
		Constructor constr = null;
		try {
			// getDeclaredConstructor also finds non-public constructors, which is why
			// accessibility is forced afterwards.
			constr = cls.getDeclaredConstructor(types);
			if (!constr.isAccessible()) {
				constr.setAccessible(true);
			}
		} catch (Exception ignored) {
			constr = null;
		}
		return constr;
	}

	/**
	 * Finds a hidden public method via reflection.
	 *
	 * @param cls
	 *            The class to find a method for.
	 * @param name
	 *            The method name to match.
	 * @param types
	 *            The list of args to match.
	 * @return The method, null if not found, or could not be accessed.
	 */
	private static Method findMethod(Class cls, String name, Class[] types) {
		Method m = null;
		try {
			// getMethod finds only public members, including inherited ones.
			m = cls.getMethod(name, types);
		} catch (Exception e) {
			// swallow, method not available
		}
		return m;
	}

	public static void setDiscoveryDisabled(Boolean disabled) {
		discoveryDisabled = disabled;
	}

	public static boolean isDiscoveryDisabled() {
		return discoveryDisabled;
	}

	/**
	 * Builds a socket on RFCOMM channel 1 through the looked-up createRfcommSocket, skipping the
	 * service-record lookup.
	 */
	private BluetoothSocket createFallbackSocket() throws Exception {
		BluetoothSocket s;
		if (createRfcommSocketMethod == null) {
			throw new NoSuchMethodException("createRfcommSocket");
		}

			try {
				s = (BluetoothSocket) createRfcommSocketMethod.invoke(device, new Object[] { 1 });
			} catch (InvocationTargetException e) {
				// Reflection wraps the method's own failure; rethrowing the cause lets the caller
				// see the original exception, such as an IOException.
				if (e.getCause() instanceof Exception) {
					throw (Exception) e.getCause();
				}
				throw e;
			}
		return s;
	}

	private void connectWithRetry(){
		while(true){
			Log.e("GamesirListener", "L2cap_spp_connect_process "+" id = "+Thread.currentThread().getId());
			int sdkVersion = android.os.Build.VERSION.SDK_INT;
			// Connects to the device's SPP socket
			try {
				// Below this SDK level nothing is attempted and the loop exits at once.
				if(sdkVersion >= Build.VERSION_CODES.ECLAIR_MR1){
					socket= device.createRfcommSocketToServiceRecord(uuid);
					try {
						socket.connect();;
					} catch (Exception e1) {
						// The failed socket is closed before the reference is replaced by the
						// fallback socket.
						socket.close();
						socket = createFallbackSocket();
						try {
							socket.connect();
						} catch (Exception e3) {
							socket.close();
							throw e3;
						}
					} 
					// Only the first connected device is registered; later connects leave the
					// existing entry in place.
					if(BluetoothInstance.getInstance().getFoundDevice()==null){
						BluetoothInstance.getInstance().setFoundDevice(foundDevice);
					}
				


					// connect with input stream reader
					try {
						// Failures while starting the reader or broadcasting are swallowed, so the
						// round still counts as connected.
						reader = new InputReader(foundDevice.getBluetoothDevice() , socket.getInputStream(), context);
						new Thread(reader).start();
						Intent sppConnectedService = new Intent();
						sppConnectedService.setAction("ACTION_SPP_CONNECTED");
						sppConnectedService.putExtra("android.bluetooth.device.extra.DEVICE",  foundDevice.getBluetoothDevice());
						context.sendBroadcast(sppConnectedService);
						BluetoothInstance.getInstance().putDeviceToConnectedDevice(foundDevice.getBluetoothDevice().getAddress());
					} catch (Exception e2) {
					} 


					// connected ! 
					retryCount =0;
				}
				break;

			} catch (Exception e) {
				e.printStackTrace();
				// Trace: failures one to three log and loop again; the fourth raises the count
				// past 3, so discovery may be forced and the loop ends after four attempts in all.
				retryCount ++;
				if(retryCount <= 3){
					Log.e("GamesirListener","retry --> "+retryCount+"" +"  connect error  "+"\t"+e.toString()+"  Threadid = "+Thread.currentThread().getId());
				}else{
					if(isDiscoveryDisabled()==false){
						BluetoothInstance.getInstance().forceDiscovery();
					}
					retryCount = 0;
					break;
				}

			}
		}
	}

	public final void abortRetry() {
		// Setting 4 makes the next failure raise the count to 5, past the limit of 3, so no
		// further retry follows; a connect already under way is not interrupted.
		retryCount = 4;
		
	}

	public final void disconnect() {
		int streamHash = 0;
		if(reader !=null){
			reader.stop();
		}

		try {
			if (socket != null) {
				// The stream's hash is read before closing because BluetoothInstance takes it, as
				// InputReader does, to pick the entry to remove; it stays 0 when there is no
				// socket.
				streamHash = socket.getInputStream().hashCode();
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}


		try {
			if (socket != null) {
				socket.close();
				setDiscoveryDisabled(false);
			}
		} catch (IOException e) {
			Log.e("GamesirListener", "closeConnectionWithHost " + e.toString());
		}finally{
			Log.e("GamesirListener", "dis--> 3 --> "+"GamesirBTConnector SEND BroadcastReceiver ACTION_SPP_DISCONNECTED");
			Intent intent = new Intent();
			intent.setAction("ACTION_SPP_DISCONNECTED");
			intent.putExtra("android.bluetooth.device.extra.DEVICE", foundDevice.getBluetoothDevice());
			context.sendBroadcast(intent);
			BluetoothInstance.getInstance().removeDeviceFromConnectedDevice(foundDevice.getBluetoothDevice().getAddress(),streamHash);
		}

	}
	@Override
	protected final Object doInBackground(Object... params) {
		if(paused ==true){
			return null;
		}
		connectWithRetry();
		return null;
	}
}
