/*
 * Stand-in for the Umeng share SDK's sign-in callback (com.umeng.socialize.UMAuthListener), which
 * no package registry serves. Written from this project's own callers.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * Answer of {@link UMShareAPI#doOauthVerify} (action {@link #ACTION_AUTHORIZE}) and of
 * {@link UMShareAPI#getPlatformInfo} (action {@link #ACTION_GET_PROFILE}).
 */
public interface UMAuthListener {
    int ACTION_AUTHORIZE = 0;
    int ACTION_GET_PROFILE = 2;

    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}
