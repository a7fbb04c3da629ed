/*
 * Stand-in for the Umeng share and sign-in SDK (com.umeng.socialize.UMShareAPI), which no package
 * registry serves. Plain stand-in written from this project's own callers: there is no platform
 * app to ask, so a sign-in answers with an identity made from the platform and this device, and
 * the app's own quick login goes on to its server with it.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Sign-in through a platform. The identity of a platform on this device is
 * {@code platform name + ANDROID_ID} (for example "QQ" + id), so the same device always signs in as
 * the same platform user. Answers come on the main thread after the call has returned.
 */
public class UMShareAPI {

    private static final String PREFS = "umeng_share_standin";
    private static UMShareAPI sInstance;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private UMShareAPI(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new UMShareAPI(context);
        }
        return sInstance;
    }

    /**
     * Authorises with the platform. The listener gets uid, openid and access_token. For WeChat the
     * app's {@code <package>.wxapi.WXEntryActivity} is also started with a SendAuth.Resp (as the
     * WeChat app does), when the app declares it; its code and openId are the identity (uid).
     */
    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final String uid = uid(platform);
        final Map<String, String> data = new HashMap<String, String>();
        data.put("uid", uid);
        data.put("openid", uid);
        data.put("access_token", accessToken(platform));

        if (platform == SHARE_MEDIA.WEIXIN) {
            Intent intent = new Intent();
            intent.setClassName(activity, activity.getPackageName() + ".wxapi.WXEntryActivity");
            if (activity.getPackageManager().resolveActivity(intent, 0) != null) {
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = BaseResp.ErrCode.ERR_OK;
                resp.code = uid;
                resp.openId = uid;
                Bundle extras = new Bundle();
                resp.toBundle(extras);
                intent.putExtras(extras);
                activity.startActivity(intent);
            }
        }
        if (listener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(platform, UMAuthListener.ACTION_AUTHORIZE, data);
                }
            });
        }
    }

    /**
     * The platform's profile of this device's user: uid, openid, screen_name, profile_image_url
     * (empty: there is no picture) and "result", the same as JSON text.
     */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        String uid = uid(platform);
        String tail = uid.length() > 4 ? uid.substring(uid.length() - 4) : uid;
        final Map<String, String> info = new HashMap<String, String>();
        info.put("uid", uid);
        info.put("openid", uid);
        info.put("screen_name", displayName(platform) + "用户" + tail);
        info.put("profile_image_url", "");
        JSONObject result = new JSONObject();
        try {
            result.put("id", uid);
            result.put("screen_name", info.get("screen_name"));
            result.put("profile_image_url", "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        info.put("result", result.toString());
        if (listener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, info);
                }
            });
        }
    }

    /**
     * Hand-over of an activity result. The stand-in answers at once, so no answer waits for a
     * result here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Name of a platform as the share board shows it. */
    static String displayName(SHARE_MEDIA platform) {
        switch (platform) {
            case WEIXIN:
                return "微信";
            case WEIXIN_CIRCLE:
                return "微信朋友圈";
            case SINA:
                return "新浪微博";
            case QZONE:
                return "QQ空间";
            case QQ:
            default:
                return "QQ";
        }
    }

    private String uid(SHARE_MEDIA platform) {
        String androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null || androidId.length() == 0) {
            // No ANDROID_ID (an emulator or test): an id made once and kept for this install.
            SharedPreferences prefs = mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            androidId = prefs.getString("device_id", null);
            if (androidId == null) {
                androidId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
                prefs.edit().putString("device_id", androidId).apply();
            }
        }
        return platform.name() + androidId;
    }

    /** A new token per authorisation. */
    private static String accessToken(SHARE_MEDIA platform) {
        return platform.name().toLowerCase() + "-" + UUID.randomUUID().toString();
    }
}
