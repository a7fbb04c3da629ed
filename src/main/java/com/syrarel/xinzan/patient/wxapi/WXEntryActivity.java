package com.syrarel.xinzan.patient.wxapi;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.syrarel.acommon.core.BaseApplication;
import com.syrarel.acommon.kits.MessageKit;
import com.syrarel.acommon.log.WALog;
import com.syrarel.xinzan.common.config.CommonConsts;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

/**
 * 微信回调的activity
 * <p>
 * WeChat calls back to &lt;package&gt;.wxapi.WXEntryActivity. Share results are handled by the
 * common WXEntryActivity (the Umeng callback). A WeChat login is finished here: the code is
 * exchanged for the user's openid and profile, which are left in the runtime config
 * (wx_quickLoginId, wx_alias, wx_headPic, wx_sex) with presp set, and LoginActivity picks them up
 * in doResumeEvent once this screen has closed.
 */
public class WXEntryActivity extends com.syrarel.xinzan.common.umeng.WXEntryActivity {

    /**
     * 微信登录的授权结果。LoginActivity reads and clears it on resume; it is set only after the
     * runtime config holds the user's data.
     */
    public static BaseResp presp;

    private static final String TAG = "WXEntryActivity";

    private static final String URL_ACCESS_TOKEN = "https://api.weixin.qq.com/sns/oauth2/access_token";
    private static final String URL_USER_INFO = "https://api.weixin.qq.com/sns/userinfo";

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // The code can be exchanged only once, so a login response is not handed on to the
            // Umeng handler, which would try to exchange it as well.
            requestAccessToken((SendAuth.Resp) resp);
        } else {
            super.onResp(resp);
        }
    }

    /**
     * 用授权码换取 access_token 和 openid
     */
    private void requestAccessToken(final SendAuth.Resp resp) {
        String url = URL_ACCESS_TOKEN + "?appid=" + CommonConsts.WX_APP_ID
                + "&secret=" + CommonConsts.WX_APP_SECRET
                + "&code=" + resp.code
                + "&grant_type=authorization_code";
        sendGet(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.has("errcode")) {
                        onLoginFailure("access_token: " + response);
                        return;
                    }
                    requestUserInfo(resp, json.getString("access_token"), json.getString("openid"));
                } catch (JSONException e) {
                    onLoginFailure("access_token: " + response);
                }
            }
        });
    }

    /**
     * 获取微信用户信息（昵称、头像、性别）
     */
    private void requestUserInfo(final SendAuth.Resp resp, String accessToken, final String openId) {
        String url = URL_USER_INFO + "?access_token=" + accessToken + "&openid=" + openId;
        sendGet(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.has("errcode")) {
                        onLoginFailure("userinfo: " + response);
                        return;
                    }
                    // WeChat's sex is 1 (male), 2 (female) or 0 (unknown), the same codes as the
                    // server; unknown is sent empty, as the other platforms do.
                    int sex = json.optInt("sex", 0);

                    BaseApplication.i().setRuntimeConfig("wx_quickLoginId", json.optString("openid", openId));
                    BaseApplication.i().setRuntimeConfig("wx_alias", json.optString("nickname"));
                    BaseApplication.i().setRuntimeConfig("wx_headPic", json.optString("headimgurl"));
                    BaseApplication.i().setRuntimeConfig("wx_sex", sex == 1 || sex == 2 ? String.valueOf(sex) : "");
                    presp = resp;
                    finish();
                } catch (JSONException e) {
                    onLoginFailure("userinfo: " + response);
                }
            }
        });
    }

    private void onLoginFailure(String detail) {
        WALog.e(TAG, "微信登录失败 " + detail);
        MessageKit.showToast("授权失败");
        finish();
    }

    /**
     * GET请求。The WeChat API answers JSON in UTF-8 without always naming the charset, so the body
     * is decoded as UTF-8 rather than Volley's default ISO-8859-1.
     */
    private void sendGet(String url, Response.Listener<String> listener) {
        StringRequest request = new StringRequest(Request.Method.GET, url, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                WALog.e("微信登录请求失败", error);
                MessageKit.showToast("授权失败");
                finish();
            }
        }) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                return Response.success(new String(response.data, Charset.forName("UTF-8")),
                        HttpHeaderParser.parseCacheHeaders(response));
            }
        };
        request.setShouldCache(false);
        BaseApplication.i().addToRequestQueue(request, TAG);
    }
}
