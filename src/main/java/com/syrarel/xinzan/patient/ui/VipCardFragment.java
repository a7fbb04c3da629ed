/*
 * Lists the VIP membership packages and shows whether the patient already holds a card. The list
 * is loaded on create and again on every resume. A package tap opens its introduction screen with
 * the package's duesId and duesLevel. The tv_go_look action starts the private-doctor service,
 * then opens health-record completion with the server's reminder text and archive id.
 */
package com.syrarel.xinzan.patient.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.xinzan.common.kits.ViewKit;
import com.syrarel.xinzan.patient.PatientUrls;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.adapter.MemSetmealListAdapter;
import com.syrarel.xinzan.patient.config.ActivityFactory;
import com.syrarel.xinzan.patient.dto.PatientLoginUserDto;
import com.syrarel.xinzan.patient.dto.VipCardParameterDto;
import com.syrarel.xinzan.patient.requestdto.MemSetmealListRequestDto;
import com.syrarel.xinzan.patient.requestdto.StartServiceRequestDto;
import com.syrarel.xinzan.patient.responsedto.MemSetmealListResponseDto;
import com.syrarel.xinzan.patient.responsedto.StartServiceResponseDto;

/**
 * Description: VIP 章程
 */
public class VipCardFragment extends BasePatientSecondActivity {

  public VipCardFragment() {
    super();
  }

  private ListView lv_mem_setmeal_list; // 会员套餐列表
  private RelativeLayout rl_have_vip_card;

  @Override
  public int getLayoutId() {
    return R.layout.fragment_vip_card;
  }

  @Override
  protected void doCreateEvent(Bundle savedInstanceState) {
    super.doCreateEvent(savedInstanceState);

    setOnClickListener(R.id.tv_go_look);
    rl_have_vip_card = (RelativeLayout) findViewById(R.id.rl_have_vip_card);
    lv_mem_setmeal_list = (ListView) findViewById(R.id.lv_mem_setmeal_list);
    // doResumeEvent loads the list again as well, so returning to this screen from one opened here
    // shows the current buy state.
    loadMemSetmealList();
  }

  @Override
  protected void doClickEvent(int viewId) {
    switch (viewId) {
      case R.id.tv_go_look:

        StartServiceRequestDto requestDto = new StartServiceRequestDto();
        // The same start-service request as VipCardDoctorUtils. Here the reply always leads to
        // CompleteHealthRecordFragment, and no flags are checked first.
        requestDto.setToken(PatientLoginUserDto.i().getToken());

        sendRequest(PatientUrls.SUPERPRIVATEDOCTOR_STARTSERVICE, requestDto,
          new BaseResponseListener(getActivity(),
            StartServiceResponseDto.getType()) {
            @Override
            protected void processSuccess(ResponseDto responseDto) {

              StartServiceResponseDto data = ((StartServiceResponseDto) responseDto
                .getData());

              openSecondActivity(CompleteHealthRecordFragment
                .newParameterDto(data.getRemindText(), data
                  .getArchiveId(), getLayoutId()));
            }
          }
        );
        break;

      default:
        break;
    }
  }

  private void loadMemSetmealList() {
    MemSetmealListRequestDto mRequestDto = new MemSetmealListRequestDto();
    mRequestDto.setToken(PatientLoginUserDto.i().getToken());
    sendRequest(PatientUrls.SUPERPRIVATEDOCTOR_GETMEMSETMEALLIST, mRequestDto,
      new BaseResponseListener(this, MemSetmealListResponseDto.getType()) {
        @Override
        protected void processSuccess(ResponseDto responseDto) {

          MemSetmealListResponseDto mResponseDto = (MemSetmealListResponseDto) responseDto
            .getData();

          // "1" shows the owned-card banner and "2" hides it. Any other value leaves the banner's
          // visibility as it already was.
          if ("1".equals(mResponseDto.getBuyFlag())) {
            rl_have_vip_card.setVisibility(View.VISIBLE);// 已是 vip
          } else if ("2".equals(mResponseDto.getBuyFlag())) {
            rl_have_vip_card.setVisibility(View.GONE);// 未购买
          }
          // A new adapter is built from each response, replacing whatever list the previous load
          // showed.
          MemSetmealListAdapter memSetmealListAdapter = new MemSetmealListAdapter(
            getApplicationContext(), mResponseDto.getMemSetmealList());
          lv_mem_setmeal_list.setAdapter(memSetmealListAdapter);
          // The click listener is attached again on every load. It reads items through the
          // adapter, so it always matches the current list.
          lv_mem_setmeal_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(
                AdapterView<?> adapterView, View view,
                int position, long fLong) {
              // The cast assumes the adapter returns MemSetmeal items for getItemAtPosition.
              MemSetmealListResponseDto.MemSetmeal memSetmeal = (MemSetmealListResponseDto.MemSetmeal) adapterView
                .getItemAtPosition(position);

              // Only duesId and duesLevel are passed on. VipCardIntroductionFragment fetches
              // everything else itself, using duesId.
              VipCardParameterDto param = VipCardIntroductionFragment.
                newParameterDto(
                memSetmeal.getDuesId(), memSetmeal.getDuesLevel());

              openSecondActivity(ActivityFactory.VIP_CARD_INTRODUCTION_FRAGMENT_ID, "VIP卡介绍", param);
            }
          });

          // The message appears in place of the list when the response has no packages.
          ViewKit.initEmptyView(lv_mem_setmeal_list,
            "抱歉，VIP卡服务开通中");
        }
      }
    );
  }

  @Override
  public void doResumeEvent() {
    loadMemSetmealList();
  }
}
