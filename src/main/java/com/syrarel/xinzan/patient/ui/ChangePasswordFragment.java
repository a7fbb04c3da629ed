/*
 * Lets the logged-in patient change their password. It reads three input fields and stops at the
 * first blank one, showing a toast that names it and raising the keyboard on it. Once all three
 * are filled, it sends the current, new and confirmation values with the session token in one
 * request and closes the screen when the server reports success.
 */
package com.syrarel.xinzan.patient.ui;

import android.os.Bundle;
import android.widget.EditText;

import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.ApplicationKit;
import com.syrarel.acommon.kits.MessageKit;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.xinzan.common.dto.requestdto.ChangePwdRequestDto;
import com.syrarel.xinzan.common.dto.responsedto.ChangePwdResponseDto;
import com.syrarel.xinzan.patient.PatientUrls;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.dto.PatientLoginUserDto;

public class ChangePasswordFragment extends BasePatientSecondActivity {
    /**
     * One request object is reused for every confirm attempt, and each attempt overwrites all four
     * fields before sending, so no value from an earlier attempt is carried over.
     */
    private ChangePwdRequestDto mRequestDto = new ChangePwdRequestDto();


    private EditText mCurrentPwdED;
    private EditText mNewPwdED;
    private EditText mConfirmPwdED;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_change_password;
    }


    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);
        setBackVisible(true);

        mCurrentPwdED = (EditText) findViewById(R.id.ed_cur_pwd);
        mNewPwdED = (EditText) findViewById(R.id.ed_new_pwd);
        mConfirmPwdED = (EditText) findViewById(R.id.ed_confirm_pwd);

        setOnClickListener(R.id.btn_confirm);
    }

    @Override
    protected void doClickEvent(int viewId) {
        switch (viewId) {
            case R.id.btn_confirm:
                confirm();
                break;
            default:
                break;
        }
    }

    /**
     * Checks the current, new and confirm fields in that order and returns at the first blank one,
     * so the user fixes one field at a time. Only when all three pass is the request sent.
     */
    private void confirm() {
        String currentPwd = mCurrentPwdED.getText().toString();
        if (StringKit.isBlank(currentPwd)) {
            MessageKit.showToast(R.string.E001, getString(R.string.msg_current_password));
            showKeyboard(getActivity(), mCurrentPwdED);
            return;
        }

        String newPwd = mNewPwdED.getText().toString();
        if (StringKit.isBlank(newPwd)) {
            MessageKit.showToast(R.string.E001, getString(R.string.msg_new_password));
            // Only this field asks for focus explicitly before the keyboard is shown.
            mNewPwdED.requestFocus();
            showKeyboard(getActivity(), mNewPwdED);
            return;
        }

        String confirmPwd = mConfirmPwdED.getText().toString();
        if (StringKit.isBlank(confirmPwd)) {
            MessageKit.showToast(R.string.E001, getString(R.string.msg_confirm_password));
            showKeyboard(getActivity(), mConfirmPwdED);
            return;
        }


        mRequestDto.setToken(PatientLoginUserDto.i().getToken());
        mRequestDto.setCurrentPassword(currentPwd);
        mRequestDto.setUpdPassword(newPwd);
        mRequestDto.setConfirmPassword(confirmPwd);
        // Only success is overridden, and it closes the screen; every other outcome is left to
        // BaseResponseListener and the screen stays open.
        sendRequest(PatientUrls.PATIENTCENTER_CHANGEPWD, mRequestDto, new BaseResponseListener(this, ChangePwdResponseDto.getType()) {
            @Override
            protected void processSuccess(ResponseDto responseDto) {
                ApplicationKit.finish(ChangePasswordFragment.this);
            }
        });
    }
}
