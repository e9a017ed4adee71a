/*
 * Declares listener contracts for three login stages: before the attempt, on failure and on
 * success. Each one pairs add and remove methods for the matching LoginHook type with a notify
 * method whose argument matches that hook's callback: LoginParams, a message string or AuthInfo.
 */
package com.taltevel.helper.expand;

import com.taltevel.helper.callback.AuthInfo;
import com.taltevel.helper.expand.hook.LoginHook;
import com.taltevel.helper.model.LoginParams;

public class LoginObservable {

	public interface LoginBefore {

		void addLoginBefore(LoginHook.LoginBeforeHook loginBeforeHook);

		void notifyLoginBefore(LoginParams loginParams);

		void removeLoginBefore(LoginHook.LoginBeforeHook loginBeforeHook);

	}

	public interface LoginFailed {

		void addLoginFailed(LoginHook.LoginFailedHook loginFailedHook);

		void notifyLoginFailed(String message);

		void removeLoginFailed(LoginHook.LoginFailedHook loginFailedHook);

	}

	public interface LoginSuccess {

		void addLoginSuccess(LoginHook.LoginSuccessHook loginSuccessHook);

		void notifyLoginSuccess(AuthInfo authInfo);

		void removeLoginSuccess(LoginHook.LoginSuccessHook loginSuccessHook);

	}

}
