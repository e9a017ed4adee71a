/*
 * Static flags shared by the package. overlayEnabled gates the icon in PollTask and
 * HideClickListener. flagSet, once set, stays set and is one of the conditions for recommending
 * HID.
 */
package com.xj.gamesir.floatwindow;

/**
 * 悬浮窗相关的全局标志
 */
public final class WindowFlags {
	private static boolean flagSet = false;
	public static boolean overlayEnabled = true; // 是否允许显示悬浮图标
	public static int iconLocation = 5;

	public static void disableOverlay() {
		overlayEnabled = false;
	}

	public static boolean isFlagSet() {
		return flagSet;
	}

	public static void setFlag() {
		WindowFlags.flagSet = true;
	}

}
