/*
 * Patient-side view of another user's question. It binds the ask views, supplies the chat-record
 * list URL, and opens either a doctor's detail screen or a free question screen. newParameterDto
 * carries the question id under "question_id".
 */
package com.syrarel.xinzan.patient.ui;

import android.os.Bundle;

import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.xinzan.common.ui.activity.OthersQuestionDetailFragment;
import com.syrarel.xinzan.patient.PatientUrls;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.config.ActivityFactory;

public class POthersQuestionDetailFragment extends OthersQuestionDetailFragment {

	@Override
	public int getLayoutId() {
		return R.layout.fragment_view_question_detail;
	}

	@Override
	protected void doCreateEvent(Bundle savedInstanceState) {
		// These inherited view fields are assigned before super.doCreateEvent, so the base setup
		// finds them already bound.
		v_question_ask = findViewById(R.id.v_question_ask);
		btn_ask_doctor = findViewById(R.id.btn_ask_doctor);

		super.doCreateEvent(savedInstanceState);
	}

	@Override
	protected String getListUrl() {
		return PatientUrls.IMAGETEXT_GETOTHERCHATRECLIST;
	}

	/**
	 * 查看医生资料
	 */
	@Override
	protected void gotoDoctorDetail(String doctorId) {
		openSecondActivity(DoctorDetailFragment.newParameterDto(doctorId));
	}

	/**
	 * 我要提问
	 */
	@Override
	protected void gotoAskDoctor() {
		// Starts a free question with an empty first argument and this screen's layout id.
		openSecondActivity(PStartQuestFragment.newFreeQuestionDto("", getLayoutId()));
	}

	public static ParameterDto newParameterDto(String questionId) {
		ParameterDto parameterDto = new ParameterDto();
		parameterDto.putExtra("question_id", questionId);
		parameterDto.setFragmentId(ActivityFactory.OTHERS_QUESTION_DETAIL_FRAGMENT_ID);
		parameterDto.setTitle("问题详情");
		return parameterDto;
	}
}
