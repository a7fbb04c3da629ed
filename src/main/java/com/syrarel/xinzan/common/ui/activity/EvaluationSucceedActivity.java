/*
 * Shows a finished rating: doctor picture, name, department and title plus the chosen level's icon
 * and text, all read from the EvaluateDto passed as parameter, with no network request. The level
 * comes from the "evaluation_level" extra that EvaluationFragment stores before calling its
 * success hook. The follow button is offered unless the stored follow state is "1".
 */
package com.syrarel.xinzan.common.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrarel.xinzan.common.R;
import com.syrarel.xinzan.common.dto.EvaluateDto;
import com.syrarel.xinzan.common.kits.CommonKit;

/**
 * 点击用户评后成功评价Fragment
 * 
 */
public abstract class EvaluationSucceedActivity extends BaseSecondActivity {
	Button mFollowButton;
	protected EvaluateDto mEvaluateDto;
	private String mEvaluationGrade;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_cmn_evaluation_succeed;
	}

	@Override
	protected void doCreateEvent(Bundle savedInstanceState) {
		super.doCreateEvent(savedInstanceState);
		mEvaluateDto = (EvaluateDto) this.getParameterDto();
		mEvaluationGrade = (String) mEvaluateDto.getExtra("evaluation_level");
		ImageView doctorImageIV = (ImageView) findViewById(R.id.iv_doctor_image);
		CommonKit.showAvatar(doctorImageIV, mEvaluateDto.getDoctorImage());
		TextView doctorNameTV = (TextView) findViewById(R.id.tv_doctor_name);
		doctorNameTV.setText(mEvaluateDto.getDoctorName());
		TextView departmentTV = (TextView) findViewById(R.id.tv_department);
		departmentTV.setText(mEvaluateDto.getDepartment());
		TextView jobTitleTV = (TextView) findViewById(R.id.tv_job_title);
		jobTitleTV.setText(mEvaluateDto.getJobTitle());
		ImageView evaluationIV = (ImageView) findViewById(R.id.iv_evaluation_level);
		TextView evaluationTV = (TextView) findViewById(R.id.tv_evaluation_level);
		// Grades 1 to 3 pick the matching checked icon and label; any other value leaves the
		// layout's defaults in place.
		switch (mEvaluationGrade) {
		// 非常满意
		case "1":
			evaluationIV.setImageDrawable(getResources().getDrawable(R.drawable.icon_very_satisfied_checked));
			evaluationTV.setText(getString(R.string.very_satisfied));
            break;
		// 满意
		case "2":
			evaluationIV.setImageDrawable(getResources().getDrawable(R.drawable.icon_satisfied_checked));
			evaluationTV.setText(getString(R.string.satisfied));
            break;
		// 不满意
		case "3":
			evaluationIV.setImageDrawable(getResources().getDrawable(R.drawable.icon_unsatisfied_checked));
			evaluationTV.setText(getString(R.string.unsatisfied));
            break;
        default:
            break;
		}
		mFollowButton = (Button) findViewById(R.id.btn_follow);
		// 如果用户状态是已关注,不显示关注按钮
		if ("1".equals(mEvaluateDto.getFollowState())) {
			mFollowButton.setVisibility(View.GONE);
		} else {
			// Follows the doctor id held in the DTO, passing the button along to followUser.
			mFollowButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 关注
					followUser(mEvaluateDto.getDoctorId(), mFollowButton);
				}
			});
		}

	}

}
