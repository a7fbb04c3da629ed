/*
 * Runs the patient registration screen, where the user enters a phone number, asks for a security
 * code, and submits the phone, code and password twice. A successful registration leads straight
 * into a login with the same phone and password, whose result is stored before the app returns to
 * the main screen. The code button is guarded by a 60-second TimeCount that keeps it disabled
 * while it ticks. mTimeCount and mTimeRemain are shared by the request callback and the
 * pause/resume hooks. Pause saves the remaining time and cancels the timer, and resume starts a
 * new timer from that value while the button is still disabled.
 */
package com.syrarel.xinzan.patient.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.Button;

import com.syrarel.acommon.core.BaseApplication;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.ApplicationKit;
import com.syrarel.acommon.kits.MessageKit;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.xinzan.common.ccp.CCPHelper;
import com.syrarel.xinzan.common.component.ClearableEditText;
import com.syrarel.xinzan.common.dto.requestdto.SendSecurityCodeRequestDto;
import com.syrarel.xinzan.common.dto.responsedto.SendSecurityCodeResponseDto;
import com.syrarel.xinzan.patient.PatientUrls;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.config.ActivityFactory;
import com.syrarel.xinzan.patient.dto.PatientLoginUserDto;
import com.syrarel.xinzan.patient.requestdto.LoginRequestDto;
import com.syrarel.xinzan.patient.requestdto.RegisterRequestDto;
import com.syrarel.xinzan.patient.responsedto.LoginResponseDto;
import com.syrarel.xinzan.patient.responsedto.RegisterResponseDto;

public class RegisterFragment extends BasePatientSecondActivity {
    /**
     * Tick interval in ms; each tick relabels the button with the whole seconds left.
     */
    public static final int COUNT_DOWN_INTERVAL= 1000;
    /**
     * Countdown length in ms (60000 = 60 s).
     */
    public static final int MILLIS_IN_FUTURE = 60000;

    private Button btn_get_valid_code;

    private ClearableEditText et_mobile;
    private ClearableEditText et_valid_code;
    private ClearableEditText et_new_password;
    private ClearableEditText et_confirm_new_password;

    /**
     * Countdown that records the ms still left, so doPauseEvent can read it and a later resume can
     * continue from there. While it ticks the button is disabled and shows the seconds left; when
     * it finishes the button is re-enabled with the "get again" text.
     */
    class TimeCount extends CountDownTimer {
        private long remain = 0;
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            // Starts at the full length so getRemain has a value even before the first tick.
            remain = millisInFuture;
        }
        @Override
        public void onFinish() {
            btn_get_valid_code.setText(getString(R.string.btn_get_again));
            // A pause after the finish saves 0, but onFinish has already re-enabled the button, so
            // doResumeEvent does not restart the timer.
            remain = 0;
            btn_get_valid_code.setEnabled(true);
        }
        @Override
        public void onTick(long millisUntilFinished) {
            btn_get_valid_code.setEnabled(false);
            remain = millisUntilFinished;
            // Integer division drops the fraction, e.g. 42500 ms left shows 42.
            btn_get_valid_code.setText(String.format(getString(R.string.btn_count_down_second), (millisUntilFinished / 1000)));
        }

