/*
 * Stand-in for the old WeChat SDK's sign-in message (com.tencent.mm.sdk.modelmsg.SendAuth), which
 * no package registry serves. Plain stand-in written from this project's own callers (the app's
 * wxapi.WXEntryActivity).
 */
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {

    private SendAuth() {
    }

    /**
     * WeChat's answer to a sign-in: the one-time code the app exchanges for the user's openid.
     */
    public static class Resp extends BaseResp {

        public String code;

        @Override
        public int getType() {
            return BaseResp.TYPE_SENDAUTH;
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putString("_wxapi_sendauth_resp_token", code);
        }

        @Override
        public void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            code = bundle.getString("_wxapi_sendauth_resp_token");
        }
    }
}
