/*
 * Shows the second opinions given on one question. The question id arrives as the "question_id"
 * extra that newParameterDto puts in, and getData sends it with the user's token in a single
 * request. The response fills two sections: a horizontal list of the doctors who agreed and a
 * vertical list of other doctors' opinions. Each section is hidden when its list is null or empty,
 * and its count label then shows 0. Once the response is handled the opinion list is sized and the
 * scroll view returns to the top.
 */
package com.syrarel.xinzan.patient.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syrarel.acommon.component.HorizontalListView;
import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.xinzan.common.util.LvHeightUtils;
import com.syrarel.xinzan.patient.PatientUrls;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.adapter.AdditionalOpinionAdapter;
import com.syrarel.xinzan.patient.adapter.AdditionalOpinionDoctorsAdapter;
import com.syrarel.xinzan.patient.config.ActivityFactory;
import com.syrarel.xinzan.patient.dto.PatientLoginUserDto;
import com.syrarel.xinzan.patient.requestdto.SecondOpinionRequestDto;
import com.syrarel.xinzan.patient.responsedto.SecondOpinionResponseDto;

import java.util.List;

/**
 * 第二意见
 */
public class AdditionalOpinionFragment extends BasePatientSecondActivity {
    //同意本次治疗的医生
    private HorizontalListView mOpinionDoctorLV;
    private AdditionalOpinionDoctorsAdapter mOpinionDoctorAdapter;
    private TextView mAgreeCountTV;
    //其他医生的第二意见
    private ListView mOpinionLV;
    private TextView mAdditionalOpinionCountTV;
    private AdditionalOpinionAdapter mOpinionAdapter;
    private ScrollView mContentSV;
    //问题ID
    public String mQuestionId;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_additional_opinion;
    }

    @Override
    protected void doClickEvent(int view_Id) {
        
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);
        // Read from the parameters set by newParameterDto; if the extra is absent the request goes
        // out with a null question id.
        mQuestionId = (String) ((ParameterDto) getParameterDto()).getExtra("question_id");
        
        mOpinionDoctorLV = (HorizontalListView) findViewById(R.id.lv_doctor_list);
        mOpinionLV = (ListView) findViewById(R.id.lv_additional_opinion);
        mAgreeCountTV = (TextView) findViewById(R.id.tv_agree_connt);
        mAdditionalOpinionCountTV = (TextView) findViewById(R.id.tv_additional_opinions_count);
        mContentSV = (ScrollView) findViewById(R.id.sv_content);
        getData();

    }

    private void getData() {
        SecondOpinionRequestDto requestDto = new SecondOpinionRequestDto();
        requestDto.setToken(PatientLoginUserDto.i().getToken());
        requestDto.setQuestionId(mQuestionId);
        sendRequest(PatientUrls.IMAGETEXT_SECONDOPINION, requestDto, new BaseResponseListener(this, SecondOpinionResponseDto.getType()){

            @Override
            protected void processSuccess(ResponseDto responseDto) {
                SecondOpinionResponseDto data = (SecondOpinionResponseDto) responseDto.getData();
                List<SecondOpinionResponseDto.AgreeDoctor> agreeDoctorList = data.getAgreeDoctorList();
                // Stays 0 when no doctor agreed, so the label below still renders with a count.
                int agreeCount = 0;
                if(agreeDoctorList == null || agreeDoctorList.isEmpty()){
                    mOpinionDoctorLV.setVisibility(View.GONE);
                }else{
                    mOpinionDoctorLV.setVisibility(View.VISIBLE);
                    agreeCount = agreeDoctorList.size();
                    mOpinionDoctorAdapter = new AdditionalOpinionDoctorsAdapter(getActivity(), agreeDoctorList);
                    mOpinionDoctorLV.setAdapter(mOpinionDoctorAdapter);
                }

                // label_agree is formatted with the count and the name of the question's doctor;
                // with three agreeing doctors the first argument is 3.
                mAgreeCountTV.setText(getResources().getString(R.string.label_agree, agreeCount, data.getDoctorName()));

                List<SecondOpinionResponseDto.SecondOption> additionalOpinionList = data.getSecondOptionList();
                int additionalOpinionCount = 0;
                if(additionalOpinionList == null || additionalOpinionList.isEmpty()){
                    mOpinionLV.setVisibility(View.GONE);
                }else{
                    mOpinionLV.setVisibility(View.VISIBLE);
                    additionalOpinionCount = additionalOpinionList.size();
                    mOpinionAdapter = new AdditionalOpinionAdapter(AdditionalOpinionFragment.this, data.getSecondOptionList());
                    mOpinionLV.setAdapter(mOpinionAdapter);
                }

                // Formatted with the opinion count alone, which is 0 when the list was null or
                // empty.
                mAdditionalOpinionCountTV.setText(getResources().getString(R.string.label_additional_opinions, additionalOpinionCount));

            }

            @Override
            protected void onAfterResponse() {
                super.onAfterResponse();
                // Runs after the response is handled, so the list is sized to whatever rows were
                // set; the scroll then puts the content back at its top.
                LvHeightUtils.setListViewHeightBasedOnChildren(mOpinionLV);
                mContentSV.smoothScrollTo(0,0);
            }

        });
    }

    /**
     * The "question_id" key must match the one read in doCreateEvent.
     */
    public static ParameterDto newParameterDto(String question_id) {
        ParameterDto param = new ParameterDto();
        param.setFragmentId(ActivityFactory.ADDITIONAL_OPINION_FRAGMENT_ID);
        param.setTitle("第二意见");
        param.putExtra("question_id", question_id);
        return param;
    }
}
