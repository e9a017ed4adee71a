/*
 * Holds one chat row as plain fields, filled either by JsonParser.parseMessages, whose keys match
 * these field names, or by SobotChatActivity for messages written locally. It does no validation:
 * type codes such as senderType and rictype stay strings and are compared as text. Int fields
 * start at 0 unless set, though parseMessages defaults both send states to 1. The nested answer
 * carries the displayed content, and some fields, such as isEvaluate, are never read from JSON.
 */
package com.sobot.chat.api.model;

/**
 * 聊天列表中的一条消息
 */
public class ZhiChiMessageBase {
    /**
     * Local messages store the current millisecond time as text here; parsed ones take the "id"
     * key, or null when it is missing.
     */
    private String id; // 消息id
    private String cid; // 会话id
    /**
     * A string code, so compare it with equals; addOwnMessage always writes "0", while parsed
     * messages keep whatever the JSON held, or null.
     */
    private String senderType; // 0 自己 1 机器人 2 客服 6 图片 7 提醒 8 语音 13 咨询商品
    /**
     * parseMessages passes null as the default for every string field it reads, so a missing key
     * leaves the field null rather than empty.
     */
    private String sender;
    private String senderName;
    private String senderFace; // 头像地址
    private String action; // 提醒消息的动作
    private String ts; // 时间 yyyy-MM-dd HH:mm:ss
    /**
     * Null for parsed messages without an "answer" object; addOwnMessage always sets one carrying
     * the text in msg.
     */
    private ZhiChiReplyAnswer answer;
    private String duration; // 语音时长
    private String stripe;
    private String rictype; // 0 无富文本 1 富文本
    private String picurl; // 图片地址
    private String url; // 链接
    private String t; // 咨询商品的标题
    /**
     * Null when the JSON has no "sugguestions" array; otherwise a new array with one string per
     * element.
     */
    private String[] sugguestions; // 建议语
    private int sugguestionsFontColor; // 1 为历史建议语
    /**
     * addOwnMessage sets 1 and parseMessages defaults a missing key to 1, so at creation only an
     * explicit JSON value yields anything else.
     */
    private int sendSuccessState; // 文本和语音 1 成功 0 失败 2 发送中
    /**
     * Parsed messages default to 1 when the key is missing; locally added ones keep the int
     * default of 0.
     */
    private int mysendMessageState; // 图片 1 成功 0 失败 403 上传中
    private int textFailTimes;
    private int progressBar;
    private long sendMessageTime;
    /**
     * Set to 1 only by SobotChatActivity's evaluation dialog, and only on the last row; parsed
     * messages start at 0.
     */
    private int isEvaluate; // 1 已评价
    /**
     * This and shake come from booleans of the same name and are false when the key is missing.
     */
    private boolean reconnectCustom;
    private boolean shake; // 提醒消息是否抖动
    private boolean voideIsPlaying;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getSenderType() {
        return senderType;
    }

    public void setSenderType(String senderType) {
        this.senderType = senderType;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderFace() {
        return senderFace;
    }

    public void setSenderFace(String senderFace) {
        this.senderFace = senderFace;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public ZhiChiReplyAnswer getAnswer() {
        return answer;
    }

    public void setAnswer(ZhiChiReplyAnswer answer) {
        this.answer = answer;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getStripe() {
        return stripe;
    }

    public void setStripe(String stripe) {
        this.stripe = stripe;
    }

    public String getRictype() {
        return rictype;
    }

    public void setRictype(String rictype) {
        this.rictype = rictype;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String[] getSugguestions() {
        return sugguestions;
    }

    public void setSugguestions(String[] sugguestions) {
        this.sugguestions = sugguestions;
    }

    public int getSugguestionsFontColor() {
        return sugguestionsFontColor;
    }

    public void setSugguestionsFontColor(int sugguestionsFontColor) {
        this.sugguestionsFontColor = sugguestionsFontColor;
    }

    public int getSendSuccessState() {
        return sendSuccessState;
    }

    public void setSendSuccessState(int sendSuccessState) {
        this.sendSuccessState = sendSuccessState;
    }

    public int getMysendMessageState() {
        return mysendMessageState;
    }

    public void setMysendMessageState(int mysendMessageState) {
        this.mysendMessageState = mysendMessageState;
    }

    public int getTextFailTimes() {
        return textFailTimes;
    }

    public void setTextFailTimes(int textFailTimes) {
        this.textFailTimes = textFailTimes;
    }

    public int getProgressBar() {
        return progressBar;
    }

    public void setProgressBar(int progressBar) {
        this.progressBar = progressBar;
    }

    public void setSendMessageTime(long sendMessageTime) {
        this.sendMessageTime = sendMessageTime;
    }

    public int getIsEvaluate() {
        return isEvaluate;
    }

    public void setIsEvaluate(int isEvaluate) {
        this.isEvaluate = isEvaluate;
    }

    public boolean getReconnectCustom() {
        return reconnectCustom;
    }

    public void setReconnectCustom(boolean reconnectCustom) {
        this.reconnectCustom = reconnectCustom;
    }

    public boolean isShake() {
        return shake;
    }

    public void setShake(boolean shake) {
        this.shake = shake;
    }

    public void setVoideIsPlaying(boolean voideIsPlaying) {
        this.voideIsPlaying = voideIsPlaying;
    }
}
