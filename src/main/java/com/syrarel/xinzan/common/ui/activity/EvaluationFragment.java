/*
 * Collects a rating of a doctor's answer to a question and sends it to the server. The screen
 * starts from an EvaluateDto parameter and requests the doctor's profile and preset labels.
 * Choosing a level shows that level's labels as checkboxes. confirm checks the input, posts grade,
 * text and the checked labels, and copies the server's reply into the same DTO. It then hands off
 * to one of two abstract hooks, so subclasses supply both URLs and decide what happens next.
 */
package com.syrarel.xinzan.common.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.syrarel.acommon.component.FlowLayout;
import com.syrarel.acommon.dto.LoginUserDto;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.ApplicationKit;
import com.syrarel.acommon.kits.MessageKit;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.xinzan.common.R;
import com.syrarel.xinzan.common.component.ClearableEditText;
import com.syrarel.xinzan.common.dto.EvaluateDto;
import com.syrarel.xinzan.common.dto.GradeLabelDto;
import com.syrarel.xinzan.common.dto.LabelDto;
import com.syrarel.xinzan.common.dto.requestdto.AppraiseInfoRequestDto;
import com.syrarel.xinzan.common.dto.requestdto.AppraiseLabelRequestDto;
import com.syrarel.xinzan.common.dto.responsedto.AppraiseInfoResponseDto;
import com.syrarel.xinzan.common.dto.responsedto.AppraiseLabelResponseDto;
import com.syrarel.xinzan.common.kits.CommonKit;

import java.util.ArrayList;
import java.util.List;

/**
 * 点击用户评价Fragment
 */
