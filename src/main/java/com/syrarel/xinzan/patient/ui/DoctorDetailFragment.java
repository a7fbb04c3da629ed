/*
 * Shows one doctor's profile screen. It reads a doctor id from the incoming ParameterDto and wires
 * the views once in doCreateEvent. getDoctorDetail then fetches the detail and fills in the
 * profile text, service prices, evaluations, gratitude entries and follow buttons. Service rows
 * become clickable in two stages: rows whose service is offered get this screen as listener, and
 * afterwards setDisabledServiceClick gives every row still without a listener a toast. Clicking an
 * offered row goes through doClickEvent to alertBuyServiceDialog, which fills the shared
 * mBuyServiceDto and nextParam and opens the next screen, or login, on confirm.
 */
package com.syrarel.xinzan.patient.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syrarel.acommon.component.CircleImageView;
import com.syrarel.acommon.component.FlowLayout;
import com.syrarel.acommon.core.BaseApplication;
import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.MessageKit;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.xinzan.common.adapter.GratitudeWallAdapter;
import com.syrarel.xinzan.common.adapter.UsersEvaluationAdapter;
import com.syrarel.xinzan.common.component.FollowButtonGroup;
import com.syrarel.xinzan.common.config.CommonConsts;
import com.syrarel.xinzan.common.dto.BuyServiceDto;
import com.syrarel.xinzan.common.dto.EvaluateListDto;
import com.syrarel.xinzan.common.dto.KindlyFeelingsDto;
import com.syrarel.xinzan.common.dto.responsedto.DoctorDetailResponseDto;
import com.syrarel.xinzan.common.kits.CommonKit;
import com.syrarel.xinzan.patient.PatientUrls;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.adapter.PUsersEvaluationAdapter;
import com.syrarel.xinzan.patient.config.ActivityFactory;
import com.syrarel.xinzan.patient.dto.PatientLoginUserDto;
import com.syrarel.xinzan.patient.requestdto.DoctorDetailRequestDto;

import java.util.List;

public class DoctorDetailFragment extends BasePatientSecondActivity {

    /**
     * Read from the doctor_id extra in doCreateEvent; every request made here and every next
     * screen opened from here is keyed by it.
     */
    private String mDoctorId;
    private String mDoctorName;
    private String mDoctorImage;
    /**
     * Copied from the detail response. The code treats "1" as meaning that the image-text and
     * phone rows are priced free and that the private doctor row shows the E008 toast instead of a
     * purchase dialog.
     */
    private String mPrivateDoctorFlg;
    private CircleImageView mDoctorImageIV;
    private TextView mDoctorNameTV;
    private TextView mDepartmentTV;
    private TextView mJobTitleTV;
    private TextView mHospitalTV;
    private TextView mSpecialtyTV;
    private TextView mFollowersCountTV;
    private TextView mPatientCountTV;
    private TextView mCommentsCountTV;
    private ListView mUsersEvaluationLV;
    private TextView mGratitudeCountTV;
    private ListView mGratitudeWallLV;
    private ScrollView mContentSV;

    private View mDoctorDetailV;
    private View mUsersEvaluationV;
    private View mGratitudeWallV;

    /**
     * Each price view's current text becomes the show price in BuyServiceDto. The video, private
     * doctor and outpatient price views are looked up only when the response lists that service,
     * which is also the only branch that makes this screen their row's listener.
     */
    private TextView mImageTextPriceTV;
    private TextView mPhoneCounsePriceTV;
    private TextView mVideoCounsePriceTV;
    private TextView mPrivateDoctorPriceTV;
    private TextView mOutpatientPriceTV;
    private Button mImageTextServiceIcon;
    private Button mPhoneServiceIcon;
    RelativeLayout mImageTextRL;
    RelativeLayout mPhoneCounseRL;
    RelativeLayout mVideoCounseRL;
    RelativeLayout mPrivateDoctorRL;
    RelativeLayout mOutpatientRL;

