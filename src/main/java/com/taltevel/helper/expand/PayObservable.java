/*
 * Declares listener contracts for three payment stages: before payment, on success and on failure.
 * Each one pairs add and remove methods for the matching PayHook type with a notify method taking
 * that hook's argument: PayParams, PayInfo or a failure message string.
 */
package com.taltevel.helper.expand;

import com.taltevel.helper.callback.PayInfo;
import com.taltevel.helper.expand.hook.PayHook;
import com.taltevel.helper.model.PayParams;

public class PayObservable {
	
	public interface PayBefore{
		
		void addPayBefore(PayHook.PayBeforeHook payBeforeHook);
		
		void notifyPayBefore(PayParams payParams);
		
		void removePayBefore(PayHook.PayBeforeHook payBeforeHook);
		
	}
	
	public interface PaySuccess{
		
		void addPaySuccess(PayHook.PaySuccessHook paySuccessHook);
		
		void notifyPaySuccess(PayInfo payInfo);
		
		void removePaySuccess(PayHook.PaySuccessHook paySuccessHook);
		
	}
	
	public interface PayFailed{
		
		void addPayFailed(PayHook.PayFailedHook payFailedHook);
		
		void notifyPayFailed(String message);
		
		void removePayFailed(PayHook.PayFailedHook payFailedHook);
		
	}

}
