/*
 * Stand-in for Unity's native player activity: a plain Activity that becomes
 * UnityPlayer.currentActivity. Unity's own runs the engine's native code, which is not here.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerNativeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
    }
}
