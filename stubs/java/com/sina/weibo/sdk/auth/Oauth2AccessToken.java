/*
 * Stand-in for the old Weibo SDK's access token (com.sina.weibo.sdk.auth.Oauth2AccessToken),
 * which no package registry serves. Written from this project's own callers.
 */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

/**
 * A Weibo session: user id, token and expiry time.
 */
public class Oauth2AccessToken {

    private String mUid = "";
    private String mToken = "";
    /** Expiry as System.currentTimeMillis(); 0 when the answer gave no lifetime. */
    private long mExpiresTime = 0;

    /**
     * Reads "uid", "access_token" and "expires_in" (seconds) of a sign-in answer.
     */
    public static Oauth2AccessToken parseAccessToken(Bundle values) {
        Oauth2AccessToken token = new Oauth2AccessToken();
        if (values != null) {
            token.mUid = values.getString("uid", "");
            token.mToken = values.getString("access_token", "");
            String expiresIn = values.getString("expires_in");
            if (expiresIn != null && expiresIn.length() > 0) {
                try {
                    token.mExpiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
                } catch (NumberFormatException e) {
                    token.mExpiresTime = 0;
                }
            }
        }
        return token;
    }

    /** A token is there and, when it has a lifetime, not expired. */
    public boolean isSessionValid() {
        return mToken != null && mToken.length() > 0
                && (mExpiresTime == 0 || System.currentTimeMillis() < mExpiresTime);
    }

    public String getUid() {
        return mUid;
    }

    public String getToken() {
        return mToken;
    }
}
