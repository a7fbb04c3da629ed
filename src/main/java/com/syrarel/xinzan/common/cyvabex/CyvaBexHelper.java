/*
 * Wraps the CyvaBex cloud SDK for the whole app: it initialises the SDK once, logs in and out, and
 * logs the SDK's login events. A single shared instance is made on first use with the application
 * context. login() runs init() first, so callers may skip init(). release() tears the SDK down and
 * lets the next init() start over. Login results arrive later on LoginCallback, which only writes
 * them to the log.
 */
package com.syrarel.xinzan.common.cyvabex;

import android.content.Context;

import com.cyvabex.cloud.juslogin.LoginDelegate;
import com.cyvabex.cloud.lemon.MtcUtil;
import com.cyvabex.cloud.lemon.MtcVer;
import com.cyvabex.cloud.zmf.Zmf;
import com.syrarel.acommon.core.BaseApplication;
import com.syrarel.acommon.log.WALog;
import com.syrarel.xinzan.common.R;

/**
 * Process-wide CyvaBex wrapper that owns SDK initialisation and login, and receives the init and
 * login callbacks.
 */
public class CyvaBexHelper implements LoginDelegate.InitStat {
    public static final String TAG = "CyvaBexHelper";
    private static CyvaBexHelper mInstance;
    private Context mContext;
    public static String APP_KEY = "YOUR_CYVABEX_APP_KEY";

    /**
     * Creates the shared instance on first call, using BaseApplication.i() as its context.
     */
    public static CyvaBexHelper i() {
        if (null == mInstance) {
            mInstance = new CyvaBexHelper(BaseApplication.i());
        }
        return mInstance;
    }

    private CyvaBexHelper(Context context) {
        this.mContext = context;
    }

    /**
     * Set only when the SDK reports success, so repeated init() calls, including the one in
     * login(), do nothing after that.
     */
    private boolean inited = false;
    private LoginCallback loginCallback = new LoginCallback();

    public void init() {
        if (false == inited) {
            WALog.d(TAG, "JusTalk初始化");
            // The callback is registered before init so that later SDK events reach loginCallback.
            LoginDelegate.setCallback(loginCallback);
            int successFailNeedMoreInfo =
                    LoginDelegate.init(mContext, mContext.getString(R.string.cyvabex_app_key));
            // Only a result of 1 counts as success; any other value leaves inited false, so the
            // next init() tries again.
            if (1 == successFailNeedMoreInfo) {
                WALog.d(TAG, "JusTalk初始化成功");
                inited = true;
                // The call delegate is set up only after the SDK itself has initialised.
                CyvaBexCallDelegate.init(mContext);

                // These version strings go to both the SDK's own log and the app log.
                String avatarVer = MtcVer.Mtc_GetAvatarVersion();
                String lemonVer = MtcVer.Mtc_GetLemonVersion();
                String melonVer = MtcVer.Mtc_GetMelonVersion();
                String mtcVer = MtcVer.Mtc_GetVersion();
                String zmfVer = Zmf.getVersion();
                MtcUtil.Mtc_AnyLogInfoStr("Cloud sample", "avatarVer" + avatarVer);
                MtcUtil.Mtc_AnyLogInfoStr("Cloud sample", "lemonVer" + lemonVer);
                MtcUtil.Mtc_AnyLogInfoStr("Cloud sample", "melonVer" + melonVer);
                MtcUtil.Mtc_AnyLogInfoStr("Cloud sample", "mtcVer" + mtcVer);
                MtcUtil.Mtc_AnyLogInfoStr("Cloud sample", "zmfVer" + zmfVer);

                WALog.d(TAG, "avatarVer" + avatarVer);
                WALog.d(TAG, "lemonVer" + lemonVer);
                WALog.d(TAG, "melonVer" + melonVer);
                WALog.d(TAG, "mtcVer" + mtcVer);
                WALog.d(TAG, "zmfVer" + zmfVer);
            } else {
                WALog.d(TAG, "JusTalk初始化失败");
            }
        }

    }

    /**
     * Clears the flag so that a later init() or login() initialises the SDK again.
     */
    public void release() {
        LoginDelegate.destroy();
        inited = false;
    }

    public void login(String username, String password) {
        init();
        WALog.d(TAG, "JusTalk登录[" + username + "]");

        // A true result only means the attempt has started; the real outcome comes later through
        // mtcLoginOk or mtcLoginDidFail.
        boolean asyncStarted = LoginDelegate.login(username, password, "sudp:ae.justalkcloud.com:9851");
        if (asyncStarted) {
            WALog.d(TAG, "JusTalk登录成功[" + username + "]");
        } else {
            WALog.d(TAG, "JusTalk登录失败[" + username + "]");
        }
    }

    public void logout() {
        WALog.d(TAG, "JusTalk登出");
        LoginDelegate.logout();
    }

    class LoginCallback implements LoginDelegate.Callback {
        @Override
        public void mtcLoginOk() {
            WALog.d(TAG, "JusTalk登录成功");
        }

        @Override
        public void mtcLoginDidFail() {
            WALog.d(TAG, "JusTalk登录失败");
        }

        @Override
        public void mtcLogoutOk() {
            WALog.d(TAG, "JusTalk登出-成功");
        }

        @Override
        public void mtcLogouted() {
            WALog.d(TAG, "JusTalk登出了");
        }

        @Override
        public void mtcAuthRequire(String username, String realm) {
            WALog.d(TAG, "JusTalk权限要求：" + username + " / " + realm);
        }
    }


}
