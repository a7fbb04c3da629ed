/*
 * Walks the account flows reached from the login screen and from Settings: password reset by SMS
 * code, password change, phone change and logout. Each test acts on a fresh account from
 * freshAccount and reads the code that backend.store logged through sentCode. It then checks both
 * the app's state and the live Store.Account object, whose fields the server side updates in
 * place. Codes are looked up by purpose: type "1" for a reset and type "2" for a phone change.
 */
package com.syrarel.xinzan.patient.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.hisun.phone.core.voice.CCPCall;
import com.syrarel.acommon.core.BaseApplication;
import com.syrarel.xinzan.common.ccp.CCPConfig;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.dto.PatientLoginUserDto;
import com.syrarel.xinzan.patient.ui.ChangePasswordFragment;
import com.syrarel.xinzan.patient.ui.ForgetFragment;
import com.syrarel.xinzan.patient.ui.LoginActivity;
import com.syrarel.xinzan.patient.ui.MainActivity;
import com.syrarel.xinzan.patient.ui.PChangeMobileFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import standin.backend.Store;

/** Password reset, password and phone change from Settings, and logout. */
public class PasswordPhoneTest extends AccountTestBase {

    @Test
    public void resetPasswordWithSmsCodeThenLoginWithIt() {
        Store.Account a = freshAccount("old123");
        MainActivity main = startApp();
        LoginActivity login = openLogin(main);
        tap(login, R.id.tv_forget_password);
        ForgetFragment forget = follow(login, ForgetFragment.class);
        type(forget, R.id.et_mobile, a.phone);
        tap(forget, R.id.btn_get_valid_code);
        // The code is sent asynchronously; until its row appears in security_codes, sentCode
        // returns null.
        waitFor(() -> sentCode(a.phone, "1") != null);
        type(forget, R.id.et_valid_code, sentCode(a.phone, "1"));
        type(forget, R.id.et_new_password, "new456");
        type(forget, R.id.et_confirm_new_password, "new456");
        tap(forget, R.id.btn_confirm);
        waitFor(forget::isFinishing);
        assertEquals("密码重置成功", toast());

        type(login, R.id.et_login_id, a.phone);
        type(login, R.id.et_password, "new456");
        tap(login, R.id.btn_login);
        waitFor(login::isFinishing);
        // a.token is read after the login, so it holds the token that this login with the new
        // password was issued.
        assertEquals(a.token, PatientLoginUserDto.i().getToken());
    }

    @Test
    public void resetRefusals() {
        MainActivity main = startApp();
        LoginActivity login = openLogin(main);
        tap(login, R.id.tv_forget_password);
        ForgetFragment forget = follow(login, ForgetFragment.class);
        String phone = freshPhone();
        type(forget, R.id.et_mobile, phone);
        tap(forget, R.id.btn_get_valid_code);
        // A number with no account is refused before sending; the null from sentCode confirms that
        // no code row was written for it.
        waitFor(() -> "该手机号尚未注册".equals(toast()));
        assertNull(sentCode(phone, "1"));
        // Confirming with the code field empty is refused with a toast and leaves the screen open.
        tap(forget, R.id.btn_confirm);
        waitFor(() -> "请输入验证码".equals(toast()));
        assertFalse(forget.isFinishing());
    }

    @Test
    public void changePasswordFromSettings() {
        Store.Account a = freshAccount("old123");
        MainActivity main = startApp();
        Activity settings = openSettings(main, a.phone, "old123");
        tap(settings, R.id.rl_change_pwd);
        ChangePasswordFragment change = follow(settings, ChangePasswordFragment.class);

        // With every field empty, the refusal is read at once without waitFor, so it is decided
        // before any request; the assert message carries the toast text.
        tap(change, R.id.btn_confirm);
        assertTrue(toast(), toast().contains(change.getString(R.string.msg_current_password)));
        type(change, R.id.ed_cur_pwd, "wrong1");
        type(change, R.id.ed_new_pwd, "new456");
        type(change, R.id.ed_confirm_pwd, "new456");
        tap(change, R.id.btn_confirm);
        waitFor(() -> "当前密码错误".equals(toast()));
        assertFalse(change.isFinishing());

        // Only the current password is retyped; the new and confirm fields still hold new456 from
        // the first try.
        type(change, R.id.ed_cur_pwd, "old123");
        tap(change, R.id.btn_confirm);
        waitFor(change::isFinishing);
        // a.password is the server's live record, so this shows the change reached backend.store.
        assertEquals("new456", a.password);
    }

    @Test
    public void changeMobileFromSettings() {
        Store.Account a = freshAccount("123456");
        String oldPhone = a.phone;
        MainActivity main = startApp();
        Activity settings = openSettings(main, a.phone, "123456");
        tap(settings, R.id.rl_change_mobile_phone_no);
        PChangeMobileFragment change = follow(settings, PChangeMobileFragment.class);

        // the current number is refused before any code is sent
        type(change, R.id.ed_mobile_no, oldPhone);
        // This refusal is read right after the tap, without waiting, and no type "2" code is
        // logged for the old number.
        tap(change, R.id.btn_get_security_code);
        assertEquals(change.getString(R.string.E015), toast());
        assertNull(sentCode(oldPhone, "2"));

        String phone = freshPhone();
        type(change, R.id.ed_mobile_no, phone);
        tap(change, R.id.btn_get_security_code);
        waitFor(() -> sentCode(phone, "2") != null);
        type(change, R.id.ed_security_code, sentCode(phone, "2"));
        tap(change, R.id.btn_confirm);
        waitFor(change::isFinishing);
        // Both sides change: the account in backend.store and the mobile number kept in
        // PatientLoginUserDto.
        assertEquals(phone, a.phone);
        assertEquals(phone, PatientLoginUserDto.i().getMobileNo());
    }

    /** How often the app's video-call helper has logged the message. */
    private static long callHelperLogged(String message) {
        // Counts log entries whose message is exactly the prefix plus the given text; a message
        // with anything more or less is not counted.
        return ShadowLog.getLogs().stream().filter(l -> l.msg.equals("[CyvaBexHelper] " + message)).count();
    }

    @Test
    public void logoutFromSettingsSignsOutHereOnTheServerAndFromTheCallEngines() {
        Store.Account a = freshAccount("123456");
        MainActivity main = startApp();
        Activity settings = openSettings(main, a.phone, "123456");
        String token = PatientLoginUserDto.i().getToken();
        // Waits until both engines are up, CCPCall initialized and a JusTalk login logged for this
        // patient id, so the logout below has sessions to end.
        waitFor(() -> CCPCall.isInitialized() && callHelperLogged("JusTalk登录成功[" + a.patientId + "]") > 0);
        // This is the count before logout; the last assert checks that logout adds exactly one.
        long logouts = callHelperLogged("JusTalk登出");
        tap(settings, R.id.btn_logout);
        Intent next = nextStarted(settings);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Logout returns to MainActivity on tab_id 4; the 0 default makes a missing extra fail
        // this assert.
        assertEquals(4, next.getIntExtra("tab_id", 0));
        assertFalse(BaseApplication.i().isLogin());
        assertEquals("", PatientLoginUserDto.i().getToken());
        // The server drops the token only when the logout request arrives, so the test waits on
        // a.token before checking byToken.
        waitFor(() -> a.token == null);
        assertNull(backend.store.byToken(token));
        // as the expired-token path does: both call engines signed out
        assertFalse(CCPCall.isInitialized());
        assertFalse(CCPConfig.i().isValidConfig());
        assertEquals(logouts + 1, callHelperLogged("JusTalk登出"));
    }
}
