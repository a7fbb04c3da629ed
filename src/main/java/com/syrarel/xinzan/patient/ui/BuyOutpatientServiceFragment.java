/*
 * Books an outpatient visit with a doctor or edits an existing booking, chosen by whether the
 * incoming parameter carries an "order_id" extra. In new mode the passed service info fills the
 * doctor header and price, and confirm hands the description, phone, date and images to the
 * payment screen. In edit mode getOutpatientDetail loads the booking from the server, and confirm
 * posts the changes plus newly picked local images as a multipart request. Visit dates are offered
 * only after getSelectDate returns a non-empty list. imagePathList is shared by the grid adapter,
 * the picture screens and the booking DTO, and ends with a blank "add" entry while fewer than six
 * images are held and editing is allowed.
 */
package com.syrarel.xinzan.patient.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrarel.acommon.component.AutoHeightGridView;
import com.syrarel.acommon.config.ApplicationPreferences;
import com.syrarel.acommon.core.BaseApplication;
import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.acommon.dto.UploadFileRequestDto;
import com.syrarel.acommon.enums.Scheme;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.ApplicationKit;
import com.syrarel.acommon.kits.DateKit;
import com.syrarel.acommon.kits.FileKit;
import com.syrarel.acommon.kits.MessageKit;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.acommon.log.WALog;
import com.syrarel.xinzan.common.adapter.ImageUploadGridAdapter;
import com.syrarel.xinzan.common.component.SelectPicActivity;
import com.syrarel.xinzan.common.component.ShowBigPicActivity;
import com.syrarel.xinzan.common.config.CommonConsts;
import com.syrarel.xinzan.common.dto.BuyServiceDto;
import com.syrarel.xinzan.common.kits.CommonKit;
import com.syrarel.xinzan.patient.PatientUrls;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.config.ActivityFactory;
import com.syrarel.xinzan.patient.dto.BuyOutpatientServiceDto;
import com.syrarel.xinzan.patient.dto.PatientLoginUserDto;
import com.syrarel.xinzan.patient.requestdto.OutpatientDetailRequestDto;
import com.syrarel.xinzan.patient.requestdto.OutpatientServiceRequestDto;
import com.syrarel.xinzan.patient.requestdto.OutpatientTimeRequestDto;
import com.syrarel.xinzan.patient.responsedto.OutpatientDetailResponseDto;
import com.syrarel.xinzan.patient.responsedto.OutpatientServiceResponseDto;
import com.syrarel.xinzan.patient.responsedto.OutpatientTimeResponseDto;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BuyOutpatientServiceFragment extends BasePatientSecondActivity {
    private EditText mDescribeED, mPhoneNoED;
    private TextView mVisitDateTV, mServicePriceTV, mTotalAmountTV;
    private ImageView mDoctorImageIV;
    private TextView mDoctorNameTV;
    private Button mConfirmBtn, mSelectTimeBtn, mUpdateBtn;
    private View mWarmPromptV, mTotalPaymentAmountV;
    private AutoHeightGridView mImageUploadGV;
    private ImageUploadGridAdapter mAdapter;
    /**
     * Empty or null means a new booking; otherwise it is the id of the booking being edited and is
     * sent as buyId.
     */
    private String mOrderId;
    /**
     * Set only in new-booking mode, so every read of it sits on a path guarded by an empty
     * mOrderId.
     */
    private BuyServiceDto mServiceInfo;

    /**
     * Grid contents: server URLs or file-prefixed local paths, followed by a blank placeholder
     * that the grid shows as the add button.
     */
    private ArrayList<String> imagePathList = new ArrayList<String>();
    /**
     * Replaced by the server list; stays empty if the time request fails, and the date dialog is
     * built from it.
     */
    private List<String> mDateList = new ArrayList<String>();
    /**
     * New-mode payload for the payment screen; after a resume it holds the same list object as
     * imagePathList, placeholder included.
     */
    private BuyOutpatientServiceDto mBuyServiceDto = new BuyOutpatientServiceDto();
    /**
     * isDateChanged is set only in edit mode; isPhotoCanEdit turns false once the doctor has
     * confirmed, which stops image merging in doResumeEvent and is passed to the big picture
     * screen.
     */
    private Boolean isDateChanged = false, isPhotoCanEdit = true;
    /**
     * Server image URLs the user removed, gathered across resumes; null until the first deletion
     * arrives.
     */
    private ArrayList<String> delServerImage;

    /**
     * Edit-mode request, filled in stages: buyId at creation, orderDate from the detail or the
     * date picker, phone, remarks and deletions in confirm.
     */
    private OutpatientServiceRequestDto updRequestDto = new OutpatientServiceRequestDto();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_buy_outpatient_service;
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);
        ParameterDto param = (ParameterDto) getParameterDto();
        // A missing or empty order_id means the parameter itself is the BuyServiceDto for a new
        // booking.
        mOrderId = (String) param.getExtra("order_id");
        if (StringKit.isEmpty(mOrderId)) {
            mServiceInfo = (BuyServiceDto) param;
        } else {
            updRequestDto.setBuyId(mOrderId);
        }
        mDescribeED = (EditText) this.findViewById(R.id.ed_describe_disease);
        mVisitDateTV = (TextView) this.findViewById(R.id.tv_visit_date);
        mPhoneNoED = (EditText) this.findViewById(R.id.ed_phone_no);
        mTotalPaymentAmountV = this.findViewById(R.id.v_total_payment_amount);
        mTotalAmountTV = (TextView) this.findViewById(R.id.tv_total_amount);

        mDoctorNameTV = (TextView) this.findViewById(R.id.tv_name);
        mDoctorImageIV = (ImageView) this.findViewById(R.id.iv_doctor_image);
        mTotalAmountTV = (TextView) this.findViewById(R.id.tv_total_amount);
        mServicePriceTV = (TextView) this.findViewById(R.id.tv_service_price);
        mSelectTimeBtn = (Button) this.findViewById(R.id.btn_visit_date);
        mWarmPromptV = this.findViewById(R.id.v_warm_prompt);
        mConfirmBtn = (Button) this.findViewById(R.id.btn_confirm);
        mUpdateBtn = (Button) this.findViewById(R.id.btn_update);

        mImageUploadGV = (AutoHeightGridView) this.findViewById(R.id.gv_images);
        mAdapter = new ImageUploadGridAdapter(this, imagePathList, R.layout.item_outpatient_upload_image_grid);
        mImageUploadGV.setAdapter(mAdapter);
        mImageUploadGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last index is either the blank placeholder or, with six images and no
                // placeholder, a real image that is only viewed.
                if (position == imagePathList.size() - 1) {
                    if (StringKit.isNotBlank(imagePathList.get(position))) { // 一张大图浏览
                        startBigPicActivity(position);
                    } else {
                        getPatientApplication().setRuntimeConfig("screen_id", getLayoutId());
                        // 已上传的图片数量
                        getPatientApplication().setRuntimeConfig("upload_image_current_count", imagePathList.size()-1);
                        // The grid position is the request code, so doActivityResultEvent knows
                        // where the picked photo belongs.
                        startActivityForResult(new Intent(getActivity(), SelectPicActivity.class), position);
                    }
                } else { // 一张大图浏览
                    startBigPicActivity(position);
                }
            }
        });

        TextView warmPromptTV = (TextView)findViewById(R.id.tv_warm_prompt);
        // Prompt text comes from stored preferences, not from a string resource.
        warmPromptTV.setText(ApplicationPreferences.i().getString("outpatient_service_warm_prompt"));

        setOnClickListener(R.id.btn_confirm);

        // Keeps the keyboard closed on entry; initPage then fills the views for the chosen mode.
        setSoftInputStateHidden();
        initPage();


    }

    private void initPage() {
        //预约付款
        View doctorInfoHeader = findViewById(R.id.v_doctor_info_header);
        // New booking: show the doctor header, price, total and warm prompt from the passed
        // service info.
        if(StringKit.isEmpty(mOrderId)){
            doctorInfoHeader.setVisibility(View.VISIBLE);
            mTotalPaymentAmountV.setVisibility(View.VISIBLE);
            mWarmPromptV.setVisibility(View.VISIBLE);
            mSelectTimeBtn.setVisibility(View.VISIBLE);
            mDoctorNameTV.setText(mServiceInfo.getDoctorName());
            CommonKit.showAvatar(mDoctorImageIV, mServiceInfo.getDoctorImage());
            mServicePriceTV.setText(getResources().getString(R.string.label_price_once,
                    getString(R.string.label_price_yuan, mServiceInfo.getPrice())));
            mTotalAmountTV.setText(getString(R.string.label_price_yuan, mServiceInfo.getPrice()));
            // 默认电话号码为用户登录电话号码
            String mobileNo = PatientLoginUserDto.i().getMobileNo();
            mPhoneNoED.setText(mobileNo);
            // Moves the cursor to the end of the prefilled login phone number.
            Selection.setSelection(mPhoneNoED.getText(), mobileNo.length());
            mConfirmBtn.setVisibility(View.VISIBLE);
            // Dates load asynchronously; until they arrive the date views have no click listener.
            getSelectDate(mServiceInfo.getDoctorId());
            // The size check stops a second plus placeholder from being added when initPage runs
            // again after request code LOGIN_PAGE.
            if(imagePathList.size() ==0) {
                //加号一直在最后一个
                imagePathList.add("");
            }
        }else{
            // Edit mode: header, total and prompt stay hidden, and the rest is filled when the
            // booking detail arrives.
            doctorInfoHeader.setVisibility(View.GONE);
            mTotalPaymentAmountV.setVisibility(View.GONE);
            mWarmPromptV.setVisibility(View.GONE);
            getOutpatientDetail();
        }

    }


    /**
     * 大图浏览
     */
    private void startBigPicActivity(int currentPosition) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("position", currentPosition);
        // Whole list goes to the viewer, placeholder included; allowEdit mirrors whether the
        // doctor has confirmed the booking.
        bundle.putBoolean("allowEdit", isPhotoCanEdit);
        bundle.putSerializable("imageList", imagePathList);
        intent.putExtras(bundle);
        // Clears any activities above an existing viewer instance so only one stays on the stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(getApplicationContext(), ShowBigPicActivity.class);
        startActivity(intent);
    }

    /**
     * 获取日期
     */
    private void getSelectDate(final String doctorId) {
        OutpatientTimeRequestDto requestDto = new OutpatientTimeRequestDto();
        requestDto.setToken(PatientLoginUserDto.i().getToken());
        requestDto.setDoctorId(doctorId);
        sendRequest(PatientUrls.DOCTOR_GETOUTPATIENTTIME, requestDto, new BaseResponseListener(this, OutpatientTimeResponseDto.getType()) {
            @Override
            protected void processSuccess(ResponseDto responseDto) {
                OutpatientTimeResponseDto data = (OutpatientTimeResponseDto) responseDto.getData();
                mDateList = data.getOutpatientTimeList();
                // Listeners are attached only when at least one date exists; with an empty or null
                // list, taps on the date views do nothing.
                if (mDateList != null && !mDateList.isEmpty()) {
                    //显示日期按钮和输入框可输入点击都可以
                    setOnClickListener(R.id.btn_visit_date);
                    mVisitDateTV.setOnClickListener(BuyOutpatientServiceFragment.this);
                }
            }
        });
    }

    /**
     * 门诊预约详情
     */
    private void getOutpatientDetail() {
        OutpatientDetailRequestDto requestDto = new OutpatientDetailRequestDto();
        requestDto.setToken(PatientLoginUserDto.i().getToken());
        requestDto.setBuyId(mOrderId);
        sendRequest(PatientUrls.OUTPATIENT_GETOUTPATIENTDETAIL, requestDto, new BaseResponseListener(this, OutpatientDetailResponseDto.getType()) {
            @Override
            protected void processSuccess(ResponseDto responseDto) {
                OutpatientDetailResponseDto data = (OutpatientDetailResponseDto) responseDto.getData();
                TextView uploadPhotoTV = (TextView) findViewById(R.id.tv_upload_photo);
                // Flag "1" means the doctor has confirmed, so text fields lock and no photos can
                // be added.
                if("1".equals(data.getDoctorConfirmFlag())){
                    //不可编辑显示纯文字
                    mDescribeED.setEnabled(false);
                    mPhoneNoED.setEnabled(false);
                    uploadPhotoTV.setVisibility(View.GONE);
                    isPhotoCanEdit = false;
                }else{
                    //可编辑-显示更新按钮 显示日期选择按钮
                    getSelectDate(data.getDoctorId());
                    uploadPhotoTV.setVisibility(View.VISIBLE);
                    mUpdateBtn.setVisibility(View.VISIBLE);
                    mUpdateBtn.setOnClickListener(BuyOutpatientServiceFragment.this);
                    mSelectTimeBtn.setVisibility(View.VISIBLE);
                    isPhotoCanEdit = true;
                }
                // 默认患者描述疾病
                String describe = data.getRemarks();
                mDescribeED.setText(describe);
                if(StringKit.isNotBlank(describe)){
                    mDescribeED.setSelection(describe.length());
                }
                //患者上传的照片
                if(data.getPicList()!=null && data.getPicList().size() > 0){
                    // A new list replaces the old reference; the adapter gets it below, and
                    // mBuyServiceDto gets it on the next resume.
                    imagePathList = new ArrayList<String>();
                    for (OutpatientDetailResponseDto.Pic picUrl: data.getPicList()){
                        imagePathList.add(picUrl.getPicUrl());
                    }
                }else{
                    if("1".equals(data.getDoctorConfirmFlag())){
                        //医生已确认不显示上传图片
                        LinearLayout updateImageLL = (LinearLayout) findViewById(R.id.ll_update_image);
                        updateImageLL.setVisibility(View.GONE);
                    }
                }
                // Placeholder only when editable and under six, e.g. 3 pictures give 4 entries
                // ending in blank, while 6 pictures get no add button.
                if(!"1".equals(data.getDoctorConfirmFlag()) && 6 > imagePathList.size() ){
                    //加号一直在最后一个
                    imagePathList.add("");
                }
                mAdapter.setList(imagePathList);
                // orderDate is an epoch-millisecond string, the same form doActivityResultEvent
                // builds, so date-change checks compare like strings.
                String showDate = DateKit.formatDate(Long.valueOf(data.getOrderDate()), "MM月dd日 E");
                updRequestDto.setOrderDate(data.getOrderDate());
                mVisitDateTV.setText(showDate);
                String mobileNo = data.getPhone();
                mPhoneNoED.setText(mobileNo);
                Selection.setSelection(mPhoneNoED.getText(), mobileNo.length());
                setOnClickListener(R.id.btn_select_time);
            }
        });
    }

    @Override
    protected void doClickEvent(int viewId) {
        // Both date views open one dialog, and confirm and update share confirm, which branches on
        // mOrderId.
        switch (viewId) {
            case R.id.btn_confirm:
                confirm();
                break;
            case R.id.tv_visit_date:
                showSelectDateDialog();
                break;
            case R.id.btn_visit_date:
                showSelectDateDialog();
                break;
            case R.id.btn_update: //更新
                confirm();
                break;
        }
    }

    /**
     * 显示就诊日期的日期选择器dialog
     */
    private void showSelectDateDialog() {
        // doActivityResultEvent reads the chosen day as a yyyyMMdd "select_date" extra.
        showSelectOutpatientDateDialog(this, mDateList);
    }

    /**
     * 校验输入后提交预约或更新预约
     */
    private void confirm() {
        String describe = mDescribeED.getText().toString();
        // Checks run in order: description, then shown date, then phone; the first failure shows a
        // toast and stops the submit.
        if (StringKit.isBlank(describe)) {
            MessageKit.showToast(R.string.E001, getString(R.string.lb_describe_disease));
            showKeyboard(getActivity(), mDescribeED);
        } else if (StringKit.isBlank(mVisitDateTV.getText().toString())) {
            MessageKit.showToast(R.string.E002, getString(R.string.lb_visit_date));
        } else {
            String phoneNo = mPhoneNoED.getText().toString();
            if (!StringKit.isPhoneNo(phoneNo)) {
                MessageKit.showToast(R.string.E001, getString(R.string.msg_valid_phone_no));
                showKeyboard(getActivity(), mPhoneNoED);
            } else {
                // New booking sends nothing here; the payment screen receives the data and the
                // service item.
                if(mOrderId == null){
                    mBuyServiceDto.setDiseaseDescription(describe);
                    mBuyServiceDto.setPhoneNo(phoneNo);
                    mBuyServiceDto.setDoctorName(mServiceInfo.getDoctorName());
                    ParameterDto param = PBuyServicePaymentFragment.buyServiceParamDto(mServiceInfo.getServiceItem(), mServiceInfo.getDoctorId(), mBuyServiceDto);
                    openSecondActivity(param);
                }else{
                    /*
                     * 门诊预约更新模块
                     */
                    updRequestDto.setToken(PatientLoginUserDto.i().getToken());
                    updRequestDto.setBuyId(mOrderId);
                    updRequestDto.setPhone(phoneNo);
                    updRequestDto.setRemarks(describe);
                    // Deleted URLs are joined with commas and the trailing comma cut, e.g.
                    // ["u1","u2"] gives "u1,u2,", then "u1,u2".
                    if (delServerImage != null && delServerImage.size() > 0) {
                        String delServerPicStr = "";
                        for (int i = 0; i < delServerImage.size(); i++) {
                            delServerPicStr = delServerPicStr.concat(delServerImage.get(i)).concat(",");
                        }
                        updRequestDto.setDeleteFileUrl(delServerPicStr.substring(0, delServerPicStr.length() - 1));
                    }
                    UploadFileRequestDto uploadFileRequestDto = new UploadFileRequestDto();
                    for (int i = 0; i < imagePathList.size(); i++) {
                        if (!StringKit.isBlank(imagePathList.get(i)) && (imagePathList.get(i).startsWith(Scheme.FILE.getUriPrefix()) || FileKit.exists(imagePathList.get(i)))) {
                            uploadFileRequestDto.addFile("img_file" + (i + 1), imagePathList.get(i));
                        }
                    }
                    sendImageRequest(PatientUrls.OUTPATIENT_BUYOUTPATIENTSERVICE, updRequestDto, uploadFileRequestDto, new BaseResponseListener(this,OutpatientServiceResponseDto.getType()) {
                        @Override
                        protected void processSuccess(ResponseDto responseDto) {
                            MessageKit.showToast(R.string.I001, getString(R.string.msg_update));
                            // The caller only gets RESULT_OK when the visit date changed;
                            // otherwise the screen just closes.
                            if (isDateChanged) {
                                Intent intent = new Intent();
                                getActivity().setResult(Activity.RESULT_OK, intent);
                            }
                            ApplicationKit.finish(BuyOutpatientServiceFragment.this);
                        }
                    });
                }
            }
        }
    }


    @Override
    public void doActivityResultEvent(int requestCode, int resultCode, Intent data) {
        if (requestCode == CommonConsts.LOGIN_PAGE && resultCode == Activity.RESULT_OK) {
            // Rebuilds the page after login; the placeholder check in initPage prevents a second
            // blank entry.
            initPage();
        } else if (data != null) {
            if (requestCode == R.integer.request_code) {
                // The yyyyMMdd day becomes a millisecond timestamp string, stored in the new-mode
                // DTO or the update request.
                Date selectDateTime = DateKit.strToDate(data.getStringExtra("select_date"), "yyyyMMdd");
                String visitDateYMD = String.valueOf(selectDateTime.getTime());
                if(StringKit.isBlank(mOrderId)){
                    mBuyServiceDto.setVisitDate(visitDateYMD);
                }else{
                    //更新就诊日期标志
                    if(!visitDateYMD.equals(updRequestDto.getOrderDate())){
                        isDateChanged = true;
                    }
                    updRequestDto.setOrderDate(visitDateYMD);
                }
                mVisitDateTV.setText(DateKit.formatDate(selectDateTime, "MM月dd日 E"));
            }

            if (resultCode == Activity.RESULT_OK) {
                // The picker returns a bare path; the file scheme prefix marks it as a local image
                // for upload in confirm.
                String photoPath = Scheme.FILE.getUriPrefix() + data.getStringExtra("photo_path");
                WALog.temp("photoPath = " + photoPath);
                // Tapping the placeholder inserts before it, e.g. ["a","b",""] with code 2 gives
                // ["a","b","x",""]; at code 5, 6 > 6 fails, so the placeholder is replaced and the
                // list stays at six.
                if (requestCode == imagePathList.size() - 1 && 6 > (requestCode + 1)) {
                    imagePathList.add(requestCode, photoPath);
                } else {
                    //编辑的地方。
                    imagePathList.set(requestCode, photoPath);
                }
                mAdapter.setList(imagePathList);
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void doResumeEvent() {
        // removeRuntimeConfig consumes each value, so results from other screens are applied only
        // once.
        ArrayList<String> fileList = (ArrayList<String>) BaseApplication.i().removeRuntimeConfig("upload_image_list");
        ArrayList<String> delFileList = (ArrayList<String>) BaseApplication.i().removeRuntimeConfig("upload_image_list_del");
        ArrayList<String> delImageList = (ArrayList<String>) BaseApplication.i().removeRuntimeConfig("delete_server_image_list");
        if(isPhotoCanEdit){
            if (fileList != null) {
                // Drops the trailing entry before appending, so the placeholder can be added back
                // at the end.
                imagePathList.remove(imagePathList.size() - 1);
                for(String filePath : fileList){
                    imagePathList.add(Scheme.FILE.getUriPrefix() + filePath);
                }
                if (6 > imagePathList.size()) {
                    //不足6张时在最后添加加号
                    imagePathList.add("");
                }
                mAdapter.setList(imagePathList);
            }
            //加载返回的删除文件值
            if (delFileList != null) {
                // A returned list from deletions replaces the whole grid content instead of
                // merging with it.
                imagePathList.clear();
                imagePathList.addAll(delFileList);
                if (6 > imagePathList.size()) {
                    imagePathList.add("");
                }
                mAdapter.setList(imagePathList);
            }
            // Stores the same list object, so later grid edits show up in the booking data too.
            mBuyServiceDto.setImagePathList(imagePathList);
            // New server deletions are appended to earlier ones, or become the list if none were
            // recorded.
            if (delImageList != null && delImageList.size()>0) {
                if (delServerImage != null && delServerImage.size() > 0) {
                    delServerImage.addAll(delImageList);
                } else {
                    delServerImage = delImageList;
                }
            }
        }
    }

    /**
     * New-booking entry; doCreateEvent casts this parameter to BuyServiceDto, so callers must pass
     * one.
     */
    public static ParameterDto newParameterDto(ParameterDto param) {
        param.setFragmentId(ActivityFactory.BUY_OUTPATIENT_FRAGMENT_ID);
        param.setTitle("门诊预约");
        return param;
    }

    public static int getFragmentId() {
        return ActivityFactory.BUY_OUTPATIENT_FRAGMENT_ID;
    }

    /**
     * Edit entry; the order id selects edit mode and the detail request in doCreateEvent.
     */
    public static ParameterDto newParameterDto(String orderId) {
        ParameterDto param = new ParameterDto();
        param.putExtra("order_id", orderId);
        param.setFragmentId(getFragmentId());
        param.setTitle("门诊预约");
        return param;
    }
}
