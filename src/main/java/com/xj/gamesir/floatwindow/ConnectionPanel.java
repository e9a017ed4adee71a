/*
 * Builds the floating panel for choosing how the controller connects, as a vertical layout with a
 * 100dp row of four equal cells (GCM, HID, SPP, hide), a 1dp divider, and a 50dp status row that
 * holds a Bluetooth settings button. Images come from the app's assets, and each cell gets a click
 * listener that receives this panel and the context. DeviceProfileHelper loads the connected
 * devices into a ScanResultListener, which calls updateStatus to set the cell texts and the header
 * from static FloatWindowManager flags. The constructor also records the default size in
 * panelWidth and panelHeight and then starts Bluetooth through BluetoothInstance.
 */
package com.xj.gamesir.floatwindow;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xj.gamesir.sdk.bluetooth.BluetoothInstance;
import com.xj.gamesir.sdk.bluetooth.DeviceProfileHelper;

import java.io.IOException;
import java.io.InputStream;

/**
 * 手柄连接模式选择悬浮窗
 * 默认：
 * 大小：400*150 dp
 * 样式：
 * 	一排四个Button:
 * 		GCM模式，HID模式，SPP模式，隐藏
 *  一排一个Text显示连接状态，右侧一个ImageButton:
 *  	打开系统蓝牙设置
 */
public final class ConnectionPanel extends LinearLayout {

	/**
	 * Asset source for openAsset. It is assigned at the start of the constructor, before any image
	 * is opened.
	 */
	private AssetManager assets;

	/**
	 * 获取当前窗口的默认长度
	 */
	public static int panelWidth;
	/**
	 * 获取当前窗口的默认高度
	 */
	public static int panelHeight;

