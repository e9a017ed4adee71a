/*
 * Groups the three login listener types registered through LoginObservable: the before hook gets
 * LoginParams, the failure hook a message string and the success hook an AuthInfo.
 */
package com.taltevel.helper.expand.hook;

import com.taltevel.helper.callback.AuthInfo;
import com.taltevel.helper.model.LoginParams;

public class LoginHook {

	public interface LoginBeforeHook {
		void onLoginBefore(LoginParams loginParams);
	}

	public interface LoginFailedHook {
		void onLoginFailed(String message);
	}

	public interface LoginSuccessHook {
		void onLoginSuccess(AuthInfo authInfo);
	}

}
