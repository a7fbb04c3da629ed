/*
 * Patient-side evaluation screen that supplies the fetch and submit URLs, adds a submit button to
 * the title bar, and decides what follows an evaluation. On success, mEvaluateDto is retargeted by
 * PEvaluationSucceedFragment.setJumpInfo and opens the success screen. An unsatisfied evaluation
 * flags the chat for refresh, may offer to mask the doctor, and may show a point increase.
 * Accepting the offer runs shieldDoctor; declining returns straight to the chat screen.
 */
package com.syrarel.xinzan.patient.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syrarel.acommon.core.BaseApplication;
import com.syrarel.acommon.dto.LoginUserDto;
import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.ApplicationKit;
import com.syrarel.acommon.kits.MessageKit;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.xinzan.common.dto.EvaluateDto;
import com.syrarel.xinzan.common.dto.requestdto.MaskDoctorRequestDto;
import com.syrarel.xinzan.common.dto.responsedto.MaskDoctorResponseDto;
import com.syrarel.xinzan.common.ui.activity.BaseCommonActivity;
import com.syrarel.xinzan.common.ui.activity.EvaluationFragment;
import com.syrarel.xinzan.patient.PatientUrls;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.component.PatientAlertDialogFragment;
import com.syrarel.xinzan.patient.config.ActivityFactory;
import com.syrarel.xinzan.patient.dto.PointIncreaseDto;
import com.syrarel.xinzan.patient.kits.PatientCommonKit;

/**
 * 评估界面(患者)
 */
public class PEvaluationFragment extends EvaluationFragment {

	@Override
	protected String getInitUrl() {
		return PatientUrls.APPRAISE_GETAPPRAISEINFO;
	}

	@Override
	protected String getAddEvaluationUrl() {
		return PatientUrls.APPRAISE_ADDAPPRAISELABEL;
	}

	@Override
	protected void doCreateEvent(Bundle savedInstanceState) {
		TextView titleRightBtn = (TextView) getActivity().findViewById(R.id.tv_right_text_btn);
		// The title-bar submit button is wired before the base setup runs; tapping it calls
		// confirm() from the base class.
		setRightTextBtn(titleRightBtn, R.string.lk_submit, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirm();
			}
		});
		super.doCreateEvent(savedInstanceState);
	}

	@Override
	protected void gotoEvaluationSucceed() {
		// setJumpInfo must run first. It rewrites the fragment id and title of mEvaluateDto in
		// place, so the same object, still holding the doctor and question data, opens the success
		// screen.
		PEvaluationSucceedFragment.setJumpInfo(mEvaluateDto);
		openSecondActivity(mEvaluateDto);
	}

	@Override
	protected void unsatisfiedEvaluation() {
		// 刷新聊天
		BaseApplication.i().setRuntimeConfig("need_refresh", "1");
		
		// The mask offer appears here only when no level came back. The point-increase step below
		// is independent, so both can run for one evaluation.
		if (StringKit.isEmpty(mEvaluateDto.getLevel())) {
			// 提示屏蔽医生
			alertMarkDoctorDialog();
		}

		// 如果增加经验值
		if (StringKit.isNotBlank(mEvaluateDto.getIncreaseCoinNotice())) {
			PointIncreaseDto pointIncreaseDto = new PointIncreaseDto(mEvaluateDto.getLevel(),
					mEvaluateDto.getPrivilege(), mEvaluateDto.getIncreaseCoinNotice());
			PatientCommonKit.pointIncreases((BaseCommonActivity) getActivity(), pointIncreaseDto, this.getLayoutId());
		}
	}

	private void alertMarkDoctorDialog() {
		super.showCustomDialog(new PatientAlertDialogFragment(), "", getString(R.string.W010),
				getString(R.string.dialog_btn_n), getString(R.string.dialog_btn_y), false, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only the confirm button masks the doctor; any other button returns to
						// the chat screen. The toast below fires in both cases, and on confirm it
						// appears before the mask request has answered.
						if (which == R.id.btn_dialog_confirm) {
							shieldDoctor();
						} else {
							ApplicationKit.backToScreen(R.layout.activity_patient_chat);
						}
						MessageKit.showToast(R.string.I010);
					}
				});
	}

	/**
	 * 屏蔽当前Doctor
	 */
	protected void shieldDoctor() {
		MaskDoctorRequestDto dto = new MaskDoctorRequestDto();
		dto.setToken(LoginUserDto.i().getToken());
		dto.setDoctorId(mEvaluateDto.getDoctorId());
		// Sends the login token and the evaluated doctor's id. On success it returns to the chat
		// screen and shows the server's message; no failure handler is added here.
		super.sendRequest(PatientUrls.APPRAISE_MASKDOCTOR, dto, new BaseResponseListener(this.getActivity(),
				MaskDoctorResponseDto.getType()) {
			@Override
			protected void processSuccess(ResponseDto responseDto) {
				ApplicationKit.backToScreen(R.layout.activity_patient_chat);
				MessageKit.showToast(responseDto.getMsg());
			}
		});
	}

	@Override
	public void doActivityResultEvent(int requestCode, int resultCode, Intent data) {
		// When a launched screen returns OK under the shared request code or the privilege
		// screen's id, the mask offer is shown again, but only while mEvaluationGrade is "3".
		if ((requestCode == R.integer.request_code || requestCode == ActivityFactory.MY_PRIVILEGE_FRAGMENT_ID)
				&& resultCode == Activity.RESULT_OK) {
			if ("3".equals(mEvaluationGrade)) {
				alertMarkDoctorDialog();
			}
		}
	}

	/**
	 * 填写评价界面的初始化参数
	 * 
	 * @param doctorId
	 * @param questionId
	 * @return
	 */
	public static ParameterDto newParameterDto(String doctorId, String questionId) {
		// Returns an EvaluateDto rather than a plain ParameterDto, so the doctor and question ids
		// travel as typed fields.
		EvaluateDto evaluateDto = new EvaluateDto();
		evaluateDto.setDoctorId(doctorId);
		evaluateDto.setQuestionId(questionId);
		evaluateDto.setFragmentId(ActivityFactory.COMMENT_FRAGMENT_ID);
		evaluateDto.setTitle("评价");
		return evaluateDto;
	}

}
