/*
 * Turns chat JSON into ZhiChiMessageBase and ZhiChiReplyAnswer objects, reading each field from
 * the key of the same name. parseMessages is strict about structure and throws JSONException for a
 * non-array or a non-object element, which loses the whole list. It is lenient about fields, where
 * missing keys become null, 0, false or the defaults below. The public parseReplyAnswer instead
 * catches bad JSON and returns null.
 */
package com.sobot.chat.api.parser;

import com.sobot.chat.api.model.ZhiChiMessageBase;
import com.sobot.chat.api.model.ZhiChiReplyAnswer;
import com.sobot.chat.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息的json解析，字段名与模型的属性名相同
 */
public class JsonParser {

    /**
     * 解析回复内容，json有误时返回null
     */
    public static ZhiChiReplyAnswer parseReplyAnswer(String json) {
        try {
            // Bad JSON ends here as null, so callers must check the result.
            return parseReplyAnswer(new JSONObject(json));
        } catch (JSONException e) {
            LogUtils.i("回复内容解析失败：" + json);
            return null;
        }
    }

    private static ZhiChiReplyAnswer parseReplyAnswer(JSONObject json) {
        ZhiChiReplyAnswer answer = new ZhiChiReplyAnswer();
        // Passing null as the default keeps absent keys null rather than the empty string that
        // one-argument optString returns.
        answer.setId(json.optString("id", null));
        answer.setMsg(json.optString("msg", null));
        answer.setMsgType(json.optString("msgType", null));
        answer.setDuration(json.optString("duration", null));
        answer.setRichpricurl(json.optString("richpricurl", null));
        answer.setRichmoreurl(json.optString("richmoreurl", null));
        // optInt gives 0 and optBoolean false when the key is missing or its value cannot be
        // converted.
        answer.setRemindType(json.optInt("remindType"));
        answer.setHasGreyBackColor(json.optBoolean("hasGreyBackColor"));
        return answer;
    }

    /**
     * 解析消息列表（json数组）
     */
    public static List<ZhiChiMessageBase> parseMessages(String json) throws JSONException {
        List<ZhiChiMessageBase> messages = new ArrayList<ZhiChiMessageBase>();
        // A string that is not a JSON array throws here, and the exception reaches the caller.
        JSONArray array = new JSONArray(json);
        for (int i = 0; i < array.length(); i++) {
            // An element that is not an object throws and ends the whole parse rather than being
            // skipped.
            JSONObject item = array.getJSONObject(i);
            ZhiChiMessageBase message = new ZhiChiMessageBase();
            // For example, the item {"id":"7"} yields id "7", both send states 1, shake false and
            // a null answer.
            message.setId(item.optString("id", null));
            message.setCid(item.optString("cid", null));
            message.setSenderType(item.optString("senderType", null));
            message.setSender(item.optString("sender", null));
            message.setSenderName(item.optString("senderName", null));
            message.setSenderFace(item.optString("senderFace", null));
            message.setAction(item.optString("action", null));
            message.setTs(item.optString("ts", null));
            message.setDuration(item.optString("duration", null));
            message.setStripe(item.optString("stripe", null));
            message.setRictype(item.optString("rictype", null));
            message.setPicurl(item.optString("picurl", null));
            message.setUrl(item.optString("url", null));
            message.setT(item.optString("t", null));
            // Both send states default to 1 when absent, the same value addOwnMessage uses for own
            // messages.
            message.setSendSuccessState(item.optInt("sendSuccessState", 1));
            message.setMysendMessageState(item.optInt("mysendMessageState", 1));
            message.setShake(item.optBoolean("shake"));
            message.setReconnectCustom(item.optBoolean("reconnectCustom"));
            // Each element is read with getString into an array of the same length, so ["a","b"]
            // gives {"a","b"}.
            JSONArray sugguestions = item.optJSONArray("sugguestions");
            if (sugguestions != null) {
                String[] texts = new String[sugguestions.length()];
                for (int j = 0; j < texts.length; j++) {
                    texts[j] = sugguestions.getString(j);
                }
                message.setSugguestions(texts);
            }
            // optJSONObject checks first that "answer" is an object, so a missing or non-object
            // value leaves the answer null instead of throwing.
            if (item.optJSONObject("answer") != null) {
                message.setAnswer(parseReplyAnswer(item.getJSONObject("answer")));
            }
            messages.add(message);
        }
        return messages;
    }
}
