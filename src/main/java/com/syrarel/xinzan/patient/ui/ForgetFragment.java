/*
 * Password-reset screen built on SendSecurityCodeFragment. The user enters a phone number, asks
 * for a verification code, then submits the code with a new password typed twice. doCreateEvent
 * assigns the inherited fields mSecurityCodeBtn, mMobileNoED and mSecurityCodeED, and doClickEvent
 * sends the code button to getValidCode and the confirm button to confirm. getCodeType and
 * getSendSecurityCodeUrl give the parent class the code type and the endpoint used when a code is
 * sent.
 */
package com.syrarel.xinzan.patient.ui;

import android.os.Bundle;
import android.widget.Button;

import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.MessageKit;
import com.syrarel.xinzan.common.component.ClearableEditText;
import com.syrarel.xinzan.common.ui.activity.SendSecurityCodeFragment;
import com.syrarel.xinzan.patient.PatientUrls;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.requestdto.ResetPwdRequestDto;
import com.syrarel.xinzan.patient.responsedto.ResetPwdResponseDto;

public class ForgetFragment extends SendSecurityCodeFragment {

    private ClearableEditText et_new_password;
    private ClearableEditText et_confirm_new_password;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_reset_password;
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);
        // Registers the confirm button; its click is handled by the btn_confirm case in
        // doClickEvent.
        setOnClickListener(R.id.btn_confirm);

        this.mSecurityCodeBtn = (Button) findViewById(R.id.btn_get_valid_code);
        // This screen is the listener, and doClickEvent handles the btn_get_valid_code case.
        this.mSecurityCodeBtn.setOnClickListener(this);

        this.mMobileNoED = (ClearableEditText) findViewById(R.id.et_mobile);
        this.mSecurityCodeED = (ClearableEditText) findViewById(R.id.et_valid_code);

        this.et_new_password = (ClearableEditText) findViewById(R.id.et_new_password);
        this.et_confirm_new_password = (ClearableEditText) findViewById(R.id.et_confirm_new_password);
    }

    @Override
    protected void doClickEvent(int resId) {
        switch (resId) {
            case R.id.btn_get_valid_code:
                getValidCode(mMobileNoED);
                break;
            case R.id.btn_confirm:
                confirm();
                break;
        }
    }

    /**
     * Sends the phone, code and both password fields exactly as typed. No local check is made that
     * they are filled in or that the passwords match. On success it shows the response message and
     * goes back.
     */
    private void confirm() {
        ResetPwdRequestDto mRequestDto = new ResetPwdRequestDto();
        mRequestDto.setPhone(mMobileNoED.getText().toString());
        mRequestDto.setSecurityCode(mSecurityCodeED.getText().toString());
        mRequestDto.setUpdPassword(et_new_password.getText().toString());
        mRequestDto.setConfirmPassword(et_confirm_new_password.getText().toString());

        sendRequest(PatientUrls.PATIENTCENTER_RESETPWD, mRequestDto, new BaseResponseListener(this, ResetPwdResponseDto.getType()) {
            @Override
            protected void processSuccess(ResponseDto responseDto) {
                MessageKit.showToast(responseDto.getMsg());
                goBack();
            }
        });
    }

    /**
     * Returned to the parent class as the code type for this flow.
     */
    @Override
    protected String getCodeType() {
        return "1";
    }

    @Override
    protected String getSendSecurityCodeUrl() {
        return PatientUrls.PATIENTCENTER_SENDSECURITYCODE;
    }
}
