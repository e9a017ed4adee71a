/*
 * On click, removes the big window and then shows the floating icon, but only while
 * WindowFlags.overlayEnabled is true.
 */
package com.xj.gamesir.floatwindow;

import android.content.Context;
import android.view.View;

final class HideClickListener implements View.OnClickListener {

	final ConnectionPanel panel;
	private final Context context;

	@Override
	public final void onClick(View v) {
		FloatWindowManager.removeBigWindow(context);
		if (WindowFlags.overlayEnabled) {
			FloatWindowManager.showIcon(context);
		}
	}

	HideClickListener(ConnectionPanel panel, Context context) {
		this.panel = panel;
		this.context = context;
	}
}
