/*
 * Gives a NativeActivity the same lifecycle forwarding as the plain activity wrapper. Each
 * callback runs the NativeActivity handling first, then passes the event to PluginInterface.
 * onNewIntent and onActivityResult forward only their intent or result arguments, and the other
 * callbacks also pass this activity.
 */
package com.taltevel.helper;

import android.app.NativeActivity;
import android.content.Intent;
import android.os.Bundle;

import com.taldatec.statistics.util.Logger;

public class OKUnityPlayerActivity extends NativeActivity {
	
    /**
     * Obtained at construction time, so it exists before onCreate forwards the first event.
     */
    PluginInterface mPluginInterface = PluginInterface.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d("OKUnityPlayerActivity onCreate !");
        // The plugin receives the activity only after NativeActivity has finished its own
        // creation.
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
        // Pause and stop are reported only after NativeActivity has handled them.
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
        mPluginInterface.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
