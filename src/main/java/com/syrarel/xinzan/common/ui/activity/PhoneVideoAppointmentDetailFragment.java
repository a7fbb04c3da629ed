/*
 * Shows one phone or video consultation booking and fills its detail screen from a server
 * response. doCreateEvent reads the order id, service item code and previous screen id from the
 * screen's ParameterDto and decides whether the booking is phone or video. getPhoneVideoDetail
 * then posts the login token and order id to the subclass's URL, and its success handler fills in
 * patient, doctor, time, price and the status panel for the returned state. isPhoneService and
 * mOrderId are both set in doCreateEvent, so the detail request only gives correct results after
 * it has run. Subclasses supply both server URLs, phone redial and the message dialog, and must
 * assign the button fields the handler uses.
 */
package com.syrarel.xinzan.common.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrarel.acommon.config.ApplicationPreferences;
import com.syrarel.acommon.dto.LoginUserDto;
import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.xinzan.common.R;
import com.syrarel.xinzan.common.dto.requestdto.PhoneVideoInfoRequestDto;
import com.syrarel.xinzan.common.dto.responsedto.PhoneVideoInfoResponseDto;
import com.syrarel.xinzan.common.cyvabex.CyvaBexCallActivity;
import com.syrarel.xinzan.common.kits.CommonKit;

/**
 * Abstract base: a concrete subclass must implement getInitUrl, getPhoneReconnectionUrl,
 * phoneReconnection and showMessageDialog.
 */
public abstract class PhoneVideoAppointmentDetailFragment extends BaseSecondActivity {

    // 电话/视频咨询预约详情
    public static final String PHONE_APPOINTMENT_DETAIL_FRAGMENT_TITLE = "预约电话";
    public static final String VIDEO_APPOINTMENT_DETAIL_FRAGMENT_TITLE = "预约视频";
    //预约id
    protected String      mOrderId;
    // 服务项目
    protected String      mServiceItem;
    // 前一层screenId
    protected int         mPrevLayoutId;
    // 医生姓名
    protected String      mDoctorName;
    // 医生头像
    protected String      mDoctorImage;
    // 填写评价按钮
    protected Button      mAddDescriptionBtn;
    // 取消预约按钮
    protected Button      mCancelBtn;
    // 服务是否为电话
    protected boolean     isPhoneService;
    // 重新连接按钮
    protected Button      mReconnectionBtn;
    // 查看评价按钮
    protected Button      mViewDescriptionBtn;

    /**
     * doCreateEvent
     * {@inheritDoc}
     */
    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        // The base class's creation step runs before the extras are read and any view is looked
        // up.
        super.doCreateEvent(savedInstanceState);
        // The extras are plain casts, so an absent "service_item" leaves mServiceItem null, and
        // the equals checks below then treat the booking as video.
        ParameterDto param = (ParameterDto) getParameterDto();
        mOrderId = (String) param.getExtra("order_id");
        mServiceItem = (String) param.getExtra("service_item");
        mPrevLayoutId = param.getPrevScreenId();

        // 服务项目为02或08时按电话服务处理
        if ("02".equals(mServiceItem)
                || "08".equals(mServiceItem)) {
            isPhoneService = true;
        } else {
            // Any code other than "02" or "08", including null, gives video handling; for example
            // "05" lands here.
            isPhoneService = false;
        }