	/**
	 * Builds the whole view tree inside one try. A failure is logged, and the views added up to
	 * that point stay, so cells added after the failing step can lack children or listeners. The
	 * default size is recorded and the streams are closed whatever happened.
	 */
	@SuppressWarnings({ "deprecation", "resource" })
	public ConnectionPanel(final Context context) {
		super(context);

		// These are declared outside the try so the close blocks after the catch can reach them.
		InputStream inputStream_hid = null;
		InputStream inputStream_spp = null;
		InputStream inputStream_help = null;
		InputStream inputStream_hide = null;
		InputStream inputStream_setting = null;

		assets = context.getAssets();

		setOrientation(VERTICAL);
		// 400×150 dp converted to pixels; at density 2.0 this is 800×300 px. These same values
		// become panelWidth and panelHeight.
		LayoutParams overAllParams = new LayoutParams(dpToPx(context, 400),
				dpToPx(context, 150));

		try {

			// An image that cannot be opened leaves its stream null, and its view gets an empty
			// drawable; the rest of the panel is still built.
			inputStream_hid = openAsset("gamesir_conn_hid.png");
			inputStream_spp = openAsset("gamesir_conn_spp.png");
			inputStream_help = openAsset("gamesir_conn_help.png");
			inputStream_hide = openAsset("gamesir_conn_hide.png");
			inputStream_setting = openAsset("gamesir_bluetoothsetting.png");
			// 全窗口背景
			setLayoutParams(overAllParams);
			GradientDrawable mainBg = new GradientDrawable();
			mainBg.setShape(GradientDrawable.RECTANGLE);
			mainBg.setColor(Color.parseColor("#C0211b1a"));
			// This radius is 20 raw pixels, not dp, while the stroke width below goes through
			// dpToPx. The cell corner radii of 20 match this value.
			mainBg.setCornerRadius(20f);
			mainBg.setStroke(dpToPx(context, 1), Color.parseColor("#FFEBEBEB"));
			setBackground(mainBg);
			// 上方Button单独的容器
			LinearLayout llayoutButtonForDevice = new LinearLayout(context);
			LayoutParams ButtonsParam = new LayoutParams(LayoutParams.MATCH_PARENT,
					dpToPx(context, 100));
			llayoutButtonForDevice.setOrientation(HORIZONTAL);
			llayoutButtonForDevice.setGravity(Gravity.CENTER);
			// GCM按钮背景（左上圆角）
			GradientDrawable bgForBLU = new GradientDrawable();
			bgForBLU.setShape(GradientDrawable.RECTANGLE);
			// The radii array holds x/y pairs in the order top-left, top-right, bottom-right,
			// bottom-left, so only the top-left corner is rounded, following the panel's corner.
			float cr[] = new float[] { 20, 20, 0, 0, 0, 0, 0, 0 };
			bgForBLU.setCornerRadii(cr);
			bgForBLU.setColor(Color.parseColor("#FFFD8900"));
			// HID和SPP按钮共用的背景
			GradientDrawable bgForHID = new GradientDrawable();
			bgForHID.setShape(GradientDrawable.RECTANGLE);
			bgForHID.setColor(Color.parseColor("#FFFD8900"));
			// 隐藏按钮背景（右上圆角）
			GradientDrawable bgForSTA = new GradientDrawable();
			bgForSTA.setShape(GradientDrawable.RECTANGLE);
			// Here only the second pair is set, which rounds just the top-right corner for the
			// last cell.
			cr = new float[] { 0, 0, 20, 20, 0, 0, 0, 0 };
			bgForSTA.setCornerRadii(cr);
			bgForSTA.setColor(Color.parseColor("#FFFD8900"));
			// 四个按钮按下时的不同选择器
			StateListDrawable disselector2 = new StateListDrawable();
			// The list has only pressed, focused and selected entries and no default one, so an
			// idle cell draws nothing and the panel background shows through.
			disselector2.addState(View.PRESSED_STATE_SET, bgForBLU);
			disselector2.addState(View.FOCUSED_STATE_SET, bgForBLU);
			disselector2.addState(View.SELECTED_STATE_SET, bgForBLU);

			// HID and SPP each get their own StateListDrawable even though both wrap bgForHID,
			// because the drawable's state follows the view it is drawn for.
			StateListDrawable disselector = new StateListDrawable();
			disselector.addState(View.PRESSED_STATE_SET, bgForHID);
			disselector.addState(View.FOCUSED_STATE_SET, bgForHID);
			disselector.addState(View.SELECTED_STATE_SET, bgForHID);

			StateListDrawable disselector1 = new StateListDrawable();
			disselector1.addState(View.PRESSED_STATE_SET, bgForHID);
			disselector1.addState(View.FOCUSED_STATE_SET, bgForHID);
			disselector1.addState(View.SELECTED_STATE_SET, bgForHID);

			StateListDrawable disselector3 = new StateListDrawable();
			disselector3.addState(View.PRESSED_STATE_SET, bgForSTA);
			disselector3.addState(View.FOCUSED_STATE_SET, bgForSTA);
			disselector3.addState(View.SELECTED_STATE_SET, bgForSTA);

			/*
			 * GCM 按钮 ==================================================================
			 */
			// 容器
			LinearLayout layoutBLE = new LinearLayout(context);
			// 按钮的布局
			LayoutParams linearLayoutParamForBLE = new LayoutParams(0,
					LayoutParams.MATCH_PARENT);
			// Width 0 with weight 1 makes the four cells split equally the row width left over
			// after the three 1dp dividers.
			linearLayoutParamForBLE.weight = 1.0f;
			layoutBLE.setGravity(Gravity.CENTER);
			layoutBLE.setClickable(true);
			// 按钮的内容竖直排列
			layoutBLE.setOrientation(LinearLayout.VERTICAL);
			layoutBLE.setBackground(disselector2);

			TextView textViewBLE = new TextView(context);
			LayoutParams textParamsBLE = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			textViewBLE.setTextColor(Color.WHITE);
			textViewBLE.setId(10004);
			textViewBLE.setText("连接");
			textViewBLE.setGravity(Gravity.CENTER);

			ImageView viewImageBLE = new ImageView(context);
			LayoutParams viewParamsBLE = new LayoutParams(dpToPx(context, 60),
					dpToPx(context, 40));
			// The GCM cell shows the help image, not a GCM-specific one.
			Drawable imgBLE = loadDrawable(inputStream_help);
			viewImageBLE.setBackground(imgBLE);

			
			// Without BLE the cell is disabled. A disabled view does not deliver clicks, so
			// GcmClickListener does not run. The text set here is later replaced by "不支持BLE" once
			// updateStatus runs, unless bleConnected is set.
			if (!context.getPackageManager().hasSystemFeature(
					PackageManager.FEATURE_BLUETOOTH_LE)) {
				layoutBLE.setEnabled(false);
				layoutBLE.setGravity(Gravity.CENTER);
				/*
				 * 不可选择状态改变
				 */
				textViewBLE.setText("不支持GCM");
			} else {

				// 推荐按钮
				GradientDrawable bup = new GradientDrawable();
				bup.setShape(GradientDrawable.RECTANGLE);
				bup.setColor(Color.parseColor("#C0FF0000"));
				bup.setCornerRadius(20);
				TextView tup = new TextView(context);
				LayoutParams ttupparam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				// Inside a vertical LinearLayout only the horizontal part of this gravity applies,
				// which puts the badge at the right edge.
				ttupparam.gravity = Gravity.RIGHT | Gravity.TOP;
				ttupparam.rightMargin = dpToPx(context, 8);
				ttupparam.topMargin = dpToPx(context, 8);
				// A negative margin of -5dp pulls the image up by that amount so it sits close
				// under the badge.
				ttupparam.bottomMargin = dpToPx(context, -5);
				tup.setTextColor(Color.WHITE);
				tup.setText("推荐");
				tup.setTextSize(10);
				tup.setPadding(15, 3, 15, 3);
				tup.setBackground(bup);
				// CENTER_HORIZONTAL replaces CENTER, so the badge, image and text stack from the
				// top of the cell instead of being centred vertically.
				layoutBLE.setGravity(Gravity.CENTER_HORIZONTAL);
				layoutBLE.addView(tup, ttupparam);
			}
			// 添加到容器中
			layoutBLE.addView(viewImageBLE, viewParamsBLE);
			layoutBLE.addView(textViewBLE, textParamsBLE);

			/*
			 * HID 按钮 ==================================================================
			 */
			// 容器
			LinearLayout layoutHID = new LinearLayout(context);
			// 按钮的布局
			LayoutParams linearLayoutParamForHID = new LayoutParams(0,
					LayoutParams.MATCH_PARENT);
			linearLayoutParamForHID.weight = 1.0f;
			/*
			 *  不支持BLE时推荐HID
			 */
			if (!context.getPackageManager().hasSystemFeature(
					PackageManager.FEATURE_BLUETOOTH_LE) &&
					WindowFlags.isFlagSet()&& FloatWindowManager.hidUsable) {
				// The same three-part condition is checked again before the badge is added. Both
				// checks must stay identical so the gravity matches whether a badge is present.
				layoutHID.setGravity(Gravity.CENTER_HORIZONTAL);
			} else {
				layoutHID.setGravity(Gravity.CENTER);
			}
			layoutHID.setClickable(true);
			layoutHID.setOrientation(LinearLayout.VERTICAL);
			layoutHID.setBackground(disselector);
			// 按钮的内容

			TextView textViewHID = new TextView(context);
			LayoutParams textParamsHID = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			textViewHID.setTextColor(Color.WHITE);
			textViewHID.setId(10001);
			textViewHID.setText("连接");
			textViewHID.setGravity(Gravity.CENTER);

			ImageView viewImageHID = new ImageView(context);
			LayoutParams viewParamsHID = new LayoutParams(dpToPx(context, 60),
					dpToPx(context, 40));
			Drawable imgHID = loadDrawable(inputStream_hid);
			viewImageHID.setBackground(imgHID);
			
			if (!context.getPackageManager().hasSystemFeature(
					PackageManager.FEATURE_BLUETOOTH_LE) &&
					WindowFlags.isFlagSet() && FloatWindowManager.hidUsable) {
				// 推荐按钮
				GradientDrawable bup = new GradientDrawable();
				bup.setShape(GradientDrawable.RECTANGLE);
				bup.setColor(Color.parseColor("#C0FF0000"));
				bup.setCornerRadius(20);
				TextView tup = new TextView(context);
				LayoutParams ttupparam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				ttupparam.gravity = Gravity.RIGHT | Gravity.TOP;
				ttupparam.rightMargin = dpToPx(context, 8);
				ttupparam.topMargin = dpToPx(context, 8);
				ttupparam.bottomMargin = dpToPx(context, -5);
				tup.setTextColor(Color.WHITE);
				tup.setText("推荐");
				tup.setTextSize(10);
				tup.setPadding(15, 3, 15, 3);
				tup.setBackground(bup);
				layoutHID.addView(tup, ttupparam);
			}

			// 添加到容器中
			layoutHID.addView(viewImageHID, viewParamsHID);
			layoutHID.addView(textViewHID, textParamsHID);

			/*
			 * SPP 按钮 ==================================================================
			 */
			// 容器
			LinearLayout layoutSPP = new LinearLayout(context);
			// 按钮的布局
			LayoutParams linearLayoutParamForSPP = new LayoutParams(0,
					LayoutParams.MATCH_PARENT);
			linearLayoutParamForSPP.weight = 1.0f;
			// SPP is recommended when BLE is missing and hidUsable is false, without looking at
			// WindowFlags. For example, with no BLE, hidUsable true and the flag unset, neither
			// HID nor SPP matches, and no cell shows a badge.
			if (!context.getPackageManager().hasSystemFeature(
					PackageManager.FEATURE_BLUETOOTH_LE) && !FloatWindowManager.hidUsable) {
				layoutSPP.setGravity(Gravity.CENTER_HORIZONTAL);
			} else {
				layoutSPP.setGravity(Gravity.CENTER);
			}

			layoutSPP.setClickable(true);
			layoutSPP.setOrientation(LinearLayout.VERTICAL);
			layoutSPP.setBackground(disselector1);

			TextView textViewSPP = new TextView(context);
			LayoutParams textParamsSPP = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			textViewSPP.setTextColor(Color.WHITE);
			textViewSPP.setId(10002);
			textViewSPP.setText("连接");
			textViewSPP.setGravity(Gravity.CENTER);

			ImageView viewImageSPP = new ImageView(context);
			LayoutParams viewParamsSPP = new LayoutParams(dpToPx(context, 60),
					dpToPx(context, 40));
			Drawable imgSPP = loadDrawable(inputStream_spp);
			viewImageSPP.setBackground(imgSPP);

			if (!context.getPackageManager().hasSystemFeature(
					PackageManager.FEATURE_BLUETOOTH_LE) && !FloatWindowManager.hidUsable) {
				// 推荐按钮
				GradientDrawable bup = new GradientDrawable();
				bup.setShape(GradientDrawable.RECTANGLE);
				bup.setColor(Color.parseColor("#C0FF0000"));
				bup.setCornerRadius(20);
				TextView tup = new TextView(context);
				LayoutParams ttupparam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				ttupparam.gravity = Gravity.RIGHT | Gravity.TOP;
				ttupparam.rightMargin = dpToPx(context, 8);
				ttupparam.topMargin = dpToPx(context, 8);
				ttupparam.bottomMargin = dpToPx(context, -5);
				tup.setTextColor(Color.WHITE);
				tup.setText("推荐");
				tup.setTextSize(10);
				tup.setPadding(15, 3, 15, 3);
				tup.setBackground(bup);
				layoutSPP.addView(tup, ttupparam);
			}
			// 添加到容器中
			layoutSPP.addView(viewImageSPP, viewParamsSPP);
			layoutSPP.addView(textViewSPP, textParamsSPP);

			/*
			 * 隐藏 按钮
			 * ==================================================================
			 */
			// 容器
			LinearLayout layoutSTA = new LinearLayout(context);
			// 按钮的布局
			LayoutParams linearLayoutParamForSTA = new LayoutParams(0,
					LayoutParams.MATCH_PARENT);
			linearLayoutParamForSTA.weight = 1.0f;
			layoutSTA.setGravity(Gravity.CENTER);
			layoutSTA.setClickable(true);
			layoutSTA.setOrientation(LinearLayout.VERTICAL);
			layoutSTA.setBackground(disselector3);

			TextView textViewSTA = new TextView(context);
			LayoutParams textParamsSTA = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			textViewSTA.setTextColor(Color.WHITE);
			textViewSTA.setText("隐藏");
			textViewSTA.setGravity(Gravity.CENTER);

			ImageView viewImageSTA = new ImageView(context);
			LayoutParams viewParamsSTA = new LayoutParams(dpToPx(context, 60),
					dpToPx(context, 40));
			Drawable imgSTA = loadDrawable(inputStream_hide);
			viewImageSTA.setBackground(imgSTA);
			// 添加到容器中
			layoutSTA.addView(viewImageSTA, viewParamsSTA);
			layoutSTA.addView(textViewSTA, textParamsSTA);

			// A RelativeLayout lets the status text fill the whole row while the 16dp settings
			// button sits over its right end, centred vertically with a 10dp margin.
			RelativeLayout layoutBT = new RelativeLayout(context);
			// 按钮的布局
			LayoutParams linearLayoutParamForBT = new LayoutParams(LayoutParams.MATCH_PARENT,
					dpToPx(context, 50));

			// 按钮的内容
			ImageButton imbBT = new ImageButton(context);
			RelativeLayout.LayoutParams viewParamsBT = new RelativeLayout.LayoutParams(
					dpToPx(context, 16), dpToPx(context, 16));
			viewParamsBT.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			viewParamsBT.addRule(RelativeLayout.CENTER_VERTICAL);
			viewParamsBT.rightMargin = dpToPx(context, 10);
			Drawable imgBT = loadDrawable(inputStream_setting);
			imbBT.setBackground(imgBT);
			imbBT.setOnClickListener(new SettingsClickListener(this,context));

			layoutBT.addView(imbBT, viewParamsBT);

			TextView BTNamePrint = new TextView(context);
			BTNamePrint.setId(10003);
			BTNamePrint.setText("请在上方选择手柄连接模式");
			BTNamePrint.setTextColor(Color.WHITE);
			BTNamePrint.setGravity(Gravity.CENTER);
			RelativeLayout.LayoutParams textParamsBT = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			textParamsBT.addRule(RelativeLayout.CENTER_IN_PARENT);
			// 添加到容器中
			layoutBT.addView(BTNamePrint, textParamsBT);

			// 分隔区域
			View viewSelectArea0 = new View(context);
			LayoutParams linearLayoutParamForVi0 = new LayoutParams(
					dpToPx(context, 1), LayoutParams.MATCH_PARENT);
			viewSelectArea0.setBackgroundColor(Color.parseColor("#38D9DED9"));
			viewSelectArea0.setLayoutParams(linearLayoutParamForVi0);

			View viewSelectArea = new View(context);
			LayoutParams linearLayoutParamForVi1 = new LayoutParams(
					dpToPx(context, 1), LayoutParams.MATCH_PARENT);
			viewSelectArea.setBackgroundColor(Color.parseColor("#38D9DED9"));
			viewSelectArea.setLayoutParams(linearLayoutParamForVi1);

			View viewSelectArea1 = new View(context);
			LayoutParams linearLayoutParamForVi2 = new LayoutParams(
					dpToPx(context, 1), LayoutParams.MATCH_PARENT);
			viewSelectArea1.setBackgroundColor(Color.parseColor("#38D9DED9"));
			viewSelectArea1.setLayoutParams(linearLayoutParamForVi2);

			View viewSelectAreaNew = new View(context);
			LayoutParams linearLayoutParamForNew = new LayoutParams(
					LayoutParams.MATCH_PARENT, dpToPx(context, 1));
			viewSelectAreaNew.setBackgroundColor(Color.parseColor("#38D9DED9"));
			viewSelectAreaNew.setLayoutParams(linearLayoutParamForNew);

			// 添加到总容器
			llayoutButtonForDevice.addView(layoutBLE, linearLayoutParamForBLE);
			llayoutButtonForDevice.addView(viewSelectArea0);
			llayoutButtonForDevice.addView(layoutHID, linearLayoutParamForHID);
			llayoutButtonForDevice.addView(viewSelectArea);
			llayoutButtonForDevice.addView(layoutSPP, linearLayoutParamForSPP);
			llayoutButtonForDevice.addView(viewSelectArea1);
			llayoutButtonForDevice.addView(layoutSTA, linearLayoutParamForSTA);
			this.addView(llayoutButtonForDevice, ButtonsParam);

			this.addView(viewSelectAreaNew);
			this.addView(layoutBT, linearLayoutParamForBT);

			// 按钮点击事件
			layoutHID.setOnClickListener(new HidClickListener(this,context));
			layoutSPP.setOnClickListener(new SppClickListener(this,context));
			layoutBLE.setOnClickListener(new GcmClickListener(this,context));
			layoutSTA.setOnClickListener(new HideClickListener(this,context));
			/*
			 * 依据已链接的设备进行UI更新状态
			 */
			DeviceProfileHelper dph = new DeviceProfileHelper(
					context.getApplicationContext());
			// The listener keeps the header and the three status texts so it can refresh them
			// directly. The hide cell has no status text, so it is not passed.
			dph.loadConnectedDevices(new ScanResultListener(this,BTNamePrint,
					textViewHID, textViewSPP, textViewBLE,context));
		} catch (final Exception e) {
			e.printStackTrace();
			Log.e("error", e.toString());
		}

		/*
		 * 记录窗口默认大小
		 */
		panelWidth = overAllParams.width;
		// Both values are pixels taken from overAllParams, not measured sizes, and they are set
		// even when building failed.
		panelHeight = overAllParams.height;
		/*
		 * 关闭所有的 InputStream
		 */
		try{
			// Each stream is closed in its own try, so a null stream (image not opened) or a
			// failed close does not stop the others.
			inputStream_hid.close();
		}catch(Exception exc1){
			
		}
		try{
			inputStream_spp.close();
		}catch(Exception exc1){
			
		}
		try{
			inputStream_help.close();
		}catch(Exception exc1){
			
		}
		try{
			inputStream_hide.close();
		}catch(Exception exc1){
			
		}
		try{
			inputStream_setting.close();
		}catch(Exception exc1){
			
		}
		
		// This runs outside the try, so an exception from initBluetooth reaches whoever created
		// the panel. It runs after the streams are closed.
		BluetoothInstance biins = BluetoothInstance.getInstance();
		biins.initBluetooth();
	}

