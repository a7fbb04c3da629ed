package com.syrarel.xinzan.patient.wxapi;

import com.syrarel.acommon.core.BaseApplication;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 微信回调的activity
 * <p>
 * WeChat calls back to &lt;package&gt;.wxapi.WXEntryActivity. Share results are handled by the
 * common WXEntryActivity (the Umeng callback). A WeChat login is finished here: the user's openid,
 * nickname and avatar (from the WeChat profile) are left in the runtime config (wx_quickLoginId,
 * wx_alias, wx_headPic, wx_sex) with presp set, and LoginActivity picks them up in
 * doResumeEvent once this screen has closed.
 */
public class WXEntryActivity extends com.syrarel.xinzan.common.umeng.WXEntryActivity {

    /**
     * 微信登录的授权结果。LoginActivity reads and clears it on resume; it is set only after the
     * runtime config holds the user's data.
     */
    public static BaseResp presp;

    @Override
    public void onResp(final BaseResp resp) {
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // 取得微信用户的昵称和头像；取不到时只用openid登录
            UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                @Override
                public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                    loginWith(resp, data.get("screen_name"), data.get("profile_image_url"), data.get("gender"));
                }

                @Override
                public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                    loginWith(resp, "", "", "");
                }

                @Override
                public void onCancel(SHARE_MEDIA platform, int action) {
                    loginWith(resp, "", "", "");
                }
            });
        } else {
            super.onResp(resp);
        }
    }

    private void loginWith(BaseResp resp, String alias, String headPic, String sex) {
        BaseApplication.i().setRuntimeConfig("wx_quickLoginId", resp.openId);
        BaseApplication.i().setRuntimeConfig("wx_alias", alias == null ? "" : alias);
        BaseApplication.i().setRuntimeConfig("wx_headPic", headPic == null ? "" : headPic);
        BaseApplication.i().setRuntimeConfig("wx_sex", sex == null ? "" : sex);
        presp = resp;
        finish();
    }
}
