/*
 * Lists the patient's health records, lets the user pick one, delete some in an edit mode, or
 * create a new one. The layout id of the screen that opened it sets the mode: from the user center
 * the list is only browsed, while from the question start or phone/video purchase screens the
 * checked record is passed on. getHealthRecords loads the list whenever the screen is created,
 * after a login or record screen returns OK, or on resume when a record id was left in runtime
 * config by CreateHealthReportFragment. The list, the adapter and the shared RadioButtonHolder
 * hold the state that the click handlers read.
 */
package com.syrarel.xinzan.patient.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syrarel.acommon.component.RadioButtonHolder;
import com.syrarel.acommon.core.BaseApplication;
import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.ApplicationKit;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.xinzan.common.config.CommonConsts;
import com.syrarel.xinzan.patient.PatientUrls;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.adapter.ChooseHealthRecordAdapter;
import com.syrarel.xinzan.patient.config.ActivityFactory;
import com.syrarel.xinzan.patient.dto.PatientLoginUserDto;
import com.syrarel.xinzan.patient.dto.PointIncreaseDto;
import com.syrarel.xinzan.patient.requestdto.ArchiveListRequestDto;
import com.syrarel.xinzan.patient.responsedto.ArchiveListResponseDto;

import java.util.List;

public class ChooseHealthRecordFragment extends BasePatientSecondActivity {
    protected Button mFinishedBtn;

    private TextView mHeaderTV;
    protected TextView mEditFinishTV;
    private ImageView mEditIV;
    private LinearLayout mDownAreaLL;
    private ScrollView mContentSV;
    private RelativeLayout mEmptyDataRl;

    private RadioButtonHolder mRadioButtonHolder = new RadioButtonHolder();
    /**
     * Cleared when the screen is opened from the user center, where records are only browsed and
     * not picked.
     */
    private boolean mShowRadio = true;

    /**
     * Record id passed in by the caller through newParameterDto; it is handed to the adapter when
     * the adapter is built.
     */
    private String mHealthRecordId;

    /**
     * Layout id of the screen that opened this one. It decides the header, whether the finish
     * button shows, what finishing does, and where the create screen goes after saving.
     */
    int mPrevLayoutId;

    public ListView mHealthRecordLV;
    public boolean isShowRadio() {
        return mShowRadio;
    }

    public void setShowRadio(boolean mShowRadio) {
        this.mShowRadio = mShowRadio;
    }

    /**
     * Last list from the server; null until the first successful load, and replaced on each
     * reload.
     */
    List<ArchiveListResponseDto.PatientArchive> mHealthRecordList;

    private ArchiveListRequestDto mArchiveListRequestDto = new ArchiveListRequestDto();