	/**
	 * 以dp进行设置画面内物件布局
	 * 
	 * @param context
	 *            当前进程环境
	 * @param dpValue
	 *            需要设置的dp值
	 * @return px值
	 */
	private static int dpToPx(final Context context, final float dpValue) {
		// Multiplies dp by the display density and adds 0.5 before truncating, which rounds
		// positive values to the nearest pixel: 1dp at density 1.5 gives 1.5 + 0.5 = 2.0, so 2.
		// For negatives the cast truncates toward zero: -5dp at 1.5 gives -7.5 + 0.5 = -7.0, so
		// -7.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	private InputStream openAsset(String name) {
		try {
			// Returns null after logging when the asset cannot be opened. Callers hand that null
			// straight to loadDrawable.
			return assets.open(name);
		} catch (IOException e) {
			Log.e("error", e.toString());
			return null;
		}
	}

	private static Drawable loadDrawable(InputStream input) {
		// The stream is read here but not closed; the constructor closes every stream after
		// building.
		Bitmap bitmap = BitmapFactory.decodeStream(input);
		return new BitmapDrawable(bitmap);
	}

	/**
	 * 依据当前连接状态刷新各按钮文字和状态栏
	 */
	static void updateStatus(ConnectionPanel panel, TextView headerView,
			TextView hidStatusView, TextView sppStatusView, TextView gcmStatusView) {
		// The HID text follows hidConnected and the SPP text follows sppConnected.
		if (FloatWindowManager.hidConnected) {
			hidStatusView.setText("连接成功");
		} else {
			hidStatusView.setText("连接");
		}
		if (FloatWindowManager.sppConnected) {
			sppStatusView.setText("断开");
		} else {
			sppStatusView.setText("连接");
		}
		// A connected GCM link takes priority over the missing-BLE message, so "断开" shows even on
		// a device without the BLE feature.
		if (FloatWindowManager.bleConnected) {
			gcmStatusView.setText("断开");
		} else if (!panel.getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
			gcmStatusView.setText("不支持BLE");
		} else {
			gcmStatusView.setText("连接");
		}

		// Later checks overwrite earlier ones, so the header shows joystickAttached first, then SPP, then
		// HID, then GCM.
		if (FloatWindowManager.bleConnected) {
			// When none of the four flags is set, the header keeps whatever text it already had,
			// at first the prompt set in the constructor.
			headerView.setText(FloatWindowManager.deviceName + " GCM模式已连接");
		}
		if (FloatWindowManager.hidConnected) {
			headerView.setText(FloatWindowManager.deviceName + " HID模式已连接");
		}
		if (FloatWindowManager.sppConnected) {
			headerView.setText(FloatWindowManager.deviceName + " SPP模式已连接");
		}
		if (FloatWindowManager.joystickAttached) {
			headerView.setText(FloatWindowManager.deviceName + " 已连接");
		}
	}
	
}
