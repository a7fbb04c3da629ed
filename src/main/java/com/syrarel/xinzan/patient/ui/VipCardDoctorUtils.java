/*
 * Routes a patient either into the VIP doctor chat or into finishing a health record. The chat
 * opens only when the dto exists and both its binding flag and archive flag equal "1". In every
 * other case, including a null dto, it asks the server to start the service and opens
 * CompleteHealthRecordFragment with the returned reminder text and archive id. layoutId is used
 * only on that second path.
 */
package com.syrarel.xinzan.patient.ui;

import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.xinzan.common.dto.VipXinzanDoctorDto;
import com.syrarel.xinzan.common.ui.activity.BaseCommonActivity;
import com.syrarel.xinzan.patient.PatientUrls;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.dto.PatientLoginUserDto;
import com.syrarel.xinzan.patient.requestdto.StartServiceRequestDto;
import com.syrarel.xinzan.patient.responsedto.StartServiceResponseDto;

/**
 * Description: VIP 专区帮助类
 */
public class VipCardDoctorUtils {

  /**
   * 跳转至 VIP 专属医生
   * 
   * @param activity BaseCommonActivity
   * @param dto VipXinzanDoctorDto
   */
  public static void gotoVipXinZanDoctor(
    final BaseCommonActivity activity, VipXinzanDoctorDto dto,
    final int layoutId) {

    // 校验是否绑定
    if (null != dto && "1".equals(dto.getBindingDoctorFlag())
      // 校验是否提交过健康档案
      && "1".equals(dto.getHaveArchiveFlag())) {

      // The chat path passes the fixed R.layout.fragment_my_service instead of the layoutId
      // argument.
      ParameterDto parameterDto = PatientVipChatActivity.newParameterDto(
        dto.getQuestionId(),
        PatientLoginUserDto.i().getUserId(), R.layout.fragment_my_service, true
      );

      activity.gotoActivity(PatientVipChatActivity.class, parameterDto);
    } else {
      StartServiceRequestDto requestDto = new StartServiceRequestDto();
      requestDto.setToken(PatientLoginUserDto.i().getToken());

      // The request goes through the caller's activity, so the reply's navigation also runs on
      // that activity.
      activity.sendRequest(PatientUrls.SUPERPRIVATEDOCTOR_STARTSERVICE,
        requestDto,
        new BaseResponseListener(activity, StartServiceResponseDto.getType()) {
          @Override
          protected void processSuccess(ResponseDto responseDto) {

            StartServiceResponseDto data = ((StartServiceResponseDto) responseDto
              .getData());

            ParameterDto parameterDto = CompleteHealthRecordFragment
              .newParameterDto(data.getRemindText(),
                data
                  .getArchiveId(), layoutId);

            activity
              .openSecondActivity(parameterDto);
          }
        }
      );
    }
  }

}
