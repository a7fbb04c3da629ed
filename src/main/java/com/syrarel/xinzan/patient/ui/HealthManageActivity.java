/*
 * Lists the doctors the patient follows and opens a chat or a health-record form when one is
 * tapped. When given a doctor_id extra, doCreateEvent first posts an add-attention request, and
 * its onAfterResponse loads the list. mDoctorId is then cleared, and doResumeEvent loads the list
 * whenever mDoctorId is blank. Each load builds a new HealthManageAdapter from the response and
 * sets the item click again.
 */
package com.syrarel.xinzan.patient.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.syrarel.acommon.component.CircleImageView;
import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.acommon.ui.BaseListViewAdapter;
import com.syrarel.xinzan.common.kits.CommonKit;
import com.syrarel.xinzan.common.kits.ViewKit;
import com.syrarel.xinzan.common.ui.activity.BaseCommonActivity;
import com.syrarel.xinzan.patient.PatientUrls;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.config.ActivityFactory;
import com.syrarel.xinzan.patient.dto.PatientLoginUserDto;
import com.syrarel.xinzan.patient.requestdto.AddScanAttentionRequestDto;
import com.syrarel.xinzan.patient.requestdto.ScanAttentionListRequestDto;
import com.syrarel.xinzan.patient.responsedto.AddScanAttentionResponseDto;
import com.syrarel.xinzan.patient.responsedto.ScanAttentionListResponseDto;

import java.util.List;

public class HealthManageActivity extends BasePatientSecondActivity {

    protected ListView mListView;
    protected HealthManageAdapter mAdapter;
    private String mDoctorId;
    /**
     * Replaced on every successful list load; the adapter is built on this list.
     */
    List<ScanAttentionListResponseDto.ScanAttention> mDataList;
    /**
     * "1" and "2" are matched against getStateValue for the row label. "1" is also compared with
     * getHaveArchiveFlag when a row is tapped.
     */
    public static final String QUESTION_NO_REPLY = "1";
    public static final String QUESTION_REPLIED = "2";
    @Override
    public int getLayoutId() {
        return R.layout.activity_health_manage;
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);