public abstract class EvaluationFragment extends BaseSecondActivity {
	// 评价等级
	protected String mEvaluationGrade;
	private ClearableEditText mContentED;
	protected TextView mTitleRightBtn;
	private RadioGroup mEvaluationLevelRG;
	/**
	 * Holds one CheckBox per preset label for the chosen grade; confirm casts every child back to
	 * CheckBox, so only CheckBoxes may be added here.
	 */
	protected FlowLayout tagsFL;
	protected EvaluateDto mEvaluateDto;
	/**
	 * Filled only when the info request succeeds and null until then, which getEvaluationTags
	 * treats as an empty list, so choosing a level before the reply arrives shows no labels.
	 */
	protected List<GradeLabelDto> mLabelList;
	protected int mPrevLayoutId;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_cmn_evaluation;
	}

	@Override
	protected void doCreateEvent(Bundle savedInstanceState) {
		super.doCreateEvent(savedInstanceState);

		// The launching screen must pass an EvaluateDto; its question id and doctor id feed both
		// requests, and it collects doctor and result data for the following screens.
		mEvaluateDto = (EvaluateDto) getParameterDto();
		mPrevLayoutId=mEvaluateDto.getPrevScreenId();
		mContentED = (ClearableEditText) findViewById(R.id.ed_content);

		tagsFL = (FlowLayout) findViewById(R.id.fl_tags);

		mEvaluationLevelRG = (RadioGroup) findViewById(R.id.rg_evaluation_level);
		// Each change of the checked level sets mEvaluationGrade and rebuilds the label checkboxes
		// for that level.
		mEvaluationLevelRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				getEvaluationTags(checkedId);
			}

		});
		getEvaluationInfo();
		setSoftInputStateHidden();
	}

	private void getEvaluationInfo() {
		final AppraiseInfoRequestDto requestDto = new AppraiseInfoRequestDto();
		requestDto.setToken(LoginUserDto.i().getToken());
		requestDto.setQuestionId(mEvaluateDto.getQuestionId());
		sendRequest(
				getInitUrl(),
				requestDto,
				new BaseResponseListener(this, AppraiseInfoResponseDto.getType()) {

					@Override
					protected void processSuccess(ResponseDto responseDto) {
						// Besides showing the profile, picture, name, department and title are
						// copied into mEvaluateDto so the success screen can show them without
						// another request; the hospital name is only displayed.
						AppraiseInfoResponseDto data = (AppraiseInfoResponseDto) responseDto.getData();
						ImageView doctorImageIV = (ImageView) findViewById(R.id.iv_doctor_image);
						CommonKit.showAvatar(doctorImageIV, data.getHeadPic());
						mEvaluateDto.setDoctorImage(data.getHeadPic());
						TextView doctorNameTV = (TextView) findViewById(R.id.tv_doctor_name);
						doctorNameTV.setText(data.getName());
						mEvaluateDto.setDoctorName(data.getName());
						TextView hospitalTV = (TextView) findViewById(R.id.tv_hospital);
						hospitalTV.setText(data.getHospitalName());
						TextView departmentTV = (TextView) findViewById(R.id.tv_department);
						departmentTV.setText(data.getDepartmentName());
						mEvaluateDto.setDepartment(data.getDepartmentName());
						TextView jobTitleTV = (TextView) findViewById(R.id.tv_job_title);
						jobTitleTV.setText(data.getDoctorTitle());
						mEvaluateDto.setJobTitle(data.getDoctorTitle());
						mLabelList = data.getGradeLabelList();
					}
				});
	}

	protected void confirm() {
		// A level must be chosen first; mEvaluationGrade stays empty until a radio button is
		// checked.
		if (StringKit.isEmpty(mEvaluationGrade)) {
			MessageKit.showToast(R.string.E009);
            return;
		} else {
			String labelContent = "";
			// Joins the texts of checked labels with commas in display order, e.g. checking A and
			// C out of A, B, C gives "A,C".
			for (int i = 0; i < tagsFL.getChildCount(); i++) {
				CheckBox checkBox = (CheckBox) tagsFL.getChildAt(i);
				if (checkBox.isChecked()) {
					if (StringKit.isBlank(labelContent)) {
						labelContent += checkBox.getText().toString();
					} else {
						labelContent += "," + checkBox.getText().toString();
					}
				}
			}

            // An unsatisfied rating ("3") needs both written content and at least one label; the
            // other levels may be submitted with neither.
            if ("3".equals(mEvaluationGrade) && (StringKit.isBlank(mContentED.getText().toString())||StringKit.isBlank(labelContent))) {
                MessageKit.showToast(R.string.E010);
                showKeyboard(getActivity(),mContentED);
                return;
            }

			// Disabled to block a second submission while the request runs; onAfterResponse turns
			// it back on whatever the outcome.
			setRightTextBtnEnableState(mTitleRightBtn, false);
			AppraiseLabelRequestDto requestDto = new AppraiseLabelRequestDto();
			requestDto.setToken(LoginUserDto.i().getToken());
			requestDto.setQuestionId(mEvaluateDto.getQuestionId());
			requestDto.setContent(mContentED.getText().toString());
			requestDto.setToId(mEvaluateDto.getDoctorId());
			requestDto.setGrade(mEvaluationGrade);
			requestDto.setLabelContent(labelContent);

			sendRequest(getAddEvaluationUrl(), requestDto, new BaseResponseListener(this, AppraiseLabelResponseDto
					.getType()) {
				/**
				 * 请求成功后的处理
				 * 
				 * @param responseDto
				 *            响应结果对象
				 */
				@Override
				protected void processSuccess(ResponseDto responseDto) {
					AppraiseLabelResponseDto dto = (AppraiseLabelResponseDto) responseDto.getData();
					mEvaluateDto.setLevel(dto.getLevel());
					mEvaluateDto.setPrivilege(dto.getDeblockingPrivilege());
					mEvaluateDto.setIncreaseCoinNotice(dto.getIncreaseCoin());

					// 不满意
                    if ("3".equals(mEvaluationGrade)) {
                        unsatisfiedEvaluation();
                        return;
                    }
					mEvaluateDto.setFollowState(dto.getAttention());
					mEvaluateDto.setEvaluationGrade(mEvaluationGrade);
					// Stored under the key that EvaluationSucceedActivity reads to pick its level
					// icon and text.
					mEvaluateDto.putExtra("evaluation_level", mEvaluationGrade);
					// 评价完成，关闭当前Activity
					ApplicationKit.finish(EvaluationFragment.this);
					// Called after finish is requested, when mEvaluateDto already holds the
					// profile, level, privilege, coin and follow data.
					gotoEvaluationSucceed();
				}

				@Override
				protected void onAfterResponse() {
					super.onAfterResponse();
					setRightTextBtnEnableState(mTitleRightBtn, true);
				}
			});
		}
	}

	/**
	 * 根据评价等级取得相应的预设评价
	 * 
	 * @param checkedId
	 *            User checked RadioButton id
	 */
	private void getEvaluationTags(int checkedId) {
		// Maps the radio ids to grade codes 1 to 3; an unknown id only hides the labels and keeps
		// the previous grade.
		if (checkedId == R.id.rb_very_satisfied) {
			mEvaluationGrade = "1";
		} else if (checkedId == R.id.rb_satisfied) {
			mEvaluationGrade = "2";
		} else if (checkedId == R.id.rb_unsatisfied) {
			mEvaluationGrade = "3";
		} else {
			tagsFL.setVisibility(View.GONE);
		}
		if (!StringKit.isBlank(mEvaluationGrade)) {
			List<LabelDto> tags = new ArrayList<LabelDto>();
			// If several entries share the grade, the last one wins because tags is overwritten on
			// each match.
			for (GradeLabelDto labelData : mLabelList != null ? mLabelList : new ArrayList<GradeLabelDto>()) {
				if (mEvaluationGrade.equals(labelData.getGrade())) {
					tags = labelData.getLabelList();
				}
			}

			// 刷新评论标签
			tagsFL.removeAllViews();
			if (tags == null || tags.isEmpty()) {
				tagsFL.setVisibility(View.GONE);
			} else {
				tagsFL.setVisibility(View.VISIBLE);
				for (LabelDto tag : tags) {
					// Inflated with the flow layout as parent for its layout params but not
					// attached, so addView attaches it exactly once.
					CheckBox selectTag = (CheckBox) LayoutInflater.from(getActivity()).inflate(
							R.layout.item_evaluation_label, tagsFL, false);
					selectTag.setText(tag.getLabelLib());
					tagsFL.addView(selectTag);
				}
			}

		}
	}

	protected abstract String getInitUrl();

	protected abstract String getAddEvaluationUrl();

	protected abstract void gotoEvaluationSucceed();

	protected abstract void unsatisfiedEvaluation();

}
