/*
 * Shows a prompt to complete the patient's health record, with an optional message dialog when it
 * opens. newParameterDto carries the message, an optional archive id and the caller's layout id.
 * doCreateEvent reads them and posts handler message 1, which shows the message. The button then
 * opens the existing record for a result when an archive id was given, or the create screen for a
 * first record when it was not.
 */
package com.syrarel.xinzan.patient.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.ApplicationKit;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.xinzan.patient.PatientUrls;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.config.ActivityFactory;
import com.syrarel.xinzan.patient.requestdto.StartServiceRequestDto;
import com.syrarel.xinzan.patient.responsedto.StartServiceResponseDto;

public class CompleteHealthRecordFragment extends BasePatientSecondActivity {

    /**
     * Message shown once when the screen opens; a blank or null value shows no dialog.
     */
    String mMessage;

    private Button completeHealthRecordBtn;

    private int mPrevScreenId;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_start_service;
    }

    @Override
    protected void doHandleMessageEvent(int what) {
        // Message 1 is posted from doCreateEvent; any other code is ignored.
        if (1 == what) {
            if (StringKit.isNotBlank(mMessage)) {
                showDefaultDialogSingleBtn(mMessage, getString(R.string.btn_dialog_confirm), null);
            }
        }
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);

        ParameterDto params = (ParameterDto) getParameterDto();
        mMessage = (String) params.getExtra("init_message");
        mPrevScreenId = params.getPrevScreenId();
        // Declared final so the click listener below can capture it.
        final String archiveId = (String) params.getExtra("health_record_id");
        // Defers the initial dialog to the handler, where doHandleMessageEvent shows it only if
        // the message is not blank.
        sendHandlerMessage(1);

        completeHealthRecordBtn = (Button) findViewById(R.id.btn_complete_health_record);
        completeHealthRecordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an archive id, the record screen opens for a result. Without one, the
                // create screen opens flagged as the first record, so its call name is locked to
                // the self label.
                if (StringKit.isNotBlank(archiveId)) {
                    ParameterDto param = HealthRecordFragment.newParameterDto(archiveId, mPrevScreenId);
                    openSecondActivityForResult(param);
                } else {
                    openSecondActivity(CreateHealthReportFragment.newParameterDto(mPrevScreenId, true));
                }
            }
        });
    }

    private void getHealthRecordId() {
        StartServiceRequestDto requestDto = new StartServiceRequestDto();
        requestDto.setToken(getToken());
        sendRequest(PatientUrls.SUPERPRIVATEDOCTOR_STARTSERVICE, requestDto, new
                BaseResponseListener(getActivity(), StartServiceResponseDto.getType()) {
                    @Override
                    protected void processSuccess(ResponseDto responseDto) {
                        StartServiceResponseDto data = (StartServiceResponseDto) responseDto.getData();

                        final String archiveId = data.getArchiveId();
                        completeHealthRecordBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (StringKit.isNotBlank(archiveId)) {
                                    ParameterDto param = HealthRecordFragment.newParameterDto(archiveId, mPrevScreenId);
                                    openSecondActivityForResult(param);
                                } else {
                                    openSecondActivity(CreateHealthReportFragment.newParameterDto(mPrevScreenId, true));
                                }
                                ApplicationKit.finish(CompleteHealthRecordFragment.this);
                            }
                        });

                        if (StringKit.isNotBlank(data.getRemindText())) {
                            showDefaultDialogSingleBtn(data.getRemindText(), getString(R.string.btn_dialog_confirm), null);
                        }
                        ApplicationKit.finish(CompleteHealthRecordFragment.this);
                    }
                });

    }

    /**
     * Either extra may be null or blank: the dialog then stays hidden, and the button falls back
     * to creating a record.
     */
    public static ParameterDto newParameterDto(String message, String healthRecordId, int prevScreenId) {
        ParameterDto param = new ParameterDto();
        param.setFragmentId(ActivityFactory.START_SERVICE_FRAGMENT_ID);
        param.setTitle("完善健康档案");
        param.setPrevScreenId(prevScreenId);
        param.putExtra("init_message", message);
        param.putExtra("health_record_id", healthRecordId);
        return param;
    }
}
