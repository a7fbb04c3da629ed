/*
 * Patient-side checkout screen that shows the service being bought and its price, submits the
 * purchase for the current payment item code, and then moves to the next screen for that code. The
 * showServiceInfo override fills in the service name, computes the price and caches the item's DTO
 * in a field. The payment method later reads those cached DTOs, so it depends on showServiceInfo
 * having run first for the same code. Each purchase method sends the login token, chosen payment
 * method, balance flag and init time. Its listener either passes the response to onlinePayment or
 * shows a success toast and navigates after mDelay.
 */
package com.syrarel.xinzan.patient.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.syrarel.acommon.core.BaseApplication;
import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.acommon.dto.UploadFileRequestDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.ApplicationKit;
import com.syrarel.acommon.kits.MessageKit;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.xinzan.common.component.OnlinePaymentView;
import com.syrarel.xinzan.common.dto.BuyPhoneVideoServiceDto;
import com.syrarel.xinzan.common.ui.activity.BuyServicePaymentFragment;
import com.syrarel.xinzan.patient.PatientUrls;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.config.ActivityFactory;
import com.syrarel.xinzan.patient.dto.BuyOutpatientServiceDto;
import com.syrarel.xinzan.patient.dto.ExpressGratitudeDto;
import com.syrarel.xinzan.patient.dto.PatientLoginUserDto;
import com.syrarel.xinzan.patient.requestdto.AttentionStateRequestDto;
import com.syrarel.xinzan.patient.requestdto.OutpatientServiceRequestDto;
import com.syrarel.xinzan.patient.requestdto.PrivateSetMealRequestDto;
import com.syrarel.xinzan.patient.requestdto.SendKindlyFeelingsRequestDto;
import com.syrarel.xinzan.patient.requestdto.TreatmentServiceRequestDto;
import com.syrarel.xinzan.patient.responsedto.AttentionStateResponseDto;
import com.syrarel.xinzan.patient.responsedto.OutpatientServiceResponseDto;
import com.syrarel.xinzan.patient.responsedto.PrivateSetMealResponseDto;
import com.syrarel.xinzan.patient.responsedto.SendKindlyFeelingsResponseDto;
import com.syrarel.xinzan.patient.responsedto.TreatmentServiceResponseDto;

import java.io.File;
import java.util.List;

public class PBuyServicePaymentFragment extends BuyServicePaymentFragment {
    /**
     * Cached by showServiceInfo for item "20"; expressGratitude and expressGratitudeSucceed
     * dereference it, so both need that call to have happened first.
     */
    private ExpressGratitudeDto mExpressGratitudeDto;
    /**
     * Cached for items "02"/"03" and passed as-is to the inherited buyPhoneVideoService call in
     * payment.
     */
    private BuyPhoneVideoServiceDto mBuyPhoneVideoServiceDto;
    /**
     * Cached for item "05"; buyOutpatientService reads the order id, phone, visit date,
     * description and image paths from it.
     */
    private BuyOutpatientServiceDto mBuyOutpatientServiceDto;
    /**
     * Read from the "vip_level" extra. It is returned by getVipId and sent as the dues id when
     * buying with item "21".
     */
    private String mVipLevel;
    /**
     * Display name from the "vip_level_name" extra, shown verbatim as the service name for item
     * "21" instead of a formatted string.
     */
    private String mVipLevelName;
    /**
     * Read from the "treatment_id" extra and both returned by getTreatmentId and sent by
     * buyTransferService for item "22".
     */
    private String mTreatmentId;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_buy_service_payment;
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        // The superclass setup runs first; mParams, which the extras below are read from, is used
        // here only after it.
        super.doCreateEvent(savedInstanceState);

        // These two inherited view fields are bound here, before initPage(1), because the purchase
        // methods read the payment method and balance flag from mOnlinePaymentView.
        mOnlinePaymentView = (OnlinePaymentView) findViewById(R.id.onlinePayment);
        mServiceAmount = (TextView) findViewById(R.id.tv_service_amount);

        mVipLevel = (String) mParams.getExtra("vip_level");
        mVipLevelName = (String) mParams.getExtra("vip_level_name");
        mTreatmentId = (String) mParams.getExtra("treatment_id");

