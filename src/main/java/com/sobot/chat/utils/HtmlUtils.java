/*
 * Renders HTML into a TextView with clickable links in a color taken from the context it was built
 * with.
 */
package com.sobot.chat.utils;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

/**
 * 富文本显示：html文本，链接用给定颜色并可点击
 */
public class HtmlUtils {
    private Context context;

    public HtmlUtils(Context context) {
        this.context = context;
    }

    public void setRichText(TextView textView, String html, int linkColor) {
        // A null html shows empty text rather than failing.
        textView.setText(Html.fromHtml(html == null ? "" : html));
        // linkColor is a color resource id, not a color value.
        textView.setLinkTextColor(context.getResources().getColor(linkColor));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
