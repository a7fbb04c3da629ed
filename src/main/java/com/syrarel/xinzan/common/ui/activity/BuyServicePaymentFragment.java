/*
 * Runs the payment step for buying a doctor service. initPage asks getInitUrl() for the price,
 * account balance, payment methods and server time, shows the amount the subclass works out in
 * showServiceInfo, and sets up the online payment view. One of the two purchase methods then
 * places an order using the methods chosen there. When a payment method is set, the response goes
 * to onlinePayment; when it is empty, a success toast shows and the subclass moves on mDelay ms
 * later. An API_E00062 failure reruns initPage(2) to refresh the price, and cancelOrder reports a
 * non-blank order id, then clears it.
 */
package com.syrarel.xinzan.common.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syrarel.acommon.dto.LoginUserDto;
import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.MessageKit;
import com.syrarel.acommon.kits.RequestKit;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.xinzan.common.ConfigURL;
import com.syrarel.xinzan.common.R;
import com.syrarel.xinzan.common.dto.BuyPhoneVideoServiceDto;
import com.syrarel.xinzan.common.dto.requestdto.ImageTextServiceRequestDto;
import com.syrarel.xinzan.common.dto.requestdto.PayFailureDealRequestDto;
import com.syrarel.xinzan.common.dto.requestdto.PayServiceInitRequestDto;
import com.syrarel.xinzan.common.dto.requestdto.PhoneVideoServiceRequestDto;
import com.syrarel.xinzan.common.dto.responsedto.ImageTextServiceResponseDto;
import com.syrarel.xinzan.common.dto.responsedto.PayFailureDealResponseDto;
import com.syrarel.xinzan.common.dto.responsedto.PayServiceInitResponseDto;
import com.syrarel.xinzan.common.dto.responsedto.PhoneVideoServiceResponseDto;

public abstract class BuyServicePaymentFragment extends BasePaymentFragment {

    protected TextView mServiceAmount;

    /**
     * Ids returned by the purchase calls; mOrderId itself is inherited and is the id cancelOrder
     * reports.
     */
    protected String mOrderDetailId;
    protected String mAskOrderId;

    protected ParameterDto mParams;
    protected String mPaymentItem;      // 支付项目
    protected String mDoctorId;
    /**
     * Server time from the last init response, sent back only with the image-text purchase.
     */
    protected String mInitDateTime;

    private ScrollView mContentSV;

    /**
     * Bound to the looper of the thread that builds the fragment; it delays navigation after a
     * purchase that needs no online payment.
     */
    protected Handler mHandler = new Handler();

