/*
 * Detail screen for one health archive, identified by the archive_id extra that newParameterDto
 * writes. doCreateEvent first shows the person data and live habits cached in the local DAOs. It
 * then sends four independent requests: person data, live habits, latest health readings and the
 * report list. Each successful load or update of person data or habits writes back to the DAOs, so
 * the next visit starts from the last server state, and mPersonData is the in-memory copy that
 * height and weight edits merge into. Updates set RESULT_OK on the host activity, and child
 * screens opened for result trigger reloads in doActivityResultEvent.
 */
package com.syrarel.xinzan.patient.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.core.BaseApplication;
import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.acommon.dto.RequestDto;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.xinzan.common.dao.PatientLiveHabitDao;
import com.syrarel.xinzan.common.dao.PatientPersonDataDao;
import com.syrarel.xinzan.common.model.PatientLiveHabitModel;
import com.syrarel.xinzan.common.model.PatientPersonDataModel;
import com.syrarel.xinzan.common.util.LvHeightUtils;
import com.syrarel.xinzan.patient.PatientUrls;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.adapter.ReportListAdapter;
import com.syrarel.xinzan.patient.config.ActivityFactory;
import com.syrarel.xinzan.patient.dto.PatientLoginUserDto;
import com.syrarel.xinzan.patient.dto.PointIncreaseDto;
import com.syrarel.xinzan.patient.requestdto.UpdLiveHabitDataRequestDto;
import com.syrarel.xinzan.patient.requestdto.UpdPersonDataRequestDto;
import com.syrarel.xinzan.patient.responsedto.LiveHabitDataResponseDto;
import com.syrarel.xinzan.patient.responsedto.PersonDataResponseDto;
import com.syrarel.xinzan.patient.responsedto.ReportListResponseDto;
import com.syrarel.xinzan.patient.responsedto.SelfManageListResponseDto;
import com.syrarel.xinzan.patient.responsedto.UpdLiveHabitDataResponseDto;
import com.syrarel.xinzan.patient.responsedto.UpdPersonDataResponseDto;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 健康档案详情（二级页面）：个人资料、生活习惯、健康数据和病历.
 */
public class HealthRecordFragment extends BasePatientSecondActivity {

    /**
     * Read once in doCreateEvent and used as the key for every request and DAO call here, so it
     * must be set before any load or cache read.
     */
    private String mArchiveId;

    private TextView tv_name;
    private TextView tv_sex_age;
    private TextView tv_height;
    private TextView tv_weight;
    private CheckBox cb_smoke;
    private CheckBox cb_drink;
    private CheckBox cb_food_regular;
    private CheckBox cb_sleep_regular;
    private CheckBox cb_shit_urine_regular;
    private CheckBox cb_long_take_medi;
    private TextView tv_blood_pressure;
    private TextView tv_heart_rate;
    private TextView tv_blood_sugar;
    private ListView lv_case_record;