        mListView = (ListView) findViewById(R.id.lv_doctor_list);
        mDoctorId = (String) ((ParameterDto) getParameterDto()).getExtra("doctor_id");
        // The id is cleared straight after addDoctor is started. If doResumeEvent runs after this,
        // it finds mDoctorId blank and also requests the list.
        if (StringKit.isNotBlank(mDoctorId)) {
            addDoctor(mDoctorId);
            mDoctorId = "";
        }
    }
    private void addDoctor(String doctorId){
        AddScanAttentionRequestDto requestDto = new AddScanAttentionRequestDto();
        // The request carries the session token together with the id of the doctor to follow.
        requestDto.setToken(getToken());
        requestDto.setAttedId(doctorId);

        sendRequest(PatientUrls.SCANATTENTION_ADDSCANATTENTION, requestDto, new BaseResponseListener(this, AddScanAttentionResponseDto.getType()) {
            @Override
            protected void processSuccess(ResponseDto responseDto) {

            }

            // The list refresh sits here, after the base handling in super, rather than in the
            // empty processSuccess.
            @Override
            protected void onAfterResponse() {
                super.onAfterResponse();
                getDoctorList();
            }
        });

    }

    /**
     * Each call fetches the followed doctors and builds a new adapter and click listener, so the
     * list is rebuilt rather than updated.
     */
    private void getDoctorList() {
        final ScanAttentionListRequestDto requestDto = new ScanAttentionListRequestDto();
        requestDto.setToken(getToken());

        sendRequest(PatientUrls.MYSERVICES_GETSCANATTENTIONLIST, requestDto, new BaseResponseListener(this, ScanAttentionListResponseDto.getType()) {
            @Override
            protected void processSuccess(ResponseDto responseDto) {
                ScanAttentionListResponseDto data = (ScanAttentionListResponseDto) responseDto.getData();
                mDataList = data.getScanAttentionList();
                mAdapter = new HealthManageAdapter(HealthManageActivity.this, mDataList);
                mListView.setAdapter(mAdapter);
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        ScanAttentionListResponseDto.ScanAttention doctor = (ScanAttentionListResponseDto.ScanAttention) parent.getItemAtPosition(position);
                          // A haveArchiveFlag of "1" opens the chat for that doctor's question.
                          // Any other value opens the health-record form with empty strings. Both
                          // pass getLayoutId so the target can return here.
                          if(QUESTION_NO_REPLY.equals(doctor.getHaveArchiveFlag())){
                              ParameterDto parameterDto = PatientVipChatActivity.newParameterDto(doctor.getQuestionId(), PatientLoginUserDto.i().getUserId(), getLayoutId(), false);
                              gotoActivity(PatientVipChatActivity.class, parameterDto);
                          }else{
                             openSecondActivity(CompleteHealthRecordFragment.newParameterDto("", "", getLayoutId()));
                          }

                    }

                });

                // Sets the empty-list view with its "no followed doctors" message after each load.
                ViewKit.initEmptyView(mListView, "抱歉，您还没有关注过医生");

            }
        });
    }

    /**
     * When doCreateEvent found no doctor_id, mDoctorId stays blank, so the list is fetched on
     * every resume.
     */
    @Override
    protected void doResumeEvent() {
        super.doResumeEvent();

        if (StringKit.isBlank(mDoctorId)) {
            getDoctorList();
        }

    }

    /**
     * A blank doctorId opens the screen without adding a doctor, because doCreateEvent skips
     * addDoctor.
     */
    public static ParameterDto newParameterDto(String doctorId) {
        ParameterDto dto = new ParameterDto();

        dto.setFragmentId(ActivityFactory.HEALTH_MANAGE_ID);
        dto.setTitle("健康管理");
        dto.putExtra("doctor_id", doctorId);

        return dto;
    }

    /**
     * An inner class, so it can use the activity's QUESTION_ constants. It uses context from
     * BaseListViewAdapter for colours.
     */
    public class HealthManageAdapter extends BaseListViewAdapter<ScanAttentionListResponseDto.ScanAttention, HealthManageAdapter.ViewHolder> {
        public HealthManageAdapter(BaseCommonActivity owner, List<ScanAttentionListResponseDto.ScanAttention> pList) {
            super(owner, pList);
        }

        @Override
        protected int getViewLayoutId(int position) {
            return R.layout.item_health_manage;
        }

        @Override
        protected ViewHolder newViewHolder(View view) {
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.avatarIV = (CircleImageView) view.findViewById(R.id.iv_avatar);
            viewHolder.nameTV = (TextView) view.findViewById(R.id.tv_doctor_name);
            viewHolder.departmentTV = (TextView) view.findViewById(R.id.tv_department);
            viewHolder.jobTitleTV = (TextView) view.findViewById(R.id.tv_job_title);
            viewHolder.hospitalTV = (TextView) view.findViewById(R.id.tv_hospital);
            viewHolder.stateTV = (TextView) view.findViewById(R.id.tv_state);

            return viewHolder;
        }

        @Override
        protected void setDataToViewHolder(int i, ViewHolder viewHolder) {
            ScanAttentionListResponseDto.ScanAttention scanAttention = getItem(i);

            CommonKit.showAvatar(viewHolder.avatarIV, scanAttention.getHeadPic());
            viewHolder.nameTV.setText(scanAttention.getName());
            viewHolder.departmentTV.setText(scanAttention.getDepartmentName());
            viewHolder.jobTitleTV.setText(scanAttention.getDoctorTitle());
            viewHolder.hospitalTV.setText(scanAttention.getHospitalName());

            // A state of "1" shows the "awaiting reply" label in dark and "2" shows "replied" in
            // red. Any other value clears the label text.
            String state = scanAttention.getStateValue();
            if(QUESTION_NO_REPLY.equals(state)){
                viewHolder.stateTV.setText("待答复");
                viewHolder.stateTV.setTextColor(context.getResources().getColor(R.color.dark));
            }else if(QUESTION_REPLIED.equals(state)){
                viewHolder.stateTV.setText("已答复");
                viewHolder.stateTV.setTextColor(context.getResources().getColor(R.color.red));
            }else{
                viewHolder.stateTV.setText("");
            }

        }

        class ViewHolder {
            protected CircleImageView avatarIV;
            protected TextView nameTV;
            protected TextView departmentTV;
            protected TextView jobTitleTV;
            protected TextView hospitalTV;
            protected TextView stateTV;

        }
    }
}
