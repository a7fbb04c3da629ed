/*
 * Checks, against the backend that AppTestBase starts, how BaseResponseListener sorts server
 * answers: a good login reaches processSuccess, a wrong password reaches processFailure, and a
 * token the server does not recognise reaches none of the three handlers but ends the session.
 */
package com.syrarel.acommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.syrarel.acommon.core.BaseApplication;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.RequestKit;
import com.syrarel.xinzan.patient.AppTestBase;
import com.syrarel.xinzan.patient.PatientUrls;
import com.syrarel.xinzan.patient.dto.PatientLoginUserDto;
import com.syrarel.xinzan.patient.requestdto.CheckTokenRequestDto;
import com.syrarel.xinzan.patient.requestdto.LoginRequestDto;
import com.syrarel.xinzan.patient.responsedto.CheckTokenResponseDto;
import com.syrarel.xinzan.patient.responsedto.LoginResponseDto;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

/** RequestKit posts forms to the server and BaseResponseListener sorts the answers. */
public class RequestRulesTest extends AppTestBase {

    /** Sends the request and returns "success", "failure" or "error" with the envelope's msg. */
    private static String send(String url, com.syrarel.acommon.dto.RequestDto dto, java.lang.reflect.Type type) {
        // Set from the response callbacks on the main looper, which waitFor runs, and read here
        // once the wait is over.
        AtomicReference<String> outcome = new AtomicReference<>();
        RequestKit.sendRequest(url, dto, new BaseResponseListener((Activity) null, type, false) {
            @Override
            protected void processSuccess(ResponseDto responseDto) {
                outcome.set("success");
            }

            @Override
            protected void processFailure(ResponseDto responseDto) {
                outcome.set("failure " + responseDto.getMsgno());
            }

            @Override
            protected void processError(Exception error) {
                outcome.set("error");
            }

            @Override
            protected void onAfterResponse() {
                // compareAndSet writes only when no handler has written yet, so "neither" marks an
                // answer that went past success, failure and error; it also ends the wait.
                outcome.compareAndSet(null, "neither");
            }
        });
        // waitFor fails the test after 30 s with no outcome.
        waitFor(() -> outcome.get() != null);
        return outcome.get();
    }

    @Test
    public void formIsPostedAndRetOneIsSuccessOtherRetIsFailure() {
        LoginRequestDto login = new LoginRequestDto();
        login.setLoginId("13800000000");
        login.setPassword("123456");
        // The seeded account with password "123456" is expected to log in.
        assertEquals("success", send(PatientUrls.PATIENTCENTER_LOGIN, login, LoginResponseDto.getType()));

        login.setPassword("wrong");
        // Only the prefix is checked, so any msgno that comes with the failure passes.
        assertTrue(send(PatientUrls.PATIENTCENTER_LOGIN, login, LoginResponseDto.getType()).startsWith("failure"));
    }

    @Test
    public void refusedTokenLogsOutInsteadOfFailing() {
        // A token the server never issued, while the app counts as logged in.
        PatientLoginUserDto.i().setToken("not-issued");
        BaseApplication.i().setLogin(true);
        CheckTokenRequestDto dto = new CheckTokenRequestDto();
        dto.setToken("not-issued");
        assertEquals("neither", send(PatientUrls.COMMONRESOURCE_CHECKTOKEN, dto, CheckTokenResponseDto.getType()));
        // The refusal clears the login flag and empties the stored token instead of reporting a
        // failure.
        assertFalse(BaseApplication.i().isLogin());
        assertEquals("", PatientLoginUserDto.i().getToken());
    }
}
