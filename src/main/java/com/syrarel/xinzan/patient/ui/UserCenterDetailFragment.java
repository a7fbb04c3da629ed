/*
 * Shows the patient's user-center page: nickname, phone number, level, gold coins and avatar, with
 * entries that open the personal info, privilege, task and FAQ screens. Views are bound once in
 * doCreateEvent. Every doResumeEvent reloads the user info from the server. A successful reply is
 * written into the shared PatientLoginUserDto, and the views are then filled from that shared
 * object rather than from the reply itself.
 */
package com.syrarel.xinzan.patient.ui;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.xinzan.common.kits.CommonKit;
import com.syrarel.xinzan.patient.PatientUrls;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.config.ActivityFactory;
import com.syrarel.xinzan.patient.dto.PatientLoginUserDto;
import com.syrarel.xinzan.patient.requestdto.UserInfoRequestDto;
import com.syrarel.xinzan.patient.responsedto.UserInfoResponseDto;

public class UserCenterDetailFragment extends BasePatientSecondActivity {

    /** 昵称 */
    private TextView tv_nick_name;

    /** 手机号 */
    private TextView tv_mobile;

    /** 手机号默认颜色 */
    private ColorStateList mobileDefaultColors;

    /** 用户等级 */
    private TextView tv_level;

    /** 金币 */
    private TextView tv_gold;

    /** 患者头像 */
    private ImageView iv_patient_head;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_center_detail;
    }

    /**
     * Registers this screen as the click listener for the question button and the three rows.
     * doClickEvent then tells them apart by view id.
     */
    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);
        setBtnQuestionVisible(true);
        setQuestionOnClickListener(this);

        // 个人信息
        setOnClickListener(R.id.rl_user_center_detail);

        // 我的特权
        setOnClickListener(R.id.rl_my_privilege);

        // 我的任务
        setOnClickListener(R.id.rl_my_task);

        tv_nick_name = (TextView) findViewById(R.id.tv_nick_name);
        tv_mobile = (TextView) findViewById(R.id.tv_mobile);
        // Captured before any color change so the original color can be restored after the gray
        // "unbound" color has been applied.
        mobileDefaultColors = tv_mobile.getTextColors();
        tv_level = (TextView) findViewById(R.id.tv_level);
        tv_gold = (TextView) findViewById(R.id.tv_gold);
        iv_patient_head = (ImageView) findViewById(R.id.iv_patient_head);
    }

    /**
     * Each case opens the matching second-level screen with its title. iv_question is the question
     * button registered in doCreateEvent.
     */
    @Override
    protected void doClickEvent(int viewId) {
        switch (viewId) {
        case R.id.rl_user_center_detail:
            openSecondActivity(ActivityFactory.USER_INFO_FRAGMENT_ID, "个人信息");
            break;
        case R.id.rl_my_privilege:
            openSecondActivity(ActivityFactory.MY_PRIVILEGE_FRAGMENT_ID, "我的特权");
            break;
        case R.id.rl_my_task:
            openSecondActivity(ActivityFactory.MY_TASK_FRAGMENT_ID, "我的任务");
            break;
        case R.id.iv_question:
            openSecondActivity(ActivityFactory.FREQUENTLY_QUESTION_FRAGMENT_ID, "常见问题");
            break;
        }
    }

    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        // 获取用户信息
        UserInfoRequestDto mRequestDto = new UserInfoRequestDto();
        // Uses the stored token of the logged-in user. The reply updates the shared login object
        // that other screens read too.
        mRequestDto.setToken(PatientLoginUserDto.i().getToken());
        sendRequest(PatientUrls.PATIENTCENTER_GETUSERINFO, mRequestDto, new BaseResponseListener(this, UserInfoResponseDto.getType()) {

            @Override
            protected void processSuccess(ResponseDto responseDto) {
                // Only stores values into PatientLoginUserDto. The views are updated afterwards in
                // onAfterResponse.
                UserInfoResponseDto mResponseDto = (UserInfoResponseDto) responseDto.getData();
                // 头像
                PatientLoginUserDto.i().setAvatar(mResponseDto.getHeadPic());
                // 手机号
                PatientLoginUserDto.i().setMobileNo(mResponseDto.getPhone());
                // 用户昵称:姓名
                PatientLoginUserDto.i().setName(mResponseDto.getName());
                // 用户等级
                PatientLoginUserDto.i().setUserLevel(mResponseDto.getLevel());
                // 金币
                PatientLoginUserDto.i().setGoldCoin(mResponseDto.getAccountCoin());
            }

            // Fills every view from PatientLoginUserDto, so what is shown is whatever that object
            // holds at this point, including values set before this request.
            @Override
            protected void onAfterResponse() {
                super.onAfterResponse();
                // 昵称
                String nickName = PatientLoginUserDto.i().getName();
                // isEmpty is used here, so a name of only spaces is shown as it is, while the
                // phone check below uses isBlank.
                if (StringKit.isEmpty(nickName)) {
                    nickName = "昵称未设置";
                }
                tv_nick_name.setText(nickName);
                // 手机号
                String mobileNo = PatientLoginUserDto.i().getMobileNo();
                // A blank number shows "未绑定" in dark gray. A real number restores the saved
                // default colors, so a number that appears on a later resume is not left gray.
                if (StringKit.isBlank(mobileNo)) {
                    tv_mobile.setText("未绑定");
                    tv_mobile.setTextColor(getResources().getColor(R.color.darkgray));
                } else {
                    tv_mobile.setText(mobileNo);
                    tv_mobile.setTextColor(mobileDefaultColors);
                }

                // 用户等级:
                tv_level.setText(PatientLoginUserDto.i().getUserLevel());
                // 金币
                tv_gold.setText(PatientLoginUserDto.i().getGoldCoin());
                // 头像
                CommonKit.showAvatar(iv_patient_head, PatientLoginUserDto.i().getAvatar());
            }
        });
    }

    /**
     * Reloads on every resume, so changes made in the screens opened from here show up when the
     * user comes back.
     */
    @Override
    public void doResumeEvent() {
        // 初始化我的页面
        loadUserInfo();
    }
}
