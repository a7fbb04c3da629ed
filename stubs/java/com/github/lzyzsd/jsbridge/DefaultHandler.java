/*
 * Stand-in for the JsBridge library's default handler (com.github.lzyzsd.jsbridge.DefaultHandler),
 * which no package registry serves. Written from this project's own callers.
 */
package com.github.lzyzsd.jsbridge;

import android.util.Log;

/**
 * Gets the messages the page sends without a handler name (or to a name nobody registered). It
 * logs the message and answers with an empty text, so the page's callback still runs.
 */
public class DefaultHandler implements BridgeHandler {

    private static final String TAG = "DefaultHandler";

    @Override
    public void handler(String data, CallBackFunction function) {
        Log.d(TAG, "message from the page without a handler: " + data);
        if (function != null) {
            function.onCallBack("");
        }
    }
}
