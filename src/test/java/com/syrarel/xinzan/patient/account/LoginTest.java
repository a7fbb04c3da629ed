/*
 * Signs a patient in with a password, refuses bad logins, and restores or drops a saved session at
 * start. Each test checks the app's login state, the PatientLoginUserDto fields and the call
 * engine against accounts made in backend.store. Accounts come from freshAccount, so each test has
 * its own phone number. Rows are added under the same lock on backend.store that AccountTestBase's
 * helpers take.
 */
package com.syrarel.xinzan.patient.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hisun.phone.core.voice.CCPCall;
import com.syrarel.acommon.core.BaseApplication;
import com.syrarel.xinzan.common.ccp.CCPConfig;
import com.syrarel.xinzan.common.dao.SystemMessageDao;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.dto.PatientLoginUserDto;
import com.syrarel.xinzan.patient.ui.LoginActivity;
import com.syrarel.xinzan.patient.ui.MainActivity;

import org.junit.Test;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.backend.Store;

/** Password login from the Me tab, its refusals, and the session that the token check keeps. */
public class LoginTest extends AccountTestBase {

    @Test
    public void passwordLoginSignsInPullsMessagesAndStartsVoip() {
        Store.Account a = freshAccount("secret1");
        // nextId gives a string, and parseLong throws if it is not a number; the long is needed
        // later for SystemMessageDao.getByMessageId.
        long noticeId = Long.parseLong(backend.store.nextId());
        synchronized (backend.store) {
            backend.store.table("system_messages").add(new LinkedHashMap<>(Map.of("notice_id", String.valueOf(noticeId),
                    "patient_id", a.patientId, "msg_type_id", "1", "notice_content", "欢迎使用在线问诊",
                    "notice_param", "", "insert_dt", Store.now())));
        }
        MainActivity main = startApp();
        LoginActivity login = openLogin(main);
        type(login, R.id.et_login_id, a.phone);
        type(login, R.id.et_password, "secret1");
        tap(login, R.id.btn_login);
        // The login screen finishing is the sign that the server accepted the password; the
        // asserts below run only after it.
        waitFor(login::isFinishing);

        assertTrue(BaseApplication.i().isLogin());
        assertEquals(a.token, PatientLoginUserDto.i().getToken());
        assertEquals(a.patientId, PatientLoginUserDto.i().getUserId());
        // The sub-VoIP account is the patient id with the prefix "voip", e.g. patient id 42 gives
        // voip42.
        assertEquals("voip" + a.patientId, CCPConfig.i().getSubVoipAccount());
        waitFor(CCPCall::isInitialized);
        // The message row added above reaches the local table only after the app pulls messages,
        // so the test waits for it before reading its content.
        waitFor(() -> SystemMessageDao.i().getByMessageId(noticeId) != null);
        assertEquals("欢迎使用在线问诊", SystemMessageDao.i().getByMessageId(noticeId).getMessageContent());
    }

    @Test
    public void loginRefusalsKeepTheUserOnTheLoginScreen() {
        MainActivity main = startApp();
        LoginActivity login = openLogin(main);
        // Three refusals come in turn, each told apart by its toast: the empty form, a number no
        // account has, and 13800000000, which must be registered with a password other than
        // 654321.
        tap(login, R.id.btn_login);
        waitFor(() -> "请输入手机号".equals(toast()));

        type(login, R.id.et_login_id, freshPhone());
        type(login, R.id.et_password, "123456");
        tap(login, R.id.btn_login);
        waitFor(() -> "该手机号尚未注册".equals(toast()));

        type(login, R.id.et_login_id, "13800000000");
        type(login, R.id.et_password, "654321");
        tap(login, R.id.btn_login);
        waitFor(() -> "手机号或密码错误".equals(toast()));

        // After all three refusals the screen stays open, the button is usable again and no token
        // is kept; the token reads as an empty string, not null.
        assertFalse(login.isFinishing());
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
        assertFalse(BaseApplication.i().isLogin());
        assertEquals("", PatientLoginUserDto.i().getToken());
    }

    @Test
    public void tokenCheckRestoresTheSessionAndARefusedTokenSendsToLogin() {
        Store.Account a = freshAccount("123456");
        String token;
        synchronized (backend.store) {
            a.name = "李四";
            token = backend.store.issueToken(a);
        }
        // what the last session left on the device
        PatientLoginUserDto.i().setToken(token);
        MainActivity main = startApp();
        assertTrue(BaseApplication.i().isLogin());
        assertEquals(a.patientId, PatientLoginUserDto.i().getUserId());
        assertEquals("李四", PatientLoginUserDto.i().getName());

        // the account signs in on another device: this device's token is refused (WJE101)
        synchronized (backend.store) {
            // Only the server side changes here; the device still holds the token set before
            // startApp().
            backend.store.issueToken(a);
        }
        // Leaving the Me tab and coming back is what makes the app meet the refused token here, as
        // the toast, the cleared session and the login screen that follow show.
        tap(main, R.id.rl_tabbar_item1);
        tap(main, R.id.rl_tabbar_item5);
        waitFor(() -> "登录已失效，请重新登录".equals(toast()));
        assertFalse(BaseApplication.i().isLogin());
        assertEquals("", PatientLoginUserDto.i().getToken());
        follow(main, LoginActivity.class);
    }

    @Test
    public void aTokenRefusedAtStartSignsOut() {
        // A token the server never issued, with a user id, is a saved session that startApp's
        // token check must reject.
        PatientLoginUserDto.i().setToken("not-issued-by-the-server");
        PatientLoginUserDto.i().setUserId("1");
        startApp();
        assertFalse(BaseApplication.i().isLogin());
        assertEquals("", PatientLoginUserDto.i().getToken());
    }
}
