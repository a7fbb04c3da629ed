/*
 * Stand-in for the JsBridge library's handler (com.github.lzyzsd.jsbridge.BridgeHandler), which no
 * package registry serves. Written from this project's own callers.
 */
package com.github.lzyzsd.jsbridge;

/**
 * Handles a message the page sends to a named handler; the answer goes back through
 * {@link CallBackFunction#onCallBack(String)}.
 */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
