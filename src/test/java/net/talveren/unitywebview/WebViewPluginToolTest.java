/*
 * Robolectric tests of WebViewPluginTool, the bridge that puts a WebView over an Activity's
 * content view for Unity. Init adds a FrameLayout overlay holding a hidden WebView. The
 * Unity-facing calls load pages, run JavaScript, set margins and visibility, and Destroy removes
 * and destroys the WebView. Each test gets a fresh Activity and hands it to the tool before any
 * call.
 */
package net.talveren.unitywebview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewPluginToolTest {
    private final WebViewPluginTool tool = new WebViewPluginTool();
    private ViewGroup content;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        content = activity.findViewById(android.R.id.content);
        tool.setActivity(activity);
    }

    private FrameLayout overlay() {
        // The overlay is taken to be the content view's last child, since Init appends it.
        return (FrameLayout) content.getChildAt(content.getChildCount() - 1);
    }

    @Test
    public void webViewOverlayFollowsUnityAndPageTalksBack() throws Exception {
        tool.Init("WebViewObject");
        WebView web = (WebView) overlay().getChildAt(0);
        assertEquals(View.GONE, web.getVisibility());

        tool.LoadURL("about:blank");
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
        tool.EvaluateJS("Unity.call('hi')");
        // EvaluateJS loads the script as a "javascript:" URL.
        assertEquals("javascript:Unity.call('hi')", shadowOf(web).getLastLoadedUrl());
        // The margins are given left, top, right, bottom, so top gets 2 and right gets 3.
        tool.SetMargins(1, 2, 3, 4);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) web.getLayoutParams();
        assertEquals(2, params.topMargin);
        assertEquals(3, params.rightMargin);
        tool.SetVisibility(true);
        assertEquals(View.VISIBLE, web.getVisibility());
        tool.SetVisibility(false);
        assertEquals(View.GONE, web.getVisibility());

        UnityPlayer.messages.clear();
        // The page-side "Unity" object forwards a call to the game object named in Init, under the
        // method name CallFromJS.
        Object unity = shadowOf(web).getJavascriptInterface("Unity");
        unity.getClass().getMethod("call", String.class).invoke(unity, "from page");
        assertArrayEquals(new String[]{"WebViewObject", "CallFromJS", "from page"}, UnityPlayer.messages.get(0));

        tool.Destroy();
        // Destroy empties the overlay but leaves the overlay itself in place.
        assertEquals(0, overlay().getChildCount());
        assertTrue(shadowOf(web).wasDestroyCalled());
    }

    @Test
    public void destroyBeforeInitDoesNothingAndInitAgainReusesTheOverlay() {
        int views = content.getChildCount();
        // Destroy before any Init leaves the content view unchanged.
        tool.Destroy();
        assertEquals(views, content.getChildCount());
        tool.Init("WebViewObject");
        tool.Destroy();
        tool.Init("WebViewObject");
        // A second Init after Destroy reuses the first overlay: the content gains one child in
        // all, holding one WebView.
        assertEquals(views + 1, content.getChildCount());
        assertEquals(1, overlay().getChildCount());
    }
}
