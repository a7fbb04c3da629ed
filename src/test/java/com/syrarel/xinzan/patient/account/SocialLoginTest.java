/*
 * Drives the app's QQ, WeChat and Weibo sign-in buttons under Robolectric and checks the accounts
 * in the shared backend store, binding a phone where the bind screen appears. Each test first gets
 * a fresh random ANDROID_ID from newDevice, and every social id looked up is a platform prefix
 * plus that id, so accounts left by earlier tests never match. social scans the store's accounts
 * under the store's lock for an id and type pair. loginScreen returns a controller for the login
 * screen, so a test can pause and resume it, and floatingTexts reads the windows added over the
 * app. The QQ and WeChat sign-ins reach the bind screen, while the Weibo test links an account
 * before starting the app and is signed in without it.
 */
package com.syrarel.xinzan.patient.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import com.syrarel.acommon.core.BaseApplication;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.dto.PatientLoginUserDto;
import com.syrarel.xinzan.patient.service.FloatNoticeService;
import com.syrarel.xinzan.patient.ui.BindPhoneNumberFragment;
import com.syrarel.xinzan.patient.ui.LoginActivity;
import com.syrarel.xinzan.patient.ui.MainActivity;
import com.syrarel.xinzan.patient.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.UUID;

import standin.backend.Store;

/** Sign-in through QQ, WeChat and Weibo (the sign-in stand-ins), and binding a phone afterwards. */
public class SocialLoginTest extends AccountTestBase {

    /** This device's id, which the platforms' stand-ins make their user ids of. */
    private String deviceId;

    @Before
    public void newDevice() {
        // A UUID string has 36 characters including four hyphens, so this leaves 32 hex digits and
        // keeps the first 16, e.g. "123e4567-e89b-12d3-a456-..." becomes "123e4567e89b12d3".
        deviceId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        // Stored as the secure ANDROID_ID before any activity starts, so the ids built below as
        // prefix plus deviceId match this run only.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, deviceId);
    }

    /**
     * Returns the first account whose quickLoginId and quickLoginType equal both arguments, or
     * null if none does; the arguments are the receivers of equals, so neither may be null.
     */
    private static Store.Account social(String id, String type) {
        // The same lock the Weibo test takes when it writes the quick-login fields of an account.
        synchronized (backend.store) {
            for (Store.Account a : backend.store.accounts) {
                if (id.equals(a.quickLoginId) && type.equals(a.quickLoginType)) {
                    return a;
                }
            }
        }
        return null;
    }

    /**
     * Goes from the fifth tab to the login entry, then builds LoginActivity from the intent the
     * main screen started; getNextStartedActivity removes that intent from the queue.
     */
    private static ActivityController<LoginActivity> loginScreen(MainActivity main) {
        tap(main, R.id.rl_tabbar_item5);
        tap(main, R.id.tv_login_register);
        Intent next = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(LoginActivity.class, next).setup();
    }

