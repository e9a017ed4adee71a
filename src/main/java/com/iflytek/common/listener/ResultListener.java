package com.iflytek.common.listener;

/**
 * Receives a result with the token of the request it answers.
 */
interface ResultListener {
    /**
     * The token tells apart the answers to several requests that share one listener.
     */
    void onResult(String aResult, int aToken);
}
