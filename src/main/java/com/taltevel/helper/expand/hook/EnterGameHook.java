/*
 * Single-method listener receiving EnterGameParams, registered through EnterGameObservable.
 */
package com.taltevel.helper.expand.hook;

import com.taltevel.helper.model.EnterGameParams;

public interface EnterGameHook {
	
	void enterGame(EnterGameParams enterGameParams);

}
