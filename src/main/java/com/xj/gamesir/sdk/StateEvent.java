/*
 * Mutable holder that pairs one of ten integer state codes (1 to 10) with the FoundDevice it
 * concerns; state stays 0, which matches no code, until setState is called.
 */
package com.xj.gamesir.sdk;

public class StateEvent {
	public static final int STATE_SEARCH_START = 1;
	public static final int STATE_SEARCH_FINISH = 2;
	public static final int STATE_FOUND_DEVICE = 3;
	public static final int STATE_BOND_BONDED_SUCCESS = 4;
	public static final int STATE_BOND_BONDED_FAILD = 5;
	public static final int STATE_BOND_UNBOND = 6;
	public static final int STATE_HID_CONNECTED = 7;
	public static final int STATE_HID_DISCONNECTED = 8;
	public static final int STATE_SPP_CONNECTED = 9;
	public static final int STATE_SPP_DISCONNECTED = 10;

	private FoundDevice foundDevice;
	private int state;

	public FoundDevice getFoundDevice() {
		return foundDevice;
	}

	public int getState() {
		return state;
	}

	public void setFoundDevice(FoundDevice foundDevice) {
		this.foundDevice = foundDevice;
	}

	public void setState(int state) {
		this.state = state;
	}
}
