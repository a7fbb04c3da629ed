/*
 * Stand-in for the old Weibo SDK's sign-in callback (com.sina.weibo.sdk.auth.WeiboAuthListener),
 * which no package registry serves. Written from this project's own callers.
 */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Answer of a Weibo sign-in: onComplete gets the token values (uid, access_token, expires_in),
 * read with {@link Oauth2AccessToken#parseAccessToken(Bundle)}.
 */
public interface WeiboAuthListener {
    void onComplete(Bundle values);

    void onWeiboException(WeiboException e);

    void onCancel();
}
