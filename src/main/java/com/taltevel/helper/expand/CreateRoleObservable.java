/*
 * Contract to add, remove and notify CreateRoleHook listeners, where notifyCreateRole takes the
 * same CreateRoleParams that createRole receives.
 */
package com.taltevel.helper.expand;

import com.taltevel.helper.expand.hook.CreateRoleHook;
import com.taltevel.helper.model.CreateRoleParams;

public interface CreateRoleObservable {
	
	void addCreateRole(CreateRoleHook createRoleHook);
	
	void notifyCreateRole(CreateRoleParams createRoleParams);
	
	void removeCreateRole(CreateRoleHook createRoleHook);

}
