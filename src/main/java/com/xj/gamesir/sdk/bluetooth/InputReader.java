/*
 * Decodes 12-byte gamepad reports from a Bluetooth stream on its own thread and forwards each one
 * as a text line to GamesirUnityInput.messgae. run disables discovery, then loops while active and
 * running are both true: it fills one report, converts the bytes to 0..255 and, for report type
 * 0xc4, updates 16 button flags and 8 axes. After every report, decoded or not, it sends the
 * current state keyed by the gamepad index for the stream's hash. stop clears running, which the
 * loop checks between reports, and after more than ten errors the reader announces the disconnect,
 * unregisters the device and closes the stream.
 */
package com.xj.gamesir.sdk.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;

import com.xj.gamesir.sdk.GamesirIndex;
import com.xj.gamesir.sdk.GamesirUnityInput;

import java.io.IOException;
import java.io.InputStream;


/**
 * Reads gamepad reports from the Bluetooth input stream and forwards the
 * button and axis states to Unity.
 */
public final class InputReader implements Runnable {
	
	private Context							context;
    private BluetoothDevice device;
    private InputStream inputstream;
	/**
	 * Axes 0-3 are the sticks in -1..1, 4-5 the triggers in 0..1, and 6-7 the d-pad as -1, 0 or 1
	 * per axis.
	 */
	float[]                 axes		= new float[8];
    /**
     * Each entry holds 0 or 1; indexes 0-9 and 14-15 come from report bytes 8 and 9, and 10-13
     * from the d-pad.
     */
    int[]                   buttons		= new int[16];
    /**
     * Bitmask of the current d-pad direction; bits 0x1, 0x2, 0x4 and 0x8 drive buttons 10 to 13.
     */
    public int             dpadDirection;
    private Intent intent;
    private String report = "";
    private StringBuilder builder = new StringBuilder();
    
    private boolean running = false;
    /**
     * Cleared by the error path; either it or running being false ends the loop.
     */
    public boolean active = true;
    boolean enabled = true;

    public InputReader(BluetoothDevice d, InputStream i,Context context) {
        this.device = d;
        this.inputstream = i;
        this.context  = context;
        intent = new Intent();
        intent.setAction("KEY_CODE_FROM_SERVICE_SDK");
    }


    /**
     * Maps a raw 0..255 value onto -1..1 around 128: 0 gives -1, 128 gives 0, and 255 gives 0.992,
     * which snaps to 1. Raw 0-2 snap to -1, 254-255 snap to 1, and 126-130 fall inside the dead
     * zone and read 0.
     */
    private static float normalizeAxis(final int i) {
        float n;
        n = i;
        n = (n - 128f) / 128f;
        if (n < -0.98) {
            n = -1;
        }
        if (n > 0.98) {
            n = 1;
        }
        if (n > -0.02 && n < 0.02) {
            n = 0;
        }
        return n;
    }

    public final void stop() {
        running = false;
    }
    
