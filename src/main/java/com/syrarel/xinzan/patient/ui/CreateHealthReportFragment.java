/*
 * Collects a call name, sex and birthday and creates a new health record on the server. When the
 * caller marks it as the first record, the call name is preset to the self label and locked. After
 * a save, gotoNext routes on the caller's layout id: back to the phone/video purchase screen with
 * the response, on to consulting, or to the new record's own screen. Before opening that record
 * screen, it leaves the new id in runtime config for ChooseHealthRecordFragment to reload from.
 */
package com.syrarel.xinzan.patient.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.syrarel.acommon.core.BaseApplication;
import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.ApplicationKit;
import com.syrarel.acommon.kits.MessageKit;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.xinzan.patient.PatientUrls;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.config.ActivityFactory;
import com.syrarel.xinzan.patient.dto.PatientLoginUserDto;
import com.syrarel.xinzan.patient.requestdto.AddArchiveRequestDto;
import com.syrarel.xinzan.patient.responsedto.AddArchiveResponseDto;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class CreateHealthReportFragment extends BasePatientSecondActivity {

    private EditText mCallNameED;
    private RadioGroup mSexRG;
    private TextView mBirthdayTV;
    private Button mSubmitBtn;
    /**
     * Layout id of the caller; gotoNext uses it to decide where a saved record goes.
     */
    private int mPrevScreenId;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_create_health_report;
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);

        ParameterDto param = (ParameterDto) getParameterDto();

        // Always set by newParameterDto and unboxed here. True means this is the patient's first
        // record, so the call name is fixed to the self label and cannot be edited.
        boolean isFirst = (Boolean) param.getExtra("is_first_create");
        mPrevScreenId = param.getPrevScreenId();
        mCallNameED = (EditText) findViewById(R.id.ed_call_name);
        if(isFirst){
            mCallNameED.setText(R.string.call_name_yourself);
            mCallNameED.setEnabled(false);
        }

        mSexRG = (RadioGroup) findViewById(R.id.rg_sex);
        // Male is preselected, so a sex is always sent even if the user never touches the group.
        mSexRG.check(R.id.rb_male);

        mBirthdayTV = (TextView) findViewById(R.id.tv_birthday);
        mBirthdayTV.setOnClickListener(this);

        mSubmitBtn = (Button) findViewById(R.id.btn_submit);
        mSubmitBtn.setOnClickListener(this);
    }

    @Override
    protected void doClickEvent(int viewId) {
        switch (viewId) {
            case R.id.tv_birthday:
                showDateDialog(this);
                break;
            case R.id.btn_submit:
                confirm();
                break;
            default:
                break;
        }
    }

    /**
     * The call name is checked before the birthday; each blank field stops the submit with its own
     * toast, and only the call name raises the keyboard.
     */
    private void confirm() {
        String callName = mCallNameED.getText().toString();
        if (StringKit.isBlank(callName)) {
            MessageKit.showToast(R.string.E001, getString(R.string.label_call_name));
            showKeyboard(getActivity(), mCallNameED);
            return;
        }
        String birthday = mBirthdayTV.getText().toString();
        if (StringKit.isBlank(birthday)) {
            MessageKit.showToast(R.string.E002, getString(R.string.msg_birthday));
            return;
        }

        // Disabled to block a double submit; onAfterResponse enables it again once the response is
        // handled.
        mSubmitBtn.setEnabled(false);
        AddArchiveRequestDto requestDto = new AddArchiveRequestDto();
        requestDto.setToken(PatientLoginUserDto.i().getToken());
        requestDto.setName(callName);
        // Sex code is 1 when male is checked and 2 otherwise.
        requestDto.setSex(mSexRG.getCheckedRadioButtonId() == R.id.rb_male ? "1" : "2");
        requestDto.setBirthday(birthday);
        sendRequest(PatientUrls.HEALTHARCHIVE_ADDARCHIVE, requestDto, new BaseResponseListener(this, AddArchiveResponseDto.getType()) {
            @Override
            protected void processSuccess(final ResponseDto responseDto) {
                gotoNext(responseDto);
            }

            @Override
            protected void onAfterResponse() {
                super.onAfterResponse();
                mSubmitBtn.setEnabled(true);
            }
        });
    }

    private void gotoNext(final ResponseDto resDto) {
        AddArchiveResponseDto responseDto = (AddArchiveResponseDto) resDto.getData();
        // The purchase screen gets the whole response through runtime config, and the back stack
        // returns to it. The question start screen goes to consulting with the new id. Any other
        // caller falls to the last branch.
        if (mPrevScreenId == R.layout.fragment_buy_phone_video_service) {
            BaseApplication.i().setRuntimeConfig("health_record", responseDto);
            ApplicationKit.backToScreen(mPrevScreenId);
        } else if (mPrevScreenId == R.layout.fragment_cmn_start_quest) {
            AskQuestionUtils.gotoConsulting(this, responseDto.getArchiveId(), mSubmitBtn);
        } else {
            // ChooseHealthRecordFragment reads and removes this entry on resume and reloads its
            // list. This screen then closes and the new record's screen opens.
            BaseApplication.i().setRuntimeConfig("health_record_id", responseDto.getArchiveId());
            ApplicationKit.finish(this);

            ParameterDto param = HealthRecordFragment.newParameterDto(responseDto.getArchiveId(), mPrevScreenId);
            openSecondActivity(param);
        }
    }

    @Override
    public void doActivityResultEvent(int requestCode, int resultCode, Intent data) {
        // Reformats the chosen date string through yyyy-MM-dd parsing and formatting, so the label
        // always uses that pattern. An unparsable string prints the stack trace and leaves the
        // birthday text unchanged.
        if(requestCode == R.integer.request_code){
            String date = data.getStringExtra("KEY_DATE");
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                mBirthdayTV.setText(simpleDateFormat.format(simpleDateFormat.parse(date)));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 构造带参数的ParameterDto
     *
     * @param screenId         之前进入的Fragment的ID
     */
    public static ParameterDto newParameterDto(int screenId, boolean isFirst) {
        ParameterDto param = new ParameterDto();
        param.setFragmentId(ActivityFactory.CREATE_DOCUMENT_FRAGMENT_ID);
        param.setTitle("新建健康档案");
        param.setPrevScreenId(screenId);
        // Must always be put, because doCreateEvent unboxes it without a null check.
        param.putExtra("is_first_create", isFirst);
        return param;
    }

}
