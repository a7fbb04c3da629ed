/*
 * Stand-in for the QQ connect SDK's entry point (com.tencent.tauth.Tencent), which no package
 * registry serves. Plain stand-in written from this project's own callers (the app signs in to
 * QQ through the share SDK; this class only holds the QQ session).
 */
package com.tencent.tauth;

import android.content.Context;

import com.tencent.connect.auth.QQToken;

public class Tencent {

    private final QQToken mToken = new QQToken();

    /** The session token; its openid is null while no QQ user is signed in. */
    public QQToken getQQToken() {
        return mToken;
    }

    /** Ends the QQ session. */
    public void logout(Context context) {
        mToken.setOpenId(null);
    }
}
