package com.taltevel.helper.model;

/**
 * Which account the game asked to log in with.
 */
public class LoginParams {

	public enum LoginType {
		QQ, WX, COMMON
	}

	private LoginType loginType;

	/**
	 * Any value is accepted, null included; readers of getLoginType must allow for that.
	 */
	public LoginParams(LoginType loginType) {
		this.loginType = loginType;
	}

	public LoginType getLoginType() {
		return loginType;
	}
}
