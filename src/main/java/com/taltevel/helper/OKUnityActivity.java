/*
 * Forwards each lifecycle event of a plain Activity to PluginInterface, always after the
 * superclass handler has run. Callbacks about the activity itself pass this activity, while
 * onNewIntent and onActivityResult pass only the intent or result data.
 */
package com.taltevel.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.taldatec.statistics.util.Logger;

public class OKUnityActivity extends Activity {

    /**
     * Fetched when the activity object is constructed, before onCreate, and then used for every
     * forwarded call.
     */
    PluginInterface mPluginInterface = PluginInterface.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d("OKUnityActivity onCreate !");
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
        // Forwarded only after the framework's own destroy handling has completed.
        mPluginInterface.onDestroy(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are passed on unchanged, request code included, so the plugin can
        // match them to its own requests.
        mPluginInterface.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
