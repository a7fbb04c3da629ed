/*
 * Stand-in for the old Weibo SDK's request callback (com.sina.weibo.sdk.net.RequestListener),
 * which no package registry serves. Written from this project's own callers.
 */
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public interface RequestListener {
    /** The answer's JSON text. */
    void onComplete(String response);

    void onWeiboException(WeiboException e);
}
