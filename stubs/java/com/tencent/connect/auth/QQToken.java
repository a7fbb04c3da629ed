/*
 * Stand-in for the QQ connect SDK's session token (com.tencent.connect.auth.QQToken), which no
 * package registry serves. Plain stand-in written from this project's own callers.
 */
package com.tencent.connect.auth;

/**
 * The QQ session: the openid of the signed-in QQ user, null while nobody is signed in.
 */
public class QQToken {

    private String mOpenId;

    public String getOpenId() {
        return mOpenId;
    }

    public void setOpenId(String openId) {
        mOpenId = openId;
    }
}
