/*
 * Builds a WebView laid over the host Activity's content and exposes a WebViewPluginInterface to
 * page scripts as the JavaScript object Unity. setActivity must come first, and Init must have run
 * before LoadURL, EvaluateJS, SetMargins or SetVisibility, since each posts a UI-thread task that
 * dereferences the WebView. Destroy removes and destroys the view and clears the field, so those
 * calls then need another Init. One FrameLayout is attached to the Activity on the first Init and
 * reused afterwards.
 */
package net.talveren.unitywebview;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import java.lang.reflect.Field;

public class WebViewPluginTool
{
    private Activity mActivity;
    /**
     * Created, changed and cleared only inside runnables posted to the UI thread.
     */
    private WebView mWebView;
    /**
     * Created lazily and kept after Destroy, so a later Init adds its new WebView to the same
     * container.
     */
    private FrameLayout layout = null;
    public void setActivity(Activity activity){
        mActivity = activity;
    }

    private long mDownTime;

    /**
     * The setup is posted to the UI thread; when called from another thread, Init returns before
     * the WebView exists. gameObject is handed to the JavaScript bridge.
     */
    public void Init(final String gameObject)
    {
        final Activity activity = mActivity;
        activity.runOnUiThread(new Runnable() {
            public void run() {
                mWebView = new WebView(activity);
                // Starts hidden until SetVisibility(true) is called.
                mWebView.setVisibility(View.GONE);
                mWebView.setFocusable(true);
                mWebView.setFocusableInTouchMode(true);
                mWebView.setVerticalScrollBarEnabled(false);
                mWebView.setHorizontalScrollBarEnabled(false);

                WebSettings webSettings  = mWebView.getSettings();
                webSettings.setSupportZoom(true);
                webSettings.setJavaScriptEnabled(true);
                webSettings.setPluginsEnabled(true);

                webSettings.setUseWideViewPort(true);
                webSettings.setLayoutAlgorithm(LayoutAlgorithm.NORMAL);
                webSettings.setLoadWithOverviewMode(true);
                webSettings.setAllowFileAccess(true);

                final int densityDpi = activity.getApplicationContext().getResources().getDisplayMetrics().densityDpi;
                ZoomDensity zoomDensity = ZoomDensity.MEDIUM;

                // High density (240 dpi) gets FAR, medium (160) MEDIUM, low (120) CLOSE; any other
                // density, such as 320, keeps the MEDIUM default.
                switch (densityDpi){
                    case DisplayMetrics.DENSITY_HIGH:
                        zoomDensity = ZoomDensity.FAR;   break;
                    case DisplayMetrics.DENSITY_MEDIUM :
                        zoomDensity = ZoomDensity.MEDIUM;break;
                    case DisplayMetrics.DENSITY_LOW:
                        zoomDensity = ZoomDensity.CLOSE;  break;
                    default:
                        break;
                }
                webSettings.setDefaultZoom(zoomDensity);
                Log.v("王者之剑： ", "webview scale is : " + String.valueOf(mWebView.getScale()));
                // Captured once at creation; the focus listener only logs it.
                final float webScale = mWebView.getScale();
                mWebView.setOnFocusChangeListener(new OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        Log.v("王者之剑：", String.valueOf(webScale));
                        Debug.LogBoolean(hasFocus);

                        // On losing focus, copies the current scale into WebView's private field
                        // mDefaultScale by reflection. If that field is absent or inaccessible on
                        // the running WebView, the exception is caught and only printed, and focus
                        // handling goes on.
                        if(hasFocus == false){
                            try {
                                Field mDefaultScale = WebView.class.getDeclaredField("mDefaultScale");
                                mDefaultScale.setAccessible(true);
                                mDefaultScale.setFloat(mWebView, mWebView.getScale());

                                Log.v("王者之剑:", "at scale at here ================ :" + String.valueOf(mWebView.getScale()));
                            } catch (SecurityException e) {
                                e.printStackTrace();
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            } catch (NoSuchFieldException e) {
                                e.printStackTrace();
                            }
                        }
                        Log.v("王者之剑:", "webview scale at here -----------  : " + String.valueOf(mWebView.getScale()));
                    }
                });

                // Only the first Init creates and attaches the layout, made focusable so
                // SetVisibility can request focus on it.
                if(layout == null){
                    layout = new FrameLayout(activity);//root layour of webview tree
                    activity.addContentView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                    layout.setFocusable(true);
                    layout.setFocusableInTouchMode(true);
                }
                // Adds the new view on top of whatever the layout already holds; Destroy removes
                // only the view currently in mWebView.
                layout.addView(mWebView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.NO_GRAVITY));

                mWebView.setWebChromeClient(new WebChromeClient());
                mWebView.setWebViewClient(new WebViewClient());
                mWebView.addJavascriptInterface(new WebViewPluginInterface(gameObject, mActivity), "Unity");
            }
        });
    }

    public void Destroy()
    {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                Log.v("Close Web ", "");
                // The null check makes a repeated Destroy, or one before any WebView exists, do
                // nothing.
                if (mWebView != null) {
                    layout.removeView(mWebView);
                    mWebView.destroy();
                    mWebView = null;
                }
            }
        });
    }

    public void LoadURL(final String url)
    {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                mWebView.loadUrl(url);
            }
        });
    }

    public void EvaluateJS(final String js)
    {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                // Runs the script by loading a javascript: URL, so no result comes back to the
                // caller.
                mWebView.loadUrl("javascript:" + js);
            }
        });
    }

    public void SetMargins(int left, int top, int right, int bottom)
    {
        // Built on the calling thread and applied on the UI thread; the view keeps MATCH_PARENT
        // size, inset by the four margins in pixels.
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.NO_GRAVITY);
        layoutParams.setMargins(left, top, right, bottom);
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                mWebView.setLayoutParams(layoutParams);
            }
        });
    }

    public void SetVisibility(final boolean visibility)
    {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                if (visibility) {
                    mWebView.setVisibility(View.VISIBLE);
                    // Focus goes to the container, then to the WebView, so the page ends up
                    // focused; when that focus is later lost, the listener copies the scale.
                    layout.requestFocus();
                    mWebView.requestFocus();
                } else {
                    mWebView.setVisibility(View.GONE);
                }
            }
        });
    }
}
