/*
 * Groups the payment listener types registered through PayObservable: the before hook gets
 * PayParams, the failure hook a message string and the success hook a PayInfo.
 */
package com.taltevel.helper.expand.hook;

import com.taltevel.helper.callback.PayInfo;
import com.taltevel.helper.model.PayParams;

public class PayHook {

	public interface PayBeforeHook {
		void onPayBefore(PayParams payParams);
	}

	public interface PayFailedHook {
		void onPayFailed(String message);
	}

	public interface PaySuccessHook {
		void onPaySuccess(PayInfo payInfo);
	}

}
