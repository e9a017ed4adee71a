/*
 * Extends base startup: after all base initialization, GlobalUtils.init fills the shared settings.
 */
package com.taltevel.helper;

import com.taldatec.statistics.util.Logger;

public class OKApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.d("OKApplication onCreate !");
        GlobalUtils.init(this);
    }
}
