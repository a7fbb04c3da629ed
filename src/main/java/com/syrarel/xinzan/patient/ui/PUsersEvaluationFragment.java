/*
 * Patient user-evaluation list: it binds the base class's data list to a PUsersEvaluationAdapter
 * on the list view and supplies the appraisal-list URL for searches.
 */
package com.syrarel.xinzan.patient.ui;

import com.syrarel.xinzan.common.ui.activity.UsersEvaluationFragment;
import com.syrarel.xinzan.patient.PatientUrls;
import com.syrarel.xinzan.patient.adapter.PUsersEvaluationAdapter;

public class PUsersEvaluationFragment extends UsersEvaluationFragment {

	// 初始化列表
	@Override
	protected void initListAdapter() {
		mAdapter = new PUsersEvaluationAdapter(this, mDataList);
		mUsersEvaluationLV.setAdapter(mAdapter);
	}

	@Override
	protected String getSearchUrl() {
		return PatientUrls.APPRAISE_GETAPPRAISELIST;
	}

}
