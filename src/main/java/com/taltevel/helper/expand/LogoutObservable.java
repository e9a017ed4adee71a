/*
 * Contract to add, remove and notify LogoutHook listeners, and notifyLogout carries no data.
 */
package com.taltevel.helper.expand;

import com.taltevel.helper.expand.hook.LogoutHook;

public interface LogoutObservable {
	
	void addLogout(LogoutHook logoutHook);
	
	void notifyLogout();
	
	void removeLogout(LogoutHook logoutHook);

}
