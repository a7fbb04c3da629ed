/*
 * Shows one doctor's profile. The doctor id comes from the extras that newParameterDto builds, the
 * layout views are looked up, and a single detail request fills them in. The reply also sets the
 * screen title to the doctor's name and builds the tag labels, and afterwards the content scrolls
 * back to the top.
 */
package com.syrarel.xinzan.patient.ui;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syrarel.acommon.component.CircleImageView;
import com.syrarel.acommon.component.FlowLayout;
import com.syrarel.acommon.dto.LoginUserDto;
import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.xinzan.common.kits.CommonKit;
import com.syrarel.xinzan.patient.PatientUrls;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.config.ActivityFactory;
import com.syrarel.xinzan.patient.requestdto.SuperPrivateDoctorDetailRequestDto;
import com.syrarel.xinzan.patient.responsedto.SuperPrivateDoctorDetailResponseDto;

/** 新赞医生详情 */
public class XinZanDoctorDetailFragment extends BasePatientSecondActivity {

    /**
     * Read once in doCreateEvent from the "doctor_id" extra; it must be set before getDoctorDetail
     * builds the request.
     */
    private String mDoctorId;

    private CircleImageView mDoctorImageIV;
    private TextView mDoctorNameTV;
    private TextView mDepartmentTV;
    private TextView mJobTitleTV;
    private TextView mHospitalTV;
    private TextView mSpecialtyTV;
    private TextView mServiceCountTV;
    private ScrollView mContentSV;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_xinzan_doctor_detail;
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);
        // The key must match the one that newParameterDto puts into the extras.
        this.mDoctorId = (String) ((ParameterDto) getParameterDto())
                .getExtra("doctor_id");
        mDoctorNameTV = (TextView) findViewById(R.id.tv_doctor_name);
        mDoctorImageIV = (CircleImageView) findViewById(R.id.iv_doctor_image);
        mDepartmentTV = (TextView) findViewById(R.id.tv_department);
        mJobTitleTV = (TextView) findViewById(R.id.tv_job_title);
        mHospitalTV = (TextView) findViewById(R.id.tv_hospital);
        mSpecialtyTV = (TextView) findViewById(R.id.tv_specialty);
        mContentSV = (ScrollView) findViewById(R.id.sv_content);
        mServiceCountTV = (TextView) findViewById(R.id.tv_patient_count);
        // Called last so that every view field is assigned before the reply callback writes to it.
        getDoctorDetail();
    }

    private void getDoctorDetail() {
        SuperPrivateDoctorDetailRequestDto requestDto = new SuperPrivateDoctorDetailRequestDto();
        // The token comes from the shared login record.
        requestDto.setToken(LoginUserDto.i().getToken());
        requestDto.setDoctorId(mDoctorId);
        sendRequest(PatientUrls.SUPERPRIVATEDOCTOR_GETSUPERPRIVATEDOCTORDETAIL, requestDto, new BaseResponseListener(
                this, SuperPrivateDoctorDetailResponseDto.getType()) {

            @Override
            protected void processSuccess(ResponseDto responseDto) {
                SuperPrivateDoctorDetailResponseDto data = (SuperPrivateDoctorDetailResponseDto) responseDto.getData();
                CommonKit.showAvatar(mDoctorImageIV, data.getHeadPic());
                // The title, which newParameterDto leaves empty, is filled with the doctor's name.
                setTileText(data.getName());
                mDoctorNameTV.setText(data.getName());
                mDepartmentTV.setText(data.getDepartmentName());
                mJobTitleTV.setText(data.getDoctorTitle());
                mHospitalTV.setText(data.getHospitalName());
                mSpecialtyTV.setText(data.getSpecialty());
                mServiceCountTV.setText(data.getServceCount());
                // The tag layout is looked up only when data arrives, unlike the other views,
                // which are kept in fields.
                FlowLayout fl = (FlowLayout) findViewById(R.id.fl_tags);
                createDoctorLabels(fl, data.getLabelList());
            }

            @Override
            protected void onAfterResponse() {
                super.onAfterResponse();
                // Runs after the base handling, so the scroll view returns to the top once the
                // content has been filled in.
                mContentSV.smoothScrollTo(0, 0);
            }
        });
    }

    /**
     * Builds the launch parameters for this screen: the fragment id routes to it, and the doctor
     * id is stored under the same "doctor_id" key that doCreateEvent reads.
     */
    public static ParameterDto newParameterDto(String doctorId) {
        ParameterDto param = new ParameterDto();
        param.setFragmentId(ActivityFactory.XINZAN_DOCTOR_DETAIL_FRAGMENT_ID);
        param.setTitle("");
        param.putExtra("doctor_id", doctorId);
        return param;
    }
}