    /**
     * Milliseconds between the success toast and moving on; subclasses can change it.
     */
    protected int mDelay = 1000;

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);
        mParams = (ParameterDto)getParameterDto();
        // Both extras are read as Strings and reused in every request below.
        mPaymentItem = (String)mParams.getExtra("payment_item");
        mDoctorId = (String)mParams.getExtra("doctor_id");

        mContentSV = (ScrollView)findViewById(R.id.sv_content);
    }

    @Override
    public void initPage(final int searchType) {

        // searchType 1 is a fresh load: it clears the order id and rebuilds the online payment
        // choices. Other values, such as 2 after API_E00062, only refresh the price (and the
        // amounts split between balance and online payment) and the server time, and keep the
        // current payment selection.
        Log.d(TAG, "失败并刷新");

        PayServiceInitRequestDto requestDto = new PayServiceInitRequestDto();
        requestDto.setToken(LoginUserDto.i().getToken());
        requestDto.setDoctorId(mDoctorId);
        requestDto.setSrvceItem(mPaymentItem);
        requestDto.setDuesId(getVipId());
        requestDto.setTreatmentId(getTreatmentId());

        sendRequest(getInitUrl(), requestDto, new BaseResponseListener(this, PayServiceInitResponseDto.getType()) {

            @Override
            protected void processSuccess(ResponseDto responseDto) {

                PayServiceInitResponseDto data = (PayServiceInitResponseDto) responseDto.getData();

                // The subclass shows the service details and returns the amount to pay, which can
                // differ from the list price. That amount drives both the label and the payment
                // view.
                int paymentAmount = showServiceInfo(mPaymentItem, data.getPrice());

                mServiceAmount.setText(getString(R.string.label_price_yuan, paymentAmount));

                if (searchType == 1) {
                    // Clearing the order id here means a fresh load never keeps an earlier order
                    // for cancelOrder.
                    mOrderId = "";
                    // 设置线上支付方式显示内容
                    mOnlinePaymentView.init(getActivity(), data.getAccountBalance(), paymentAmount, data.getPaymentMethodList());
                } else {
                    mOnlinePaymentView.resetAmount(paymentAmount);
                }
                mInitDateTime = data.getSystemTime();

            }

            @Override
            protected void onAfterResponse() {
                super.onAfterResponse();
                // Scrolls back to the top once the response is handled, so the refreshed amounts
                // are in view.
                mContentSV.smoothScrollTo(0, 0);
            }
        });

    }

    /**
     * By default no dues id is sent; subclasses override this to add one to the init request.
     */
    protected String getVipId() {
        return null;
    }

    /**
     * By default no treatment id is sent; subclasses override this to add one.
     */
    protected String getTreatmentId() {
        return null;
    }

    private void showPaySucceedMsg() {
        MessageKit.showToast(R.string.I003, getString(R.string.msg_success));
    }

    protected void buyImageTextService(final String url) {

        ImageTextServiceRequestDto requestDto = new ImageTextServiceRequestDto();
        requestDto.setToken(LoginUserDto.i().getToken());
        requestDto.setDoctorId(mDoctorId);
        requestDto.setPaymentMethod(mOnlinePaymentView.getPaymentMethod());
        requestDto.setBalanceMethod(mOnlinePaymentView.isBalancePay());
        requestDto.setSystemTime(mInitDateTime);

        sendRequest(url, requestDto, new BaseResponseListener(this, ImageTextServiceResponseDto.getType()) {

            @Override
            protected void processSuccess(ResponseDto responseDto) {
                ImageTextServiceResponseDto data = (ImageTextServiceResponseDto)responseDto.getData();
                mAskOrderId = data.getQuestionBuyId();

                // Here the order id is recorded only in the online branch, so an image-text order
                // with no payment method leaves nothing for cancelOrder.
                if (StringKit.isNotEmpty(mOnlinePaymentView.getPaymentMethod())) {
                    mOrderId = data.getBuyId();
                    onlinePayment(data, mOnlinePaymentView.getPaymentMethod());
                } else {
                    showPaySucceedMsg();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startQuest();
                        }
                    }, mDelay);
                }
            }

            @Override
            protected void processFailure(ResponseDto responseDto) {
                super.processFailure(responseDto);
                // API_E00062 triggers a refresh with searchType 2, which updates the price and
                // server time but keeps the chosen payment method.
                if ("API_E00062".equals(responseDto.getMsgno())) {
                   initPage(2);
                }
            }

            @Override
            protected void onAfterResponse() {
                super.onAfterResponse();
                // The buy button is enabled again after success and failure alike.
                mBuyBtn.setEnabled(true);
            }
        });
    }

    protected abstract void gotoPhoneVideoAppointmentDetail();

    public abstract void startQuest();

    /**
     * Takes the duration, the appointment time in milliseconds, the phone number and the health
     * record id from the booking screen's DTO. The order id is stored before the branch, so it is
     * set whether or not a payment method was chosen.
     */
    protected void buyPhoneVideoService(BuyPhoneVideoServiceDto buyServiceDto, String url) {

        PhoneVideoServiceRequestDto requestDto = new PhoneVideoServiceRequestDto();
        requestDto.setToken(LoginUserDto.i().getToken());
        requestDto.setDoctorId(mDoctorId);
        requestDto.setArchiveId(buyServiceDto.getHealthRecordId());
        requestDto.setStartDate(buyServiceDto.getAppointmentDate());
        requestDto.setPhone(buyServiceDto.getPhoneNo());
        requestDto.setDuration(String.valueOf(buyServiceDto.getDuration()));
        requestDto.setSrvceItem(mPaymentItem);
        requestDto.setPaymentMethod(mOnlinePaymentView.getPaymentMethod());
        requestDto.setBalanceMethod(mOnlinePaymentView.isBalancePay());

        sendRequest(url, requestDto, new BaseResponseListener(this, PhoneVideoServiceResponseDto.getType()) {
            @Override
            protected void processSuccess(ResponseDto responseDto) {
                PhoneVideoServiceResponseDto data = (PhoneVideoServiceResponseDto)responseDto.getData();
                mOrderDetailId = data.getBuyDetailId();
                mOrderId = data.getBuyId();
                if (StringKit.isNotEmpty(mOnlinePaymentView.getPaymentMethod())) {
                    onlinePayment(data, mOnlinePaymentView.getPaymentMethod());
                } else {
                    showPaySucceedMsg();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            gotoPhoneVideoAppointmentDetail();
                        }
                    }, mDelay);
                }
            }

            @Override
            protected void processFailure(ResponseDto responseDto) {
                super.processFailure(responseDto);
                if ("API_E00062".equals(responseDto.getMsgno())) {
                    initPage(2);
                }
            }

            @Override
            protected void onAfterResponse() {
                super.onAfterResponse();
                mBuyBtn.setEnabled(true);
            }
        });

    }

    /**
     * 选择的项目价格
     * @param paymentItem
     * @param price
     * @return 支付的价格
     */
    protected abstract int showServiceInfo(String paymentItem, int price);

    @Override
    public void cancelOrder() {
        // Only a non-blank order id is reported. It is cleared before the request goes out, so a
        // second call for the same order sends nothing, and the success handler only logs.
        if (!StringKit.isBlank(mOrderId)) {
            Log.d(TAG, "取消订单处理");
            PayFailureDealRequestDto requestDto = new PayFailureDealRequestDto();
            requestDto.setToken(LoginUserDto.i().getToken());
            requestDto.setBuyId(mOrderId);

            mOrderId = "";
            RequestKit.sendRequest(ConfigURL.COMMONUTILS_PAYFAILUREDEAL, requestDto, new BaseResponseListener(this, PayFailureDealResponseDto.getType()) {
                @Override
                protected void processSuccess(ResponseDto responseDto) {
                    Log.d(BuyServicePaymentFragment.this.TAG, "取消订单成功");
                }
            });
        }
    }

}
