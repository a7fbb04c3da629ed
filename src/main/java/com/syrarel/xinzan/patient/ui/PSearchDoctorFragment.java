/*
 * Patient home doctor-search screen. Tapping the search field opens the search-history screen with
 * an empty query and this layout as the previous screen. Picking a department opens the doctor
 * list filtered by that department id with no search text. The static helpers build the parameters
 * that open this screen.
 */
package com.syrarel.xinzan.patient.ui;

import android.view.View;

import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.xinzan.common.ui.activity.SearchDoctorFragment;
import com.syrarel.xinzan.patient.config.ActivityFactory;

// #page 首页搜索医生
public class PSearchDoctorFragment extends SearchDoctorFragment {

	/**
	 * 跳转搜索记录页
	 */
	@Override
	protected View.OnClickListener getSearchTVOnClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openSecondActivity(PSearchDoctorHistoryActivity.newParameterDto("", getLayoutId()));
			}
		};
	}

	/**
	 * 跳转到医生列表页（科室 department id）
	 */
	@Override
	protected void gotoDoctorList(String departmentId) {
		// The department id goes in the first argument and the search text in the second;
		// PSearchDoctorHistoryActivity fills the other slot.
		openSecondActivity(PDoctorListFragment.newParameterDto(departmentId, ""));
	}
	
	/**
	 * 获取当前窗口id 
	 */
	public static int getFragmentId() {
		return ActivityFactory.SEARCH_DOCTOR_FRAGMENT_ID;
	}

	/**
	 * body title
	 */
	public static String getBodyTitle() {
		return "找医生";
	}

	/**
	 * 画面遷移
	 * 
	 * @return ParamterDto
	 */
	public static ParameterDto newParameterDto() {
		ParameterDto params = new ParameterDto();
		params.setFragmentId(getFragmentId());
		params.setTitle(getBodyTitle());
		return params;
	}
}
