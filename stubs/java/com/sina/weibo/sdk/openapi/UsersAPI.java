/*
 * Stand-in for the old Weibo SDK's user API (com.sina.weibo.sdk.openapi.UsersAPI), which no package
 * registry serves. Plain stand-in written from this project's own callers.
 */
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * users/show. There is no Weibo server behind the stand-in: the answer is made from the asked
 * uid (screen name "微博用户" + its last 4 digits, no picture), and it needs a valid session.
 * Answers come on the main thread.
 */
public class UsersAPI {

    private final Oauth2AccessToken mAccessToken;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public UsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
        mAccessToken = accessToken;
    }

    public void show(long uid, final RequestListener listener) {
        final String id = String.valueOf(uid);
        final boolean valid = mAccessToken != null && mAccessToken.isSessionValid();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!valid) {
                    listener.onWeiboException(new WeiboException("invalid access token"));
                    return;
                }
                String tail = id.length() > 4 ? id.substring(id.length() - 4) : id;
                JSONObject json = new JSONObject();
                try {
                    json.put("id", id);
                    json.put("screen_name", "微博用户" + tail);
                    json.put("profile_image_url", "");
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                listener.onComplete(json.toString());
            }
        });
    }
}
