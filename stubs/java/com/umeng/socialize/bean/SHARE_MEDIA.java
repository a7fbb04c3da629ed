/*
 * Stand-in for the Umeng share SDK's platform list (com.umeng.socialize.bean.SHARE_MEDIA), which no
 * package registry serves. Written from this project's own callers.
 */
package com.umeng.socialize.bean;

/**
 * Platforms the app shares to and signs in with.
 */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    SINA,
    QQ,
    QZONE
}
