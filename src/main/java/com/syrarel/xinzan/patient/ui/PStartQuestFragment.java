/*
 * Patient question-entry screen. Static factories open it for a targeted consultation, a private
 * doctor or a free question, and each records the caller's layout. On Next, the content and
 * attachments are bundled with the ids into a StartQuestDto and stored under start_quest_dto. A
 * logged-in user then goes on to choose a health record, while a guest is sent to login. Free
 * questions first request the free time and keep Next disabled until that response ends.
 */
package com.syrarel.xinzan.patient.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syrarel.acommon.core.BaseApplication;
import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.acommon.dto.UploadFileRequestDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.xinzan.common.dto.StartQuestDto;
import com.syrarel.xinzan.common.ui.activity.StartQuestFragment;
import com.syrarel.xinzan.patient.PatientUrls;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.config.ActivityFactory;
import com.syrarel.xinzan.patient.dto.PatientLoginUserDto;
import com.syrarel.xinzan.patient.requestdto.FreeTimeRequestDto;
import com.syrarel.xinzan.patient.responsedto.FreeTimeResponseDto;

public class PStartQuestFragment extends StartQuestFragment {

	// 定向预约过来
	public static ParameterDto newAskDoctorDto(String askOrderId, String questionId, int layoutId) {
		ParameterDto param = newParameterDto();
		// Blank ids are not stored, so only non-blank ask and question ids reach the extras.
		if (StringKit.isNotBlank(askOrderId)) {
			param.putExtra("ask_id", askOrderId);
		}
		if (StringKit.isNotBlank(questionId)) {
			param.putExtra("question_id", questionId);
		}
		param.setPrevScreenId(layoutId);
		return param;
	}

	// 私人医生过来
	public static ParameterDto newPrivateDoctorDto(String doctorId, int layoutId) {
		ParameterDto param = newParameterDto();
		if (StringKit.isNotBlank(doctorId)) {
			param.putExtra("doctor_id", doctorId);
		}
		// The flag "1" marks the private doctor path; getBackToLayoutId compares mPrivateFlg with
		// the same "1".
		param.putExtra("private_doctor_flg", "1");
		param.setPrevScreenId(layoutId);
		return param;
	}

	// 免费提问
	public static ParameterDto newFreeQuestionDto(String questionContent, int layoutId) {
		ParameterDto param = newParameterDto();
		param.setPrevScreenId(layoutId);
		param.putExtra("question_content", questionContent);
		return param;
	}

	/**
	 * 画面遷移
	 * 
	 * @return ParamterDto
	 */
	public static ParameterDto newParameterDto() {
		ParameterDto param = new ParameterDto();
		param.setFragmentId(ActivityFactory.START_QUEST_FRAGMENT_ID);
		param.setTitle("我要提问");
		return param;
	}

	/**
	 * event
	 */
	@Override
	protected void doCreateEvent(Bundle savedInstanceState) {
		// The Next button and the content field are assigned before the base setup runs in
		// super.doCreateEvent.
		mTitleRightBtn = (TextView) getActivity().findViewById(R.id.tv_right_text_btn);
		setRightTextBtn(mTitleRightBtn, R.string.btn_next, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirm();
			}
		});
		mQuestionContentED = (EditText) findViewById(R.id.ed_question_content);
		super.doCreateEvent(savedInstanceState);
	}

	@Override
	protected void askQuestion(String content, UploadFileRequestDto uploadFileDto) {
		final StartQuestDto transmitDto = new StartQuestDto();
		transmitDto.setQuestionContent(content);
		transmitDto.setUploadFileRequestDto(uploadFileDto);
		transmitDto.setPrevScreenId(getLayoutId());
        transmitDto.setAskOrderId(mAskOrderId);
        transmitDto.setDoctorId(mDoctorId);
        transmitDto.setQuestionId(mQuestionId);
		transmitDto.setPrivateDoctorFlg(mPrivateFlg);
		// The DTO is stored before the login check, so it is in runtime config both when the user
		// continues and when the user is sent to login.
		BaseApplication.i().setRuntimeConfig("start_quest_dto", transmitDto);
		boolean isLogin = BaseApplication.i().isLogin();
		if (isLogin) {
			// 来自免费提问(两个关键参数均为空)
                if (StringKit.isEmpty(mDoctorId) && StringKit.isEmpty(mQuestionId)) {
				// Next stays disabled while the request runs and is re-enabled in onAfterResponse;
				// only processSuccess opens the health record screen.
				setRightTextBtnEnableState(mTitleRightBtn, false);
				// 获取免费时间
				FreeTimeRequestDto requestDto = new FreeTimeRequestDto();
				requestDto.setToken(PatientLoginUserDto.i().getToken());
				sendRequest(PatientUrls.IMAGETEXT_GETFREETIME, requestDto, new BaseResponseListener(getActivity(), FreeTimeResponseDto.getType()) {
					@Override
					protected void processSuccess(ResponseDto responseDto) {
						ParameterDto param = ChooseHealthRecordFragment.newParameterDto(getLayoutId());
						openSecondActivity(param);
					}

					@Override
					protected void onAfterResponse() {
						super.onAfterResponse();
						setRightTextBtnEnableState(mTitleRightBtn, true);
					}
				});
			} else {
				// 跳到选就诊人画面
				ParameterDto param = ChooseHealthRecordFragment.newParameterDto(getLayoutId());
				openSecondActivity(param);
			}
		} else {
			gotoLogin();
		}
	}

	@Override
	public int getBackToLayoutId() {
		int layoutId = 0;
		// 私人医生以外，从医生详情或购买服务支付画面过来时返回主画面
			if (!"1".equals(mPrivateFlg)
			&& (mPrevScreenId == R.layout.fragment_doctor_detail
					|| mPrevScreenId == R.layout.fragment_buy_service_payment)) {
			BaseApplication.i().setRuntimeConfig("tab_id", 1);
			layoutId = R.layout.activity_main;
		} else {
			layoutId = 0;
		}
		return layoutId;
	}
}
