/*
 * Shows the logged-in patient's nickname, level, growth coins, progress toward the next level and
 * the list of level privileges. doCreateEvent binds the views and fills the nickname and cached
 * level from the shared PatientLoginUserDto singleton. It then sends one request, whose success
 * callback overwrites the stored level, binds the privilege list and works out the progress bar
 * from the level thresholds. newParameterDto builds the navigation parameter, and a nonzero
 * previous-screen id in it makes the screen report RESULT_OK to its caller as soon as it is
 * created.
 */
package com.syrarel.xinzan.patient.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.xinzan.patient.PatientUrls;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.adapter.LevelPrivilegeAdapter;
import com.syrarel.xinzan.patient.config.ActivityFactory;
import com.syrarel.xinzan.patient.dto.PatientLoginUserDto;
import com.syrarel.xinzan.patient.requestdto.MyPrivilegeRequestDto;
import com.syrarel.xinzan.patient.responsedto.MyPrivilegeResponseDto;

import java.util.List;

/**
 * newParameterDto tags its parameter with MY_PRIVILEGE_FRAGMENT_ID and the title shown for this
 * screen.
 */
public class MyPrivilegeFragment extends BasePatientSecondActivity {

    /**
     * 昵称
     */
    private TextView tv_nick_name;

    /**
     * 当前等级
     */
    private TextView tv_level;

    /**
     * 当前成长币数量
     */
    private TextView tv_grow_up_value;

    /**
     * 还需要成长币数量
     */
    private TextView tv_grow_up_need_value;

    /**
     * 进度条成长币数量展示
     */
    private TextView tv_progressbar_value;

    /**
     * 特权内容列表
     */
    private ListView lv_level;

    /**
     * 不足LV
     */
    private TextView tv_last_level;

    /**
     * 个人账户成长币
     */
    private String growUpValue;

