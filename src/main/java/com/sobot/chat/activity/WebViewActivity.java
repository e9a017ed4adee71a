/*
 * Opens the page given in the url extra in a WebView found by name.
 */
package com.sobot.chat.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sobot.chat.utils.ResourceUtils;

/**
 * 打开链接，地址在 extra url 中
 */
public class WebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getIdByName(this, "layout", "sobot_activity_webview"));
        WebView webView = (WebView) findViewById(ResourceUtils.getIdByName(this, "id", "sobot_mWebView"));
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
