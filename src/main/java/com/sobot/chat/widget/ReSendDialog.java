/*
 * A resend confirmation dialog built from a layout found by name; the negative button only closes
 * it, and the caller supplies the confirm action.
 */
package com.sobot.chat.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.sobot.chat.utils.ResourceUtils;

/**
 * 重新发送消息的确认框
 */
public class ReSendDialog extends Dialog {

    public ReSendDialog(Context context) {
        super(context);
        // The content view has to be set first, because the button lookups below search inside it.
        setContentView(ResourceUtils.getIdByName(context, "layout", "sobot_resend_message_dialog"));
        findViewById(ResourceUtils.getIdByName(context, "id", "sobot_negativeButton")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public void setOnConfirmClickListener(View.OnClickListener listener) {
        // Replaces any earlier listener and does not dismiss the dialog, so the listener has to
        // close it if that is wanted.
        findViewById(ResourceUtils.getIdByName(getContext(), "id", "sobot_positiveButton")).setOnClickListener(listener);
    }
}
