/*
 * Stand-in for the QQ connect SDK's user-info request (com.tencent.connect.UserInfo), which no
 * package registry serves. Plain stand-in written from this project's own callers.
 */
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for the signed-in QQ user's profile. There is no QQ server behind the stand-in: the answer
 * is made from the token's openid (nickname "QQ用户" + its last 4 characters, no picture); without
 * a signed-in user the listener gets an error. Answers come on the main thread.
 */
public class UserInfo {

    private final QQToken mToken;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public UserInfo(Context context, QQToken token) {
        mToken = token;
    }

    public void getUserInfo(final IUiListener listener) {
        final String openId = mToken == null ? null : mToken.getOpenId();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (openId == null || openId.length() == 0) {
                    listener.onError(new UiError(100030, "no QQ user signed in", null));
                    return;
                }
                String tail = openId.length() > 4 ? openId.substring(openId.length() - 4) : openId;
                JSONObject json = new JSONObject();
                try {
                    json.put("ret", 0);
                    json.put("nickname", "QQ用户" + tail);
                    json.put("figureurl_qq_2", "");
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                listener.onComplete(json);
            }
        });
    }
}
