/*
 * Lets the user replace the logged-in account's mobile number, using a number and a security code
 * entered on screen. The number and code fields and the code button are declared in
 * SendSecurityCodeFragment and bound here. The subclass supplies the confirm button and the
 * request URL. A click on the code button reaches doClickEvent and calls the inherited
 * getValidCode. A click on confirm runs local checks and then one change request, and the confirm
 * button stays disabled until the response ends.
 */
package com.syrarel.xinzan.common.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.syrarel.acommon.dto.LoginUserDto;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.ApplicationKit;
import com.syrarel.acommon.kits.MessageKit;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.xinzan.common.R;
import com.syrarel.xinzan.common.component.ClearableEditText;
import com.syrarel.xinzan.common.dto.requestdto.ChangePhoneRequestDto;
import com.syrarel.xinzan.common.dto.responsedto.ChangePhoneResponseDto;

/**
 * 修改手机号
 */
public abstract class ChangeMobileFragment extends SendSecurityCodeFragment
{
    /**
     * Comes from the subclass through getConfirmBtn, and is disabled only while a change request
     * is in flight.
     */
    private Button mConfirmBtn;
    
    @Override
    protected void doCreateEvent(Bundle savedInstanceState)
    {
        // Runs the inherited setup before the inherited view fields are assigned below.
        super.doCreateEvent(savedInstanceState);

        // These three fields belong to the parent class and must be set here before doClickEvent
        // or confirm read them.
        mMobileNoED = (ClearableEditText) findViewById(R.id.ed_mobile_no);
        mSecurityCodeED = (ClearableEditText) findViewById(R.id.ed_security_code);
        mSecurityCodeBtn = (Button) findViewById(R.id.btn_get_security_code);
        mSecurityCodeBtn.setEnabled(true);
        mConfirmBtn = this.getConfirmBtn();
        
        // The code button shares the fragment's own listener, which routes by view id to
        // doClickEvent, while confirm gets a dedicated listener.
        mSecurityCodeBtn.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                confirm();
            }
        });
    }
    
    @Override
    protected void doClickEvent(int id)
    {
        // Only the get-code button is handled, because confirm has its own listener.
        if (id == R.id.btn_get_security_code)
        {
            // 获取手机验证码
            getValidCode(mMobileNoED);
        }
    }
    
    /**
     * 修改
     */
    private void confirm()
    {
        // The checks run in order (phone format, then sameness with the stored number, then a
        // non-blank code), and the first failure shows a toast and moves focus to the failing
        // field.
        String mobileNo = mMobileNoED.getText().toString();
        String securityCode;
        
        if (!StringKit.isPhoneNo(mobileNo))
        {
            MessageKit.showToast(R.string.E001, this.getString(R.string.msg_valid_phone_no));
            
            ChangeMobileFragment.this.showKeyboard(ChangeMobileFragment.this.getActivity(), mMobileNoED);
        }
        else if (mobileNo.equals(LoginUserDto.i().getMobileNo()))
        {
            MessageKit.showToast(R.string.E015);
            
            ChangeMobileFragment.this.showKeyboard(ChangeMobileFragment.this.getActivity(), mMobileNoED);
        }
        else
        {
            securityCode = mSecurityCodeED.getText().toString();
            
            if (StringKit.isBlank(securityCode))
            {   
                MessageKit.showToast(R.string.E001, this.getString(R.string.msg_security_code));
                
                ChangeMobileFragment.this.showKeyboard(ChangeMobileFragment.this.getActivity(), mSecurityCodeED);
            }
            else
            {
                // Disabled first so repeated taps cannot send duplicate change requests;
                // onAfterResponse turns it back on.
                mConfirmBtn.setEnabled(false);

                ChangePhoneRequestDto mRequestDto = new ChangePhoneRequestDto();

                mRequestDto.setToken(getToken());
                mRequestDto.setPhone(mMobileNoED.getText().toString());
                mRequestDto.setSecurityCode(mSecurityCodeED.getText().toString());

                sendRequest(getChangePhoneNoUrl(), mRequestDto,
                        new BaseResponseListener(this, ChangePhoneResponseDto.getType())
                        {
                            @Override
                            protected void processSuccess(ResponseDto responseDto)
                            {
                                // On success the screen is closed and the cached login user's
                                // number is updated from the field, so other screens see the new
                                // number.
                                ApplicationKit.finish(ChangeMobileFragment.this);

                                LoginUserDto.i().setMobileNo(mMobileNoED.getText().toString());
                            }

                            @Override
                            protected void onAfterResponse()
                            {
                                // Re-enables confirm once the response has been handled, so the
                                // user can submit again.
                                super.onAfterResponse();

                                mConfirmBtn.setEnabled(true);
                            }
                        });
            }
        }
    }
    
    @Override
    protected String getCodeType()
    {
        return "2"; // 2:换号验证码
    }
    
    /**
     * 确认按钮
     */
    protected abstract Button getConfirmBtn();
    
    /**
     * 修改手机号URL
     */
    protected abstract String getChangePhoneNoUrl();
}
