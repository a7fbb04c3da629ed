/*
 * Shows a doctor's image-text consultation offer and lets a patient buy it or open a
 * private-doctor consultation. On create it reads the doctor id from the incoming parameters,
 * binds the views and sends the detail request. The success callback fills the doctor header, the
 * price block, the review and gratitude previews and the bottom purchase bar. The private-doctor
 * flag stored from that response is read later by priceSetting and by the buy button in
 * doClickEvent. Until the first response arrives the flag is null, so a tap takes the ordinary
 * purchase path. A successful return from the login screen sends the same request again and
 * refreshes everything.
 */
package com.syrarel.xinzan.patient.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syrarel.acommon.component.CircleImageView;
import com.syrarel.acommon.core.BaseApplication;
import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.RequestKit;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.xinzan.common.adapter.GratitudeWallAdapter;
import com.syrarel.xinzan.common.adapter.UsersEvaluationAdapter;
import com.syrarel.xinzan.common.config.CommonConsts;
import com.syrarel.xinzan.common.dto.EvaluateListDto;
import com.syrarel.xinzan.common.dto.KindlyFeelingsDto;
import com.syrarel.xinzan.common.dto.responsedto.ImageTextDetailRequestDto;
import com.syrarel.xinzan.common.dto.responsedto.ImageTextDetailResponseDto;
import com.syrarel.xinzan.common.kits.CommonKit;
import com.syrarel.xinzan.patient.PatientUrls;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.adapter.PUsersEvaluationAdapter;
import com.syrarel.xinzan.patient.config.ActivityFactory;
import com.syrarel.xinzan.patient.dto.PatientLoginUserDto;

import java.util.List;

/**
 * Description:图文咨询
 * 
 */
public class ImageTextConsultDetailFragment extends BasePatientSecondActivity {

