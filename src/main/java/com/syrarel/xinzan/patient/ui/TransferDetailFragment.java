/*
 * Shows the details of one referral appointment, identified by a treatment id passed in through a
 * ParameterDto built by newParameterDto. On create it binds the views and, when a parameter is
 * present, loads the treatment info from the server and fills in doctors, price, pictures,
 * description and dates. The warm prompt comes from the "treatment_service_warm_prompt"
 * preference, and the service number from "service_tel", both stored by SplashActivity at launch.
 * Tapping a picture opens a full-screen viewer over the same imagePathList that backs the grid,
 * and tapping contact asks before calling the service number.
 */
package com.syrarel.xinzan.patient.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.syrarel.acommon.component.AutoHeightGridView;
import com.syrarel.acommon.component.CircleImageView;
import com.syrarel.acommon.config.ApplicationPreferences;
import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.MessageKit;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.xinzan.common.adapter.ImageUploadGridAdapter;
import com.syrarel.xinzan.common.component.ShowBigPicActivity;
import com.syrarel.xinzan.common.kits.CommonKit;
import com.syrarel.xinzan.patient.PatientUrls;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.config.ActivityFactory;
import com.syrarel.xinzan.patient.dto.PatientLoginUserDto;
import com.syrarel.xinzan.patient.requestdto.TreatmentInfoRequestDto;
import com.syrarel.xinzan.patient.responsedto.TreatmentInfoResponseDto;

import java.util.ArrayList;