    /** The texts of the windows that float over the app (the coin hint bar). */
    private static String floatingTexts() {
        // Robolectric's shadow of the window manager lists every view added through it, which is
        // where the floating hint bar is looked for.
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.WINDOW_SERVICE);
        StringBuilder sb = new StringBuilder();
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            sb.append(visibleTexts(v));
        }
        return sb.toString();
    }

    @Test
    public void qqLoginWithoutPhoneBindsOneAndShowsTheCoinHint() {
        ActivityController<MainActivity> main = launch();
        // the hint bar service that the main screen started
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(FloatNoticeService.class.getName(), service.getComponent().getClassName());
        // Without this create the service never runs, so no hint window would exist for
        // floatingTexts at the end.
        Robolectric.buildService(FloatNoticeService.class, service).create();

        LoginActivity login = openLogin(main.get());
        tap(login, R.id.login_button_qq);
        nextStarted(login);
        BindPhoneNumberFragment bind = follow(login, BindPhoneNumberFragment.class);
        // This test pairs the QQ prefix with type "1"; WeChat uses "WEIXIN" with "2" and Weibo
        // "SINA" with "3".
        Store.Account a = social("QQ" + deviceId, "1");
        assertTrue(a.name, a.name.startsWith("QQ用户"));
        assertEquals(a.token, PatientLoginUserDto.i().getToken());
        // The skip button is shown here; the WeChat test uses it to leave binding out.
        assertEquals(View.VISIBLE, bind.findViewById(R.id.btn_jump).getVisibility());

        String phone = freshPhone();
        type(bind, R.id.et_mobile, phone);
        tap(bind, R.id.btn_get_valid_code);
        // The code exists in the store only after the request, and the same lookup then gives the
        // digits to type.
        waitFor(() -> sentCode(phone, "4") != null);
        type(bind, R.id.et_valid_code, sentCode(phone, "4"));
        tap(bind, R.id.btn_confirm);
        waitFor(bind::isFinishing);
        assertEquals("手机号绑定成功", toast());
        // a is the account object from the store, so the backend's bind is visible on it directly.
        assertEquals(phone, a.phone);
        assertEquals(phone, PatientLoginUserDto.i().getMobileNo());
        assertTrue(login.isFinishing());

        // The coin hint is read only after returning to the main screen.
        returnTo(main);
        String hint = floatingTexts();
        assertTrue(hint, hint.contains("完成任务“绑定手机号”，获得20心赞币"));
    }

    @Test
    public void weChatLoginComesBackThroughItsEntryActivityAndMaySkipBinding() {
        ActivityController<MainActivity> main = launch();
        ActivityController<LoginActivity> login = loginScreen(main.get());
        tap(login.get(), R.id.login_button_wx);
        // Pausing the login screen before the entry activity runs and resuming it after that
        // activity finishes lets the login continue to the next screen.
        login.pause();
        WXEntryActivity entry = follow(login.get(), WXEntryActivity.class);
        waitFor(entry::isFinishing);
        login.resume();
        nextStarted(login.get());
        // The bind screen is taken as a controller because signedInOnTheMeTabUntilLogout is given
        // controllers.
        ActivityController<BindPhoneNumberFragment> bind = screen(login.get(), BindPhoneNumberFragment.class);
        Store.Account a = social("WEIXIN" + deviceId, "2");
        assertTrue(a.name, a.name.startsWith("微信用户"));
        // Here the sign-in is checked by patient id rather than by token.
        assertEquals(a.patientId, PatientLoginUserDto.i().getUserId());

        tap(bind.get(), R.id.btn_jump);
        assertTrue(BaseApplication.i().isLogin());
        signedInOnTheMeTabUntilLogout(main, login, bind);
    }

    @Test
    public void weiboLoginOfAnAccountWithPhoneSignsInDirectly() {
        // The account is linked to this device's Weibo id before the app starts, so the Weibo
        // sign-in finds it.
        Store.Account a = freshAccount(null);
        synchronized (backend.store) {
            a.quickLoginId = "SINA" + deviceId;
            a.quickLoginType = "3";
        }
        MainActivity main = startApp();
        LoginActivity login = openLogin(main);
        tap(login, R.id.login_button_wb);
        // The login screen closes by itself, with no bind screen in between.
        waitFor(login::isFinishing);
        assertEquals(a.token, PatientLoginUserDto.i().getToken());
        assertTrue(a.name, a.name.startsWith("新浪微博用户"));
        assertTrue(BaseApplication.i().isLogin());
    }

    @Test
    public void bindPhoneRefusals() {
        MainActivity main = startApp();
        LoginActivity login = openLogin(main);
        tap(login, R.id.login_button_qq);
        nextStarted(login);
        BindPhoneNumberFragment bind = follow(login, BindPhoneNumberFragment.class);

        // a number that another account uses gets no code
        type(bind, R.id.et_mobile, "13800000000");
        tap(bind, R.id.btn_get_valid_code);
        // The refusal arrives as a toast, so the test waits for that text.
        waitFor(() -> "该手机号已被其他账号使用".equals(toast()));

        String phone = freshPhone();
        type(bind, R.id.et_mobile, phone);
        tap(bind, R.id.btn_get_valid_code);
        waitFor(() -> sentCode(phone, "4") != null);
        tap(bind, R.id.btn_confirm);
        // Confirming with an empty code field is refused before any comparison.
        waitFor(() -> "请输入验证码".equals(toast()));
        // Types a code that cannot be the sent one: if the sent code is "000000" it types
        // "111111", otherwise "000000".
        type(bind, R.id.et_valid_code, "000000".equals(sentCode(phone, "4")) ? "111111" : "000000");
        tap(bind, R.id.btn_confirm);
        waitFor(() -> "验证码错误".equals(toast()));
        assertFalse(bind.isFinishing());
        // After the refusals, the QQ account still has no phone.
        assertEquals(null, social("QQ" + deviceId, "1").phone);
    }
}