    /**
     * Set once in doCreateEvent from the "doctor_id" extra. It is the key for the detail request
     * and for every screen this one opens.
     */
    private String    mDoctorId;
    private CircleImageView mDoctorImageIV;
    private TextView  mDoctorNameTV;
    private TextView  mJobTitleTV;
    private TextView  mDepartmentTV;
    private TextView  mHospitalTV;
    private TextView  mServicePriceTV;
    private TextView  mDownServicePriceTV;
    private TextView  mDownOriginalPriceTV;
    /**
     * This field and the next two are looked up only inside the volunteer branch of priceSetting,
     * so they stay null until a response takes that branch.
     */
    private TextView  mServicePriceVolTV;
    private TextView  mSalePriceTV;
    private TextView  mRemainingQtyTV;
    private TextView  mCommentsCountTV;
    private TextView  mBuyNumTV;
    private TextView  mGratitudeCountTV;
    /**
     * "1" means the private-doctor case. Any other value, including null before the first
     * response, is treated as the normal purchase case.
     */
    private String    mPrivateDoctorFlg;
    private RelativeLayout mVolunteerPriceRL;
    private ListView  mUsersEvaluationLV;
    private View mUsersEvaluationV;
    private ListView  mGratitudeWallLV;
    private View mGratitudeWallV;
    /**
     * Written only by priceSetting: the charity price on the volunteer path, the service price on
     * the ordinary purchasable path, and left unchanged otherwise.
     */
    private String    mAmount;
    private Button    mBuyServiceBtn;
    /**
     * Saved so that a reload which finds no private-doctor case can put the layout's own button
     * text back after an earlier load replaced it.
     */
    private CharSequence mBuyServiceLabel;
    private ScrollView mContentSV;
    private TextView  mServiceClosedTV;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_image_text_consult_detail;
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);

        // 取得上级画面传入的参数
        mDoctorId = (String) ((ParameterDto) getParameterDto()).getExtra("doctor_id");

        // 购买人数
        mBuyNumTV = (TextView) findViewById(R.id.tv_buy_num);

        // 志愿者价格显示项目
        mVolunteerPriceRL = (RelativeLayout) findViewById(R.id.rl_volunteer_price_once);

        // 服务费用
        mServicePriceTV = (TextView) findViewById(R.id.tv_service_price_once);

        // 服务费用(页面底边)
        mDownServicePriceTV = (TextView) findViewById(R.id.tv_price);

        // 原价(页面底边)
        mDownOriginalPriceTV = (TextView) findViewById(R.id.tv_orig_price);
        
        // 服务暂停
        mServiceClosedTV = (TextView) findViewById(R.id.tv_service_closed);

        // 医生姓名
        mDoctorNameTV = (TextView) findViewById(R.id.tv_name);

        // 医生头像
        mDoctorImageIV = (CircleImageView) findViewById(R.id.iv_avatar);

        // 科室[部门]
        mDepartmentTV = (TextView) findViewById(R.id.tv_department);

        // 职称
        mJobTitleTV = (TextView) findViewById(R.id.tv_job_title);

        // 医院名称
        mHospitalTV = (TextView) findViewById(R.id.tv_hospital);

        // 评论数
        mCommentsCountTV = (TextView) findViewById(R.id.tv_comments_count);

        // 用户评价
        mUsersEvaluationLV = (ListView) findViewById(R.id.lv_users_evaluation);
        // Container of the review preview, hidden as a whole when the response has no reviews; it
        // is also a click target.
        mUsersEvaluationV = findViewById(R.id.rl_users_evaluation);

        // 感恩墙数量
        mGratitudeCountTV = (TextView) findViewById(R.id.tv_gratitude_count);

        // 感恩墙列表
        mGratitudeWallLV = (ListView) findViewById(R.id.lv_gratitude_list);
        mGratitudeWallV = findViewById(R.id.rl_gratitude_wall);

        // Content Scroll view
        mContentSV = (ScrollView) findViewById(R.id.sv_content);

        // 立即咨询
        mBuyServiceBtn = (Button) findViewById(R.id.btn_buy_it_now);
        mBuyServiceBtn.setOnClickListener(this);
        // Read here, before any response can rewrite the button text, so the saved value is the
        // layout's label.
        mBuyServiceLabel = mBuyServiceBtn.getText();

        // 基本信息栏
        setOnClickListener(R.id.rl_doctor_info);
        // 用户评价
        setOnClickListener(R.id.rl_users_evaluation);
        // 感恩墙
        setOnClickListener(R.id.rl_gratitude_wall);

        // Sent only after every view field is bound, because the success callback writes into all
        // of them.
        getImageTextConsultDetail();
    }

    @Override
    protected void doClickEvent(int viewId) {
        // Both the review list id and its container id lead to the same full review screen.
        switch (viewId) {
            case R.id.rl_doctor_info:
                // 医生信息
                goDoctorDetail();
                break;
            case R.id.lv_users_evaluation:
                // 用户评价
                goUsersEvaluation();
                break;
            case R.id.btn_buy_it_now:
                // 立即购买
                if (BaseApplication.i().isLogin()) {
                    // With the flag "1" the question screen opens, given this screen's layout id.
                    // Otherwise the purchase screen gets type code "01", the doctor id and the
                    // name currently shown, which is whatever text the name view holds before any
                    // response.
                    if ("1".equals(mPrivateDoctorFlg)) {
                        // 家医专属咨询
                        ParameterDto param = PStartQuestFragment
                                .newPrivateDoctorDto(mDoctorId, getLayoutId());
                        openSecondActivity(param);
                    } else {
                        // 购买服务
                        ParameterDto param = PBuyServicePaymentFragment
                                .buyImageTextParamDto("01", mDoctorId, mDoctorNameTV
                                        .getText().toString());
                        openSecondActivity(param);
                    }
                } else {
                    // 去登录
                    gotoLogin();
                }
                break;
            case R.id.rl_gratitude_wall:
                // 感恩墙
                goGratitudeWall();
                break;
            case R.id.rl_users_evaluation:
                // 用户评价
                goUsersEvaluation();
                break;
            default:
                break;
        }
    }

    /**
     * 获取图文咨询详细情报
     */
    private void getImageTextConsultDetail() {
        // The request carries the logged-in patient's token together with the doctor id.
        ImageTextDetailRequestDto requestDto = new ImageTextDetailRequestDto();
        requestDto.setToken(PatientLoginUserDto.i().getToken());
        requestDto.setDoctorId(mDoctorId);

        RequestKit.sendRequest(PatientUrls.IMAGETEXT_GETIMAGETEXTDETAIL,
                requestDto, new BaseResponseListener(this,
                        ImageTextDetailResponseDto.getType()) {
                    @Override
                    protected void processSuccess(ResponseDto responseDto) {
                        ImageTextDetailResponseDto data = (ImageTextDetailResponseDto) responseDto
                                .getData();
                        // 已购买数
                        mBuyNumTV.setText(getResources().getString(
                                R.string.label_buy_num, data.getBuyCount()));
                        // 底边购买栏
                        RelativeLayout downBar = (RelativeLayout) findViewById(R.id.rl_down_bar);
                        
                        // 家医专属医生标记设置
                        mPrivateDoctorFlg = data.getPrivateDoctorBuy();
                        
                        // The bar shows when the image-text flag is "1" or the private-doctor flag
                        // is "1". The flag stored just above must be set first, because
                        // priceSetting reads it. Example: image-text "0" with private "1" shows
                        // the bar and hides the closed notice; neither "1" hides the bar and shows
                        // the closed notice with the doctor's name.
                        if ("1".equals(data.getImagetextDredgeFlag())
                                || "1".equals(mPrivateDoctorFlg)) {
                            // 有购买路或者是家医专属开通
                            downBar.setVisibility(View.VISIBLE);
                            mServiceClosedTV.setVisibility(View.GONE);
                        } else {
                            // 暂停服务
                            downBar.setVisibility(View.GONE);
                            mServiceClosedTV.setText(
                                    getString(R.string.doctor_service_closed, data.getName()));
                            mServiceClosedTV.setVisibility(View.VISIBLE);
                        }

                        // 价格及志愿者设置
                        priceSetting(data);

                        // 显示医生头像
                        CommonKit.showAvatar(mDoctorImageIV,
                                data.getHeadPic());

                        // 显示医生姓名
                        mDoctorNameTV.setText(data.getName());

                        // 显示医生职称
                        mJobTitleTV.setText(data.getDoctorTitle());

                        // 显示科室[部门]
                        mDepartmentTV.setText(data.getDepartmentName());

                        // 显示医院名称
                        mHospitalTV.setText(data.getHospitalName());

                        // 用户评论标题
                        mCommentsCountTV.setText(bracketNumber(data
                                .getEvaluateCount()));

                        // 用户评价设置
                        List<EvaluateListDto> evaluateList = data
                                .getCommEvaluateList();
                        // 如果存在评论
                        if (evaluateList != null && !evaluateList.isEmpty()) {
                            // The count header above is always set from the count field, but the
                            // preview section is shown only when the list is non-null and
                            // non-empty. The gratitude wall below follows the same rule.
                            mUsersEvaluationV.setVisibility(View.VISIBLE);
                            // The review adapter gets this activity as its context; the gratitude
                            // adapter below gets the application context.
                            UsersEvaluationAdapter evaluationAdapter = new PUsersEvaluationAdapter(
                                    ImageTextConsultDetailFragment.this, evaluateList);
                            mUsersEvaluationLV.setAdapter(evaluationAdapter);
                        } else {
                            mUsersEvaluationV.setVisibility(View.GONE);
                        }

                        // 感恩墙标题
                        mGratitudeCountTV.setText(bracketNumber(data
                                .getKindlyFeelingsCount()));

                        // 感恩墙设置
                        List<KindlyFeelingsDto> gratitudeList = data
                                .getKindlyFeelingsList();
                        // 如果存在
                        if (gratitudeList != null && !gratitudeList.isEmpty()) {
                            mGratitudeWallV.setVisibility(View.VISIBLE);
                            GratitudeWallAdapter gratitudeWallAdapter = new GratitudeWallAdapter(
                                    getApplicationContext(), gratitudeList, false);
                            mGratitudeWallLV.setAdapter(gratitudeWallAdapter);
                        } else {
                            mGratitudeWallV.setVisibility(View.GONE);
                        }

                        // Only the private-doctor case changes the button text; otherwise the
                        // layout's own label is restored.
                        if ("1".equals(mPrivateDoctorFlg)) {
                            // 家医专属咨询
                            mBuyServiceBtn.setText(R.string.btn_quest_now);
                        } else {
                            // Restoring the saved label matters on a reload: an earlier
                            // private-doctor response may have changed the text.
                            mBuyServiceBtn.setText(mBuyServiceLabel);
                        }

                        // 滚动至最上
                        mContentSV.smoothScrollTo(0, 0);
                    }
                });
    }

    /**
     * 医生信息详情
     */
    private void goDoctorDetail() {
        // Passes only the doctor id; the detail screen loads its own data.
        openSecondActivity(DoctorDetailFragment.newParameterDto(mDoctorId));
    }

    /**
     * 用户评论
     */
    private void goUsersEvaluation() {
        Bundle bundle = new Bundle();
        bundle.putString("doctor_id", mDoctorId);
        // Unlike the other targets, this one is opened by factory id, title and a plain Bundle
        // keyed "doctor_id", not by a ParameterDto.
        openSecondActivity(ActivityFactory.USER_COMMENTS_FRAGMENT_ID, "用户评价", bundle);
    }

    /**
     * 感恩墙
     */
    private void goGratitudeWall() {
        // Opens the full gratitude wall for the same doctor.
        openSecondActivity(PGratitudeWallFragment.newParameterDto(mDoctorId));
    }

    /**
     * 价格及可能志愿者设置
     */
    private void priceSetting(ImageTextDetailResponseDto data) {
        // A null or non-numeric free flag makes Integer.valueOf throw NumberFormatException. The
        // volunteer branch needs the image-text flag "1" and a free flag that parses to exactly 1,
        // so "01" also counts.
        int isVolunteer = Integer.valueOf(data.getFreeFlag());
        // 有购买路 && 有志愿者
        if ("1".equals(data.getImagetextDredgeFlag()) && isVolunteer == 1) {
            // 隐藏单价
            mServicePriceTV.setVisibility(View.GONE);
            // 显示志愿者的相关信息[打折价格,志愿者费用,剩余名额]
            mVolunteerPriceRL.setVisibility(View.VISIBLE);
            // The struck-through original price in the bottom bar is visible only on this
            // volunteer path and is hidden again in the other branch.
            mDownOriginalPriceTV.setVisibility(View.VISIBLE);

            // 志愿者费用
            mServicePriceVolTV = (TextView) findViewById(R.id.tv_service_price_vol_once);

            // 打折价格
            mSalePriceTV = (TextView) findViewById(R.id.tv_sale_price_once);

            // 剩余名额
            mRemainingQtyTV = (TextView) findViewById(R.id.tv_remaining_qty);

            // 图文咨询志愿者价格
            mAmount = data.getCharityPrice();
            // On the volunteer path the private-doctor case still shows "free" instead of the
            // charity price, although mAmount is set to the charity price.
            if ("1".equals(mPrivateDoctorFlg)) {
                // 免费表示
                mSalePriceTV.setText(R.string.price_free);
                mDownServicePriceTV.setText(R.string.price_free);
            } else {
                mSalePriceTV.setText(getString(R.string.label_price_once,
                        getString(R.string.label_price_yuan, mAmount)));
                // 底边付款金额
                mDownServicePriceTV
                        .setText(getString(R.string.label_price_yuan, mAmount));
            }
            // 剩余数量
            mRemainingQtyTV.setText(getString(R.string.tag_remaining_qty,
                    data.getRemainderCount()));

            // 图文咨询价格设置
            if (StringKit.isEmpty(data.getServcePrice())) {
                // An empty service price blanks both original-price texts instead of showing an
                // empty struck-through amount.
                mServicePriceVolTV.setText("");
                mDownOriginalPriceTV.setText("");
            } else {
                // The strike-through is OR-ed into the existing paint flags, so other flags stay
                // set. The flag stays on the paint, so later reloads keep it.
                mServicePriceVolTV.setText(getString(
                        R.string.label_price_once_yuan_orig,
                        data.getServcePrice()));
                // 中划线
                mServicePriceVolTV.getPaint().setFlags(
                        mServicePriceVolTV.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                // 底边原价
                mDownOriginalPriceTV.setText(getString(
                        R.string.label_price_yuan_orig, data.getServcePrice()));
                // 中划线
                mDownOriginalPriceTV.getPaint().setFlags(
                        mDownOriginalPriceTV.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
        } else {
            // 显示单价
            mServicePriceTV.setVisibility(View.VISIBLE);
            // 隐藏志愿者信息
            mVolunteerPriceRL.setVisibility(View.GONE);
            // Outside the volunteer path the private-doctor case shows "free", and the image-text
            // "1" case shows the service price. When neither holds, both price texts keep their
            // previous content.
            mDownOriginalPriceTV.setVisibility(View.GONE);
            // 如果是家医专属医生
            if ("1".equals(mPrivateDoctorFlg)) {
                // 家医专属咨询
                mServicePriceTV.setText(R.string.price_free);
                mDownServicePriceTV.setText(R.string.price_free);
            } else if ("1".equals(data.getImagetextDredgeFlag())) {
                // 有购买路
                // 图文咨询服务费
                mAmount = data.getServcePrice();
                // The same amount fills the per-use label here and the bottom pay amount.
                mServicePriceTV.setText(getResources().getString(
                        R.string.label_price_once,
                        getString(R.string.label_price_yuan, mAmount)));
                // 底边付款金额
                mDownServicePriceTV.setText(getResources().getString(
                        R.string.label_price_yuan, mAmount));
            }
        }
    }

    /**
     * Only a successful return from the login screen reloads the detail; every other result is
     * ignored.
     */
    @Override
    public void doActivityResultEvent(int requestCode, int resultCode,
            Intent data) {
        // The login screen returning request code LOGIN_PAGE with RESULT_OK reloads the whole
        // detail.
        if (requestCode == CommonConsts.LOGIN_PAGE
                && resultCode == RESULT_OK) {
            // 更新界面
            getImageTextConsultDetail();
        }
    }

    /**
     * The "doctor_id" extra key must match the one doCreateEvent reads, or mDoctorId would be
     * null.
     */
    public static ParameterDto newParameterDto(String doctorId) {
        ParameterDto param = new ParameterDto();
        param.setFragmentId(ActivityFactory.IMAGE_TEXT_CONSULT_DETAIL_FRAGMENT_ID);
        param.setTitle("图文咨询");
        param.putExtra("doctor_id", doctorId);
        return param;
    }

}
