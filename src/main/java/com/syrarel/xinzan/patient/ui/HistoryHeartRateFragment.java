/*
 * Shows the heart rate history list for one patient archive and lets the patient record a new
 * value. On create it takes the archive id from the page parameters, finds the list view and
 * requests records from the shared self-manage list endpoint. The right-hand button opens the
 * heart rate recording page for a result. After an OK return it reloads and sets OK for its own
 * caller. Every resume takes any pending point award out of the application runtime config and
 * shows it.
 */
package com.syrarel.xinzan.patient.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.syrarel.acommon.core.BaseApplication;
import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.xinzan.common.kits.ViewKit;
import com.syrarel.xinzan.patient.PatientUrls;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.adapter.HistoryHeartRateAdapter;
import com.syrarel.xinzan.patient.config.ActivityFactory;
import com.syrarel.xinzan.patient.dto.PatientLoginUserDto;
import com.syrarel.xinzan.patient.dto.PointIncreaseDto;
import com.syrarel.xinzan.patient.requestdto.SelfManageListRequestDto;
import com.syrarel.xinzan.patient.responsedto.SelfManageListResponseDto;

/**
 * 病人端心率历史数据（二级页面）.
 */
public class HistoryHeartRateFragment extends BasePatientSecondActivity {

    private ListView lv_history_health_data;
    /**
     * Read from the page parameters on create; included in each list request and handed on to the
     * recording page.
     */
    private String archive_id;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_history_health_data;
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);
        setRightTextBtnVisibleAndText(true, "记录心率");
        setRightTextBtnOnClickListener(this);
        // Needed before loadHealthData because the request carries it; if the extra is absent the
        // field stays null.
        archive_id = (String) this.<ParameterDto>getParameterDto().getExtra("archive_id");
        lv_history_health_data = (ListView) findViewById(R.id.lv_history_health_data);
        loadHealthData();
    }

    /**
     * 页面上的点击事件处理.
     *
     * @param viewId 点击的是那个View
     */
    @Override
    protected void doClickEvent(int viewId) {
        switch (viewId) {
            case R.id.tv_right_text_btn:
                ParameterDto params = new ParameterDto();
                params.putExtra("archive_id", this.archive_id);
                // Started for a result so that doActivityResultEvent can reload the list once a
                // record has been saved.
                this.openSecondActivityForResult(ActivityFactory.RECORD_HEART_RATE_FRAGMENT_ID, "记录心率", params);
                break;
            default:
                break;
        }
    }

    /**
     * 查询历史心率.
     */
    private void loadHealthData() {
        SelfManageListRequestDto mRequestDto = new SelfManageListRequestDto();
        mRequestDto.setToken(PatientLoginUserDto.i().getToken());
        mRequestDto.setArchiveId(archive_id);
        // The shared list endpoint decides which records to return only from this item type code.
        mRequestDto.setItemType("03");
        sendRequest(PatientUrls.HEALTHDATA_GETSELFMANAGELIST, mRequestDto,
                new BaseResponseListener(this, SelfManageListResponseDto.getType()) {
                    @Override
                    protected void processSuccess(ResponseDto responseDto) {
                        SelfManageListResponseDto mResponseDto = (SelfManageListResponseDto) responseDto
                                .getData();
                        // A fresh adapter per load means a reload replaces all rows instead of
                        // adding to them.
                        HistoryHeartRateAdapter adapter = new HistoryHeartRateAdapter(
                                HistoryHeartRateFragment.this, mResponseDto.getSelfManageList());
                        lv_history_health_data.setAdapter(adapter);
                        // Shown in place of the list whenever the returned list is empty.
                        ViewKit.initEmptyView(lv_history_health_data, "抱歉，您还没有心率数据");
                    }
                });
    }

    @Override
    public void doActivityResultEvent(int requestCode, int resultCode, Intent data) {
        // Reloads only on an OK result from the heart rate recording page; a cancel or another
        // request code does nothing.
        if (requestCode == ActivityFactory.RECORD_HEART_RATE_FRAGMENT_ID && resultCode == Activity.RESULT_OK) {
            loadHealthData();
            // Sets OK on this page as well, so the page that opened the history also knows that
            // new data was added.
            getActivity().setResult(Activity.RESULT_OK, null);
        }
    }

    @Override
    public void doResumeEvent() {
        // Removing the value while reading it ensures that a point award is shown only once.
        PointIncreaseDto pointDto = (PointIncreaseDto) BaseApplication.i().getRuntimeConfigAndRemove(
                "point_data");
        if (pointDto != null) {
            pointIncreases(pointDto);
        }
    }
}