    /**
     * 当前的个人资料，修改身高/体重时其余项原样提交
     */
    private PersonDataResponseDto mPersonData = new PersonDataResponseDto();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_health_record;
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);

        ParameterDto param = (ParameterDto) getParameterDto();
        // archive_id is the same extra key that newParameterDto and openHistory write.
        mArchiveId = (String) param.getExtra("archive_id");

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_sex_age = (TextView) findViewById(R.id.tv_sex_age);
        tv_height = (TextView) findViewById(R.id.tv_height);
        tv_weight = (TextView) findViewById(R.id.tv_weight);
        cb_smoke = (CheckBox) findViewById(R.id.cb_smoke);
        cb_drink = (CheckBox) findViewById(R.id.cb_drink);
        cb_food_regular = (CheckBox) findViewById(R.id.cb_food_regular);
        cb_sleep_regular = (CheckBox) findViewById(R.id.cb_sleep_regular);
        cb_shit_urine_regular = (CheckBox) findViewById(R.id.cb_shit_urine_regular);
        cb_long_take_medi = (CheckBox) findViewById(R.id.cb_long_take_medi);
        tv_blood_pressure = (TextView) findViewById(R.id.tv_blood_pressure);
        tv_heart_rate = (TextView) findViewById(R.id.tv_heart_rate);
        tv_blood_sugar = (TextView) findViewById(R.id.tv_blood_sugar);
        lv_case_record = (ListView) findViewById(R.id.lv_case_record);

        setOnClickListener(R.id.rl_height);
        setOnClickListener(R.id.rl_weight);
        // 勾选框只响应用户点击，显示数据时不会触发提交
        setOnClickListener(R.id.cb_smoke);
        setOnClickListener(R.id.cb_drink);
        setOnClickListener(R.id.cb_food_regular);
        setOnClickListener(R.id.cb_sleep_regular);
        setOnClickListener(R.id.cb_shit_urine_regular);
        setOnClickListener(R.id.cb_long_take_medi);
        setOnClickListener(R.id.rl_blood_pressure);
        setOnClickListener(R.id.rl_heart_rate);
        setOnClickListener(R.id.rl_blood_sugar);
        setOnClickListener(R.id.tv_add_report);

        // 先显示本地保存的数据，再向服务器查询
        PatientPersonDataModel personData = PatientPersonDataDao.getByPk(mArchiveId);
        // Only the fields this screen later resubmits are copied; with no cached row mPersonData
        // stays empty and the height and weight texts keep their layout values until the reply
        // arrives.
        if (personData != null) {
            mPersonData.setStature(personData.getHeight());
            mPersonData.setWeight(personData.getWeight());
            mPersonData.setMarriage(personData.getMarry());
            mPersonData.setLastMenstruation(personData.getLastMenstruation());
            mPersonData.setMenstruationCycle(personData.getMenstruationCycle());
            mPersonData.setMenstruationDuration(personData.getMenstruationDuration());
            mPersonData.setPregnancyedFlg(personData.getPregnancyedFlg());
            mPersonData.setPregnancyingFlg(personData.getPregnancyingFlg());
            showPersonData();
        }
        PatientLiveHabitModel liveHabit = PatientLiveHabitDao.getByPk(mArchiveId);
        if (liveHabit != null) {
            // With no cached habits the boxes keep their layout state until loadLiveHabit
            // succeeds.
            showLiveHabit(liveHabit.getSmoke(), liveHabit.getDrink(), liveHabit.getFoodRegular(),
                    liveHabit.getSleepRegular(), liveHabit.getShitUrineRegular(), liveHabit.getLongTakeMedi());
        }

        // The cached values shown above are overwritten when these replies arrive; the four
        // requests can finish in any order.
        loadPersonData();
        loadLiveHabit();
        loadHealthData();
        loadReportList();
    }

    /**
     * 页面上的点击事件处理.
     *
     * @param viewId 点击的是那个View
     */
    @Override
    protected void doClickEvent(int viewId) {
        switch (viewId) {
            case R.id.rl_height:
                showHeightDialog();
                break;
            case R.id.rl_weight:
                showWeightDialog();
                break;
            case R.id.cb_smoke:
            case R.id.cb_drink:
            case R.id.cb_food_regular:
            case R.id.cb_sleep_regular:
            case R.id.cb_shit_urine_regular:
            case R.id.cb_long_take_medi:
                // A click on any box submits the current state of all six boxes, not just the one
                // tapped.
                updLiveHabit();
                break;
            case R.id.rl_blood_pressure:
                openHistory(ActivityFactory.HISTORY_BLOOD_PRESSURE_FRAGMENT_ID,
                        ActivityFactory.HISTORY_BLOOD_PRESSURE_FRAGMENT_TITLE);
                break;
            case R.id.rl_heart_rate:
                openHistory(ActivityFactory.HISTORY_HEART_RATE_FRAGMENT_ID,
                        ActivityFactory.HISTORY_HEART_RATE_FRAGMENT_TITLE);
                break;
            case R.id.rl_blood_sugar:
                openHistory(ActivityFactory.HISTORY_BLOOD_SUGAR_FRAGMENT_ID,
                        ActivityFactory.HISTORY_BLOOD_SUGAR_FRAGMENT_TITLE);
                break;
            case R.id.tv_add_report:
                // 没有病历编号时病历详情页面为新增
                openSecondActivityForResult(CaseDetailFragment.newParameterDto(mArchiveId, "", ""));
                break;
            default:
                break;
        }
    }

    /**
     * Passes this archive's id to the history screen and opens it for a result, so a RESULT_OK
     * from it reloads the health readings.
     */
    private void openHistory(int pageId, String title) {
        ParameterDto params = new ParameterDto();
        params.putExtra("archive_id", mArchiveId);
        openSecondActivityForResult(pageId, title, params);
    }

    @Override
    public void doActivityResultEvent(int requestCode, int resultCode, Intent data) {
        // Results under this request code are handled whatever the result code is; a null intent
        // means nothing was chosen and no update is sent.
        if (requestCode == R.integer.request_code) {
            // 身高/体重对话框的结果
            if (data == null) {
                return;
            }
            if (data.hasExtra("KEY_HEIGHT")) {
                // Only the edited value comes from the intent and the other is taken from
                // mPersonData; e.g. KEY_HEIGHT "170" with a stored weight "60" submits stature 170
                // and weight 60. When both keys are present, only the height branch runs.
                updPersonData(data.getStringExtra("KEY_HEIGHT"), mPersonData.getWeight());
            } else if (data.hasExtra("KEY_WEIGHT")) {
                updPersonData(mPersonData.getStature(), data.getStringExtra("KEY_WEIGHT"));
            }
        } else if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ActivityFactory.CASE_DETAIL_FRAGMENT_ID) {
                loadReportList();
            } else if (requestCode == ActivityFactory.HISTORY_BLOOD_PRESSURE_FRAGMENT_ID
                    || requestCode == ActivityFactory.HISTORY_HEART_RATE_FRAGMENT_ID
                    || requestCode == ActivityFactory.HISTORY_BLOOD_SUGAR_FRAGMENT_ID) {
                loadHealthData();
            }
        }
    }

    /**
     * 查询个人资料.
     */
    private void loadPersonData() {
        sendRequest(PatientUrls.PERSONALDATA_GETPERSONDATA, newArchiveRequestDto(),
                new BaseResponseListener(this, PersonDataResponseDto.getType()) {
                    @Override
                    protected void processSuccess(ResponseDto responseDto) {
                        // Replaces the object instead of merging into it, so the cache and the
                        // resubmitted fields become exactly what this reply holds.
                        mPersonData = (PersonDataResponseDto) responseDto.getData();
                        savePersonData();
                        showPersonData();
                    }
                });
    }

    /**
     * 修改身高和体重，其余个人资料原样提交.
     */
    private void updPersonData(final String stature, final String weight) {
        // All fields other than height and weight come from mPersonData, so if the person-data
        // reply has not arrived yet, the cached or empty values are what get submitted.
        UpdPersonDataRequestDto requestDto = new UpdPersonDataRequestDto();
        requestDto.setToken(PatientLoginUserDto.i().getToken());
        requestDto.setArchiveId(mArchiveId);
        requestDto.setStature(stature);
        requestDto.setWeight(weight);
        requestDto.setMarriage(mPersonData.getMarriage());
        requestDto.setLastMenstruation(mPersonData.getLastMenstruation());
        requestDto.setMenstruationCycle(mPersonData.getMenstruationCycle());
        requestDto.setMenstruationDuration(mPersonData.getMenstruationDuration());
        requestDto.setPregnancyedFlg(mPersonData.getPregnancyedFlg());
        requestDto.setPregnancyingFlg(mPersonData.getPregnancyingFlg());
        sendRequest(PatientUrls.PERSONALDATA_UPDPERSONDATA, requestDto,
                new BaseResponseListener(this, UpdPersonDataResponseDto.getType()) {
                    @Override
                    protected void processSuccess(ResponseDto responseDto) {
                        // mPersonData changes only on success; after a failed update the display
                        // and cache still hold the old height and weight.
                        mPersonData.setStature(stature);
                        mPersonData.setWeight(weight);
                        savePersonData();
                        showPersonData();
                        UpdPersonDataResponseDto data = (UpdPersonDataResponseDto) responseDto.getData();
                        // The update reply is read only for the points earned; the stored person
                        // data comes from the submitted values.
                        keepPointData(data.getLevel(), data.getDeblockingPrivilege(), data.getIncreaseCoin());
                        // Tells the caller of this screen that the archive changed.
                        getActivity().setResult(Activity.RESULT_OK, null);
                    }
                });
    }

    /**
     * 完善档案获得的心赞币，返回健康档案列表时提示（ChooseHealthRecordFragment取出"point_data"）.
     */
    private void keepPointData(String level, String privilege, String increaseCoin) {
        // A blank increaseCoin stores nothing and leaves any earlier point_data in the runtime
        // config untouched.
        if (StringKit.isNotBlank(increaseCoin)) {
            BaseApplication.i().setRuntimeConfig("point_data", new PointIncreaseDto(level, privilege, increaseCoin));
        }
    }

    private void savePersonData() {
        // Runs after every successful load or update so the cached-first display in doCreateEvent
        // matches the last server state on the next visit.
        PatientPersonDataDao.newPersonData(mArchiveId, mPersonData.getStature(), mPersonData.getWeight(),
                mPersonData.getMarriage(), mPersonData.getLastMenstruation(), mPersonData.getMenstruationCycle(),
                mPersonData.getMenstruationDuration(), mPersonData.getPregnancyedFlg(),
                mPersonData.getPregnancyingFlg());
    }

    private void showPersonData() {
        // Blank values show empty text rather than a bare unit; e.g. stature "170" shows "170cm"
        // and weight "60" shows "60kg".
        tv_height.setText(StringKit.isBlank(mPersonData.getStature()) ? "" : mPersonData.getStature() + "cm");
        tv_weight.setText(StringKit.isBlank(mPersonData.getWeight()) ? "" : mPersonData.getWeight() + "kg");
    }

    /**
     * 查询生活习惯.
     */
    private void loadLiveHabit() {
        sendRequest(PatientUrls.LIVEHABIT_GETLIVEHABITDATA, newArchiveRequestDto(),
                new BaseResponseListener(this, LiveHabitDataResponseDto.getType()) {
                    @Override
                    protected void processSuccess(ResponseDto responseDto) {
                        LiveHabitDataResponseDto data = (LiveHabitDataResponseDto) responseDto.getData();
                        // The cache is written before the boxes are set, so a failed update later
                        // restores these values.
                        PatientLiveHabitDao.newLiveHabit(mArchiveId, data.getSmoke(), data.getDrink(),
                                data.getFoodRegular(), data.getSleepRegular(), data.getShitUrineRegular(),
                                data.getLongTakeMedi());
                        showLiveHabit(data.getSmoke(), data.getDrink(), data.getFoodRegular(),
                                data.getSleepRegular(), data.getShitUrineRegular(), data.getLongTakeMedi());
                    }
                });
    }

    /**
     * 提交勾选框当前的生活习惯（"1"为勾选）.
     */
    private void updLiveHabit() {
        // Declared final so the success callback can cache the same flags that were sent.
        final UpdLiveHabitDataRequestDto requestDto = new UpdLiveHabitDataRequestDto();
        requestDto.setToken(PatientLoginUserDto.i().getToken());
        requestDto.setArchiveId(mArchiveId);
        requestDto.setSmoke(toFlag(cb_smoke));
        requestDto.setDrink(toFlag(cb_drink));
        requestDto.setFoodRegular(toFlag(cb_food_regular));
        requestDto.setSleepRegular(toFlag(cb_sleep_regular));
        requestDto.setShitUrineRegular(toFlag(cb_shit_urine_regular));
        requestDto.setLongTakeMedi(toFlag(cb_long_take_medi));
        sendRequest(PatientUrls.LIVEHABIT_UPDLIVEHABITDATA, requestDto,
                new BaseResponseListener(this, UpdLiveHabitDataResponseDto.getType()) {
                    @Override
                    protected void processSuccess(ResponseDto responseDto) {
                        // The cache gets the submitted flags, not values echoed by the server.
                        PatientLiveHabitDao.newLiveHabit(mArchiveId, requestDto.getSmoke(), requestDto.getDrink(),
                                requestDto.getFoodRegular(), requestDto.getSleepRegular(),
                                requestDto.getShitUrineRegular(), requestDto.getLongTakeMedi());
                        UpdLiveHabitDataResponseDto data = (UpdLiveHabitDataResponseDto) responseDto.getData();
                        keepPointData(data.getLevel(), data.getDeblockingPrivilege(), data.getIncreaseCoin());
                        getActivity().setResult(Activity.RESULT_OK, null);
                    }

                    @Override
                    protected void processFailure(ResponseDto responseDto) {
                        // Runs the base failure handling first, then resets the boxes to the
                        // cached state so the screen does not show a state the server rejected.
                        super.processFailure(responseDto);
                        // 提交失败时恢复为已保存的状态
                        PatientLiveHabitModel saved = PatientLiveHabitDao.getByPk(mArchiveId);
                        // With no cached row the boxes keep the user's unsubmitted ticks.
                        if (saved != null) {
                            showLiveHabit(saved.getSmoke(), saved.getDrink(), saved.getFoodRegular(),
                                    saved.getSleepRegular(), saved.getShitUrineRegular(), saved.getLongTakeMedi());
                        }
                    }
                });
    }

    private void showLiveHabit(String smoke, String drink, String foodRegular, String sleepRegular,
                               String shitUrineRegular, String longTakeMedi) {
        // Only the exact string "1" ticks a box; null, "0" or any other value clears it, which is
        // the inverse of toFlag.
        cb_smoke.setChecked("1".equals(smoke));
        cb_drink.setChecked("1".equals(drink));
        cb_food_regular.setChecked("1".equals(foodRegular));
        cb_sleep_regular.setChecked("1".equals(sleepRegular));
        cb_shit_urine_regular.setChecked("1".equals(shitUrineRegular));
        cb_long_take_medi.setChecked("1".equals(longTakeMedi));
    }

    private static String toFlag(CheckBox checkBox) {
        // Sends "1" for ticked and "0" for unticked, matching what showLiveHabit reads back.
        return checkBox.isChecked() ? "1" : "0";
    }

    /**
     * 查询健康数据（最近一次的血压、心率和血糖）.
     */
    private void loadHealthData() {
        // Also rerun from doActivityResultEvent when a history screen returns RESULT_OK.
        sendRequest(PatientUrls.HEALTHDATA_GETHEALTHDATA, newArchiveRequestDto(),
                new BaseResponseListener(this, HealthDataResponseDto.getType()) {
                    @Override
                    protected void processSuccess(ResponseDto responseDto) {
                        HealthDataResponseDto data = (HealthDataResponseDto) responseDto.getData();
                        SelfManageListResponseDto.SelfManage pressure = data.getBloodPressure();
                        SelfManageListResponseDto.SelfManage sugar = data.getBloodSugar();
                        // 血压记录的第三个值为心率
                        if (pressure != null && StringKit.isNotBlank(pressure.getValue1())) {
                            // Only value1 decides whether the line is shown; e.g. value1 "120" and
                            // value2 "80" display "120/80mmHg".
                            tv_blood_pressure.setText(pressure.getValue1().concat("/").concat(pressure.getValue2()).concat("mmHg"));
                        } else {
                            // Clearing the text keeps an older reading from staying on screen
                            // after a reload that returns none.
                            tv_blood_pressure.setText("");
                        }
                        if (pressure != null && StringKit.isNotBlank(pressure.getValue3())) {
                            // Heart rate is read from the blood-pressure record's value3 and is
                            // checked separately from value1; e.g. "72" displays "72次/分".
                            tv_heart_rate.setText(pressure.getValue3().concat("次/分"));
                        } else {
                            tv_heart_rate.setText("");
                        }
                        if (sugar != null && StringKit.isNotBlank(sugar.getValue1())) {
                            // E.g. value1 "5.6" displays "5.6mmol/L".
                            tv_blood_sugar.setText(sugar.getValue1().concat("mmol/L"));
                        } else {
                            tv_blood_sugar.setText("");
                        }
                    }
                });
    }

    /**
     * 查询病历列表.
     */
    private void loadReportList() {
        sendRequest(PatientUrls.MEDICALRECORDS_GETREPORTLIST, newArchiveRequestDto(),
                new BaseResponseListener(this, ReportListResponseDto.getType()) {
                    @Override
                    protected void processSuccess(ResponseDto responseDto) {
                        ReportListResponseDto data = (ReportListResponseDto) responseDto.getData();
                        // Name and sex/age come from this reply, not from the person-data reply,
                        // and are refreshed each time a case detail returns RESULT_OK.
                        tv_name.setText(data.getName());
                        tv_sex_age.setText(combSexAndAge(data.getSex(), data.getAge()));
                        // A null list leaves any previous adapter and height in place.
                        if (data.getReportList() != null) {
                            lv_case_record.setAdapter(new ReportListAdapter(HealthRecordFragment.this,
                                    data.getReportList(), mArchiveId));
                            // 列表在ScrollView中，按内容撑开高度
                            LvHeightUtils.setListViewHeightBasedOnChildren(lv_case_record);
                        }
                    }
                });
    }

    /**
     * Shared by the four load requests; the token and archive id are read at call time, so a
     * changed login token is picked up on the next load.
     */
    private ArchiveRequestDto newArchiveRequestDto() {
        ArchiveRequestDto requestDto = new ArchiveRequestDto();
        requestDto.token = PatientLoginUserDto.i().getToken();
        requestDto.archive_id = mArchiveId;
        return requestDto;
    }

    /**
     * 构造带参数的ParameterDto
     *
     * @param archiveId    健康档案ID
     * @param prevScreenId 之前进入的页面的ID
     */
    public static ParameterDto newParameterDto(String archiveId, int prevScreenId) {
        ParameterDto param = new ParameterDto();
        // The fragment id, the title and the archive_id extra are what doCreateEvent and the
        // screen factory read back when this screen opens.
        param.setFragmentId(ActivityFactory.HEALTH_RECORD_FRAGMENT_ID);
        param.setTitle("健康档案");
        param.setPrevScreenId(prevScreenId);
        param.putExtra("archive_id", archiveId);
        return param;
    }

    /**
     * 按档案查询的请求参数（个人资料、生活习惯、健康数据、病历列表）.
     */
    private static class ArchiveRequestDto implements RequestDto {

        private String token;
        private String archive_id;

        @Override
        public Map<String, String> toMap() {
            Map<String, String> map = new HashMap<String, String>();
            // A null field is left out of the map rather than sent as an empty value.
            if (token != null) {
                map.put("token", token);
            }
            if (archive_id != null) {
                map.put("archive_id", archive_id);
            }
            return map;
        }
    }

    /**
     * 健康数据：最近一次的血压记录（value1/value2为血压，value3为心率）和血糖记录（value1）.
     */
    public static class HealthDataResponseDto {

        private SelfManageListResponseDto.SelfManage blood_pressure;
        private SelfManageListResponseDto.SelfManage blood_sugar;

        public static Type getType() {
            // The anonymous TypeToken keeps the generic ResponseDto<HealthDataResponseDto> type,
            // which a class literal would lose to erasure.
            return new TypeToken<ResponseDto<HealthDataResponseDto>>() {}.getType();
        }

        public SelfManageListResponseDto.SelfManage getBloodPressure() {
            return blood_pressure;
        }

        public SelfManageListResponseDto.SelfManage getBloodSugar() {
            return blood_sugar;
        }
    }
}
