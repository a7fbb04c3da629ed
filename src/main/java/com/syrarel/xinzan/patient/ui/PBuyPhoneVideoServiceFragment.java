/*
 * Patient-side screen for buying a phone or video consultation, built on the shared purchase
 * screen. doCreateEvent shows the record row and wires it to a health-record picker opened for
 * result. It also wires the confirm button, hides the payment prompt for a private doctor's phone
 * service and then calls initPage. gotoBuyService either sends a confirm-order request and opens
 * the appointment detail with the returned id, or opens the payment screen. The chosen health
 * record arrives through doActivityResultEvent or through a "health_record" runtime config entry
 * read in doResumeEvent.
 */
package com.syrarel.xinzan.patient.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.syrarel.acommon.core.BaseApplication;
import com.syrarel.acommon.dto.LoginUserDto;
import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.xinzan.common.dto.requestdto.ConfirmOrderRequestDto;
import com.syrarel.xinzan.common.dto.responsedto.ConfirmOrderResponseDto;
import com.syrarel.xinzan.common.ui.activity.BuyPhoneVideoServiceFragment;
import com.syrarel.xinzan.patient.PatientUrls;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.config.ActivityFactory;
import com.syrarel.xinzan.patient.responsedto.AddArchiveResponseDto;

public class PBuyPhoneVideoServiceFragment extends BuyPhoneVideoServiceFragment {

