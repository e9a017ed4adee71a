/*
 * Single-method listener receiving CreateRoleParams, registered through CreateRoleObservable.
 */
package com.taltevel.helper.expand.hook;

import com.taltevel.helper.model.CreateRoleParams;

public interface CreateRoleHook {
	
	void createRole(CreateRoleParams createRoleParams);

}
