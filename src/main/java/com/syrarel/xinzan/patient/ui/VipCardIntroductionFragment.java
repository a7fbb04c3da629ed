/*
 * Shows the details of one VIP package, identified by the VipCardParameterDto it receives. Loading
 * the detail points the web view at the server's page and uses the buy flag and ranks to choose
 * between a buy or upgrade button and an owned-card panel. The pay button opens payment-method
 * selection with the package's id and name, or goes to login when the user is signed out. A
 * successful login result reloads the detail. parameterDto must be set in doCreateEvent before
 * loadMemSetmealDetail runs, since that method reads duesId from it.
 */
package com.syrarel.xinzan.patient.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.syrarel.acommon.core.BaseApplication;
import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.xinzan.common.ConfigURL;
import com.syrarel.xinzan.common.config.CommonConsts;
import com.syrarel.xinzan.patient.PatientUrls;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.dto.PatientLoginUserDto;
import com.syrarel.xinzan.patient.dto.VipCardParameterDto;
import com.syrarel.xinzan.patient.requestdto.MemSetmealDetailRequestDto;
import com.syrarel.xinzan.patient.responsedto.MemSetmealDetailResponseDto;

/**
 * Description: VIP卡介绍
 */
public class VipCardIntroductionFragment extends BasePatientSecondActivity {

  public VipCardIntroductionFragment() {
    super();
  }

  /**
   * Set from getParameterDto in doCreateEvent. The cast needs the caller to pass a
   * VipCardParameterDto, such as one built by newParameterDto.
   */
  private VipCardParameterDto parameterDto;
  private WebView wv_super_private_doctor_introduce; // 超级医生 页面
  private Button btn_go_pay;
  private LinearLayout ll_have_vip_card;



  @Override
  public int getLayoutId() {
    return R.layout.fragment_vip_card_introduction;
  }

  @Override
  protected void doCreateEvent(Bundle savedInstanceState) {
    super.doCreateEvent(savedInstanceState);
    parameterDto = (VipCardParameterDto) getParameterDto();
    wv_super_private_doctor_introduce = (WebView) findViewById(R.id.wv_super_private_doctor_introduce);
    btn_go_pay = (Button) findViewById(R.id.btn_go_pay);
    btn_go_pay.setOnClickListener(this);
    ll_have_vip_card = (LinearLayout) findViewById(R.id.ll_have_vip_card);
    loadMemSetmealDetail();
  }

  @Override
  protected void doClickEvent(int viewId) {
    switch (viewId) {
      case R.id.btn_go_pay:

        // The login state is checked at click time, not when the page loads, so a button shown to
        // a signed-out user sends them to login first.
        if (BaseApplication.i().isLogin()) {
          ParameterDto param = new ParameterDto();
          param.putExtra("payment_item", "21");
          // The extra keys don't match the field names: "vip_level" carries duesId and
          // "vip_level_name" carries duesLevel.
          param.putExtra("vip_level", parameterDto.getDuesId());
          param.putExtra("vip_level_name", parameterDto.getDuesLevel());


          openSecondActivity(R.id.activity_p_payment_method_selection, "购买服务", param);
        } else {
          gotoLogin();
        }
        break;
      default:
        break;
    }
  }

  private void loadMemSetmealDetail() {
    MemSetmealDetailRequestDto mRequestDto = new MemSetmealDetailRequestDto();
    mRequestDto.setToken(PatientLoginUserDto.i().getToken());

    // Selects the package shown, so parameterDto must already be set when this runs.
    mRequestDto.setDuesId(parameterDto.getDuesId());

    sendRequest(PatientUrls.SUPERPRIVATEDOCTOR_GETMEMSETMEALDETAIL, mRequestDto,
      new BaseResponseListener(this, MemSetmealDetailResponseDto.getType()) {
        @Override
        protected void processSuccess(ResponseDto responseDto) {

          MemSetmealDetailResponseDto mResponseDto = (MemSetmealDetailResponseDto) responseDto
            .getData();
          // 设置url
          wv_super_private_doctor_introduce.loadUrl(ConfigURL.getHost()
            .concat(mResponseDto.getDetailUrl()));

          if ("1".equals(mResponseDto.getBuyFlag()) ) {
            // 已购买 vip 卡
            if(Integer.parseInt(mResponseDto.getRankNew()) > Integer.parseInt(mResponseDto.getRankCurrent())){
              // 新等级大于当前等级，显示升级 vip 卡
              btn_go_pay.setText("升级VIP卡");
              btn_go_pay.setVisibility(View.VISIBLE);
              ll_have_vip_card.setVisibility(View.GONE);
            } else {
              // 新等级不大于当前等级，显示已是 vip
              btn_go_pay.setVisibility(View.GONE);
              ll_have_vip_card.setVisibility(View.VISIBLE);
            }
          } else if ("2".equals(mResponseDto.getBuyFlag())) {
            // 未购买 vip 卡，显示购买按钮
            btn_go_pay.setVisibility(View.VISIBLE);
            ll_have_vip_card.setVisibility(View.GONE);
          }
        }
      }
    );
  }

  @Override
  public void doActivityResultEvent(int requestCode, int resultCode, Intent data) {
    // Only request code LOGIN_PAGE with RESULT_OK fetches the detail and buy state again.
    if (requestCode == CommonConsts.LOGIN_PAGE
      && resultCode == RESULT_OK) {
      loadMemSetmealDetail();
    }
  }

  /**
   *
   * @param duesId :会费项id
   * @param duesLevel:会费名称 例如:vip金卡
   * @return VipCardParameterDto
   */
  public static VipCardParameterDto newParameterDto(String duesId,
      String duesLevel) {

    // Only packs the two values. Nothing is checked or fetched here.
    VipCardParameterDto vipCardParameterDto = new VipCardParameterDto();

    vipCardParameterDto.setDuesId(duesId);
    vipCardParameterDto.setDuesLevel(duesLevel);

    return vipCardParameterDto;
  }

}
