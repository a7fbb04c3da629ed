/*
 * Stand-in for the JsBridge library's answer callback (com.github.lzyzsd.jsbridge.CallBackFunction),
 * which no package registry serves. Written from this project's own callers.
 */
package com.github.lzyzsd.jsbridge;

/**
 * Carries an answer between the page and Java, in either direction.
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