        // Load the page state with mode 1; failure handlers in this class call initPage(2) instead
        // when the server returns API_E00062.
        initPage(1);
    }

    @Override
    protected int showServiceInfo(String paymentItem, int servicePrice) {
        String serviceName = "";

        int price = 0;
        if ("20".equals(paymentItem)) {
            mExpressGratitudeDto = (ExpressGratitudeDto) mParams.getExtra("param_dto");
            serviceName = getServiceName(R.string.express_gratitude, mExpressGratitudeDto.getDoctorName());
            // For this item, the price comes from the DTO's own amount, and the servicePrice
            // argument is ignored.
            price = mExpressGratitudeDto.getAmount();

        } else if ("01".equals(paymentItem)) {
            String doctorName = (String) mParams.getExtra("doctor_name");
            serviceName = getServiceName(R.string.service_image_text_consult, doctorName);
            price = servicePrice;

        } else if ("02".equals(paymentItem)
                || "03".equals(paymentItem)) {

            mBuyPhoneVideoServiceDto = (BuyPhoneVideoServiceDto) mParams.getExtra("param_dto");

            serviceName = getServiceName(mBuyPhoneVideoServiceDto.getServiceNameRes(), mBuyPhoneVideoServiceDto.getDoctorName());

            int dur = mBuyPhoneVideoServiceDto.getDuration();
            // The unit price is multiplied by the booked duration; for example, a servicePrice of
            // 30 with a duration of 3 gives 90.
            price = servicePrice * dur;

        } else if ("05".equals(paymentItem)) {

            mBuyOutpatientServiceDto = (BuyOutpatientServiceDto) mParams.getExtra("param_dto");
            serviceName = getServiceName(R.string.service_outpatient, mBuyOutpatientServiceDto.getDoctorName());
            price = servicePrice;

        } else if ("21".equals(paymentItem)) {

            serviceName = mVipLevelName;
            price = servicePrice;

        } else if ("22".equals(paymentItem)) {
            String doctorName = (String) mParams.getExtra("doctor_name");
            serviceName = getServiceName(R.string.service_transfer_treatment, doctorName);
            price = servicePrice;

        }
        TextView serviceNameTV = (TextView) findViewById(R.id.tv_service_name);
        serviceNameTV.setText(serviceName);
        return price;
    }

    @Override
    protected String getVipId() {
        return mVipLevel;
    }

    @Override
    protected String getTreatmentId() {
        return mTreatmentId;
    }

    @Override
    protected String getInitUrl() {
        return PatientUrls.PAY_GETPAYSERVICEINIT;
    }

    /**
     * Formats lb_service_name with the doctor's name first and the localised service label second,
     * e.g. a doctor name plus the express_gratitude text.
     */
    private String getServiceName(int resId, String doctorName) {
        return getString(R.string.lb_service_name, doctorName, getString(resId));
    }

    @Override
    protected void payment() {
        mBuyBtn.setEnabled(false);

        if ("20".equals(mPaymentItem)) {
            expressGratitude();

        } else if ("01".equals(mPaymentItem)) {
            buyImageTextService(PatientUrls.IMAGETEXT_BUYIMAGETEXTSERVICE);

        } else if ("02".equals(mPaymentItem)
                || "03".equals(mPaymentItem)) {
            buyPhoneVideoService(mBuyPhoneVideoServiceDto, PatientUrls.PHONEVIDEO_BUYPHONEVIDEOSERVICE);

        } else if ("05".equals(mPaymentItem)) {
            buyOutpatientService();
        } else if ("21".equals(mPaymentItem)) {
            buyVipCard();
        } else if ("22".equals(mPaymentItem)) {
            buyTransferService();
        }
    }

    @Override
    public void gotoNextPage() {
        if ("20".equals(mPaymentItem)) {
            expressGratitudeSucceed();
        } else if ("01".equals(mPaymentItem)) {
            startQuest();
        } else if ("02".equals(mPaymentItem)
                || "03".equals(mPaymentItem)) {
            gotoPhoneVideoAppointmentDetail();
        } else {
            gotoMyService();
        }
    }

    @Override
    public void startQuest() {
        ApplicationKit.finish(this);
        ParameterDto param = PStartQuestFragment.newAskDoctorDto(mAskOrderId, null, getLayoutId());
        openSecondActivity(param);
    }

    @Override
    protected void gotoPhoneVideoAppointmentDetail() {
        // Opens the appointment detail for the order just bought, passing the item code so the
        // detail screen knows which of the two services it is.
        ParameterDto param = PPhoneVideoAppointmentDetailFragment.newParameterDto(mOrderDetailId, mPaymentItem, R.layout.fragment_buy_phone_video_service);
        openSecondActivity(param);
    }

    private void showPaySucceedMsg() {
        MessageKit.showToast(R.string.I003, getString(R.string.msg_success));
    }

    /**
     * Base launch parameters: the payment fragment id and a fixed title. buyImageTextParamDto and
     * buyServiceParamDto build on this.
     */
    public static ParameterDto newParameterDto() {
        ParameterDto param = new ParameterDto();
        param.setFragmentId(ActivityFactory.BUY_SERVICE_PAYMENT_FRAGMENT_ID);
        param.setTitle("购买服务");
        return param;
    }

    /**
     * Submits the item "20" purchase with the amount, question id and message from
     * mExpressGratitudeDto. The price is sent as a decimal string of the int amount, e.g. 50
     * becomes "50".
     */
    private void expressGratitude() {
        SendKindlyFeelingsRequestDto requestDto = new SendKindlyFeelingsRequestDto();

        requestDto.setToken(PatientLoginUserDto.i().getToken());
        requestDto.setDoctorId(mExpressGratitudeDto.getDoctorId());
        requestDto.setPrice(String.valueOf(mExpressGratitudeDto.getAmount()));
        requestDto.setQuestionId(mExpressGratitudeDto.getQuestionId());
        requestDto.setPaymentMethod(mOnlinePaymentView.getPaymentMethod());
        requestDto.setRemarks(mExpressGratitudeDto.getMessage());
        requestDto.setBalanceMethod(mOnlinePaymentView.isBalancePay());
        requestDto.setSystemTime(mInitDateTime);

        sendRequest(PatientUrls.KINDLYFEELINGS_SENDKINDLYFEELINGS, requestDto,
                new BaseResponseListener(this, SendKindlyFeelingsResponseDto.getType()) {
                    @Override
                    protected void processSuccess(ResponseDto responseDto) {
                        SendKindlyFeelingsResponseDto data = (SendKindlyFeelingsResponseDto) responseDto.getData();

                        // A non-empty payment method means an online payment must still complete.
                        // The returned wish id becomes mOrderId and the response goes to
                        // onlinePayment. Otherwise the order is already paid, so the toast is
                        // shown and navigation waits mDelay.
                        if (StringKit.isNotEmpty(mOnlinePaymentView.getPaymentMethod())) {
                            mOrderId = data.getWishId();
                            onlinePayment(data, mOnlinePaymentView.getPaymentMethod());

                        } else {
                            showPaySucceedMsg();
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    expressGratitudeSucceed();
                                }
                            }, mDelay);
                        }
                    }

                    @Override
                    protected void processFailure(ResponseDto responseDto) {
                        super.processFailure(responseDto);
                        // Besides the default failure handling, this one server message number
                        // triggers a reload of the page in mode 2.
                        if ("API_E00062".equals(responseDto.getMsgno())) {
                            initPage(2);
                        }
                    }

                    @Override
                    protected void onAfterResponse() {
                        super.onAfterResponse();
                        // Re-enables the buy button disabled in payment. This is done here rather
                        // than in processSuccess so the button comes back on failure too.
                        mBuyBtn.setEnabled(true);
                    }
                });
    }

    /**
     * Opens the gratitude success screen and closes this one. When the DTO has no follow state
     * yet, it first asks the server for the doctor's attention state and stores it in the DTO.
     */
    private void expressGratitudeSucceed() {
        if (StringKit.isEmpty(mExpressGratitudeDto.getFollowState())) {
            AttentionStateRequestDto requestDto = new AttentionStateRequestDto();

            requestDto.setToken(PatientLoginUserDto.i().getToken());
            requestDto.setDoctorId(mExpressGratitudeDto.getDoctorId());

            sendRequest(PatientUrls.ATTENTION_GETATTENTIONSTATE, requestDto, new BaseResponseListener(this, AttentionStateResponseDto.getType()) {
                @Override
                protected void processSuccess(ResponseDto responseDto) {
                    AttentionStateResponseDto data = (AttentionStateResponseDto) responseDto.getData();
                    mExpressGratitudeDto.setFollowState(data.getAttention());
                }

                @Override
                protected void onAfterResponse() {
                    super.onAfterResponse();

                    // If the lookup did not fill the follow state, "2" is set, so the success
                    // screen never receives an empty value.
                    if (StringKit.isEmpty(mExpressGratitudeDto.getFollowState())) {
                        mExpressGratitudeDto.setFollowState("2");
                    }

                    // Jump info is set on the success fragment before it is opened, and this
                    // screen is finished last.
                    ExpressGratitudeSucceedFragment.setJumpInfo(mExpressGratitudeDto);
                    openSecondActivity(mExpressGratitudeDto);
                    ApplicationKit.finish(PBuyServicePaymentFragment.this);
                }
            });
        } else {
            openSecondActivity(ActivityFactory.EXPRESS_GRATITUDE_SUCCEED_FRAGMENT_ID, "送心意成功", mExpressGratitudeDto);
            ApplicationKit.finish(this);
        }
    }

    /**
     * Submits the item "05" purchase as a request with image uploads, using the order id, phone,
     * visit date and description from mBuyOutpatientServiceDto and the inherited mDoctorId.
     */
    private void buyOutpatientService() {
        OutpatientServiceRequestDto requestDto = new OutpatientServiceRequestDto();

        requestDto.setToken(PatientLoginUserDto.i().getToken());

        String orderId = mBuyOutpatientServiceDto.getOrderId();
        requestDto.setBuyId(orderId);
        requestDto.setDoctorId(mDoctorId);
        requestDto.setPhone(mBuyOutpatientServiceDto.getPhoneNo());
        requestDto.setOrderDate(mBuyOutpatientServiceDto.getVisitDate());
        requestDto.setRemarks(mBuyOutpatientServiceDto.getDiseaseDescription());

        requestDto.setPaymentMethod(mOnlinePaymentView.getPaymentMethod());
        requestDto.setBalanceMethod(mOnlinePaymentView.isBalancePay());
        requestDto.setSystemTime(mInitDateTime);

        List<String> imagePathList = mBuyOutpatientServiceDto.getImagePathList();
        UploadFileRequestDto uploadFileRequestDto = new UploadFileRequestDto();
        // Blank paths are skipped, but each part name keeps its list position: for paths ["",
        // "a.jpg"] only "img_file2" is sent. An empty list sends no files.
        for (int i = 0; i < imagePathList.size(); i++) {
            if (StringKit.isNotBlank(imagePathList.get(i))) {
                uploadFileRequestDto.addFile("img_file" + (1 + i), new File(imagePathList.get(i)));
            }
        }

        sendImageRequest(PatientUrls.OUTPATIENT_BUYOUTPATIENTSERVICE, requestDto, uploadFileRequestDto,
                new BaseResponseListener(this, OutpatientServiceResponseDto.getType()) {
                    @Override
                    protected void processSuccess(ResponseDto responseDto) {
                        OutpatientServiceResponseDto data = (OutpatientServiceResponseDto) responseDto.getData();

                        if (StringKit.isNotEmpty(mOnlinePaymentView.getPaymentMethod())) {
                            // For this purchase the order id for online payment comes from the
                            // response's buy id.
                            mOrderId = data.getBuyId();
                            onlinePayment(data, mOnlinePaymentView.getPaymentMethod());

                        } else {
                            showPaySucceedMsg();
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    gotoMyService();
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
     * Submits the item "21" purchase, sending mVipLevel as the dues id. Success, failure and
     * re-enabling follow the same pattern as the other purchases.
     */
    private void buyVipCard() {
        PrivateSetMealRequestDto requestDto = new PrivateSetMealRequestDto();

        requestDto.setToken(PatientLoginUserDto.i().getToken());
        requestDto.setDuesId(mVipLevel);

        requestDto.setPaymentMethod(mOnlinePaymentView.getPaymentMethod());
        requestDto.setBalanceMethod(mOnlinePaymentView.isBalancePay());
        requestDto.setSystemTime(mInitDateTime);

        sendRequest(PatientUrls.SUPERPRIVATEDOCTOR_BUYPRIVATESETMEAL, requestDto,
                new BaseResponseListener(this, PrivateSetMealResponseDto.getType()) {
                    @Override
                    protected void processSuccess(ResponseDto responseDto) {
                        PrivateSetMealResponseDto data = (PrivateSetMealResponseDto) responseDto.getData();

                        if (StringKit.isNotEmpty(mOnlinePaymentView.getPaymentMethod())) {
                            mOrderId = data.getBuyId();
                            onlinePayment(data, mOnlinePaymentView.getPaymentMethod());
                        } else {
                            showPaySucceedMsg();
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    gotoMyService();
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
     * Submits the item "22" purchase for mTreatmentId. The response's buy id becomes mOrderId when
     * an online payment follows.
     */
    private void buyTransferService() {
        TreatmentServiceRequestDto requestDto = new TreatmentServiceRequestDto();

        requestDto.setToken(PatientLoginUserDto.i().getToken());
        requestDto.setTreatmentId(mTreatmentId);

        requestDto.setPaymentMethod(mOnlinePaymentView.getPaymentMethod());
        requestDto.setBalanceMethod(mOnlinePaymentView.isBalancePay());
        requestDto.setSystemTime(mInitDateTime);


        sendRequest(PatientUrls.TREATMENT_BUYTREATMENTSERVICE, requestDto,
                new BaseResponseListener(this, TreatmentServiceResponseDto.getType()) {
                    @Override
                    protected void processSuccess(ResponseDto responseDto) {
                        TreatmentServiceResponseDto data = (TreatmentServiceResponseDto) responseDto.getData();

                        if (StringKit.isNotEmpty(mOnlinePaymentView.getPaymentMethod())) {
                            mOrderId = data.getBuyId();
                            onlinePayment(data, mOnlinePaymentView.getPaymentMethod());
                        } else {
                            showPaySucceedMsg();
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    gotoMyService();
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
     * Returns to the activity_main screen and records tab_id as 1 in the application runtime
     * config.
     */
    public void gotoMyService() {
        ApplicationKit.backToScreen(R.layout.activity_main);
        BaseApplication.i().setRuntimeConfig("tab_id", 1);
    }

    /**
     * Launch parameters with the item code, doctor id and doctor name. showServiceInfo reads
     * doctor_name for items "01" and "22".
     */
    public static ParameterDto buyImageTextParamDto(String paymentItem, String doctorId, String doctorName) {
        ParameterDto param = newParameterDto();
        param.putExtra("payment_item", paymentItem);
        param.putExtra("doctor_id", doctorId);
        param.putExtra("doctor_name", doctorName);
        return param;
    }

    /**
     * Unlike the other factories, this one does not call newParameterDto, so no title is set. The
     * given DTO is stored as "param_dto", which showServiceInfo casts to ExpressGratitudeDto for
     * item "20".
     */
    public static ParameterDto expressGratitudeParamDto(String paymentItem, ParameterDto dto) {
        ParameterDto param = new ParameterDto();
        param.setFragmentId(ActivityFactory.BUY_SERVICE_PAYMENT_FRAGMENT_ID);
        param.putExtra("payment_item", paymentItem);
        param.putExtra("param_dto", dto);
        return param;
    }

    /**
     * Launch parameters for items whose details travel in "param_dto". The stored DTO's type must
     * match what showServiceInfo casts to for the item code.
     */
    public static ParameterDto buyServiceParamDto(String paymentItem, String doctorId, ParameterDto dto) {
        ParameterDto param = newParameterDto();
        param.putExtra("payment_item", paymentItem);
        param.putExtra("doctor_id", doctorId);
        param.putExtra("param_dto", dto);
        return param;
    }
}
