/*
 * On click, closes the big window and then opens the system Bluetooth settings.
 * FLAG_ACTIVITY_NEW_TASK is needed because the context is not required to be an Activity.
 */
package com.xj.gamesir.floatwindow;

import android.content.Context;
import android.content.Intent;
import android.view.View;

// BT设置直接跳转
final class SettingsClickListener implements View.OnClickListener{
	final ConnectionPanel panel;
	private final Context context;
	
	SettingsClickListener(ConnectionPanel panel, Context context){
		this.panel = panel;
		this.context = context;
	}
	
	@Override
	public final void onClick(View v) {
		FloatWindowManager.removeBigWindow(this.context);
		Intent intent = new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.context.startActivity(intent);
	}
}
