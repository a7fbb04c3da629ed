package com.syrarel.xinzan.patient.wxapi;

import com.syrarel.acommon.core.BaseApplication;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

/**
 * 微信回调的activity
 * <p>
 * WeChat calls back to &lt;package&gt;.wxapi.WXEntryActivity. Share results are handled by the
 * common WXEntryActivity (the Umeng callback). A WeChat login is finished here: the user's openid
 * is left in the runtime config (wx_quickLoginId, wx_alias, wx_headPic, wx_sex) with presp set,
 * and LoginActivity picks them up in doResumeEvent once this screen has closed.
 */
public class WXEntryActivity extends com.syrarel.xinzan.common.umeng.WXEntryActivity {

    /**
     * 微信登录的授权结果。LoginActivity reads and clears it on resume; it is set only after the
     * runtime config holds the user's data.
     */
    public static BaseResp presp;

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            BaseApplication.i().setRuntimeConfig("wx_quickLoginId", resp.openId);
            BaseApplication.i().setRuntimeConfig("wx_alias", "");
            BaseApplication.i().setRuntimeConfig("wx_headPic", "");
            BaseApplication.i().setRuntimeConfig("wx_sex", "");
            presp = resp;
            finish();
        } else {
            super.onResp(resp);
        }
    }
}
