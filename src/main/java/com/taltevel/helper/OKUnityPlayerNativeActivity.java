/*
 * Extends the Unity player's native activity and mirrors each lifecycle callback to
 * PluginInterface, letting the Unity player handle the event first. The forwarding order matches
 * the other activity wrappers, so the plugin sees the same sequence of calls whichever of these
 * classes hosts it.
 */
package com.taltevel.helper;

import android.content.Intent;
import android.os.Bundle;

import com.taldatec.statistics.util.Logger;
import com.unity3d.player.UnityPlayerNativeActivity;

public class OKUnityPlayerNativeActivity extends UnityPlayerNativeActivity {

    /**
     * Fetched once when the activity is constructed and reused for every forwarded call.
     */
    PluginInterface mPluginInterface = PluginInterface.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d("OKUnityPlayerNativeActivity onCreate");
        mPluginInterface.onCreate(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mPluginInterface.onNewIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mPluginInterface.onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mPluginInterface.onRestart(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode and resultCode pass through unchanged, together with the result Intent,
        // which may be null.
        mPluginInterface.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPluginInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPluginInterface.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPluginInterface.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPluginInterface.onDestroy(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results reach the plugin only after the Unity player's own handling.
        mPluginInterface.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