public class TransferDetailFragment extends BasePatientSecondActivity {
    /** 医生头像 */
    private CircleImageView iv_doctor_head;
    /** 医生姓名 */
    private TextView tv_doctor_name;
    /** 辅助转诊医生头像 */
    private CircleImageView iv_transfer_doctor_head;
    /** 辅助转诊医生姓名 */
    private TextView tv_transfer_doctor_name;
    /** 医生费用 */
    private TextView tv_transfer_price;
    /** 上传图片 */
    private AutoHeightGridView mImageUploadGV;
    /** 没有上传图片 */
    private TextView tv_no_pic;
    /** 病情描述 */
    private TextView tv_transfer_des;
    /** 转诊原因 */
    private TextView tv_transfer_reason;
    /** 病情时长 */
    private TextView tv_transfer_time_limit;
    /** 接诊医院 */
    private TextView tv_transfer_hospital;
    /** 就诊时间 */
    private TextView tv_transfer_date;
    /** 温馨提示 */
    private TextView tv_kindly_reminder;
    /** 联系客服 */
    private TextView tv_contact_customer_service;
    /**就诊Id */
    private String mTreatmentId;
    /** 图片列表数据 */
    private ArrayList<String> imagePathList = new ArrayList<String>();
    /**
     * Created only when the reply carries at least one picture. It shares imagePathList with
     * startBigPicActivity, so grid positions match viewer positions.
     */
    private ImageUploadGridAdapter mAdapter;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_transfer_detail;
    }
    /**
     * Views are looked up before the request is sent because processSuccess writes into them.
     * Without a ParameterDto, no id is read and nothing is loaded.
     */
    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);
        iv_doctor_head = (CircleImageView) findViewById(R.id.iv_doctor_head);
        iv_transfer_doctor_head = (CircleImageView) findViewById(R.id.iv_transfer_doctor_head);
        tv_doctor_name = (TextView) findViewById(R.id.tv_doctor_name);
        tv_transfer_doctor_name = (TextView) findViewById(R.id.tv_transfer_doctor_name);
        tv_transfer_price = (TextView) findViewById(R.id.tv_transfer_price);
        tv_no_pic = (TextView) findViewById(R.id.tv_no_pic);
        mImageUploadGV = (AutoHeightGridView) findViewById(R.id.gv_images);
        mImageUploadGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped grid position is passed on as the starting index into imagePathList,
                // and the viewer is opened read-only.
                startBigPicActivity(position,false);
            }
        });
        tv_transfer_des = (TextView) findViewById(R.id.tv_transfer_des);
        tv_transfer_reason = (TextView) findViewById(R.id.tv_transfer_reason);
        tv_transfer_time_limit = (TextView) findViewById(R.id.tv_transfer_time_limit);
        tv_transfer_hospital = (TextView) findViewById(R.id.tv_transfer_hospital);
        tv_transfer_date = (TextView) findViewById(R.id.tv_transfer_date);
        tv_kindly_reminder = (TextView) findViewById(R.id.tv_kindly_reminder);
        tv_contact_customer_service = (TextView) findViewById(R.id.tv_contact_customer_service);
        tv_contact_customer_service.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                callServicePhone();
            }
        });
        // The "treatment_id" key matches the one written by newParameterDto.
        ParameterDto param = (ParameterDto) getParameterDto();
        if (param != null) {
            mTreatmentId = (String) param.getExtra("treatment_id");
            //加载转诊就诊信息
            loadTreatmentInfo();
        }
    }
    /**
     * Left empty because every click in this screen is handled by the listeners set in
     * doCreateEvent.
     */
    @Override
    protected void doClickEvent(int viewId) {
    }
    /**
     * Sends the starting position, the edit flag and the whole path list to ShowBigPicActivity.
     * FLAG_ACTIVITY_CLEAR_TOP brings back an existing viewer instance in the task rather than
     * stacking a new one above it.
     */
    private void startBigPicActivity(int currentPosition,boolean allowEdit) {
        Intent intent = new Intent();
        // 照片的原始资源地址
        Bundle bundle = new Bundle();
        bundle.putInt("position", currentPosition);
        bundle.putBoolean("allowEdit", allowEdit);
        bundle.putSerializable("imageList", imagePathList);
        intent.putExtras(bundle);
        // 更改系统当前栈中的Activity顺序
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // 指定需要启动的Activity类
        intent.setClass(getApplicationContext(), ShowBigPicActivity.class);
        // 并启动Activity窗体
        startActivity(intent);
    }
    /**
     * Reads the number saved at launch. When it is empty nothing happens, and no dialog is shown.
     */
    private void callServicePhone() {
        final String serviceTel = ApplicationPreferences.i().getString("service_tel");
        if (StringKit.isNotEmpty(serviceTel)) {
            showDefaultDialog(MessageKit.getMessage(R.string.W002, serviceTel), this.getString(R.string.btn_call), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only the confirm button places the call. ACTION_CALL dials the number
                    // directly instead of opening the dialer.
                    if (which == R.id.btn_dialog_confirm) {
                        // 点击拨打电话
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + serviceTel));
                        startActivity(intent);
                    }
                }
            });
        }
    }
    /**
     * 加载转诊就诊详情
     */
    private void  loadTreatmentInfo(){
        // 获取转诊就诊详情
        TreatmentInfoRequestDto mRequestDto = new TreatmentInfoRequestDto();
        // The request needs both the logged-in user's token and the treatment id read in
        // doCreateEvent.
        mRequestDto.setToken(PatientLoginUserDto.i().getToken());
        mRequestDto.setTreatmentId(mTreatmentId);
        sendRequest(PatientUrls.TREATMENT_GETTREATMENTINFO, mRequestDto, new BaseResponseListener(this, TreatmentInfoResponseDto.getType()) {
            @Override
            protected void processSuccess(ResponseDto responseDto) {
                // Picture URLs are appended to the existing list, which is never cleared, so
                // another successful load would add them a second time.
                TreatmentInfoResponseDto mResponseDto = (TreatmentInfoResponseDto) responseDto.getData();
                //医生头像
                CommonKit.showAvatar(iv_doctor_head, mResponseDto.getHeadPic());
                //医生姓名
                tv_doctor_name.setText(mResponseDto.getDoctorName());
                //辅助转诊医生头像
                CommonKit.showAvatar(iv_transfer_doctor_head, mResponseDto.getSeeDoctorHeadPic());
                //辅助转诊医生名字
                tv_transfer_doctor_name.setText(mResponseDto.getSeeDoctorName());
                //订单费用
                tv_transfer_price.setText(mResponseDto.getPrice().concat("元"));
                //患者转诊上传图片
                if (mResponseDto.getPicList()!=null && mResponseDto.getPicList().size()>0) {
                    // Each picture entry contributes only its URL, in the order the server sent
                    // them.
                    for (int i = 0; i < mResponseDto.getPicList().size(); i++) {
                        imagePathList.add(mResponseDto.getPicList().get(i).getPicUrl());
                    }
                    mAdapter = new ImageUploadGridAdapter(TransferDetailFragment.this,imagePathList);
                    mImageUploadGV.setAdapter(mAdapter);
                } else {
                    //无图片
                    tv_no_pic.setVisibility(View.VISIBLE);
                    // With no pictures, the grid is hidden and the "no picture" text is shown
                    // instead.
                    mImageUploadGV.setVisibility(View.GONE);
                } 
                //病情描述
                tv_transfer_des.setText(mResponseDto.getRemarks());
                //转诊原因
                tv_transfer_reason.setText(mResponseDto.getTreatmentCause());
                //病情时长
                tv_transfer_time_limit.setText(mResponseDto.getTreatmentTimelimit());
                //接诊医院
                tv_transfer_hospital.setText(mResponseDto.getOrderHosaddress());
                //就诊时间
                tv_transfer_date.setText(mResponseDto.getStartDate());
                //温馨提示
                tv_kindly_reminder.setText(ApplicationPreferences.i().getString("treatment_service_warm_prompt"));
            }
        });
    }
    /**
     * 创建转诊就诊详情参数
     */
    public static ParameterDto newParameterDto(String treatmentId) {
        // Builds the parameters that open this screen. The fragment id selects it through
        // ActivityFactory, and the treatment id is read back in doCreateEvent.
        ParameterDto param = new ParameterDto();
        param.setFragmentId(ActivityFactory.TRANSFER_DETAIL_FRAGMENT_ID);
        param.setTitle("转诊预约详情");
        param.putExtra("treatment_id", treatmentId);
        return param;
    }
}