    FollowButtonGroup mFollowButtonGroup;
    /**
     * Service list of the latest response; alertBuyServiceDialog searches it for the price and buy
     * count of the clicked service code.
     */
    private List<DoctorDetailResponseDto.CustomService> serviceList;
    /**
     * One instance is reused for every purchase dialog: doctor fields are set after each response
     * and service fields on each click, so values from an earlier click stay unless they are
     * overwritten.
     */
    private BuyServiceDto mBuyServiceDto = new BuyServiceDto();
    /**
     * Chosen by alertBuyServiceDialog and read later inside the dialog's confirm callback, so it
     * holds the target of the last clicked service when the user confirms.
     */
    ParameterDto nextParam;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_doctor_detail;
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);

        // The cast assumes the parameter was built the way newParameterDto builds it, with
        // doctor_id stored as a String.
        mDoctorId = (String) ((ParameterDto) getParameterDto()).getExtra("doctor_id");
        mDoctorNameTV = (TextView) findViewById(R.id.tv_name);
        mDoctorImageIV = (CircleImageView) findViewById(R.id.iv_doctor_image);
        mDepartmentTV = (TextView) findViewById(R.id.tv_department);
        mJobTitleTV = (TextView) findViewById(R.id.tv_job_title);
        mHospitalTV = (TextView) findViewById(R.id.tv_hospital);
        mFollowersCountTV = (TextView) findViewById(R.id.tv_followers_count);
        mPatientCountTV = (TextView) findViewById(R.id.tv_patient_count);
        mCommentsCountTV = (TextView) findViewById(R.id.tv_comments_count);
        mUsersEvaluationLV = (ListView) findViewById(R.id.lv_users_evaluation);
        mUsersEvaluationV = findViewById(R.id.rl_users_evaluation);
        mGratitudeCountTV = (TextView) findViewById(R.id.tv_gratitude_count);
        mGratitudeWallLV = (ListView) findViewById(R.id.lv_gratitude_list);
        mGratitudeWallV = findViewById(R.id.rl_gratitude_wall);
        mContentSV = (ScrollView) findViewById(R.id.sv_content);

        Button expressGratitudeBtn = (Button) findViewById(R.id.btn_express_gratitude);
        expressGratitudeBtn.setVisibility(View.VISIBLE);
        expressGratitudeBtn.setOnClickListener(this);

        mSpecialtyTV = (TextView) findViewById(R.id.tv_specialty);
        mDoctorDetailV = findViewById(R.id.ll_doctor_detail);
        // These rows route through doClickEvent. The service rows get no listener here because
        // getDoctorDetail decides, row by row, which listener each one gets.
        setOnClickListener(R.id.ll_go_doctor_info);
        setOnClickListener(R.id.rl_users_evaluation);
        setOnClickListener(R.id.rl_gratitude_wall);

        mImageTextRL = (RelativeLayout) findViewById(R.id.rl_image_text_consult);
        mPhoneCounseRL = (RelativeLayout) findViewById(R.id.rl_phone_counseling);
        mVideoCounseRL = (RelativeLayout) findViewById(R.id.rl_video_counseling);
        mPrivateDoctorRL = (RelativeLayout) findViewById(R.id.rl_private_doctor);
        mOutpatientRL = (RelativeLayout) findViewById(R.id.rl_outpatient);

        // Called last, after every view field used in the response callback has been assigned.
        getDoctorDetail();
    }

    @Override
    protected void doClickEvent(int viewId) {
        // Service rows map to codes: image-text "01", phone "02", video "03", private doctor "04",
        // outpatient "05". A service row reaches here only when the response listed its code,
        // since only then is this screen its listener.
        switch (viewId) {
            case R.id.ll_go_doctor_info:
                goDoctorInfo();
                break;
            case R.id.lv_users_evaluation:
                goUsersEvaluation();
                break;
            case R.id.rl_image_text_consult:
                alertBuyServiceDialog("01", mImageTextPriceTV);
                break;
            case R.id.rl_phone_counseling:
                alertBuyServiceDialog("02", mPhoneCounsePriceTV);
                break;
            case R.id.rl_video_counseling:
                alertBuyServiceDialog("03", mVideoCounsePriceTV);
                break;
            case R.id.rl_private_doctor:
                // With the flag "1", the private doctor service is not offered for sale again;
                // E008 is shown with the doctor name and the service label instead.
                if ("1".equals(mPrivateDoctorFlg)) {
                    MessageKit.showToast(R.string.E008, mDoctorName, getString(R.string.service_private_doctor));
                } else {
                    alertBuyServiceDialog("04", mPrivateDoctorPriceTV);
                }
                break;
            case R.id.rl_outpatient:
                alertBuyServiceDialog("05", mOutpatientPriceTV);
                break;
            case R.id.btn_express_gratitude:
                gotoExpressGratitude();
                break;
            case R.id.rl_gratitude_wall:
                goGratitudeWall();
                break;
            case R.id.rl_users_evaluation:
                goUsersEvaluation();
                break;
            default:
                break;
        }
    }

    /**
     * 调用网络请求接口
     */
    private void getDoctorDetail() {
        DoctorDetailRequestDto requestDto = new DoctorDetailRequestDto();
        // The token is taken from the current login on each call, so a reload after login sends
        // the current one.
        requestDto.setToken(PatientLoginUserDto.i().getToken());
        requestDto.setDoctorId(mDoctorId);

        sendRequest(PatientUrls.DOCTOR_GETDOCTORDETAIL, requestDto, new
                BaseResponseListener(this, DoctorDetailResponseDto.getType()) {
                    @Override
                    protected void processSuccess(ResponseDto responseDto) {
                        DoctorDetailResponseDto data = (DoctorDetailResponseDto) responseDto.getData();

                        // set the doctor info--------------------------------------------
                        mDoctorImage = data.getHeadPic();
                        // The head picture is kept in mDoctorImage for BuyServiceDto and for the
                        // express-gratitude screen.
                        CommonKit.showAvatar(mDoctorImageIV,data.getHeadPic());

                        mDoctorName = data.getName();
                        mDoctorNameTV.setText(mDoctorName);
                        mJobTitleTV.setText(data.getDoctorTitle());
                        mDepartmentTV.setText(data.getDepartmentName());
                        mHospitalTV.setText(data.getHospitalName());
                        mFollowersCountTV.setText(data.getFansCount());
                        mPatientCountTV.setText(data.getServceCount());
                        TextView recommendLevelTV = (TextView) findViewById(R.id.tv_recommend_level);
                        recommendLevelTV.setText(data.getRecommendIndex());
                        // Stored before the service loop, because the loop prices image-text and
                        // phone as free when it is "1".
                        mPrivateDoctorFlg = data.getPrivateDoctorBuy();
                        // set the custom service----------------------------------------------
                        mImageTextServiceIcon = (Button) findViewById(R.id.ic_image_text);
                        mImageTextPriceTV = (TextView) findViewById(R.id.tv_image_text_price);

                        mPhoneServiceIcon = (Button) findViewById(R.id.ic_phone_counseling);
                        mPhoneCounsePriceTV = (TextView) findViewById(R.id.tv_phone_counseling_price);

                        serviceList = data.getCustomServiceList();
                        // Services and the volunteer badge are handled only when the open-service
                        // value is "1"; otherwise every row is left to the private doctor block
                        // and to setDisabledServiceClick.
                        if ("1".equals(data.getOpenService())) {
                            // Example: with the flag "0" and one entry with item "02" and price
                            // 30, the loop enables the phone icon, sets the price text from
                            // label_price_minute with 30 and makes this screen the phone row's
                            // listener. Unknown item codes are skipped.
                            for (DoctorDetailResponseDto.CustomService service : serviceList) {
                                String serviceItem = service.getSrvceItem();
                                if ("01".equals(serviceItem)) {
                                    mImageTextServiceIcon.setEnabled(true);
                                    // When the flag is "1", the free text replaces the listed
                                    // price; the row becomes clickable either way.
                                    if ("1".equals(mPrivateDoctorFlg)) {
                                        mImageTextPriceTV.setText(getString(R.string.price_free));
                                    } else {
                                        mImageTextPriceTV.setText(getString(R.string.label_price_times, service.getSrvcePrice()));
                                    }
                                    mImageTextPriceTV.setEnabled(true);
                                    mImageTextRL.setOnClickListener(DoctorDetailFragment.this);
                                } else if ("02".equals(serviceItem)) {
                                    mPhoneServiceIcon.setEnabled(true);
                                    if ("1".equals(mPrivateDoctorFlg)) {
                                        mPhoneCounsePriceTV.setText(getString(R.string.price_free));
                                    } else {
                                        mPhoneCounsePriceTV.setText(getString(R.string.label_price_minute, service.getSrvcePrice()));
                                    }
                                    mPhoneCounsePriceTV.setEnabled(true);
                                    mPhoneCounseRL.setOnClickListener(DoctorDetailFragment.this);
                                } else if ("03".equals(serviceItem)) {
                                    // The icon and price view are looked up only inside this
                                    // branch, unlike image-text and phone, whose views are fetched
                                    // on every response.
                                    Button icon = (Button) findViewById(R.id.ic_video_counseling);
                                    mVideoCounsePriceTV = (TextView) findViewById(R.id.tv_video_counseling_price);
                                    icon.setEnabled(true);
                                    mVideoCounsePriceTV.setText(getString(R.string.label_price_minute, service.getSrvcePrice()));
                                    mVideoCounsePriceTV.setEnabled(true);
                                    mVideoCounseRL.setOnClickListener(DoctorDetailFragment.this);
                                } else if ("04".equals(serviceItem)) {
                                    Button icon = (Button) findViewById(R.id.ic_private_doctor);
                                    mPrivateDoctorPriceTV = (TextView) findViewById(R.id.tv_private_doctor_price);
                                    icon.setEnabled(true);
                                    mPrivateDoctorPriceTV.setText(getString(R.string.label_price_month, service.getSrvcePrice()));
                                    mPrivateDoctorPriceTV.setEnabled(true);
                                    mPrivateDoctorRL.setOnClickListener(DoctorDetailFragment.this);
                                } else if ("05".equals(serviceItem)) {
                                    Button icon = (Button) findViewById(R.id.ic_outpatient);
                                    mOutpatientPriceTV = (TextView) findViewById(R.id.tv_outpatient_price);
                                    icon.setEnabled(true);
                                    mOutpatientPriceTV.setText(getString(R.string.label_price_times, service.getSrvcePrice()));
                                    mOutpatientPriceTV.setEnabled(true);
                                    mOutpatientRL.setOnClickListener(DoctorDetailFragment.this);
                                }
                            }

                            // Parsed as an integer; the badge appears only when the value equals
                            // 1.
                            int isVolunteer = Integer.valueOf(data.getFreeFlag());
                            if (isVolunteer == 1) {
                                TextView volunteerFlgTV = (TextView) findViewById(R.id.tv_volunteer_flg);
                                volunteerFlgTV.setVisibility(View.VISIBLE);
                            }
                        }

                        // With the flag "1", image-text and phone are offered free even when the
                        // list lacked them or services were closed. isEnabled tells whether the
                        // loop already handled a row, so rows the loop priced are not touched
                        // again.
                        if ("1".equals(mPrivateDoctorFlg)) {
                            if (!mImageTextServiceIcon.isEnabled()) {
                                mImageTextServiceIcon.setEnabled(true);
                                mImageTextPriceTV.setText(getString(R.string.price_free));
                                mImageTextRL.setOnClickListener(DoctorDetailFragment.this);
                            }
                            if (!mPhoneServiceIcon.isEnabled()) {
                                mPhoneServiceIcon.setEnabled(true);
                                mPhoneCounsePriceTV.setText(getString(R.string.price_free));
                                mPhoneCounseRL.setOnClickListener(DoctorDetailFragment.this);
                            }
                        }

                        // Must run after every real listener is set. It fills only rows that
                        // hasOnClickListeners reports as empty, so calling it earlier would lock
                        // offered services to the toast.
                        setDisabledServiceClick();

                        // set the doctor detail-----------------------------------------------------
                        String specialty = data.getSpecialty();
                        if (StringKit.isNotBlank(specialty)) {
                            mSpecialtyTV.setText(specialty);
                        } else {
                            mSpecialtyTV.setVisibility(View.GONE);
                        }

                        FlowLayout fl = (FlowLayout) findViewById(R.id.fl_tags);
                        boolean hasLables = createDoctorLabels(fl, data.getLabelList());
                        // The detail block is hidden only when the specialty is blank and
                        // createDoctorLabels reported no labels; either one keeps it visible.
                        if (StringKit.isBlank(data.getSpecialty()) && !hasLables) {
                            mDoctorDetailV.setVisibility(View.GONE);
                        } else {
                            mDoctorDetailV.setVisibility(View.VISIBLE);
                        }

                        // set the user's comment
                        mCommentsCountTV.setText(bracketNumber(data.getEvaluateCount()));
                        List<EvaluateListDto> evaluateList = data.getCommEvaluateList();
                        // A null or empty list hides the whole evaluation section rather than
                        // showing an empty list.
                        if (evaluateList != null && !evaluateList.isEmpty()) {
                            mUsersEvaluationV.setVisibility(View.VISIBLE);
                            UsersEvaluationAdapter evaluationAdapter = new PUsersEvaluationAdapter(DoctorDetailFragment.this,evaluateList);
                            mUsersEvaluationLV.setAdapter(evaluationAdapter);
                        } else {
                            mUsersEvaluationV.setVisibility(View.GONE);
                        }


                        // set the doctor's gratitude wall-----------------------------------------
                        mGratitudeCountTV.setText(bracketNumber(data.getKindlyFeelingsCount()));

                        List<KindlyFeelingsDto> gratitudeList = data.getKindlyFeelingsList();
                        // Same rule as the evaluations: a null or empty list hides the gratitude
                        // section.
                        if (gratitudeList != null && !gratitudeList.isEmpty()) {
                            mGratitudeWallV.setVisibility(View.VISIBLE);
                            GratitudeWallAdapter gratitudeWallAdapter = new GratitudeWallAdapter(getApplicationContext(),gratitudeList, false);
                            mGratitudeWallLV.setAdapter(gratitudeWallAdapter);
                        } else {
                            mGratitudeWallV.setVisibility(View.GONE);
                        }
                        // set the follow button------------------------------------------
                        mFollowButtonGroup = new FollowButtonGroup(DoctorDetailFragment.this, R.id.btn_follow,
                                R.id.btn_unfollow, mDoctorId, data.getAttention(), true);

                        // set BuyServiceDto------------------------------------
                        mBuyServiceDto.setDoctorId(mDoctorId);
                        mBuyServiceDto.setDoctorName(mDoctorName);
                        mBuyServiceDto.setDoctorImage(mDoctorImage);
                    }

                    @Override
                    protected void onAfterResponse() {
                        super.onAfterResponse();
                        // Scrolls back to the top after each response, including reloads after
                        // login or resume.
                        mContentSV.smoothScrollTo(0, 0);
                    }
                }
        );
    }

    /**
     * 弹出购买服务对话框
     */
    private void alertBuyServiceDialog(String serviceItem, final TextView showPriceTV) {
        // The show price is copied from the row's current text, so it is the free label when the
        // row was priced free.
        mBuyServiceDto.setServiceItem(serviceItem);
        mBuyServiceDto.setShowPrice(showPriceTV.getText().toString());
        // Takes the price and buy count from the first list entry with the same code; with no
        // match they keep the values from an earlier click.
        for (DoctorDetailResponseDto.CustomService service : serviceList) {
            if (serviceItem.equals(service.getSrvceItem())) {
                mBuyServiceDto.setPrice(service.getSrvcePrice());
                mBuyServiceDto.setBuyCount(service.getSrvceBuyCount());
                break;
            }
        }
        // Example: code "01" with the flag "1" opens a question screen for the private doctor and
        // forces the price to "0"; with any other flag it opens the image-text payment screen.
        if ("01".equals(serviceItem)) {
            if ("1".equals(mPrivateDoctorFlg)) {
                nextParam = PStartQuestFragment.newPrivateDoctorDto(mDoctorId,getLayoutId());
                mBuyServiceDto.setPrice("0");
            } else {
                nextParam = PBuyServicePaymentFragment.buyImageTextParamDto(serviceItem, mDoctorId, mBuyServiceDto.getDoctorName());
            }
        } else if ("02".equals(serviceItem) || "03".equals(serviceItem)) {
            // Phone and video both receive the flag, but only phone is made free by it, matching
            // how the response handler priced them.
            mBuyServiceDto.setPrivateDoctorFlg(mPrivateDoctorFlg);
            if ("1".equals(mPrivateDoctorFlg) && "02".equals(serviceItem)) {
                mBuyServiceDto.setPrice("0");
            }
            nextParam = PBuyPhoneVideoServiceFragment.newParameterDto(mBuyServiceDto, serviceItem);
        } else if ("04".equals(serviceItem)) {
            nextParam = BuyPrivateDoctorServiceFragment.newParameterDto(mBuyServiceDto);
        } else if ("05".equals(serviceItem) || "03".equals(serviceItem)) {
            nextParam = BuyOutpatientServiceFragment.newParameterDto(mBuyServiceDto);
        }

        // Navigation happens only in the confirm callback. A user who is not logged in is sent to
        // login, whose OK result reloads the detail through doActivityResultEvent.
        showBuyServiceDialog(mBuyServiceDto, new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (BaseApplication.i().isLogin()) {
                            openSecondActivity(nextParam.getFragmentId(), nextParam.getTitle(), nextParam);
                        } else {
                            gotoLogin();
                        }
                    }
                }
        );
    }

    private void goDoctorInfo() {
        Bundle bundle = new Bundle();
        // Passes the doctor id under the same doctor_id key this screen reads.
        bundle.putString("doctor_id", mDoctorId);
        openSecondActivity(ActivityFactory.DOCTOR_DETAIL_INFO_FRAGMENT_ID, "医生详情", bundle);
    }

    private void goUsersEvaluation() {
        Bundle bundle = new Bundle();
        // Passes the doctor id under the same doctor_id key this screen reads.
        bundle.putString("doctor_id", mDoctorId);
        openSecondActivity(ActivityFactory.USER_COMMENTS_FRAGMENT_ID, "用户评价", bundle);
    }

    private void goGratitudeWall() {
        openSecondActivity(PGratitudeWallFragment.newParameterDto(mDoctorId));
    }

    private void gotoExpressGratitude() {
        // Null until the first successful detail response, so a click before then does nothing;
        // the next screen needs the follow state.
        if (mFollowButtonGroup == null) {
            return;
        }
        // Department and job title are read back from the views, so they are the texts from the
        // last response, or whatever the layout holds before one arrives.
        ParameterDto param = ExpressGratitudeFragment.newParameterDto(mDoctorId, "",
                mDoctorName, mDoctorImage, mDepartmentTV.getText().toString(),
                mJobTitleTV.getText().toString(), mFollowButtonGroup.getFollowState(),
                getLayoutId());
        openSecondActivity(param);
    }

    /**
     * Each service row with no listener yet gets one that shows the E007 toast with the doctor
     * name and that service's label; rows already wired keep their listener.
     */
    private void setDisabledServiceClick() {
        if (!mImageTextRL.hasOnClickListeners()) {
            mImageTextRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageKit.showToast(R.string.E007, mDoctorName, getString(R.string.service_image_text_consult));
                }
            });
        }
        if (!mPhoneCounseRL.hasOnClickListeners()) {
            mPhoneCounseRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageKit.showToast(R.string.E007, mDoctorName, getString(R.string.service_phone_counseling));
                }
            });
        }
        if (!mVideoCounseRL.hasOnClickListeners()) {
            mVideoCounseRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageKit.showToast(R.string.E007, mDoctorName, getString(R.string.service_video_counseling));
                }
            });
        }
        if (!mPrivateDoctorRL.hasOnClickListeners()) {
            mPrivateDoctorRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageKit.showToast(R.string.E007, mDoctorName, getString(R.string.service_private_doctor));
                }
            });
        }
        if (!mOutpatientRL.hasOnClickListeners()) {
            mOutpatientRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageKit.showToast(R.string.E007, mDoctorName, getString(R.string.service_outpatient));
                }
            });
        }
    }

    @Override
    public void doActivityResultEvent(int requestCode, int resultCode, Intent data) {
        // Reloads only when login comes back with Activity.RESULT_OK.
        if (requestCode == CommonConsts.LOGIN_PAGE && resultCode == Activity.RESULT_OK) {
            getDoctorDetail();
        }
    }

    @Override
    protected void doResumeEvent() {
        super.doResumeEvent();

        // The flag is read through removeRuntimeConfig, and only the exact string "1" triggers a
        // reload.
        String refreshFlg = (String) BaseApplication.i().removeRuntimeConfig("need_refresh");
        if ("1".equals(refreshFlg)) {
            getDoctorDetail();
        }
    }

    /**
     * Builds the parameter that opens this screen; doCreateEvent reads doctor_id back from it.
     */
    public static ParameterDto newParameterDto(String doctorId) {
        ParameterDto param = new ParameterDto();
        param.setFragmentId(ActivityFactory.DOCTOR_DETAIL_FRAGMENT_ID);
        param.setTitle("医生详细");
        param.putExtra("doctor_id", doctorId);
        return param;
    }
}
