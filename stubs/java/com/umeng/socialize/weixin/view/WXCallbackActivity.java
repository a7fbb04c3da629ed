/*
 * Stand-in for the Umeng share SDK's WeChat callback activity
 * (com.umeng.socialize.weixin.view.WXCallbackActivity), which no package registry serves. Plain
 * stand-in written from this project's own callers.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

/**
 * The activity WeChat answers to, declared by the app as {@code <package>.wxapi.WXEntryActivity}.
 * It reads the answer from its intent and hands it to {@link #onResp(BaseResp)}, which closes
 * the activity; a subclass overrides onResp to read the answer and then calls super.
 */
public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null) {
            finish();
            return;
        }
        BaseResp resp = BaseResp.typeOf(extras) == BaseResp.TYPE_SENDAUTH ? new SendAuth.Resp() : new BaseResp();
        resp.fromBundle(extras);
        onResp(resp);
    }

    /** WeChat's answer. The default closes the activity. */
    public void onResp(BaseResp resp) {
        finish();
    }
}
