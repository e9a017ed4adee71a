/*
 * Takes the intents WeChat starts this activity with after a share, hands each to
 * LKShareController.handleIntent, which calls back onResp here, and then finishes at once, so
 * nothing is shown.
 */
package com.lk.myz2.uc.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lk.wx.share.wxapi.LKShareController;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/** The activity WeChat starts with its answer to a share; the answer goes to LKShareController's listener. */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LKShareController.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent rather than the one onCreate
        // read.
        setIntent(intent);
        LKShareController.handleIntent(intent, this);
        finish();
    }

    /**
     * Requests that start in WeChat are not acted on.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        LKShareController.onResp(resp);
    }
}
