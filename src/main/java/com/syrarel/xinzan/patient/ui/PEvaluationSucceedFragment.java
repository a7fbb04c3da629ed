/*
 * Patient-side screen shown after a successful evaluation. After the base setup, it shows a
 * thank-you dialog when mEvaluateDto has no level, and separately shows the point increase when a
 * notice is present. The dialog's express-gratitude button opens ExpressGratitudeFragment with the
 * doctor details from mEvaluateDto. The dialog is shown again when a launched screen returns OK.
 * Back navigation and the gratitude screen both target the patient chat layout.
 */
package com.syrarel.xinzan.patient.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.xinzan.common.ui.activity.BaseCommonActivity;
import com.syrarel.xinzan.common.ui.activity.EvaluationSucceedActivity;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.config.ActivityFactory;
import com.syrarel.xinzan.patient.dto.PointIncreaseDto;
import com.syrarel.xinzan.patient.kits.PatientCommonKit;

public class PEvaluationSucceedFragment extends EvaluationSucceedActivity {

	@Override
	protected void doCreateEvent(Bundle savedInstanceState) {
		// The base setup runs first, before mEvaluateDto is read below.
		super.doCreateEvent(savedInstanceState);

		if (StringKit.isEmpty(mEvaluateDto.getLevel())) {
			// 提示感谢
			alertEvaluationSucceed();
		}

		// 如果增加经验值
		if (StringKit.isNotBlank(mEvaluateDto.getIncreaseCoinNotice())) {
			PointIncreaseDto pointIncreaseDto = new PointIncreaseDto(mEvaluateDto.getLevel(),
					mEvaluateDto.getPrivilege(), mEvaluateDto.getIncreaseCoinNotice());
			PatientCommonKit.pointIncreases((BaseCommonActivity) getActivity(), pointIncreaseDto, this.getLayoutId());
		}
	}

	/**
	 * 跳转至表达心意界面
	 */
	private void gotoExpressGratitude() {
		// Passes the chat layout as the last argument, the same target that getBackToLayoutId
		// returns.
		ParameterDto param = ExpressGratitudeFragment.newParameterDto(mEvaluateDto.getDoctorId(),
				mEvaluateDto.getQuestionId(), mEvaluateDto.getDoctorName(), mEvaluateDto.getDoctorImage(),
				mEvaluateDto.getDepartment(), mEvaluateDto.getJobTitle(), mEvaluateDto.getFollowState(),
				R.layout.activity_patient_chat);
		openSecondActivity(param);

	}

	@Override
	protected void doClickEvent(int R_id_view) {

	}

	private void alertEvaluationSucceed() {
		DialogEvaluationSucceedFragment dialog = new DialogEvaluationSucceedFragment();
		dialog.setOnButtonClickListener(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only the express-gratitude tap acts; every other button id falls through to
				// default and does nothing.
				switch (which) {
				case R.id.tv_express_gratitude:
					gotoExpressGratitude();
					break;
				default:
					break;
				}
			}
		});
		// Shown through the activity's fragment manager, using this screen's tag.
		dialog.show(getActivity().getFragmentManager(), getTag());
	}

	@Override
	public void doActivityResultEvent(int requestCode, int resultCode, Intent data) {
		if ((requestCode == R.integer.request_code || requestCode == ActivityFactory.MY_PRIVILEGE_FRAGMENT_ID)
				&& resultCode == Activity.RESULT_OK) {
			alertEvaluationSucceed();
		}
	}

	/**
	 * 返回的目标界面
	 */
	@Override
	public int getBackToLayoutId() {
		return R.layout.activity_patient_chat;
	}

	/**
	 * 跳转参数
	 * 
	 * @param parameterDto
	 */
	public static void setJumpInfo(ParameterDto parameterDto) {
		// Mutates the given DTO in place instead of building a new one, so the caller's existing
		// fields and extras travel to this screen.
		parameterDto.setFragmentId(ActivityFactory.COMMENT_SUCCEED_FRAGMENT_ID);
		parameterDto.setTitle("评价成功");
	}
}
