/*
 * Holds one shared five-byte constant array in a public static field.
 */
package com.xj.gamesir.sdk.bluetooth;

public final class SignalPatterns {
	public static final byte PATTERN_BYTES[] = { 0x04, (byte) 0xff, 0x04,
			(byte) 0xff, 0x04 };
}
