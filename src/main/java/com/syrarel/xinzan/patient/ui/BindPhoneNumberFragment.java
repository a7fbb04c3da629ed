/*
 * Screen where the user binds a phone number by confirming a security code. On create it wires the
 * buttons and fills the inherited phone and code field references; the skip button is shown only
 * when the screen was opened from the login layout. Requesting a code goes through the inherited
 * getValidCode, using this class's code type and send URL. Confirm posts the token, phone and
 * code, and on success records the number on the logged-in user, stores the returned point data
 * and goes back to the main screen.
 */
package com.syrarel.xinzan.patient.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.syrarel.acommon.core.BaseApplication;
import com.syrarel.acommon.dto.LoginUserDto;
import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.ApplicationKit;
import com.syrarel.acommon.kits.MessageKit;
import com.syrarel.xinzan.common.component.ClearableEditText;
import com.syrarel.xinzan.common.ui.activity.SendSecurityCodeFragment;
import com.syrarel.xinzan.patient.PatientUrls;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.config.ActivityFactory;
import com.syrarel.xinzan.patient.config.PatientApplication;
import com.syrarel.xinzan.patient.dto.PointIncreaseDto;
import com.syrarel.xinzan.patient.requestdto.BindingPhoneRequestDto;
import com.syrarel.xinzan.patient.responsedto.BindingPhoneResponseDto;

/**
 * @类说明 绑定手机号
 */
public class BindPhoneNumberFragment extends SendSecurityCodeFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bind_phone_number;
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);

        // Cast to the ParameterDto built by newParameterDto, which carries the id of the previous
        // screen.
        ParameterDto params = (ParameterDto) getParameterDto();

        Button btn_jump = (Button) findViewById(R.id.btn_jump);

        // For example, newParameterDto(R.layout.activity_login) keeps the skip button and wires
        // it; any other previous layout hides it with GONE.
        if (params.getPrevScreenId() != R.layout.activity_login){
            btn_jump.setVisibility(View.GONE);
        }else {
            btn_jump.setOnClickListener(this);
        }

        setOnClickListener(R.id.btn_confirm);

        // These inherited fields must be set here, because getValidCode and confirm read them when
        // a button is clicked.
        mSecurityCodeBtn = (Button) findViewById(R.id.btn_get_valid_code);
        mSecurityCodeBtn.setOnClickListener(this);

        mMobileNoED = (ClearableEditText) findViewById(R.id.et_mobile);
        mSecurityCodeED = (ClearableEditText) findViewById(R.id.et_valid_code);
    }

    @Override
    protected void doClickEvent(int viewId) {
        switch (viewId) {
            case R.id.btn_get_valid_code:
                // Reads the number from the mobile field to request a security code.
                getValidCode(mMobileNoED);
                break;
            case R.id.btn_jump:
                // Skipping stores tab_id 4 in runtime config and returns to the main screen.
                PatientApplication.i().setRuntimeConfig("tab_id",4);
                ApplicationKit.backToScreen(R.layout.activity_main);
                break;
            case R.id.btn_confirm:
                confirm();
                break;
            default: break;
        }
    }

    private void confirm() {
        BindingPhoneRequestDto mRequestDto = new BindingPhoneRequestDto();
        mRequestDto.setToken(getToken());
        // Read once and kept final, so the success callback stores exactly the number that was
        // sent, even if the field is edited meanwhile.
        final String mobileNo = mMobileNoED.getText().toString();
        mRequestDto.setPhone(mobileNo);
        mRequestDto.setSecurityCode(mSecurityCodeED.getText().toString());

        sendRequest(PatientUrls.PATIENTCENTER_BINDINGPHONE, mRequestDto, new BaseResponseListener(this,
                BindingPhoneResponseDto.getType()) {
            @Override
            protected void processSuccess(ResponseDto responseDto) {
                MessageKit.showToast(responseDto.getMsg());

                BindingPhoneResponseDto mResponseDto = (BindingPhoneResponseDto) responseDto.getData();
                // Only after the server accepts the binding is the number saved on the logged-in
                // user.
                LoginUserDto.i().setMobileNo(mobileNo);
                // The points object is built from the response's level, deblocking privilege and
                // increased coin.
                PointIncreaseDto pointIncreaseDto = new PointIncreaseDto(mResponseDto.getLevel(),mResponseDto.getDeblockingPrivilege(),mResponseDto.getIncreaseCoin());
                // 保存积分数据
                BaseApplication.i().setRuntimeConfig("point_data", pointIncreaseDto);
                // Returns to the main layout screen, the same target as the skip button.
                ApplicationKit.backToScreen(R.layout.activity_main);
            }
        });
    }

    public static ParameterDto newParameterDto(int prevLayoutId) {
        ParameterDto params = new ParameterDto();
        // The fragment id tells the host which fragment to open, and the title is shown in the
        // title bar.
        params.setFragmentId(ActivityFactory.BIND_PHONE_NUMBER_FRAGMENT_ID);
        params.setTitle("绑定手机号");
        params.setPrevScreenId(prevLayoutId);
        return params;
    }

    @Override
    protected String getCodeType() {
        // The superclass uses this type string and the URL below when it requests a security code.
        return "4";
    }

    @Override
    protected String getSendSecurityCodeUrl() {
        return PatientUrls.PATIENTCENTER_SENDSECURITYCODE;
    }
}
