/*
 * Turns the outcome of an SDK step (init, login, pay, logout, exit or account switch) into JSON
 * text and delivers it to a Unity game object through UnityPlayer.UnitySendMessage, which calls
 * the method named by its second argument on the game object named by its first. Each callback
 * starts from the caller's JSON text, or an empty object, and writes a "code" key from the State.
 * It then logs the result and sends it. A JSONException from bad input text is printed, and
 * nothing is sent. The class is abstract, but every method here is final, so subclasses cannot
 * change how delivery works.
 */
package com.taltevel.helper.base;

import android.text.TextUtils;

import com.taldatec.statistics.util.Logger;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UnitySendMessage {

	/**
	 * These are method names that Unity looks up by name on the receiving game object, so renaming
	 * one breaks delivery unless the Unity script is renamed too.
	 */
	private static final String ON_INIT_FINISH = "onInitFinish";
	private static final String ON_LOGIN_FINISH = "onLoginFinish";
	private static final String ON_PAY_FINISH = "onPayFinish";
	private static final String ON_LOGOUT_FINISH = "onLogoutFinish";
	private static final String ON_EXIT_FINISH = "onExitFinish";
	private static final String ON_SWITCH_ACCOUNT_FINISH = "onSwitchAccountFinish";

	/**
	 * 初始化回调函数
	 */
	public final void onInitFinish(State state, String gameObjectName, String initInfo) {
		try {
			JSONObject jsonObj;
			// Null or empty initInfo gives an empty object, so the message is at least {"code":n}.
			// Non-empty text must be a JSON object, or the parse throws and the send is skipped.
			if (!TextUtils.isEmpty(initInfo)) {
				jsonObj = new JSONObject(initInfo);
			} else {
				jsonObj = new JSONObject();
			}
			// The code written here replaces any "code" the caller put in initInfo. Switching on a
			// null state throws NullPointerException, which is not caught because only
			// JSONException is handled. The default branch runs only if State gains more
			// constants.
			switch (state) {
				case SUCCESS:
					jsonObj.put("code", OKCode.SUCCESS);
					break;
				case CANCEL:
					jsonObj.put("code", OKCode.CANCEL);
					break;
				case FAILED:
					jsonObj.put("code", OKCode.FAILED);
					break;
				default:
					jsonObj.put("code", OKCode.FAILED);
					break;
			}
			Logger.d("UnitySendMessage onInitFinish : " + jsonObj.toString());
			UnityPlayer.UnitySendMessage(gameObjectName, ON_INIT_FINISH, jsonObj.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 登陆回调函数
	 */
	public final void onLoginFinish(State state, String gameObjectName, Object params) {
		try {
			JSONObject jsonObj = null;
			// Login accepts either JSON text or a bare integer code. Any other type, null
			// included, is logged as an error and no message reaches Unity.
			if (params instanceof String) {
				String loginInfo = (String) params;
				if (!TextUtils.isEmpty(loginInfo)) {
					jsonObj = new JSONObject(loginInfo);
				} else {
					jsonObj = new JSONObject();
				}

			} else if (params instanceof Integer) {
				int code = (Integer) params;
				// Wraps the integer as an object so the FAILED branch below can keep it; for
				// example, params -101 gives {"code":-101}.
				jsonObj = new JSONObject(String.format("{\"code\":%d}",code));
			} else {
				Logger.e("params: " + params + " not callback game !");
				return;
			}
			switch (state) {
				case SUCCESS:
					jsonObj.put("code", OKCode.SUCCESS);
					break;
				case CANCEL:
					jsonObj.put("code", OKCode.CANCEL);
					break;
				// On FAILED an existing code survives, so a specific failure such as -101 from an
				// Integer, or a code inside the JSON text, reaches Unity instead of -1. SUCCESS
				// and CANCEL always overwrite it.
				case FAILED:
					if (!jsonObj.has("code")) {
						jsonObj.put("code", OKCode.FAILED);
					}
					break;
				default:
					jsonObj.put("code", OKCode.FAILED);
					break;
			}
			Logger.d("UnitySendMessage onLoginFinish : " + jsonObj.toString());
			UnityPlayer.UnitySendMessage(gameObjectName, ON_LOGIN_FINISH, jsonObj.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 支付回调函数
	 */
	public final void onPayFinish(State state, String gameObjectName, String payInfo) {
		try {
			JSONObject jsonObj;
			if (!TextUtils.isEmpty(payInfo)) {
				jsonObj = new JSONObject(payInfo);
			} else {
				jsonObj = new JSONObject();
			}
			switch (state) {
				case SUCCESS:
					jsonObj.put("code", OKCode.SUCCESS);
					break;
				case CANCEL:
					jsonObj.put("code", OKCode.CANCEL);
					break;
				case FAILED:
					jsonObj.put("code", OKCode.FAILED);
					break;
				// Unlike init and login, a state outside the three known values is reported to
				// Unity as success here, and the same holds in onLogoutFinish and onExitFinish.
				default:
					jsonObj.put("code", OKCode.SUCCESS);
					break;
			}
			Logger.d("UnitySendMessage onPayFinish : " + jsonObj.toString());
			UnityPlayer.UnitySendMessage(gameObjectName, ON_PAY_FINISH, jsonObj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 注销回调函数
	 */
	public final void onLogoutFinish(State state, String gameObjectName, String logoutInfo) {
		try {
			JSONObject jsonObj;
			if (!TextUtils.isEmpty(logoutInfo)) {
				jsonObj = new JSONObject(logoutInfo);
			} else {
				jsonObj = new JSONObject();
			}
			switch (state) {
				case SUCCESS:
					jsonObj.put("code", OKCode.SUCCESS);
					break;
				case CANCEL:
					jsonObj.put("code", OKCode.CANCEL);
					break;
				case FAILED:
					jsonObj.put("code", OKCode.FAILED);
					break;
				default:
					jsonObj.put("code", OKCode.SUCCESS);
					break;
			}
			Logger.d("UnitySendMessage onLogoutFinish : " + jsonObj.toString());
			UnityPlayer.UnitySendMessage(gameObjectName, ON_LOGOUT_FINISH, jsonObj.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 退出回调函数
	 */
	public final void onExitFinish(State state, String gameObjectName, String exitInfo) {
		try {
			JSONObject jsonObj;
			if (!TextUtils.isEmpty(exitInfo)) {
				jsonObj = new JSONObject(exitInfo);
			} else {
				jsonObj = new JSONObject();
			}
			switch (state) {
				case SUCCESS:
					jsonObj.put("code", OKCode.SUCCESS);
					break;
				case CANCEL:
					jsonObj.put("code", OKCode.CANCEL);
					break;
				case FAILED:
					jsonObj.put("code", OKCode.FAILED);
					break;
				default:
					jsonObj.put("code", OKCode.SUCCESS);
					break;
			}
			Logger.d("UnitySendMessage onExitFinish : " + jsonObj.toString());
			UnityPlayer.UnitySendMessage(gameObjectName, ON_EXIT_FINISH, jsonObj.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 切换账号
	 */
	public final void onSwitchAccountFinish(State state, String gameObjectName, Object params) {
		try {
			JSONObject jsonObj = null;
			// Input is handled the same way as in onLoginFinish: a String is parsed, an Integer
			// becomes {"code":n}, and anything else is dropped after an error log.
			if (params instanceof String) {
				String userInfo = (String) params;
				if (!TextUtils.isEmpty(userInfo)) {
					jsonObj = new JSONObject(userInfo);
				} else {
					jsonObj = new JSONObject();
				}

			} else if (params instanceof Integer) {
				int code = (Integer) params;
				jsonObj = new JSONObject(String.format("{\"code\":%d}",code));
			} else {
				Logger.e("params: " + params + " not callback game !");
				return;
			}
			switch (state) {
				case SUCCESS:
					jsonObj.put("code", OKCode.SUCCESS);
					break;
				case CANCEL:
					jsonObj.put("code", OKCode.CANCEL);
					break;
				// A code passed in as an Integer is kept on FAILED; for example, 2 stays 2 rather
				// than becoming -1.
				case FAILED:
					if (!jsonObj.has("code")) {
						jsonObj.put("code", OKCode.FAILED);
					}
					break;
				default:
					jsonObj.put("code", OKCode.FAILED);
					break;
			}
			Logger.d("UnitySendMessage onSwitchAccountFinish : " + jsonObj.toString());
			UnityPlayer.UnitySendMessage(gameObjectName, ON_SWITCH_ACCOUNT_FINISH, jsonObj.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * This is the outcome passed to every callback above, and each value maps to one OKCode
	 * constant: SUCCESS to 1, CANCEL to 2 and FAILED to -1.
	 */
	public enum State {
		SUCCESS, CANCEL, FAILED
	}
}
