/*
 * Carries the content of one message, its text or media addresses, type code and reminder styling,
 * filled by JsonParser from keys named like the fields or by SobotChatActivity for own text
 * messages.
 */
package com.sobot.chat.api.model;

/**
 * 一条消息的回复内容
 */
public class ZhiChiReplyAnswer {
    private String id;
    /**
     * For own messages this is the typed text or link, and msgType is "0".
     */
    private String msg;
    private String msgType; // 0 文本 1 图片 2 语音 3 多轮答案 4 富文本图片 5 多文本 7 咨询商品富文本
    private String duration;
    private String richpricurl; // 富文本图片
    private String richmoreurl; // 查看详情链接
    /**
     * Read with optInt and optBoolean, so a missing key gives 0 here and false below.
     */
    private int remindType; // 提醒消息的类型
    private boolean hasGreyBackColor; // 提醒消息是否用灰色背景

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getRichpricurl() {
        return richpricurl;
    }

    public void setRichpricurl(String richpricurl) {
        this.richpricurl = richpricurl;
    }

    public String getRichmoreurl() {
        return richmoreurl;
    }

    public void setRichmoreurl(String richmoreurl) {
        this.richmoreurl = richmoreurl;
    }

    public int getRemindType() {
        return remindType;
    }

    public void setRemindType(int remindType) {
        this.remindType = remindType;
    }

    public boolean isHasGreyBackColor() {
        return hasGreyBackColor;
    }

    public void setHasGreyBackColor(boolean hasGreyBackColor) {
        this.hasGreyBackColor = hasGreyBackColor;
    }
}
