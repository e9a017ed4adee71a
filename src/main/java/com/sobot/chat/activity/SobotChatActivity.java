/*
 * Shows a chat transcript parsed from the JSON array in the intent and lets the user's own
 * messages be added locally, with no network traffic. messageList is handed to ChatMessageAdapter
 * at construction, and this activity reads it back for the last entry and the scroll position. The
 * resend and evaluation calls only change state flags on existing entries through the adapter and
 * then redraw. Layouts, views and strings are looked up by name through ResourceUtils.
 */
package com.sobot.chat.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ListView;

import com.sobot.chat.adapter.ChatMessageAdapter;
import com.sobot.chat.api.model.ZhiChiMessageBase;
import com.sobot.chat.api.model.ZhiChiReplyAnswer;
import com.sobot.chat.api.parser.JsonParser;
import com.sobot.chat.utils.LogUtils;
import com.sobot.chat.utils.ResourceUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 客服聊天界面：消息列表由 ChatMessageAdapter 显示，要显示的消息在 extra messages 中（json数组）。
 * 这里没有客服服务器，发送的消息直接以发送成功加入列表。
 */
public class SobotChatActivity extends Activity {
    /**
     * The same list object is given to the adapter; messages are added through the adapter, not
     * straight into this list.
     */
    private List<ZhiChiMessageBase> messageList = new ArrayList<ZhiChiMessageBase>();
    private ChatMessageAdapter messageAdapter;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids are looked up by name at runtime, and getIdentifier gives 0 for a
        // name it cannot find.
        setContentView(ResourceUtils.getIdByName(this, "layout", "sobot_chat_activity"));
        listView = (ListView) findViewById(ResourceUtils.getIdByName(this, "id", "sobot_lv_message"));
        messageAdapter = new ChatMessageAdapter(this, this, messageList);
        String messages = getIntent().getStringExtra("messages");
        // Without the extra the chat opens empty; a malformed array is only logged and adds
        // nothing, because parseMessages throws before it returns any message.
        if (messages != null) {
            try {
                for (ZhiChiMessageBase message : JsonParser.parseMessages(messages)) {
                    messageAdapter.addMessage(message);
                }
            } catch (JSONException e) {
                LogUtils.i("消息解析失败：" + messages);
            }
        }
        listView.setAdapter(messageAdapter);
    }

    /**
     * 评价客服，提交后最后一条评价消息显示为已评价
     */
    public void showEvaluateDialog() {
        new AlertDialog.Builder(this)
                .setMessage(ResourceUtils.getIdByName(this, "string", "sobot_str_bottom_satisfaction"))
                .setPositiveButton(ResourceUtils.getIdByName(this, "string", "sobot_submit"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Marks only the last entry, whatever its kind, as evaluated (1); the
                        // dialog has no negative button, so it closes only by the submit button,
                        // back or a touch outside.
                        messageList.get(messageList.size() - 1).setIsEvaluate(1);
                        messageAdapter.notifyDataSetChanged();
                    }
                })
                .show();
    }

    /**
     * 发送咨询的商品链接
     */
    public void sendConsultingMessage(String url) {
        // The product link is shown as an ordinary own text message.
        addOwnMessage(url);
    }

    /**
     * 重新发送图片
     */
    public void resendImage(int position, String filePath, String msgId) {
        // Only updates the adapter's state for msgId and redraws; nothing is uploaded here.
        messageAdapter.updateSendingState(msgId, 1, 100);
        messageAdapter.notifyDataSetChanged();
    }

    /**
     * 重新发送语音
     */
    public void resendVoice(String msg, String id, String duration, int position) {
        // No audio is sent; only the adapter's success flag for id is set before the redraw.
        messageAdapter.updateSendSuccess(id, 1);
        messageAdapter.notifyDataSetChanged();
    }

    /**
     * 发送文本，json 为 {"context":内容} 或重发时 {"context":内容,"id":消息id}
     */
    public void sendMessage(String json, int type) {
        try {
            JSONObject object = new JSONObject(json);
            // An "id" key marks a resend: the existing message is flagged as successful and no new
            // row appears. Otherwise "context" becomes a new own message; JSON that fails to
            // parse, or has neither key, is only logged.
            if (object.has("id")) {
                messageAdapter.updateSendSuccess(object.getString("id"), 1);
                messageAdapter.notifyDataSetChanged();
            } else {
                addOwnMessage(object.getString("context"));
            }
        } catch (JSONException e) {
            LogUtils.i("消息有误：" + json);
        }
    }

    /**
     * Builds a row that is shown as already delivered: sender type "0", send state 1 and a text
     * answer with msgType "0".
     */
    private void addOwnMessage(String text) {
        ZhiChiMessageBase message = new ZhiChiMessageBase();
        // The id is the current time in milliseconds written as a decimal string.
        message.setId(String.valueOf(System.currentTimeMillis()));
        message.setSenderType("0");
        message.setSendSuccessState(1);
        ZhiChiReplyAnswer answer = new ZhiChiReplyAnswer();
        answer.setMsgType("0");
        answer.setMsg(text);
        message.setAnswer(answer);
        messageAdapter.addMessage(message);
        messageAdapter.notifyDataSetChanged();
        listView.setSelection(messageList.size() - 1);
    }
}