        // Only the matching section is made visible here; the other keeps whatever visibility the
        // layout gives it.
        if (isPhoneService) {
            // 视频咨询的详情和电话的不同，对此进行处理
            LinearLayout phoneCounseLL = (LinearLayout) findViewById(R.id.ll_phone_counse);
            phoneCounseLL.setVisibility(View.VISIBLE);
        } else {
            LinearLayout videoCounseLL = (LinearLayout) findViewById(R.id.ll_video_counse);
            videoCounseLL.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 引用此类的Activity必须对此方法进行重写，返回一个服务器端接口地址
     * @return 获取详情的接口地址
     */
    protected abstract String getInitUrl();

    /**
     * 获取电话/视频咨询详情信息
     * 
     */
    protected void getPhoneVideoDetail() {
        // The request carries the current login token and the order id read in doCreateEvent, so
        // it is sent with a null id if that extra was missing.
        PhoneVideoInfoRequestDto requestDto = new PhoneVideoInfoRequestDto();
        requestDto.setToken(LoginUserDto.i().getToken());
        requestDto.setBuyDetailId(mOrderId);

        //必须重写Url方法
        sendRequest(getInitUrl(), requestDto, new BaseResponseListener(
                this, PhoneVideoInfoResponseDto.getType()) {
            // Only the success path is overridden here; failure handling is left to
            // BaseResponseListener.
            @Override
            protected void processSuccess(ResponseDto r) {
                // 病人头像
                final PhoneVideoInfoResponseDto data = (PhoneVideoInfoResponseDto) r.getData();
                // Patient avatar and name come from the logged-in user, not from the response;
                // data is final because the video reconnect callback below captures it.
                ImageView patientImageIV = (ImageView) findViewById(R.id.iv_patient_image);
                CommonKit.showAvatar(patientImageIV, LoginUserDto.i().getAvatar());

                // 病人姓名
                TextView patientNameTV = (TextView) findViewById(R.id.tv_patient_name);
                patientNameTV.setText(LoginUserDto.i().getName());

                // 医生头像
                ImageView doctorImageIV = (ImageView) findViewById(R.id.iv_doctor_image);
                // The doctor's picture and name are kept in fields as well as shown, so they stay
                // available after this handler returns.
                mDoctorImage = data.getDoctorHeadPic();
                CommonKit.showAvatar(doctorImageIV, mDoctorImage);

                // 医生姓名
                TextView doctorNameTV = (TextView) findViewById(R.id.tv_doctor_name);
                mDoctorName = data.getDoctorName();
                doctorNameTV.setText(mDoctorName);

                // 咨询专线（服务热线）
                if (isPhoneService) {
                    // The hotline text comes from stored preferences, not the response, and is set
                    // only for phone bookings.
                    TextView telNoTV = (TextView) findViewById(R.id.tv_tel_no);
                    telNoTV.setText(ApplicationPreferences.i().getString(
                            "service_callback_tel"));
                }

                // 预约时间
                TextView appointmentTimeTV = (TextView) findViewById(R.id.tv_appointment_time);
                appointmentTimeTV.setText(data.getStartDate());

                // 预约时长
                TextView appointmentDurTV = (TextView) findViewById(R.id.tv_appointment_duration);
                // Duration is the response's value passed into the minute format string, and used
                // duration is formatted the same way further down.
                appointmentDurTV.setText(getString(R.string.appointment_minute,
                        data.getDuration()));

                // 订单金额
                TextView paymentAmountTV = (TextView) findViewById(R.id.tv_payment_amount);
                paymentAmountTV.setText(getString(R.string.label_price_yuan,
                        data.getConsumptionPrice()));

                // 电话还是视频
                String serviceName = null;
                // serviceName is the phone or video label that is substituted into the state and
                // prompt strings below.
                if (isPhoneService) {
                    serviceName = getString(R.string.service_phone);
                } else {
                    serviceName = getString(R.string.service_video);
                }

                // 预约状态
                final String orderState = data.getStateValue();
                TextView stateTV = null;
                TextView explainTV = null;
                // State "4" shows the success panel with add-review and cancel buttons, and "5"
                // shows the refusal panel. Every other value shows the used-duration row and the
                // view-review button, plus the finished or unfinished panel.
                if ("4".equals(orderState)) {
                    RelativeLayout succeedRl = (RelativeLayout) findViewById(R.id.rl_succeed);
                    succeedRl.setVisibility(View.VISIBLE);
                    // 写评价
                    mAddDescriptionBtn.setVisibility(View.VISIBLE);
                    // The button fields are not assigned in this class, so they have to be set
                    // before a response arrives or these calls fail.
                    mAddDescriptionBtn.setOnClickListener(PhoneVideoAppointmentDetailFragment.this);
                    // 取消预约
                    mCancelBtn.setVisibility(View.VISIBLE);
                    mCancelBtn.setOnClickListener(PhoneVideoAppointmentDetailFragment.this);
                    // 预约成功
                    stateTV = (TextView) findViewById(R.id.tv_succeed);
                    stateTV.setText(getString(R.string.state_succeed, serviceName));
                    // The success title and prompt both embed serviceName, e.g. the phone label
                    // when the service code was "02".
                    explainTV = (TextView) findViewById(R.id.tv_succeed_explain);
                    explainTV.setText(getString(R.string.state_succeed_prompt, serviceName));
                } else if ("5".equals(orderState)) {
                    RelativeLayout refuseRl = (RelativeLayout) findViewById(R.id.rl_refuse);
                    refuseRl.setVisibility(View.VISIBLE);
                    // 拒绝理由
                    TextView refuseReasonTV = (TextView) findViewById(R.id.tv_refuse_reason);
                    // The doctor's refusal reason from the response is inserted into the label
                    // string.
                    refuseReasonTV.setText(getString(R.string.label_doctor_refuse_reason,
                            data.getDoctorRefuses()));
                    // 查看评价
                    mViewDescriptionBtn.setVisibility(View.VISIBLE);
                    mViewDescriptionBtn.setOnClickListener(PhoneVideoAppointmentDetailFragment.this);
                } else {
                    // "3" only reveals the finished section. Any unlisted state falls into the
                    // unfinished branch, where the state and prompt views keep their layout text
                    // unless the state is "6", "2" or "1".
                    if ("3".equals(orderState)) {
                        LinearLayout finishedLL = (LinearLayout) findViewById(R.id.ll_finished);
                        finishedLL.setVisibility(View.VISIBLE);
                    } else {
                        LinearLayout finishedLL = (LinearLayout) findViewById(R.id.rl_unfinished);
                        finishedLL.setVisibility(View.VISIBLE);
                        stateTV = (TextView) findViewById(R.id.tv_state);
                        explainTV = (TextView) findViewById(R.id.tv_explain);
                        if ("6".equals(orderState)) {
                            // 已取消
                            stateTV.setText(R.string.state_canceled);
                            explainTV.setText(getString(R.string.state_canceled_prompt, serviceName));
                        } else if ("2".equals(orderState)) {
                            // 未扣费
                            stateTV.setText(R.string.state_no_deduction);
                            explainTV.setText(R.string.state_no_deduction_prompt);
                        } else if ("1".equals(orderState)) {
                            // 未接通
                            stateTV.setText(R.string.state_unconnected);
                            explainTV
                                    .setText(getString(R.string.state_unconnected_prompt, serviceName));
                            // 是否允许重拨
                            if ("1".equals(data.getRedialFlag())) {
                                mReconnectionBtn.setVisibility(View.VISIBLE);
                            } else {
                                mReconnectionBtn.setVisibility(View.GONE);
                            }
                            // Phone redial is delegated to the subclass, while video redial first
                            // asks the server through getPhoneReconnectionUrl and starts the call
                            // only on success.
                            if (isPhoneService) {
                                mReconnectionBtn.setText(R.string.btn_phone_reconnection);
                                mReconnectionBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        phoneReconnection();
                                    }
                                });
                            } else {
                                mReconnectionBtn.setText(R.string.btn_video_reconnection);
                                mReconnectionBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // 请求重连接口
                                        PhoneVideoInfoRequestDto requestDto = new PhoneVideoInfoRequestDto();
                                        requestDto.setToken(LoginUserDto.i().getToken());
                                        requestDto.setBuyDetailId(mOrderId);

                                        // The reconnect request has the same token and order id
                                        // shape as the detail request but goes to the subclass's
                                        // reconnect URL.
                                        sendRequest(getPhoneReconnectionUrl(), requestDto,
                                                new BaseResponseListener(
                                                        PhoneVideoAppointmentDetailFragment.this,
                                                        PhoneVideoInfoResponseDto.getType()) {
                                                    @Override
                                                    protected void processSuccess(
                                                            ResponseDto responseDto) {
                                                        // Doctor id, name and duration come from the earlier
                                                        // detail response, not the reconnect reply. Minutes
                                                        // are turned into seconds, e.g. "15" gives 900, and
                                                        // a non-numeric duration makes parseInt throw
                                                        // NumberFormatException.
                                                        CyvaBexCallActivity.startCyvaBexCall(
                                                                data.getDoctorId(),
                                                                data.getDoctorName(),
                                                                Integer.parseInt(data.getDuration()) * 60,
                                                                mOrderId);
                                                    }

                                                    @Override
                                                    protected void processFailure(
                                                            ResponseDto responseDto) {
                                                        // Reconnect failures show the server's message
                                                        // through the subclass's dialog.
                                                        PhoneVideoAppointmentDetailFragment.this.showMessageDialog(responseDto.getMsg());
                                                    }
                                                });

                                    }
                                });
                            }
                        } 
                    }  
                    // 已用时长
                    RelativeLayout realDurRL = (RelativeLayout) findViewById(R.id.rl_real_duration);
                    // This row is reached for every state except "4" and "5", so finished,
                    // cancelled, no-charge, unconnected and unknown states all show the used
                    // minutes.
                    realDurRL.setVisibility(View.VISIBLE);
                    TextView realDurTV = (TextView) findViewById(R.id.tv_real_duration);
                    realDurTV.setText(getString(R.string.appointment_minute, data.getUsedDuration()));
                    // 查看评价
                    mViewDescriptionBtn.setVisibility(View.VISIBLE);
                    // The view-review button shares the activity's click handling with the other
                    // buttons, so the activity tells them apart by which view was clicked.
                    mViewDescriptionBtn.setOnClickListener(PhoneVideoAppointmentDetailFragment.this);
                }
            }
        });
    }

    /**
     * 获取重拨Url
     */
    protected abstract String getPhoneReconnectionUrl();
    
    /**
     * 电话重拨
     * 进行电话重拨时必须重写该方法
     */
    protected abstract void phoneReconnection();
    
    /**
     * showMessageDialog
     * @param message 要显示的消息
     */
    protected abstract void showMessageDialog(final String message);
}
