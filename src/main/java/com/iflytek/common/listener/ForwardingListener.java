package com.iflytek.common.listener;

/**
 * Forwarding listener, used to dispatch listener calls
 * to real listeners.
 */
final class ForwardingListener implements ResultListener {
    final Dispatcher owner;

    /**
     * Holds the dispatcher so every result received here is routed through it with the same token.
     */
    ForwardingListener(Dispatcher owner) {
        this.owner = owner;
    }

    /**
     * Forwarding method.
     */
    @Override
    public final void onResult(String aResult, int aToken) {
        // Passes the owner explicitly because dispatchResult is static, not an instance call.
        Dispatcher.dispatchResult(owner, aResult, aToken);
    }
}
