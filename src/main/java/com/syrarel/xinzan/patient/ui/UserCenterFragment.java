/*
 * Shows the patient's personal center and switches between a signed-in panel and a login prompt
 * each time the screen resumes, based on the application's login state. When signed in, it draws
 * the cached PatientLoginUserDto values at once, then fetches the profile from the server, writes
 * it back into that shared singleton, and redraws. Rows open second-level screens through
 * doClickEvent. On resume it also takes a pending "point_data" entry from the runtime config and
 * hands it to pointIncreases. The view fields are bound in doCreateEvent, and the refresh path
 * needs that binding to have happened before doResumeEvent runs.
 */
package com.syrarel.xinzan.patient.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrarel.acommon.core.BaseApplication;
import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.xinzan.common.core.BaseCommonApplication;
import com.syrarel.xinzan.common.kits.CommonKit;
import com.syrarel.xinzan.patient.PatientBaseFragment;
import com.syrarel.xinzan.patient.PatientUrls;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.dto.PatientLoginUserDto;
import com.syrarel.xinzan.patient.dto.PointIncreaseDto;
import com.syrarel.xinzan.patient.requestdto.UserInfoRequestDto;
import com.syrarel.xinzan.patient.responsedto.UserInfoResponseDto;

/**
 * Description: 我的个人中心
 */
public class UserCenterFragment extends PatientBaseFragment {

  public UserCenterFragment() {
    super();
  }

  private LinearLayout ll_user_center_login;
  private LinearLayout ll_user_center_not_login;
  private TextView tv_nick_name;
  private TextView tv_level;
  private TextView tv_gold;
  private ImageView iv_patient_head;

  @Override
  public int getLayoutId() {
    return R.layout.fragment_user_center;
  }

  @Override
  protected void doCreateEvent(View view) {

    // Each id registered here is routed to doClickEvent. An id without a matching case there falls
    // to default, and the click does nothing.
    setOnClickListener(view, R.id.tv_login_register);
    setOnClickListener(view, R.id.rl_user_center);
    setOnClickListener(view, R.id.rl_health_record);
    setOnClickListener(view, R.id.rl_account_balance);
    setOnClickListener(view, R.id.rl_setting);
    setOnClickListener(view, R.id.rl_feedback);

    // These lookups take no view argument, unlike the listener calls above. The fields they fill
    // are what refreshUserInfoByIslogin and showUserInfo write to later.
    ll_user_center_login = (LinearLayout) findViewById(R.id.ll_user_center_login);
    ll_user_center_not_login = (LinearLayout) findViewById(R.id.ll_user_center_not_login);
    tv_nick_name = (TextView) findViewById(R.id.tv_nick_name);
    tv_level = (TextView) findViewById(R.id.tv_level);
    tv_gold = (TextView) findViewById(R.id.tv_gold);
    iv_patient_head = (ImageView) findViewById(R.id.iv_patient_head);

  }

  @Override
  protected void doClickEvent(int viewId) {
    switch (viewId) {
      case R.id.tv_login_register:
        // Opens the shared login flow. When the user comes back, doResumeEvent runs
        // refreshUserInfoByIslogin again and picks up the new login state.
        BaseCommonApplication.i().openLoginActivity(getActivity(), -1);
        break;

      case R.id.rl_user_center:
        // 个人信息
        openSecondActivity(R.id.activity_p_user_infomation, "个人中心");
        break;

      case R.id.rl_health_record:
        // 我的健康档案
        ParameterDto parameterDto = ChooseHealthRecordFragment.newParameterDto(
          getLayoutId());
        openSecondActivity(parameterDto);
        break;

      case R.id.rl_account_balance:
        // 我的钱包
        openSecondActivity(R.id.activity_p_packet, "我的钱包");
        break;

      case R.id.rl_setting:
        // 设置
        openSecondActivity(R.id.activity_p_set_up, "设置");

        break;

      case R.id.rl_feedback:
        // 意见反馈
        openSecondActivity(R.id.activity_p_advice_feedback, "意见反馈");
        break;
      default:
        break;
    }
  }

  /**
   * Fetches the profile with the stored token and copies avatar, name, level and coin count into
   * PatientLoginUserDto, then fills the views from it.
   */
  private void loadUserInfo() {
    UserInfoRequestDto mRequestDto = new UserInfoRequestDto();
    // The stored token identifies the user to the server, so this request only makes sense while
    // BaseApplication reports a login.
    mRequestDto.setToken(PatientLoginUserDto.i().getToken());

    sendRequest(PatientUrls.PATIENTCENTER_GETUSERINFO, mRequestDto,
      new BaseResponseListener(this, UserInfoResponseDto.getType()) {
        @Override
        protected void processSuccess(ResponseDto responseDto) {
          // The cast holds because the listener was built with UserInfoResponseDto.getType().
          UserInfoResponseDto mResponseDto = (UserInfoResponseDto) responseDto
            .getData();
          // The four fields are written into the shared singleton before showUserInfo runs,
          // because showUserInfo reads only from the singleton and never from the response.
          PatientLoginUserDto.i().setAvatar(mResponseDto.getHeadPic());
          PatientLoginUserDto.i().setName(mResponseDto.getName());
          PatientLoginUserDto.i().setUserLevel(mResponseDto.getLevel());
          PatientLoginUserDto.i().setGoldCoin(mResponseDto.getAccountCoin());
          showUserInfo();
        }
      }
    );
  }

  /**
   * Picks the panel to show from BaseApplication's login flag. Only the signed-in branch touches
   * the network.
   */
  private void refreshUserInfoByIslogin() {
    if (BaseApplication.i().isLogin()) {
      // 显示用户信息
      ll_user_center_login.setVisibility(View.VISIBLE);
      ll_user_center_not_login.setVisibility(View.GONE);

      // 获取用户信息并保存
      loadUserInfo();

      // Show what PatientLoginUserDto holds now; processSuccess fills the views again later.
      showUserInfo();
    } else {
      // 不显示用户信息
      ll_user_center_login.setVisibility(View.GONE);
      ll_user_center_not_login.setVisibility(View.VISIBLE);
    }
  }

  private void showUserInfo() {
    String nickName = PatientLoginUserDto.i().getName();
    // A name that StringKit treats as empty is replaced by the "昵称未设置" placeholder, so the field
    // never shows blank.
    nickName = StringKit.isEmpty(nickName) ? "昵称未设置" : nickName;

    tv_nick_name.setText(nickName);
    tv_level.setText(PatientLoginUserDto.i().getUserLevel());
    // The coin count is formatted into the R.string.lb_icon string resource rather than shown as a
    // bare number.
    tv_gold.setText(getString(R.string.lb_icon,
      PatientLoginUserDto.i().getGoldCoin()));
    // The avatar value goes to CommonKit.showAvatar exactly as cached, with no empty check here,
    // unlike UserInfoFragment.
    CommonKit.showAvatar(iv_patient_head, PatientLoginUserDto.i().getAvatar());
  }

  @Override
  public void doResumeEvent() {
    refreshUserInfoByIslogin();
    // removeRuntimeConfig takes the entry out as it reads it. A stored point increase is therefore
    // handled on one resume only, and later resumes get null until something stores it again.
    PointIncreaseDto pointDto = (PointIncreaseDto) BaseApplication.i()
      .removeRuntimeConfig("point_data");

    if (null != pointDto) {
      pointIncreases(pointDto);
    }
  }
}
