/*
 * Provides the platform's plugin entry points by passing each call to the shared PlatformState.
 * Init, login, logout, pay and exit pass on their activity and listener. Role events first run the
 * base class and then resubmit role data. PlatformState in turn calls this singleton to report
 * login, logout and pay results.
 */
package com.taltevel.helper;

import android.app.Activity;

import com.taltevel.helper.model.InitParams;
import com.taltevel.helper.model.LoginParams;
import com.taltevel.helper.model.PayParams;
import com.taldatec.statistics.util.Logger;
import com.taltevel.helper.utils.User;

public class PluginInterface extends BaseInterface {

	private PluginInterface() {

	}

	// 静态内部类
	private static final class PluginInterfaceHolder {
		/**
		 * The holder class is not initialized until getInstance first runs, and JVM class
		 * initialization creates the instance exactly once.
		 */
		private static final PluginInterface INSTANCE = new PluginInterface();
	}

	public final static PluginInterface getInstance() {
		return PluginInterfaceHolder.INSTANCE;
	}

	@Override
	public void TALTEVELExit(Activity context, Listener.ExitListener exitListener) {
		PlatformState.getInstance().exit(context, exitListener);
	}

	@Override
	public void TALTEVELLogin(Activity context, LoginParams loginParams,
			Listener.LoginListener loginListener) {
		// LoginParams is not used; only the listener reaches the SDK login.
		PlatformState.getInstance().login(context, loginListener);
	}

	@Override
	public void TALTEVELLogout(Activity context, String params,
							Listener.LogoutListener logoutListener) {
		// params is dropped here.
		PlatformState.getInstance().logout(context, logoutListener);
	}

	@Override
	protected void onInit(Activity context, InitParams initParams,
			Listener.InitListener initListener) {
		PlatformState.getInstance().init(context, initListener);
	}

	@Override
	protected void enterGame() {
		super.enterGame();
		PlatformState.getInstance().submitdata();  // 提交角色进入游戏
	}

	@Override
	protected void createRole() {
		super.createRole();
		// A newly created role is always submitted at level 1, whatever the base class set.
		User.roleLevel = 1;
		PlatformState.getInstance().submitdata();
	}

	@Override
	protected void updatelevel() {
		super.updatelevel();
		PlatformState.getInstance().submitdata();
	}
	@Override
	public void TALTEVELPay(Activity context, PayParams params,
						 Listener.PayListener payListener) {
		PlatformState.getInstance().payWithJava(context, params, payListener);

	}

	@Override
	public void onCreate(Activity activity) {

		Logger.d("onCreate....");
		// This may finish the activity before the base class's onCreate runs.
		PlatformState.getInstance().onCreate(activity);
		super.onCreate(activity);
	}


	@Override
	public void onResume(Activity activity) {
		super.onResume(activity);
	}

	@Override
	public void onDestroy(Activity activity) {
		super.onDestroy(activity);
		// Base teardown runs first, and then the SDK event receiver is unregistered.
		PlatformState.getInstance().onDestroy(activity);

	}
}