    /**
     * Payment prompt block, hidden for a private doctor's phone service, where gotoBuyService
     * skips the payment screen.
     */
    protected View mPaymentPromptV;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_buy_phone_video_service;
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);

        mPaymentPromptV = findViewById(R.id.ll_payment_prompt);
        mChoiceRecordView.setVisibility(View.VISIBLE);

        //选择病历，跳转到病历选择界面
        mChoiceRecordClickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends this layout id and the current record id. A RESULT_OK under
                // CHOICE_DOCUMENT_FRAGMENT_ID is handled in doActivityResultEvent.
                ParameterDto param = ChooseHealthRecordFragment.newParameterDto(getLayoutId(), mBuyServiceDto.getHealthRecordId());
                openSecondActivityForResult(param);
            }
        });

        //确认按钮
        mConfirmBtn = (Button) findViewById(R.id.btn_confirm);
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });

        // The same condition as in gotoBuyService, so the prompt is hidden exactly when no payment
        // screen follows.
        if (isPhoneService && "1".equals(mServiceInfo.getPrivateDoctorFlg())) {
            mPaymentPromptV.setVisibility(View.GONE);
        }

        // Called last, after the listeners and visibility are set.
        initPage();
    }

    /**
     * 取得搜索链接
     *
     * @return 搜索链接
     */
    @Override
    protected String getSearchUrl() {
        // Gives the base class the phone/video detail URL to load from.
        return PatientUrls.PHONEVIDEO_GETPHONEVIDEODETAIL;
    }

    /**
     * 跳转到购买预约详细页面
     * @param buyDetailId
     */
    protected void gotoAppointmentDetail(String buyDetailId) {
        // Passes the buy detail id, the service item and this layout id.
        ParameterDto param = PPhoneVideoAppointmentDetailFragment.newParameterDto(
                buyDetailId, mServiceInfo.getServiceItem(), getLayoutId());
        openSecondActivity(param);
    }

    /**
     * 购买服务
     */
    @Override
    protected void gotoBuyService() {
        // For a private doctor's phone consultation with a flag of "1", the order is confirmed on
        // the server directly. Every other case goes to the payment screen.
        if (isPhoneService && "1".equals(mServiceInfo.getPrivateDoctorFlg())) {
            //私人医生的电话咨询，直接确认订单
            ConfirmOrderRequestDto requestDto = new ConfirmOrderRequestDto();
            requestDto.setToken(LoginUserDto.i().getToken());
            requestDto.setArchiveId(mBuyServiceDto.getHealthRecordId());
            requestDto.setDoctorId(mServiceInfo.getDoctorId());
            requestDto.setStartDate(mBuyServiceDto.getAppointmentDate());
            // The duration is sent as its string form.
            requestDto.setDuration(String.valueOf(mBuyServiceDto.getDuration()));
            requestDto.setPhone(mBuyServiceDto.getPhoneNo());
            requestDto.setSrvceItem(mServiceInfo.getServiceItem());

            //发送确认订单请求
            sendRequest(
                    PatientUrls.PHONEVIDEO_CONFIRMORDER,
                    requestDto,
                    new BaseResponseListener(getActivity(), ConfirmOrderResponseDto.getType()) {

                        //服务器响应成功
                        @Override
                        protected void processSuccess(ResponseDto responseDto) {
                            //取得服务器返回的购买ID
                            ConfirmOrderResponseDto data = (ConfirmOrderResponseDto) responseDto.getData();
                            //跳转到购买预约详细页面
                            gotoAppointmentDetail(data.getBuyDetailId());
                        }

                        /**
                         * 在服务器响应后的处理
                         */
                        @Override
                        protected void onAfterResponse() {
                            // After the base handling, the confirm button is enabled again so the
                            // user can tap once more.
                            super.onAfterResponse();

                            //开放确认按钮的点击功能
                            mConfirmBtn.setEnabled(true);
                        }
                    });
        } else {
            //跳转到付款
            ParameterDto param = PBuyServicePaymentFragment.buyServiceParamDto(
                    mServiceInfo.getServiceItem(), mServiceInfo.getDoctorId(), mBuyServiceDto);
            // The payment screen gets the service item, the doctor id and the whole purchase DTO.
            openSecondActivity(param);
        }
    }

    @Override
    protected void doResumeEvent() {
        super.doResumeEvent();

        // The entry is read with removeRuntimeConfig. When an AddArchiveResponseDto is present,
        // its id becomes the selected record and the label shows the name plus the combined sex
        // and age in brackets.
        AddArchiveResponseDto resDto = (AddArchiveResponseDto) BaseApplication.i().removeRuntimeConfig("health_record");

        if (resDto != null) {
            String str = resDto.getName() + bracketNumber(
                    combSexAndAge(resDto.getSex(), resDto.getAge()));

            mBuyServiceDto.setHealthRecordId(resDto.getArchiveId());
            healthRecordTV.setText(str);
        }
    }

    /**
     * 接受解析到Avticity回传的内容
     *
     * @param requestCode
     *            请求的CODE
     * @param resultCode
     *            返回的CODE
     * @param data
     *            要返回的内容
     */
    @Override
    public void doActivityResultEvent(int requestCode, int resultCode, Intent data) {
        // 病历选择画面的返回
        if (requestCode == ActivityFactory.CHOICE_DOCUMENT_FRAGMENT_ID && resultCode == Activity.RESULT_OK) {
            // A RESULT_OK without data leaves the current record unchanged.
            if (data != null) {
                mBuyServiceDto.setHealthRecordId(data.getStringExtra("health_record_id"));
                healthRecordTV.setText(data.getStringExtra("health_record_value"));
            }
        } else {
            // Any other request code or result is handed to the base class.
            super.doActivityResultEvent(requestCode, resultCode, data);
        }
    }

    /**
     * 获得登录需要带的参数
     *
     * @return 登录需要带的参数
     */
    @Override
    public Bundle getLoginParameter() {
        // After login, the back target is the doctor detail layout.
        Bundle bundle = new Bundle();
        bundle.putInt("back_layout_id", R.layout.fragment_doctor_detail);
        return bundle;
    }

    /**
     * 返回参数DTO
     *
     * @param param 参数
     * @param serviceItem 服务类型 02:电话咨询 其他:视频咨询
     * @return 参数DTO
     */
    public static ParameterDto newParameterDto(ParameterDto param, String serviceItem) {
        // Fills the caller's ParameterDto in place and returns the same object. Service item "02"
        // gets the phone title, and any other value, including null, gets the video title.
        param.setFragmentId(ActivityFactory.BUY_PHONE_VIDEO_CONSULT_FRAGMENT_ID);
        if ("02".equals(serviceItem)) {
            param.setTitle("购买电话咨询服务");
        } else {
            param.setTitle("购买视频咨询服务");
        }
        return param;
    }
}
