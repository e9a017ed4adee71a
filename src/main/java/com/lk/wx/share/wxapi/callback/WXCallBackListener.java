package com.lk.wx.share.wxapi.callback;

/** The outcome of a WeChat share, as WeChat reports it (or as the share fails before WeChat). */
public interface WXCallBackListener {
    /**
     * Receives the share's transaction.
     */
    void onShareSuccess(String result);

    /**
     * Receives either WeChat's code and text or a local reason. It may be called on a background
     * thread.
     */
    void onShareFail(String result);

    /**
     * Receives the share's transaction.
     */
    void onShareCancel(String result);
}
