/*
 * Signs a patient in, either with a login ID and password or through QQ, Sina Weibo or WeChat
 * authorization driven by UMShareAPI. Password login posts to PATIENTCENTER_LOGIN. Each
 * third-party path gathers a platform user id, name and avatar and passes them to quickLogin,
 * which posts to PATIENTCENTER_QUICKLOGIN. On success both paths store the reply in the
 * PatientLoginUserDto singleton, mark the application logged in, start CCPHelper and CyvaBexHelper
 * with the returned credentials, and finish in loginSucceed. The static created flag lets
 * openActivity launch the screen only while no instance is marked open; it is set on create and
 * cleared on destroy.
 */
package com.syrarel.xinzan.patient.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.Toast;

import com.cyvabex.cloud.juslogin.LoginDelegate;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.sina.weibo.sdk.openapi.models.User;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.syrarel.acommon.config.ApplicationPreferences;
import com.syrarel.acommon.core.BaseApplication;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.ApplicationKit;
import com.syrarel.acommon.kits.GsonKit;
import com.syrarel.acommon.kits.MessageKit;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.xinzan.common.ccp.CCPHelper;
import com.syrarel.xinzan.common.component.ClearableEditText;
import com.syrarel.xinzan.common.cyvabex.CyvaBexHelper;
import com.syrarel.xinzan.common.kits.CommonKit;
import com.syrarel.xinzan.patient.PatientBaseActivity;
import com.syrarel.xinzan.patient.PatientUrls;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.config.ActivityFactory;
import com.syrarel.xinzan.patient.dto.PatientLoginUserDto;
import com.syrarel.xinzan.patient.requestdto.LoginRequestDto;
import com.syrarel.xinzan.patient.requestdto.QuickLoginRequestDto;
import com.syrarel.xinzan.patient.responsedto.LoginResponseDto;
import com.syrarel.xinzan.patient.responsedto.QuickLoginResponseDto;
import com.syrarel.xinzan.patient.utils.AccessTokenKeeper;
import com.syrarel.xinzan.patient.utils.HttpRequest;
import com.syrarel.xinzan.patient.wxapi.WXEntryActivity;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录Activity
 */
public class LoginActivity extends PatientBaseActivity implements LoginDelegate.Callback {


    /**
     * Name of the private SharedPreferences file that holds patient data; LOGIN_ID is the key for
     * the last typed login ID, written in login() and read back in doCreateEvent to prefill the
     * field.
     */
    public static final String PATIENT_INFO = "PATIENT_INFO";
    public static final String LOGIN_ID = "LOGIN_ID";

    //需要重新登录的类型
    private Integer mLoginFlg;
    //返回的页面
    private Integer mBackToLayout;
    private Button btn_login;
    private ClearableEditText et_login_id;
    private ClearableEditText et_password;
    /**
     * Obtained in doCreateEvent and used for every third-party authorization; it only completes
     * when doActivityResultEvent forwards activity results to it.
     */
    UMShareAPI mShareAPI = null;
    public static IWXAPI WXapi;
    private Tencent mTencent;
    private AuthInfo mAuthInfo;
    private SsoHandler mSsoHandler;
    /**
     * 当前 Token 信息
     */
    private static Oauth2AccessToken mAccessToken;

    /**
     * 用户信息接口
     */
    private UsersAPI mUsersAPI;

    /**
     * Shared by all instances. It is the open flag and also the lock object in openActivity, so
     * the check and the set happen as one step.
     */
    private static AtomicBoolean created = new AtomicBoolean(false);
    public static boolean isCreated() {
        return created.get();
    }

