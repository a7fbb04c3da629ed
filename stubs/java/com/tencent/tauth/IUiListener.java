/*
 * Stand-in for the QQ connect SDK's callback (com.tencent.tauth.IUiListener), which no package
 * registry serves. Written from this project's own callers.
 */
package com.tencent.tauth;

/**
 * Answer of a QQ request: onComplete gets a JSONObject.
 */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