        public long getRemain() {
            return remain;
        }
    }
    /**
     * Zero-length placeholder that is never started, so doPauseEvent can call getRemain and cancel
     * before any code has been requested; its getRemain is 0.
     */
    private TimeCount mTimeCount = new TimeCount(0, 0);
    /**
     * Remaining ms saved at pause and used by doResumeEvent to build the next timer; it starts at
     * the full minute.
     */
    private long mTimeRemain = MILLIS_IN_FUTURE;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_register;
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);
        // Clicks registered here are routed to doClickEvent by their view id.
        setOnClickListener(R.id.tv_legal_notice);
        setOnClickListener(R.id.btn_register);

        this.btn_get_valid_code = (Button)findViewById(R.id.btn_get_valid_code);
        this.btn_get_valid_code.setOnClickListener(this);

        this.et_mobile = (ClearableEditText)findViewById(R.id.et_mobile);
        this.et_valid_code = (ClearableEditText)findViewById(R.id.et_valid_code);
        this.et_new_password = (ClearableEditText)findViewById(R.id.et_new_password);
        this.et_confirm_new_password = (ClearableEditText)findViewById(R.id.et_confirm_new_password);
    }

    @Override
    protected void doClickEvent(int viewId) {
        switch (viewId){
            case R.id.btn_get_valid_code:
                getValidCode();
                break;
            case R.id.tv_legal_notice:
                openSecondActivity(ActivityFactory.LEGAL_NOTICE_FRAGMENT_ID, "法律声明");
                break;
            case R.id.btn_register:
                confirm();
                break;
            default: break;
        }
    }

    private void confirm(){
        // The fields are sent exactly as typed; this method does no local check of the phone
        // number or of the two passwords.
        RegisterRequestDto mRequestDto = new RegisterRequestDto();
        mRequestDto.setPhone(et_mobile.getText().toString());
        mRequestDto.setSecurityCode(et_valid_code.getText().toString());
        mRequestDto.setPassword(et_new_password.getText().toString());
        mRequestDto.setConfirmPassword(et_confirm_new_password.getText().toString());
        sendRequest(PatientUrls.PATIENTCENTER_REGISTER, mRequestDto, new BaseResponseListener(this, RegisterResponseDto.getType()) {
            @Override
            protected void processSuccess(ResponseDto responseDto) {
                MessageKit.showToast(responseDto.getMsg());
                // Reads the phone and password from the fields again at success time, and logs in
                // with those values.
                login(et_mobile.getText().toString(), et_new_password.getText().toString());
            }
        });
    }

    private void login(String loginId, String passWord){
        // Clears the stored user before the request, so a failed login leaves no data from an
        // earlier session behind.
        PatientLoginUserDto.i().clear();
        LoginRequestDto mRequestDto = new LoginRequestDto();
        mRequestDto.setLoginId(loginId);
        mRequestDto.setPassword(passWord);
        mRequestDto.setDeviceType("3");
        mRequestDto.setDeviceToken(ApplicationKit.getDeviceId());
        sendRequest(PatientUrls.PATIENTCENTER_LOGIN, mRequestDto, new BaseResponseListener(this, LoginResponseDto.getType()) {
            @Override
            protected void processSuccess(ResponseDto responseDto) {
                LoginResponseDto mResponseDto = ((LoginResponseDto)responseDto.getData());
                // Saving must come first: the CCPHelper arguments below are read back from
                // PatientLoginUserDto, so they only hold this login's sub-account values after
                // this call.
                PatientLoginUserDto.i().saveResponseDto(mResponseDto);
                BaseApplication.i().setLogin(true);
                CCPHelper.startInit(PatientLoginUserDto.i().getCcpSubAccount(),
                                    PatientLoginUserDto.i().getCcpSubPassword(),
                                    PatientLoginUserDto.i().getCcpSubVoipAccount(),
                                    PatientLoginUserDto.i().getCcpSubVoipPassword());
                // Sets the runtime "tab_id" entry to 4 before jumping back to the main layout.
                RegisterFragment.this.getPatientApplication().setRuntimeConfig("tab_id", 4);
                ApplicationKit.backToScreen(R.layout.activity_main);
            }
        });

    }

    private void getValidCode(){
        String phone = et_mobile.getText().toString();
        // Empty or malformed numbers stop here with a toast, so no request is sent and the timer
        // does not start.
        if (StringKit.isEmpty(phone) || !StringKit.isPhoneNo(phone)) {
            MessageKit.showToast("请输入正确的手机号");
            return;
        }
        SendSecurityCodeRequestDto mRequestDto = new SendSecurityCodeRequestDto();
        mRequestDto.setPhone(et_mobile.getText().toString());
        mRequestDto.setDeviceToken(ApplicationKit.getDeviceId());
        mRequestDto.setCodeType("3");
        sendRequest(PatientUrls.PATIENTCENTER_SENDSECURITYCODE, mRequestDto, new BaseResponseListener(this, SendSecurityCodeResponseDto.getType()) {
            @Override
            protected void processSuccess(ResponseDto responseDto) {
                // The countdown starts only after the server reports success, so a failed send
                // leaves the button enabled for another try.
                mTimeCount = new TimeCount(MILLIS_IN_FUTURE, COUNT_DOWN_INTERVAL);
                mTimeCount.start();
            }
        });
    }

    @Override
    public void doResumeEvent() {
        // Resumes a countdown that the pause cancelled; the button is disabled only while one runs.
        if (!btn_get_valid_code.isEnabled()){
            // Continues from the saved time, e.g. a pause at 37000 ms left gives a new 37000 ms
            // timer whose ticks start from about 37.
            mTimeCount = new TimeCount(mTimeRemain, COUNT_DOWN_INTERVAL);
            mTimeCount.start();
        }
    }

    @Override
    public void doPauseEvent() {
        // The value must be saved before cancel; cancel does not call onFinish, so the button
        // stays disabled, which is the signal doResumeEvent checks.
        mTimeRemain = mTimeCount.getRemain();
        mTimeCount.cancel();
    }

}