    /**
     * The flag is set before the activity starts, so a second call made before onCreate runs is
     * ignored. A value of -1 for either argument leaves that extra out. gotoPageId is also the
     * request code, and Android returns no result to the caller when it is -1.
     */
    public static void openActivity(Activity currentActivity, int needLogin, int gotoPageId) {
        synchronized (created) {
            if (!LoginActivity.isCreated()) {
                created.set(true);
                Intent dialogIntent = new Intent(currentActivity, LoginActivity.class);
                Bundle params = new Bundle();
                if (needLogin != -1) {
                    params.putInt("login_flg", needLogin);
                }
                if (gotoPageId != -1) {
                    params.putInt("pageId", gotoPageId);
                }
                dialogIntent.putExtras(params);
                currentActivity.startActivityForResult(dialogIntent, gotoPageId);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }


    @Override
    public String getScreenId() {
        return null;
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        // Set again here so a launch that bypasses openActivity still marks the screen as open.
        created.set(true);
        super.doCreateEvent(savedInstanceState);

        setOnClickListener(R.id.iv_back);
        setOnClickListener(R.id.login_button_qq);
        setOnClickListener(R.id.login_button_wb);
        setOnClickListener(R.id.login_button_wx);

        setTileText(getScreenTitle());
        setRightTextBtnVisibleAndText(true, "快速注册");
        setRightTextBtnOnClickListener(this);

        mShareAPI = UMShareAPI.get(this);
        Bundle params = getIntent().getExtras();
        // Bundle.getInt returns 0 for a missing key. Without login_flg, mLoginFlg is 0 and
        // loginSucceed takes its goBack branch; without back_layout_id, mBackToLayout is 0.
        mLoginFlg = params.getInt("login_flg");
        mBackToLayout = params.getInt("back_layout_id");

        setOnClickListener(R.id.tv_forget_password);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        et_login_id = (ClearableEditText) findViewById(R.id.et_login_id);
        //初始化登录ID
        BaseApplication application = BaseApplication.getInstance();
        SharedPreferences info = application.getSharedPreferences(PATIENT_INFO,
                application.MODE_PRIVATE);
        // Defaults to an empty field the first time, before login() has saved any ID.
        String loginId = info.getString(LOGIN_ID, "");
        et_login_id.setText(loginId);
        et_password = (ClearableEditText) findViewById(R.id.et_password);
        //JusTalk登录状态的回调
        LoginDelegate.setCallback(this);
    }

    @Override
    public String getScreenTitle() {
        return "登录";
    }

    @Override
    protected void doClickEvent(int viewId) {
        // Independent checks, one per view id; tv_right_text_btn is the title-bar text button that
        // doCreateEvent labels for quick registration.
        if (viewId == R.id.iv_back) {
            goBack();
        }
        if (viewId == R.id.tv_forget_password) {
            openSecondActivity(ActivityFactory.FORGET_FRAGMENT_ID, "重置密码");
        }
        if (viewId == R.id.btn_login) {
            login();
        }
        if (viewId == R.id.login_button_wx) {
            loginWX();//微信登录
        }
        if (viewId == R.id.login_button_qq) {
            loginQQ();
        }
        if (viewId == R.id.login_button_wb) {
            loginWB();
        }
        if (viewId == R.id.tv_right_text_btn) {
            openSecondActivity(ActivityFactory.REGISTER_FRAGMENT_ID, "快速注册");
        }
    }




    /**
     * Authorization happens in two steps: doOauthVerify supplies the uid in data, then
     * getPlatformInfo returns the profile as a JSON string under "result", which Gson parses into
     * a raw Map. The outer data map is still in scope when the inner callback runs. Weibo uses
     * quick-login type "3" and sends no sex.
     */
    private void loginWB() {
        mShareAPI.doOauthVerify(LoginActivity.this, SHARE_MEDIA.SINA, new BaseUMAuthListener() {
            @Override
            public void doCompleteEvent(SHARE_MEDIA platform, int action, Map<String, String> data) {
                mShareAPI.getPlatformInfo(LoginActivity.this, platform, new BaseUMAuthListener() {
                    @Override
                    public void doCompleteEvent(SHARE_MEDIA platform, int action, Map<String, String> info) {
                        String jsonStr = info.get("result");
                        Map weiboUserInfo = GsonKit.fromJson(jsonStr, Map.class);
                        //        保存用户名称和个人头像
                        PatientLoginUserDto.i().setName((String) weiboUserInfo.get("screen_name"));
                        PatientLoginUserDto.i().setAvatar((String) weiboUserInfo.get("profile_image_url"));
                        quickLogin(data.get("uid")
                                , "3"
                                , PatientLoginUserDto.i().getName()
                                , PatientLoginUserDto.i().getAvatar()
                                , "");
                    }
                });
            }
        });
    }

    //微信登录
    private void loginWX() {
        // The completion handler does nothing here. The WeChat sign-in continues in doResumeEvent,
        // which reads what WXEntryActivity leaves behind.
        Log.d(TAG, "微信登录");
        mShareAPI.doOauthVerify(this, SHARE_MEDIA.WEIXIN, new BaseUMAuthListener() {
            @Override
            public void doCompleteEvent(SHARE_MEDIA platform, int action, Map<String, String> data) {


            }
        });
    }

    @Override
    protected void doResumeEvent() {
        // A non-null WXEntryActivity.presp marks a pending WeChat reply. It is cleared first so a
        // later resume does not resend the login. removeRuntimeConfig returns each value and
        // removes it, so each one is used once. WeChat is type "2" and is the only path that
        // passes sex.
        super.doResumeEvent();
        // 等待从微信返回的信息
        if (WXEntryActivity.presp != null) {
            // If got wx response.
            WXEntryActivity.presp = null;
            //      获取微信的回调信息
            String quickLoginId = (String) BaseApplication.i().removeRuntimeConfig("wx_quickLoginId");
            String alias = (String) BaseApplication.i().removeRuntimeConfig("wx_alias");
            String headPic = (String) BaseApplication.i().removeRuntimeConfig("wx_headPic");
            String sex = (String) BaseApplication.i().removeRuntimeConfig("wx_sex");

            PatientLoginUserDto.i().setName(alias);
            PatientLoginUserDto.i().setAvatar(headPic);
            quickLogin(quickLoginId, "2", alias, headPic, sex);
        }
    }


    /**
     * Follows the same two-step flow as loginWB, but the openid comes from the authorization data,
     * and the name and avatar are read directly from the info map without JSON parsing. QQ is type
     * "1".
     */
    private void loginQQ() {
        //授权
        mShareAPI.doOauthVerify(this, SHARE_MEDIA.QQ, new BaseUMAuthListener() {
            @Override
            public void doCompleteEvent(SHARE_MEDIA platform, int action, Map<String, String> data) {
                mShareAPI.getPlatformInfo(LoginActivity.this, platform, new BaseUMAuthListener() {
                    @Override
                    public void doCompleteEvent(SHARE_MEDIA platform, int action, Map<String, String> info) {
                        //保存用户名称和个人头像
                        PatientLoginUserDto.i().setName(info.get("screen_name"));
                        PatientLoginUserDto.i().setAvatar(info.get("profile_image_url"));
                        quickLogin(data.get("openid")
                                , "1"
                                , PatientLoginUserDto.i().getName()
                                , PatientLoginUserDto.i().getAvatar()
                                , "");

                    }
                });
            }
        });
    }

    /**
     * Shows a toast and writes a log entry for every outcome. Only onComplete continues the flow,
     * through doCompleteEvent, so an error or cancel ends the attempt after the toast.
     */
    private abstract class BaseUMAuthListener implements UMAuthListener {

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            MessageKit.showToast("授权成功");
            Log.d(TAG, "授权成功");
            doCompleteEvent(platform, action, data);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            MessageKit.showToast("授权失败");
            Log.e(TAG, platform + " 授权失败", t);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            MessageKit.showToast("授权取消");
            Log.d(TAG, "授权取消");
        }

        public abstract void doCompleteEvent(SHARE_MEDIA platform, int action, Map<String, String> data);
    }

    /**
     * These LoginDelegate status callbacks are registered in doCreateEvent; this screen takes no
     * action on them.
     */
    @Override
    public void mtcLoginOk() {

    }

    @Override
    public void mtcLoginDidFail() {

    }

    @Override
    public void mtcLogoutOk() {

    }

    @Override
    public void mtcLogouted() {

    }

    @Override
    public void mtcAuthRequire(String username, String realm) {

    }

    /**
     * 登录获取用户信息的内部类
     */
    private class BaseUiListener implements IUiListener {

        /**
         * Held in a field so the nested user-info listener can still read the openid after
         * doComplete has returned.
         */
        String openid = "";

        @Override
        public void onComplete(Object response) {

            doComplete(response);

        }

        @Override
        public void onError(UiError e) {

        }

        @Override
        public void onCancel() {

        }

        /**
         * Expects a JSONObject that contains "openid". If it lacks one, the JSONException is
         * caught and the flow stops silently. Otherwise it asks for the QQ profile with the token
         * from mTencent, and the nested listener calls quickLogin when the profile arrives.
         */
        protected void doComplete(Object values) {
            JSONObject jsonObject = (JSONObject) values;
            try {
                openid = jsonObject.getString("openid");
                QQToken qqToken = mTencent.getQQToken();
                UserInfo userInfo = new UserInfo(getApplicationContext(), qqToken);
                userInfo.getUserInfo(new IUiListener() {

                    public void onComplete(Object response) {
                        JSONObject jsonObject = (JSONObject) response;
                        try {
                            //保存用户名称和个人头像
                            PatientLoginUserDto.i().setName(jsonObject.getString("nickname"));
                            PatientLoginUserDto.i().setAvatar(jsonObject.getString("figureurl_qq_2"));
                            // nickname and figureurl_qq_2 must both be present; if either is
                            // missing, the catch below skips quickLogin.
                            quickLogin(openid, "1", PatientLoginUserDto.i().getName(), PatientLoginUserDto.i().getAvatar(), "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(UiError arg0) {

                    }

                    @Override
                    public void onCancel() {

                    }

                });
                // Runs as soon as the profile request is issued, not after its reply.
                qqLogout();
            } catch (JSONException e) {

            }

        }
    }

    /**
     * Ends the session held by mTencent; doComplete calls it.
     */
    public void qqLogout() {
        mTencent.logout(this);
    }

    /**
     * 注销微博授权
     */
    private Runnable ThreadRun = new Runnable() {
        @Override
        public void run() {
            // Sends the current static Weibo token as a form body to the Weibo token-revoke
            // endpoint. Run on a worker thread because it performs network I/O.
            String str = "access_token=" + mAccessToken.getToken();
            HttpRequest.sendPost("https://api.weibo.com/oauth2/revokeoauth2", str);
        }
    };

    /**
     * 快速登录
     *
     * @param quickLoginId
     * @param quickLoginType
     * @param alias
     * @param headPic
     * @param sex
     */
    private void quickLogin(String quickLoginId, String quickLoginType, String alias, String headPic, String sex) {
        // Clears the singleton first. Callers read getName() and getAvatar() as arguments before
        // this runs, so alias and headPic keep their values. Device type is always "3", and the
        // device token is the device ID.
        PatientLoginUserDto.i().clear();
        QuickLoginRequestDto loginRequestDto = new QuickLoginRequestDto();
        loginRequestDto.setQuickLoginid(quickLoginId);//QQ、微信、微博的用户唯一标识
        loginRequestDto.setQuickLogintype(quickLoginType);
        loginRequestDto.setDeviceType("3");// 设备类型
        loginRequestDto.setDeviceToken(ApplicationKit.getDeviceId());// 设备token
        loginRequestDto.setName(alias);
        loginRequestDto.setHeadPic(headPic);
        loginRequestDto.setSex(sex);
        sendRequest(PatientUrls.PATIENTCENTER_QUICKLOGIN, loginRequestDto, new BaseResponseListener(this, QuickLoginResponseDto.getType()) {

            @Override
            protected void processSuccess(ResponseDto responseDto) {

                QuickLoginResponseDto qResponseDto = (QuickLoginResponseDto) responseDto.getData();
//                登陆成功，保存用户信息
                PatientLoginUserDto.i().saveQkResponseDto(qResponseDto);
                BaseApplication.i().setLogin(true);
                ApplicationPreferences.i().setValue("is_login", true);
                //登录ccp
                CCPHelper.startInit(
                        PatientLoginUserDto.i().getCcpSubAccount(),
                        PatientLoginUserDto.i().getCcpSubPassword(),
                        PatientLoginUserDto.i().getCcpSubVoipAccount(),
                        PatientLoginUserDto.i().getCcpSubVoipPassword());
                //登录justalk
                CyvaBexHelper.i().login(PatientLoginUserDto.i().getUserId(), PatientLoginUserDto.i().getToken());
                // Marks the session as third-party; login() sets the same key to false.
                ApplicationPreferences.i().setValue("is_openid_login", true);

//                如果手机号码为空的话，需要绑定手机号码
                //跳转到绑定页面
                if (StringKit.isBlank(qResponseDto.getPhone()))

                    openSecondActivity(BindPhoneNumberFragment.newParameterDto(getLayoutId()));
                else{
                    // A blank phone number instead opens BindPhoneNumberFragment with this
                    // screen's layout id, and loginSucceed is not called on that path.
                    loginSucceed(qResponseDto.getPatientId());
                }
            }
        });

    }

    /**
     * 登录成功之后
     *
     * @param userId 用户的编号
     */
    private void loginSucceed(String userId) {
        // Reads the previous user before overwriting it. Example with mLoginFlg 2: stored "A" and
        // new "B" returns to the main screen on tab 0; stored "B", or nothing stored, sets
        // RESULT_OK and finishes. Any other flag just calls goBack. mLoginFlg is unboxed here, so
        // it must have been set in doCreateEvent.
        String recentLoginUser = ApplicationPreferences.i().getString("recent_login_user");
        ApplicationPreferences.i().setValue("recent_login_user", userId);
        //  如果登录成功后，切换了用户,则需要返回到首页
        if (mLoginFlg == 2) {
            if (StringKit.isNotBlank(recentLoginUser) && !recentLoginUser.equals(userId)) {
                ApplicationKit.backToScreen(R.layout.activity_main);
                BaseApplication.i().setRuntimeConfig("tab_id", 0);
            } else {
                setResult(RESULT_OK);
                ApplicationKit.finish(this);
            }
        } else {
            goBack();
        }
    }

    @Override
    public void doActivityResultEvent(int requestCode, int resultCode, Intent data) {
        // Passes results on to UMShareAPI; without this its authorization callbacks would not run.
        super.doActivityResultEvent(requestCode, resultCode, data);

        // 第三方授权回调
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Handles the back key with goBack, the same path as the back icon, and consumes the
        // event.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    goBack();
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 登录
     */
    private void login() {
        // Clears the stored user and logs out of CyvaBex before a new attempt. The login ID, but
        // not the password, is saved before the request is sent, so it is remembered even if login
        // fails.
        PatientLoginUserDto.i().clear();
        CyvaBexHelper.i().logout();
        final LoginRequestDto loginRequestDto = new LoginRequestDto();
        String loginId = et_login_id.getText().toString();
        loginRequestDto.setLoginId(loginId);//登录名
        BaseApplication application = BaseApplication.getInstance();

        SharedPreferences info = application.getSharedPreferences(PATIENT_INFO,
                application.MODE_PRIVATE);//私有数据
        SharedPreferences.Editor editor = info.edit();//获取编辑器
        editor.putString(LOGIN_ID, loginId);
        editor.apply();
        loginRequestDto.setPassword(et_password.getText().toString());//密码
        loginRequestDto.setDeviceType("3");// 设备类型
        loginRequestDto.setDeviceToken(ApplicationKit.getDeviceId());// 设备token
        // Prevents duplicate submits while the request is in flight; onAfterResponse turns the
        // button back on.
        btn_login.setEnabled(false);// 设置登录按钮的属性为false
        sendRequest(PatientUrls.PATIENTCENTER_LOGIN, loginRequestDto, new BaseResponseListener(this, LoginResponseDto.getType()) {

            @Override
            protected void processSuccess(ResponseDto responseDto) {

                LoginResponseDto loginResponseDto = (LoginResponseDto) responseDto.getData();
//                登陆成功，保存用户信息
                PatientLoginUserDto.i().saveResponseDto(loginResponseDto);
                BaseApplication.i().setLogin(true);
                ApplicationPreferences.i().setValue("is_login", true);
                //登录ccp
                CCPHelper.startInit(
                        PatientLoginUserDto.i().getCcpSubAccount(),
                        PatientLoginUserDto.i().getCcpSubPassword(),
                        PatientLoginUserDto.i().getCcpSubVoipAccount(),
                        PatientLoginUserDto.i().getCcpSubVoipPassword());
                // Only the password path loads system messages after login.
                CommonKit.loadSystemMessageFromServer(PatientLoginUserDto.i().getUserId(), PatientLoginUserDto.i().getToken());
                //登录justalk
                CyvaBexHelper.i().login(PatientLoginUserDto.i().getUserId(), PatientLoginUserDto.i().getToken());
                ApplicationPreferences.i().setValue("is_openid_login", false);
                loginSucceed(loginResponseDto.getPatientId());
            }

            @Override
            public void onAfterResponse() {
                // Re-enables the button once the response has been handled.
                btn_login.setEnabled(true);// 设置登录按钮的属性为true
            }
        });
    }

    @Override
    public int getBackToLayoutId() {
        // Returns 0 when no layout has been set.
        return mBackToLayout == null ? 0 : mBackToLayout;
    }

    @Override
    protected void doDestroyEvent() {
        super.doDestroyEvent();
        // Clearing the flag lets openActivity launch the screen again.
        created.set(false);
    }

    /**
     * Sina SDK listener. It parses the token and, if valid, saves it, then fetches the profile
     * with UsersAPI.show using the uid parsed as a long. When the profile arrives it quick-logs in
     * with type "3" and revokes the token on a separate thread.
     */
    class AuthListener implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle values) {
            // 从 Bundle 中解析 Token
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            if (mAccessToken.isSessionValid()) {
                // 保存 Token 到 SharedPreferences
                AccessTokenKeeper.writeAccessToken(LoginActivity.this, mAccessToken);

                mUsersAPI = new UsersAPI(LoginActivity.this, "YOUR_WEIBO_APP_KEY", mAccessToken);
                long uid = Long.parseLong(mAccessToken.getUid());
                mUsersAPI.show(uid, new RequestListener() {
                    @Override
                    public void onComplete(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            // 调用 User#parse 将JSON串解析成User对象
                            User user = User.parse(response);
                            if (user != null) {
                                PatientLoginUserDto.i().setName(user.screen_name);
                                PatientLoginUserDto.i().setAvatar(user.profile_image_url);
                                quickLogin(user.id, "3", PatientLoginUserDto.i().getName(), PatientLoginUserDto.i().getAvatar(), "");
                                Thread the = new Thread(ThreadRun);
                                the.start();
                                // join blocks the calling thread until the revoke POST returns;
                                // ThreadRun reads the static mAccessToken.
                                try {
                                    the.join();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void onWeiboException(WeiboException e) {
                    }
                });

                // Runs right after the profile request is issued, before its reply arrives.
                AccessTokenKeeper.clear(LoginActivity.this);
            } else {
                // An invalid session only shows a toast, and no request is sent.
                Toast.makeText(LoginActivity.this,
                        R.string.auth_failed, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onCancel() {
            Toast.makeText(LoginActivity.this,
                    R.string.auth_canceled, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onWeiboException(WeiboException e) {
        }
    }

}
