package com.iflytek.common.listener;

/**
 * Holds the real listener and hands out the forwarding listener whose results it passes on to it.
 */
final class Dispatcher {
    private final ResultListener listener;
    /**
     * Built around this dispatcher, so it can reach the real listener.
     */
    final ResultListener forwarder = new ForwardingListener(this);

    Dispatcher(ResultListener listener) {
        this.listener = listener;
    }

    static void dispatchResult(Dispatcher owner, String aResult, int aToken) {
        owner.listener.onResult(aResult, aToken);
    }
}