    @Override
    public final void run() {

    	
    	// While a reader runs, a failed connect in BluetoothConnectTask does not force discovery;
    	// disconnect turns it back on.
    	BluetoothConnectTask.setDiscoveryDisabled(true);
        running = true;
        
        // the number of bytes read per report
        int minBytesToRead = 12;
        // Reads until a whole report of 12 bytes is in, as a stream read may return fewer.
        byte[] buffer = new byte[128];
         // Only the first 12 entries of either array are used.
         int[] ibuffer = new int[32];
         // Taken once, so the same key names this gamepad both for the messages sent and for
         // removal from BluetoothInstance.
         int hashCode = inputstream.hashCode();
         // Never reset after a good report, so it counts errors over the whole life of the reader.
         int errorCount =0;
        
        while (this.active && running) {
            
        
            
                try {
					// The end of stream counts as a read error, like a broken link.
					int numberBytesRead = 0;
					while (numberBytesRead < minBytesToRead) {
					        int n = this.inputstream.read(buffer, numberBytesRead,
					                minBytesToRead - numberBytesRead);
					        if (n < 0) {
					                throw new IOException("end of stream");
					        }
					        numberBytesRead += n;
					}

					for (int i = 0; i < numberBytesRead; i++){
					        // Java bytes are signed; adding 256 to a negative value gives 0..255,
					        // so -60 becomes 196, which is 0xc4.
					        if (buffer[i] >= 0){
					                ibuffer[i] = buffer[i];
					        }else{
					                ibuffer[i] = buffer[i] + 256;
					        }
					}

					// Byte 1 is the report type; any other value skips decoding, but the previous
					// state is still sent below.
					switch(ibuffer[1]){
					        case 0xc4:// gamepad input report
					                
					        this.axes[0] = normalizeAxis(ibuffer[2]);
					        this.axes[1] = normalizeAxis(ibuffer[3]);
					        this.axes[2] = normalizeAxis(ibuffer[4]);
					        this.axes[3] = normalizeAxis(ibuffer[5]);
					        // Triggers map raw 0..255 onto 0..1, so a released trigger reads 0.
					        float leftTrigger = ibuffer[6] / 255f;
		                	// Raw 250 and above (250/255 ≈ 0.980) snap to 1; only raw 0 falls
		                	// below 0.002.
		                	if(leftTrigger > 0.98){
		                		leftTrigger = 1;
		                	}
		                	if(leftTrigger < 0.002){
		                		leftTrigger = 0;
		                	}
		                	this.axes[4] = leftTrigger;  

		                	
		                	float rightTrigger = ibuffer[7] / 255f;
		                	if(rightTrigger > 0.98){
		                		rightTrigger = 1;
		                	}
		                	if(rightTrigger < 0.002){
		                		rightTrigger = 0;
		                	}
		                	this.axes[5] = rightTrigger;  

					                
					        // Byte 8 bits 0x1, 0x2, 0x8, 0x10, 0x40 and 0x80 map to buttons 0-5;
					        // bits 0x4 and 0x20 are not read.
					        if((ibuffer[8] & 0x1) == 0x1){
					                if(buttons[0] != 1)
					                        buttons[0] = 1;
					        } else {
					                if(buttons[0] != 0)
					                        buttons[0] = 0;
					        }          
					        
					        if((ibuffer[8] & 0x2) == 0x2){
					                if(buttons[1] != 1)
					                        buttons[1] = 1;
					        } else {
					                if(buttons[1] != 0)
					                        buttons[1] = 0;
					        }
					        if((ibuffer[8] & 0x8) == 0x8){
					                if(buttons[2] != 1){
					                        buttons[2] = 1;
					                }
					        } else {
					                if(buttons[2] != 0)
					                        buttons[2] = 0;
					        }
					        if((ibuffer[8] & 0x10) == 0x10){
					                if(buttons[3] != 1)
					                        buttons[3] = 1;
					        } else {
					                if(buttons[3] != 0)
					                        buttons[3] = 0;
					        }
					        if((ibuffer[8] & 0x40) == 0x40){
					                if(buttons[4] != 1){
					                        buttons[4] = 1;
					                }
					        } else {
					                if(buttons[4] != 0)
					                        buttons[4] = 0;
					        }
					        if((ibuffer[8] & 0x80) == 0x80){
					                if(buttons[5] != 1){
					                        buttons[5] = 1;
					                }
					        } else {
					                if(buttons[5] != 0)
					                        buttons[5] = 0;
					        }
					        // Byte 9 bits 0x1 to 0x8 map to buttons 6-9, and bits 0x20 and 0x40 to
					        // buttons 14 and 15, after the d-pad slots; bits 0x10 and 0x80 are not
					        // read.
					        if((ibuffer[9] & 0x1) == 0x1){
					                if(buttons[6] != 1){
					                        buttons[6] = 1;
					                }
					        } else {
					                if(buttons[6] != 0)
					                        buttons[6] = 0;
					        }
					        if((ibuffer[9] & 0x2) == 0x2){
					                if(buttons[7] != 1){
					                        buttons[7] = 1;
					                }
					        } else {
					                if(buttons[7] != 0)
					                        buttons[7] = 0;
					        }
					        if((ibuffer[9] & 0x4) == 0x4){
					        	if(buttons[8] != 1){
					        		buttons[8] = 1;
					        	}
					        } else {
					        	if(buttons[8] != 0)
					        		buttons[8] = 0;
					        }
					        if((ibuffer[9] & 0x8) == 0x8){
					                if(buttons[9] != 1){
					                        buttons[9] = 1;
					                }
					        } else {
					                if(buttons[9] != 0)
					                        buttons[9] = 0;
					        }
					        
					        
					        if((ibuffer[9] & 0x20) == 0x20){
					                if(buttons[14] != 1){
					                        buttons[14] = 1;
					                }
					        } else {
					                if(buttons[14] != 0)
					                        buttons[14] = 0;
					        }
					        if((ibuffer[9] & 0x40) == 0x40){
					                if(buttons[15] != 1){
					                        buttons[15] = 1;
					                }
					        } else {
					                if(buttons[15] != 0)
					                        buttons[15] = 0;
					        }
					        
					        // The low nibble of byte 10 holds the d-pad position 1..8, while 0 and
					        // 9..15 release it. For example, 2 sets dpadDirection to 0x9 and axes
					        // 6 and 7 to 1 and -1.
					        switch(ibuffer[10] & 0x0f){
					                case 1:
					                        dpadDirection = 0x1;
					                        axes[6] = 0;
					                        axes[7] = -1;
					                        break;
					        //      DPAD_DOWN_RIGHT
					                case 2:
					                        dpadDirection = 0x9;
					                        axes[6] = 1;
					                        axes[7] = -1;
					                        break;
					        //      DPAD_RIGHT
					                case 3:
					                        dpadDirection = 0x8;
					                        axes[6] = 1;
					                        axes[7] = 0;
					                        break;
					        //DPAD_UP RIGHT
					                case 4:
					                        dpadDirection = 0x0A;
					                        axes[6] = 1;
					                        axes[7] = 1;
					                        break;
					        //      DPAD_UP
					                case 5:
					                        dpadDirection = 0x2;
					                        axes[6] = 0;
					                        axes[7] = 1;
					                        break;
					        //      DPAD_UP LEFT
					                case 6:
					                        dpadDirection = 0x6;
					                        axes[6] = -1;
					                        axes[7] = 1;
					                        break;
					        //      DPAD_LEFT
					                case 7:
					                        dpadDirection = 0x04;
					                        axes[6] = -1;
					                        axes[7] = 0;
					                        break;
					        //      DPAD_DOWN left
					                case 8:
					                        dpadDirection = 0x05;
					                        axes[6] = -1;
					                        axes[7] = -1;
					                        break;
					                default:
					                        dpadDirection = 0;
					                        axes[6] = 0;
					                        axes[7] = 0;
					                        break;
					        }
					        // Each mask bit becomes one button, so a diagonal presses two: 0x9
					        // sets buttons 10 and 13.
					        if((dpadDirection & 0x1) == 0x1){
					                if(buttons[10] != 1)
					                        buttons[10] = 1;
					        } else {
					                if(buttons[10] != 0)
					                        buttons[10] = 0;
					        }
					        if((dpadDirection & 0x2) == 0x2){
					                if(buttons[11] != 1)
					                        buttons[11] = 1;
					        } else {
					                if(buttons[11] != 0)
					                        buttons[11] = 0;
					        }
					        if((dpadDirection & 0x4) == 0x4){
					                if(buttons[12] != 1)
					                        buttons[12] = 1;
					        } else {
					                if(buttons[12] != 0)
					                        buttons[12] = 0;
					        }
					        if((dpadDirection & 0x8) == 0x8){
					                if(buttons[13] != 1)
					                        buttons[13] = 1;
					        } else {
					                if(buttons[13] != 0)
					                        buttons[13] = 0;
					        }
					        
					        
					        break;

					}
					

	                
					

	            // The text lists 16 buttons and then 8 axes, each followed by a comma, such as
	            // "1,0,...,0.0,-1.0," with a trailing comma.
	            for(int i =0;i<buttons.length;i++){
	            	builder.append(buttons[i]);
	            	builder.append(",");
	            }
	            for(int i=0;i<axes.length;i++){
	            	builder.append(axes[i]);
	            	builder.append(",");
	            }

	            report = builder.toString();
	            // The builder is reused across reports, so it is emptied as soon as the string is
	            // taken.
	            builder.delete(0, builder.length());
	            GamesirUnityInput.messgae(GamesirIndex.getGamapadIndex(hashCode),report);

				} catch (Exception e1) {
					errorCount ++;
					// The eleventh error ends reading: active is cleared, so the loop exits after
					// this pass.
					if(errorCount>10){
						active = false;
						Intent intent = new Intent();
						intent.setAction("ACTION_SPP_DISCONNECTED");
						intent.putExtra("android.bluetooth.device.extra.DEVICE", device);
						context.sendBroadcast(intent);
						// Removal is keyed by the device address and the stream hash taken when
						// the reader started.
						BluetoothInstance.getInstance().removeDeviceFromConnectedDevice(device.getAddress(),hashCode);
						try {
							inputstream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					
				}           		


           
        }

    }
}
