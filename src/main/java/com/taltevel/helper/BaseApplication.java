/*
 * Serves as the process-wide Application. It keeps itself in a static field for global lookup and
 * sets the log mode twice during startup: a fixed mode 1 in attachBaseContext, then the mode read
 * from the bundled config in onCreate. It then starts the crash handler once and calls the
 * registered create hooks in registration order. getPrintMode also fills the shared static
 * okconfig properties, so code reading okconfig sees values only after onCreate has run.
 */
package com.taltevel.helper;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.taltevel.helper.callback.InitInfo;
import com.taltevel.helper.exception.CrashHandler;
import com.taltevel.helper.expand.ApplicationObservable;
import com.taltevel.helper.expand.hook.ApplicationHook;
import com.taldatec.statistics.util.Logger;
import com.taltevel.helper.utils.User;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class BaseApplication extends Application implements ApplicationObservable.ApplicationCreate {
    /**
     * Set in onCreate and null until then, so getBaseApplication returns null if called earlier.
     */
    private static BaseApplication mBaseApplication = null;
    private boolean mCrashHandlerInit = false;
    private List<ApplicationHook.ApplicationCreateHook> applicationCreateHooks = new ArrayList<>();
    /**
     * Shared, publicly visible properties loaded from the asset ok_config.cfg by getPrintMode.
     */
    public static Properties okconfig = new Properties();

    public static final BaseApplication getBaseApplication() {
        return mBaseApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.i("BaseApplication onCreate !");
        mBaseApplication = this;
        Logger.setLogMode(this, getPrintMode(this));
        // Guards against initializing the crash handler more than once on this instance.
        if(!mCrashHandlerInit){
            CrashHandler.getInstance().init( getApplicationContext(), User.gameId,String.valueOf(InitInfo.versionCode));
            mCrashHandlerInit = true;
        }
        notifyApplicationCreate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so logging uses mode 1 until getPrintMode's
        // value replaces it.
        Logger.setLogMode(base, 1);
    }

    public int getPrintMode(Context context){
        // Mode used when the asset is missing or unreadable, or has no non-empty print.mode entry.
        int print = 1;
        try {
            InputStream is = context.getAssets().open("ok_config.cfg");
            okconfig.load(is);
            is.close();
            String printMode = okconfig.getProperty("print.mode");
            if(!TextUtils.isEmpty(printMode)){
                print = Integer.valueOf(printMode);
            }
        } catch (IOException e) {
            Logger.w("Not exist ok_config.cfg or not exist print.mode in ok_config.cfg, default is "+print+".");
        }
        return print;
    }

    @Override
    public void addApplicationCreate(ApplicationHook.ApplicationCreateHook applicationCreateHook) {
        // A hook that is already registered (by equals) is ignored, so each hook is called at most
        // once per notification.
        if (!applicationCreateHooks.contains(applicationCreateHook)) {
            applicationCreateHooks.add(applicationCreateHook);
        }
    }

    @Override
    public void removeApplicationCreate(ApplicationHook.ApplicationCreateHook applicationCreateHook) {
        if (applicationCreateHooks.contains(applicationCreateHook)) {
            applicationCreateHooks.remove(applicationCreateHook);
        }
    }

    @Override
    public void notifyApplicationCreate(Application application) {
        // Hooks are called in the order they were added; a hook registered after onCreate's
        // notification is not called by it.
        for(ApplicationHook.ApplicationCreateHook applicationCreateHook : applicationCreateHooks) {
            applicationCreateHook.onApplicationCreate(application);
        }
    }
}
