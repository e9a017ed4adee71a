/*
 * Contract to add, remove and notify EnterGameHook listeners, where notifyEnterGame takes the same
 * EnterGameParams that enterGame receives.
 */
package com.taltevel.helper.expand;

import com.taltevel.helper.expand.hook.EnterGameHook;
import com.taltevel.helper.model.EnterGameParams;

public interface EnterGameObservable {
	
	void addEnterGame(EnterGameHook enterGameHook);
	
	void notifyEnterGame(EnterGameParams enterGameParams);
	
	void removeEnterGame(EnterGameHook enterGameHook);

}