    /**
     * 进度条
     */
    private ProgressBar pb_grow_up_value;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_privilege;
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);
        tv_nick_name = (TextView) findViewById(R.id.tv_nick_name);
        tv_level = (TextView) findViewById(R.id.tv_level);
        tv_grow_up_value = (TextView) findViewById(R.id.tv_grow_up_value);
        tv_grow_up_need_value = (TextView) findViewById(R.id.tv_grow_up_need_value);
        tv_progressbar_value = (TextView) findViewById(R.id.tv_progressbar_value);
        lv_level = (ListView) findViewById(R.id.lv_level);
        tv_last_level = (TextView) findViewById(R.id.tv_last_level);
        pb_grow_up_value = (ProgressBar) findViewById(R.id.pb_grow_up_value);

        // The nickname comes from the login singleton, and an empty value falls back to a fixed
        // placeholder text.
        String nickName = PatientLoginUserDto.i().getName();
        if (StringKit.isEmpty(nickName)) {
            nickName = "昵称未设置";
        }
        tv_nick_name.setText(nickName);
        // Shows the cached level at once; the request below replaces it with the server's level
        // when it answers.
        tv_level.setText(PatientLoginUserDto.i().getUserLevel());

        // load特权列表
        loadPrivilegeList();

        // A nonzero previous-screen id is set only by newParameterDto(int) with a nonzero
        // argument. When it is present, RESULT_OK with no data Intent is set right away, so the
        // caller gets a positive result however this screen is left.
        ParameterDto param = (ParameterDto) getParameterDto();
        if (param != null && param.getPrevScreenId() != 0) {
            getActivity().setResult(Activity.RESULT_OK, null);
        }
    }

    /**
     * This screen has no click handling of its own.
     */
    @Override
    protected void doClickEvent(int v) {

    }

    /**
     * 加载用户特权列表
     */
    private void loadPrivilegeList() {

        // The request carries only the login token.
        MyPrivilegeRequestDto mRequestDto = new MyPrivilegeRequestDto();
        mRequestDto.setToken(PatientLoginUserDto.i().getToken());

        // The listener is given the response type, so getData() in processSuccess can be cast to
        // MyPrivilegeResponseDto.
        sendRequest(PatientUrls.PATIENTCENTER_GETMYPRIVILEGE, mRequestDto, new BaseResponseListener(this,
                MyPrivilegeResponseDto.getType()) {

            @Override
            protected void processSuccess(ResponseDto responseDto) {

                MyPrivilegeResponseDto mResponseDto = (MyPrivilegeResponseDto) responseDto.getData();

                // 设置等级
                PatientLoginUserDto.i().setUserLevel(mResponseDto.getLevel());
                // The server level is stored in the singleton first, so the label and the loop
                // below both read the same value.
                tv_level.setText(PatientLoginUserDto.i().getUserLevel());

                List<MyPrivilegeResponseDto.Level> levelList = mResponseDto.getLevelList();

                // 等级特权内容展示
                LevelPrivilegeAdapter adapter = new LevelPrivilegeAdapter(MyPrivilegeFragment.this.getActivity(), levelList);
                // The adapter gets the full level list, including levels the user has not reached.
                lv_level.setAdapter(adapter);

                // 当前成长币展示
                growUpValue = mResponseDto.getAccountCoin();
                // The coin count is shown as the raw string, and the same string is parsed to int
                // further down.
                tv_grow_up_value.setText(growUpValue);

                // 是否用还差多少展示
                for (int i = 0; i < levelList.size(); i++) {
                    // Only the entry whose level string equals the user's level updates the
                    // progress views. If no entry matches, those views are left as they were.
                    MyPrivilegeResponseDto.Level currentLevel = levelList.get(i);

                    if (PatientLoginUserDto.i().getUserLevel().equals(currentLevel.getLevel())) {

                        // 用户等级等于顶级, 进度条进满
                        int maxValue;
                        // At the last level there is no next threshold, so the bar maximum is that
                        // level's own value and the label shows it over itself, e.g. "5000/5000".
                        if ((levelList.size() - 1) == i) {
                            maxValue = Integer.parseInt(currentLevel.getGrowUpValue());
                            tv_progressbar_value.setText(String.valueOf(maxValue).concat("/").concat(
                                    currentLevel.getGrowUpValue()));
                        } else {
                            // Otherwise the next level's threshold is the target. With thresholds
                            // "0","100","500", a user at index 1 with "80" coins gets max 500 and
                            // label "80/500".
                            maxValue = Integer.parseInt(levelList.get(i + 1).getGrowUpValue());
                            tv_progressbar_value.setText(growUpValue.concat("/").concat(
                                    levelList.get(i + 1).getGrowUpValue()));
                        }

                        pb_grow_up_value.setMax(maxValue);
                        // The progress is the parsed coin count, so coins above the maximum simply
                        // fill the bar.
                        pb_grow_up_value.setProgress(Integer.parseInt(growUpValue));


                        // Continuing the example, 500 - 80 gives 420 coins still needed. A value
                        // of zero or below, e.g. 5000 - 5200 at the top level, shows the max-level
                        // text instead of a negative number.
                        int needValue = maxValue - Integer.parseInt(growUpValue);
                        if (needValue <= 0) {
                            tv_grow_up_need_value.setText(MyPrivilegeFragment.this.getResources().getString(R.string.my_privilege_max_level));
                        } else {
                            tv_grow_up_need_value.setText(MyPrivilegeFragment.this.getResources().getString(R.string.my_privilege_grow_up_need_value, needValue));
                        }
                    }
                }

                // 不足LevelSize+1级
                tv_last_level.setText("LV" + (levelList.size() + 1));
            }
        });
    }

    /**
     * 创建参数DTO
     *
     * @return DTO
     */
    public static ParameterDto newParameterDto() {
        // Passes 0, so no previous-screen id is set and doCreateEvent skips setResult.
        return newParameterDto(0);
    }

    /**
     * 创建参数DTO(带上返回屏ID)
     *
     * @param layoutId 返回屏id
     * @return DTO
     */
    public static ParameterDto newParameterDto(int layoutId) {

        // Each call builds a new ParameterDto for this screen.
        ParameterDto param = new ParameterDto();
        param.setFragmentId(ActivityFactory.MY_PRIVILEGE_FRAGMENT_ID);
        param.setTitle("我的特权");

        // A layoutId of 0 leaves prevScreenId untouched.
        if (layoutId != 0) {
            param.setPrevScreenId(layoutId);
        }

        return param;
    }

}
