/*
 * Stand-in for the old WeChat SDK's answer (com.tencent.mm.sdk.modelbase.BaseResp), which no
 * package registry serves. Plain stand-in: what the share SDK stand-in hands to the app's
 * WXEntryActivity after a WeChat sign-in.
 */
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

/**
 * WeChat's answer to a request: errCode ({@link ErrCode}), errStr, transaction and the openId of
 * the WeChat user. {@link #getType()} tells the kind of answer ({@link #TYPE_SENDAUTH} for
 * com.tencent.mm.sdk.modelmsg.SendAuth.Resp).
 */
public class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    /** Type of a plain answer. */
    public static final int TYPE_UNKNOWN = 0;
    /** Type of a sign-in answer. */
    public static final int TYPE_SENDAUTH = 1;

    private static final String KEY_TYPE = "_wxapi_command_type";

    public int errCode;
    public String errStr;
    public String transaction;
    public String openId;

    public int getType() {
        return TYPE_UNKNOWN;
    }

    /** Writes the answer into intent extras. */
    public void toBundle(Bundle bundle) {
        bundle.putInt(KEY_TYPE, getType());
        bundle.putInt("_wxapi_baseresp_errcode", errCode);
        bundle.putString("_wxapi_baseresp_errstr", errStr);
        bundle.putString("_wxapi_baseresp_transaction", transaction);
        bundle.putString("_wxapi_baseresp_openId", openId);
    }

    /** Reads the answer from intent extras. */
    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt("_wxapi_baseresp_errcode");
        errStr = bundle.getString("_wxapi_baseresp_errstr");
        transaction = bundle.getString("_wxapi_baseresp_transaction");
        openId = bundle.getString("_wxapi_baseresp_openId");
    }

    /** The type written by {@link #toBundle(Bundle)}, or TYPE_UNKNOWN. */
    public static int typeOf(Bundle bundle) {
        return bundle.getInt(KEY_TYPE, TYPE_UNKNOWN);
    }
}
