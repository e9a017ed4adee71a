/*
 * Listener with a single no-argument callback, registered through LogoutObservable.
 */
package com.taltevel.helper.expand.hook;

public interface LogoutHook {
	
	void onLogout();

}