    private ChooseHealthRecordAdapter mAdapter;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_choose_health_record;
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);
        // Kept hidden until a response carrying data arrives, so neither the empty view nor the
        // list shows before the first load.
        getContentView().setVisibility(View.GONE);

        ParameterDto param = (ParameterDto) getParameterDto();
        mPrevLayoutId = param.getPrevScreenId();
        mHealthRecordId = (String) param.getExtra("health_record_id");

        setBackVisible(true);

        mHealthRecordLV = (ListView) findViewById(R.id.lv_health_records);
        mEmptyDataRl = (RelativeLayout) findViewById(R.id.rl_no_record);
        mDownAreaLL = (LinearLayout) findViewById(R.id.ll_down_area);
        mEditIV = (ImageView) findViewById(R.id.iv_edit);
        mEditFinishTV = (TextView) findViewById(R.id.tv_finish);
        mContentSV = (ScrollView) findViewById(R.id.sv_content);
        mFinishedBtn = (Button) findViewById(R.id.btn_finish);
        mHeaderTV = (TextView) findViewById(R.id.tv_header);
        // In user-center mode the finish button is hidden and radios are turned off. Every other
        // caller gets a visible finish button that confirms the choice.
        if(mPrevLayoutId == R.layout.fragment_user_center){
            mHeaderTV.setText(getString(R.string.choice_perfect_health_record));
            mFinishedBtn.setVisibility(View.GONE);
            setShowRadio(false);
        }else{
            mFinishedBtn.setVisibility(View.VISIBLE);
            mFinishedBtn.setOnClickListener(this);
        }

        setOnClickListener(R.id.iv_edit);
        setOnClickListener(R.id.ll_create_record);
        setOnClickListener(R.id.btn_create);
        setOnClickListener(R.id.tv_finish);

        getHealthRecords();
    }

    @Override
    protected void doClickEvent(int viewId) {
        switch (viewId) {
            case R.id.btn_create:
                gotoCreateRecord();
                break;
            case R.id.iv_edit :
                // mAdapter is assigned only after a non-empty list has loaded.
                mAdapter.setShowDelete(true);
                mAdapter.notifyDataSetChanged();
                // Edit mode swaps the edit icon for the finish text and hides the bottom create
                // area until finishDelete restores them.
                mEditIV.setVisibility(View.GONE);
                mEditFinishTV.setVisibility(View.VISIBLE);
                mDownAreaLL.setVisibility(View.GONE);
                break;
            case R.id.tv_finish:
                finishDelete();

                break;
            case R.id.ll_create_record :
                gotoCreateRecord();
                break;
            case R.id.btn_finish:
                // From the question start screen, the checked record id goes straight to
                // consulting. From the phone/video purchase screen, it is returned to the caller
                // as a result. Other callers get nothing from this button.
                if (mPrevLayoutId == R.layout.fragment_cmn_start_quest) {
                	AskQuestionUtils.gotoConsulting(this, mRadioButtonHolder.getCheckedValue(), mFinishedBtn);
                } else if (mPrevLayoutId == R.layout.fragment_buy_phone_video_service) {
                    Intent intent = new Intent();
                    String checkId = mRadioButtonHolder.getCheckedValue();
                    String checkValue = "";
                    // Finds the checked record to build its display text: the record name followed
                    // by the bracketed sex-and-age text from the inherited helpers. If no record
                    // matches, the value stays empty and only the id is meaningful.
                    for(ArchiveListResponseDto.PatientArchive record : mHealthRecordList){
                        if(checkId.equals(record.getArchiveId())){
                            checkValue = record.getName() + bracketNumber(combSexAndAge(record.getSex(),record.getAge()));
                            break;
                        }
                    }
                    intent.putExtra("health_record_id",checkId);
                    intent.putExtra("health_record_value",checkValue);
                    // The caller receives both extras with RESULT_OK before this screen closes.
                    getActivity().setResult(Activity.RESULT_OK,intent);
                    ApplicationKit.finish(this);
                }

                break;
            default:
                break;
        }
    }

    @Override
    public String getToken() {
        return PatientLoginUserDto.i().getToken();
    }

    private void getHealthRecords() {
        mArchiveListRequestDto.setToken(PatientLoginUserDto.i().getToken());
        sendRequest(PatientUrls.HEALTHARCHIVE_GETARCHIVELIST, mArchiveListRequestDto, new BaseResponseListener(this, ArchiveListResponseDto.getType()) {
            @Override
            protected void processSuccess(ResponseDto responseDto) {
                ArchiveListResponseDto data = (ArchiveListResponseDto) responseDto.getData();
                if (null != data ) {
                    mHealthRecordList = data.getPatientArchiveList();

                    // A null or zero-size list shows the empty-record view. Otherwise a fresh
                    // adapter is built and given to both the ListView and the radio holder, so the
                    // holder and the rows work on the same adapter.
                    if (mHealthRecordList == null || mHealthRecordList.size() == 0) {
                        mEmptyDataRl.setVisibility(View.VISIBLE);
                        mContentSV.setVisibility(View.GONE);
                    } else {
                        mEmptyDataRl.setVisibility(View.GONE);
                        mContentSV.setVisibility(View.VISIBLE);
                        mAdapter = new ChooseHealthRecordAdapter(ChooseHealthRecordFragment.this, mHealthRecordList, mRadioButtonHolder, mPrevLayoutId,mHealthRecordId);
                        mHealthRecordLV.setAdapter(mAdapter);
                        mRadioButtonHolder.setAdapter(mAdapter);
                    }
                    // Runs for empty and non-empty results alike; a null data object leaves the
                    // content hidden.
                    getContentView().setVisibility(View.VISIBLE);
                }
            }
            @Override
            protected void onAfterResponse() {
                super.onAfterResponse();
                // Scrolls back to the top after each response so a reloaded list starts at its
                // first record.
                mContentSV.smoothScrollTo(0,0);
            }
        });
    }

    @Override
    protected void doResumeEvent() {
        super.doResumeEvent();
        // Both runtime entries are removed on every resume, so each is used at most once, and the
        // point data is dropped even when the list is reloaded. CreateHealthReportFragment leaves
        // a record id here after saving, which triggers the reload.
        String healthRecordId = (String) BaseApplication.i().removeRuntimeConfig("health_record_id");

        PointIncreaseDto dto = (PointIncreaseDto) BaseApplication.i().removeRuntimeConfig("point_data");
        if(StringKit.isNotEmpty(healthRecordId)) {
            getHealthRecords();
        }else{
            pointIncreases(dto);
        }
    }

    protected void finishDelete() {
        mAdapter.setShowDelete(false);
        mAdapter.notifyDataSetChanged();
        mEditIV.setVisibility(View.VISIBLE);
        mDownAreaLL.setVisibility(View.VISIBLE);
        mEditFinishTV.setVisibility(View.GONE);
        // If every row was deleted during edit mode, fall back to the empty-record view.
        if(mAdapter.getCount() == 0){
            mEmptyDataRl.setVisibility(View.VISIBLE);
            mContentSV.setVisibility(View.GONE);
        }
    }

    private void gotoCreateRecord() {
        // True when no record exists yet, meaning a null or zero-size list. The create screen then
        // prefills the call name with the self label and locks it.
        boolean isFirst = false;
        if (mHealthRecordList == null || mHealthRecordList.size() == 0) {
            isFirst = true;
        }
        openSecondActivity(CreateHealthReportFragment.newParameterDto(mPrevLayoutId,isFirst));
    }

    @Override
    public void doActivityResultEvent(int requestCode, int resultCode, Intent data) {
        // Both a successful login and an OK return from the health record screen reload the list;
        // any other result is ignored.
        if(requestCode == CommonConsts.LOGIN_PAGE && resultCode == Activity.RESULT_OK){
            getHealthRecords();
        }else if(requestCode == ActivityFactory.HEALTH_RECORD_FRAGMENT_ID && resultCode == Activity.RESULT_OK){
            getHealthRecords();
        }

    }

    /**
     * Builds the launch parameters; the previous screen id stored here drives this screen's mode.
     */
    public static ParameterDto newParameterDto(int prevScreenId) {
        ParameterDto param = new ParameterDto();
        param.setFragmentId(ActivityFactory.CHOICE_DOCUMENT_FRAGMENT_ID);
        param.setTitle("选择健康档案");
        param.setPrevScreenId(prevScreenId);
        return param;
    }

    public static ParameterDto newParameterDto(int prevScreenId, String healthRecordId) {
        // Adds the record id that doCreateEvent reads back and passes to the adapter.
        ParameterDto param = newParameterDto(prevScreenId);
        param.putExtra("health_record_id", healthRecordId);
        return param;
    }
}
