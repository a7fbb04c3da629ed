/*
 * Registers a new patient on the register screen opened from the login screen, and checks its
 * refusals, the 60-second code countdown and the legal notice page. The tests read the type "3"
 * code that backend.store logged for the phone, and after a registration they find the new account
 * by its phone. The first test keeps each screen's ActivityController, from launch() and screen().
 * That lets signedInOnTheMeTabUntilLogout end the finished sign-in screens and bring the main
 * screen back.
 */
package com.syrarel.xinzan.patient.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.syrarel.acommon.core.BaseApplication;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.dto.PatientLoginUserDto;
import com.syrarel.xinzan.patient.ui.LegalNoticeFragment;
import com.syrarel.xinzan.patient.ui.LoginActivity;
import com.syrarel.xinzan.patient.ui.MainActivity;
import com.syrarel.xinzan.patient.ui.RegisterFragment;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import standin.backend.Store;

/** Quick registration from the login screen: the SMS code, the account, the automatic login. */
public class RegisterTest extends AccountTestBase {

    /**
     * Reaches the register screen by the same taps as a user: app start, the Me tab's login, then
     * the register button on the login screen.
     */
    private static RegisterFragment openRegister() {
        MainActivity main = startApp();
        LoginActivity login = openLogin(main);
        tap(login, R.id.tv_right_text_btn);
        return follow(login, RegisterFragment.class);
    }

    @Test
    public void registerWithSmsCodeSignsInToTheMeTab() {
        ActivityController<MainActivity> main = launch();
        tap(main.get(), R.id.rl_tabbar_item5);
        tap(main.get(), R.id.tv_login_register);
        ActivityController<LoginActivity> login = screen(main.get(), LoginActivity.class);
        tap(login.get(), R.id.tv_right_text_btn);
        ActivityController<RegisterFragment> registerScreen = screen(login.get(), RegisterFragment.class);
        RegisterFragment register = registerScreen.get();
        String phone = freshPhone();
        type(register, R.id.et_mobile, phone);
        tap(register, R.id.btn_get_valid_code);
        waitFor(() -> sentCode(phone, "3") != null);
        type(register, R.id.et_valid_code, sentCode(phone, "3"));
        type(register, R.id.et_new_password, "abc123");
        type(register, R.id.et_confirm_new_password, "abc123");
        tap(register, R.id.btn_register);
        // The register screen finishing marks success; the account and the session are checked
        // only after it.
        waitFor(register::isFinishing);

        Store.Account a = backend.store.byPhone(phone);
        assertEquals("abc123", a.password);
        // Equal tokens show that registering also signed the user in, with the token backend.store
        // issued for the new account.
        assertEquals(a.token, PatientLoginUserDto.i().getToken());
        assertTrue(BaseApplication.i().isLogin());
        signedInOnTheMeTabUntilLogout(main, login, registerScreen);
    }

    @Test
    public void refusalsCountdownAndTheLegalNotice() throws Exception {
        RegisterFragment register = openRegister();
        // the legal notice link shows the page that the settings name
        tap(register, R.id.tv_legal_notice);
        LegalNoticeFragment notice = follow(register, LegalNoticeFragment.class);
        String url = shadowOf((WebView) notice.findViewById(R.id.wv_content)).getLastLoadedUrl();
        // The loaded URL is the web base followed by the legal_notice_page setting, so changing
        // that setting changes the page the link opens.
        assertEquals("http://web.clinic-service.example/" + backend.store.settings.get("legal_notice_page"), url);
        // Opens the URL and reads it as UTF-8 to check the page's text; the assert message is the
        // whole page.
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            String page = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            assertTrue(page, page.contains("法律声明") && page.contains("不能代替面诊"));
        }

        // a malformed number sends nothing
        type(register, R.id.et_mobile, "12345");
        tap(register, R.id.btn_get_valid_code);
        // A malformed number is refused at once, without waitFor, and the code button stays
        // enabled, so nothing was sent.
        assertEquals("请输入正确的手机号", toast());
        assertTrue(register.findViewById(R.id.btn_get_valid_code).isEnabled());

        // a registered number gets no code
        type(register, R.id.et_mobile, "13800000000");
        tap(register, R.id.btn_get_valid_code);
        waitFor(() -> "该手机号已注册，请直接登录".equals(toast()));
        assertNull(sentCode("13800000000", "3"));

        String phone = freshPhone();
        type(register, R.id.et_mobile, phone);
        tap(register, R.id.btn_get_valid_code);
        waitFor(() -> sentCode(phone, "3") != null);
        // the button counts the 60 s down, then offers the code again
        settle(200);
        assertEquals(register.getString(R.string.btn_count_down_second, "60"), text(register, R.id.btn_get_valid_code));
        assertFalse(register.findViewById(R.id.btn_get_valid_code).isEnabled());
        // Advancing the main looper's clock by 61 seconds runs every tick of the 60-second
        // countdown, after which the button is offered again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(register.findViewById(R.id.btn_get_valid_code).isEnabled());
        assertEquals(register.getString(R.string.btn_get_again), text(register, R.id.btn_get_valid_code));

        // Picks a code sure to differ from the sent one: if the sent code is 000000 it types
        // 111111, otherwise 000000.
        type(register, R.id.et_valid_code, "000000".equals(sentCode(phone, "3")) ? "111111" : "000000");
        type(register, R.id.et_new_password, "abc123");
        type(register, R.id.et_confirm_new_password, "abc123");
        tap(register, R.id.btn_register);
        waitFor(() -> "验证码错误".equals(toast()));

        // Now the right code goes in with password abc123 and confirmation abc124, so only the
        // mismatch can be refused.
        type(register, R.id.et_valid_code, sentCode(phone, "3"));
        type(register, R.id.et_confirm_new_password, "abc124");
        tap(register, R.id.btn_register);
        waitFor(() -> "两次输入的密码不一致".equals(toast()));
        // No account exists for the phone after both refusals, and the screen stays open.
        assertNull(backend.store.byPhone(phone));
        assertFalse(register.isFinishing());
    }

    @Test
    public void countdownGoesOnAfterAPauseWithTheNumberCleared() {
        LoginActivity login = openLogin(startApp());
        tap(login, R.id.tv_right_text_btn);
        // screen() keeps the controller, which the test needs later to pause and resume the
        // register screen.
        ActivityController<RegisterFragment> screen = screen(login, RegisterFragment.class);
        RegisterFragment register = screen.get();
        String phone = freshPhone();
        type(register, R.id.et_mobile, phone);
        tap(register, R.id.btn_get_valid_code);
        waitFor(() -> sentCode(phone, "3") != null);
        // the answer has come once the countdown has begun
        waitFor(() -> !register.findViewById(R.id.btn_get_valid_code).isEnabled());
        // some seconds into the countdown the user clears the number, the screen goes off and on
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Five seconds in, the button is still disabled; 61 more seconds cover whatever remains of
        // the countdown.
        assertFalse(register.findViewById(R.id.btn_get_valid_code).isEnabled());
        type(register, R.id.et_mobile, "");
        screen.pause().stop().restart().start().resume();
        // the countdown goes on and still ends with the button offered again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(register.getString(R.string.btn_get_again), text(register, R.id.btn_get_valid_code));
        assertTrue(register.findViewById(R.id.btn_get_valid_code).isEnabled());
    }
}
