package net.talveren.unitywebview;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.unity3d.player.UnityPlayer;

/**
 * The page's JavaScript object "Unity": Unity.call(message) hands the message to the game object
 * that opened the web view, as its CallFromJS.
 */
public class WebViewPluginInterface {
    private final String gameObject;

    public WebViewPluginInterface(final String gameObject, Activity activity) {
        this.gameObject = gameObject;
    }

    /**
     * On API 17 and later, page script can see only methods with this annotation.
     */
    @JavascriptInterface
    public void call(String message) {
        // The message is passed unchanged. gameObject must name a live GameObject with a
        // CallFromJS method that takes one string.
        UnityPlayer.UnitySendMessage(gameObject, "CallFromJS", message);
    }
}
