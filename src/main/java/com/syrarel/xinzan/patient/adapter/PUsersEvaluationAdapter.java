/*
 * Reuses the shared evaluation list and sends a tap on an evaluation's question to the
 * patient-side question detail screen, built from the question id.
 */
package com.syrarel.xinzan.patient.adapter;

import com.syrarel.xinzan.common.adapter.UsersEvaluationAdapter;
import com.syrarel.xinzan.common.dto.EvaluateListDto;
import com.syrarel.xinzan.common.ui.activity.BaseCommonActivity;
import com.syrarel.xinzan.patient.ui.POthersQuestionDetailFragment;

import java.util.List;

/**
 * 用户评价
 */
public class PUsersEvaluationAdapter extends UsersEvaluationAdapter {

	public PUsersEvaluationAdapter(BaseCommonActivity context, List<EvaluateListDto> pList) {
		super(context, pList);
	}

	@Override
	protected void gotoQuestionDetail(String question_id) {
		mOwner.openSecondActivity(POthersQuestionDetailFragment.newParameterDto(question_id));
	}
}
