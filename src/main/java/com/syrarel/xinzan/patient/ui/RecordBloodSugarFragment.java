/*
 * Collects one blood sugar reading with its date and time and saves it as item type "04" under the
 * archive id passed in. Tapping the date or time label opens a picker, whose result comes back
 * through doActivityResultEvent. When the save button's request succeeds, the screen stores the
 * returned points data under "point_data", reports RESULT_OK and closes. key_date holds the date
 * in the form sent to the server, while the date label shows it in display form.
 */
package com.syrarel.xinzan.patient.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.syrarel.acommon.core.BaseApplication;
import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.DateKit;
import com.syrarel.acommon.kits.MessageKit;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.xinzan.common.component.ClearableEditText;
import com.syrarel.xinzan.patient.PatientUrls;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.dto.PatientLoginUserDto;
import com.syrarel.xinzan.patient.dto.PointIncreaseDto;
import com.syrarel.xinzan.patient.requestdto.AddSelfManageRequestDto;
import com.syrarel.xinzan.patient.responsedto.AddSelfManageResponseDto;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class RecordBloodSugarFragment extends BasePatientSecondActivity {

    private TextView tv_select_date;
    private TextView tv_select_time;
    private ClearableEditText et_value1;

    /**
     * Starts as today's date from DateKit and is replaced by the KEY_DATE of a picker result.
     */
    private String key_date;
    private String archive_id;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_record_blood_sugar;
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);
        setRightTextBtnVisibleAndText(true, "保存");
        setRightTextBtnOnClickListener(this);

        ParameterDto parameterDto = (ParameterDto) getParameterDto();
        // Assumes a parameter object was passed; archive_id is read as a String extra and sent
        // unchanged.
        archive_id = (String) parameterDto.getExtra("archive_id");
        tv_select_date = (TextView) findViewById(R.id.tv_select_date);
        tv_select_date.setText(DateKit.getDateCurrentDateForControl());
        key_date = DateKit.getDateCurrentDateHr();
        tv_select_date.setOnClickListener(this);

        tv_select_time = (TextView) findViewById(R.id.tv_select_time);
        tv_select_time.setText(DateKit.getDateCurrentTimeForControl());
        tv_select_time.setOnClickListener(this);

        et_value1 = (ClearableEditText) findViewById(R.id.et_value1);
    }

    @Override
    protected void doClickEvent(int viewId) {

        switch (viewId) {
            case R.id.tv_select_date:
                // Both labels open a picker through showDateDialog: the date label passes the
                // screen itself, and the time label passes true.
                showDateDialog(this);
                break;
            case R.id.tv_select_time:
                showDateDialog(true);
                break;
            case R.id.tv_right_text_btn:
                saveHealthData();
                break;
            default:
                break;
        }
    }

    private void saveHealthData() {
        AddSelfManageRequestDto mRequestDto = new AddSelfManageRequestDto();
        mRequestDto.setToken(PatientLoginUserDto.i().getToken());
        mRequestDto.setArchiveId(archive_id);
        mRequestDto.setItemType("04");
        // The reading is sent as the raw text typed. The record time is whatever the time label
        // shows: DateKit's initial value or a picked KEY_TIME.
        mRequestDto.setValue1(et_value1.getText().toString());
        mRequestDto.setRecordDate(key_date);
        mRequestDto.setRecordTime(tv_select_time.getText().toString());

        sendRequest(PatientUrls.HEALTHDATA_ADDSELFMANAGE, mRequestDto,
                new BaseResponseListener(this, AddSelfManageResponseDto.getType()) {
                    @Override
                    protected void processSuccess(ResponseDto responseDto) {
                        MessageKit.showToast(responseDto.getMsg());
                       
                        AddSelfManageResponseDto mResponseDto = (AddSelfManageResponseDto) responseDto.getData();
                        //构造增加积分劵的提示信息
                        PointIncreaseDto pointIncreaseDto = new PointIncreaseDto(mResponseDto.getLevel(), mResponseDto.getDeblockingPrivilege(), mResponseDto.getIncreaseCoin());
                        // The level, unlocked privilege and added coins from the response stay
                        // under the "point_data" runtime key after this screen closes.
                        BaseApplication.i().setRuntimeConfig("point_data", pointIncreaseDto);

                        RecordBloodSugarFragment.this.getActivity().setResult(Activity.RESULT_OK, null);
                        goBack();
                    }
                });
    }

    @Override
    public void doActivityResultEvent(int requestCode, int resultCode, Intent data) {

        // Only the picker request code is handled, and the result code is not examined.
        if (requestCode == R.integer.request_code) {
            if (StringKit.isNotEmpty(data.getStringExtra("KEY_DATE"))) {
                // key_date is updated before parsing. If KEY_DATE is not in yyyy-MM-dd form, the
                // request still uses it while the label keeps its old text and the exception is
                // only printed. A valid value is parsed as yyyy-MM-dd and shown as yyyy年MM月dd日.
                key_date = data.getStringExtra("KEY_DATE");
                SimpleDateFormat sdf_input = new SimpleDateFormat("yyyy年MM月dd日");
                SimpleDateFormat sdf_output = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    tv_select_date.setText(sdf_input.format(sdf_output.parse(key_date)));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            // An empty or missing KEY_TIME leaves the time label unchanged.
            String key_time = data.getStringExtra("KEY_TIME");
            if (StringKit.isNotEmpty(key_time)) {
                tv_select_time.setText(key_time);
            }
        }
    }
}
