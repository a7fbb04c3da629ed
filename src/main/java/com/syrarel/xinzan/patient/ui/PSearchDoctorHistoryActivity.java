/*
 * Patient search-history screen. It replaces the activity's title bar with the search bar and
 * returns that bar's edit text to the base class. A submitted query is sent to the doctor list as
 * free text with an empty department id. newParameterDto records the caller's layout and an
 * initial search text.
 */
package com.syrarel.xinzan.patient.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.xinzan.common.component.ClearableEditText;
import com.syrarel.xinzan.common.ui.activity.SearchDoctorHistoryActivity;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.config.ActivityFactory;

// #page 首页搜索历史医生
public class PSearchDoctorHistoryActivity extends SearchDoctorHistoryActivity {

	/**
	 * 初始化搜索栏 *
	 */
	@Override
	protected ClearableEditText initSearchBar() {
		// The search bar, the title and the edit text are looked up on the host activity, while
		// the cancel text and back icon go through this screen's findViewById. The bar and cancel
		// text are shown; the back icon and title are hidden.
		LinearLayout searchBar = (LinearLayout) getActivity().findViewById(R.id.ll_search_bar);
		searchBar.setVisibility(View.VISIBLE);
		mCancelTV = (TextView) findViewById(R.id.tv_cancel);
		mCancelTV.setVisibility(View.VISIBLE);
		// 隐藏标题和回退按钮
		ImageView back = (ImageView) findViewById(R.id.iv_back);
		back.setVisibility(View.GONE);
		TextView titleTV = (TextView) getActivity().findViewById(R.id.tv_caption);
		titleTV.setVisibility(View.GONE);
		return (ClearableEditText) getActivity().findViewById(R.id.et_search);
	}

	/**
	 * 去医生列表页
	 * 
	 * @param searchText
	 *            搜索内容
	 */
	@Override
	protected void gotoDoctorList(String searchText) {
		openSecondActivity(PDoctorListFragment.newParameterDto("", searchText));
	}

	/**
	 * 获取当前窗口id
	 * 
	 * @return int
	 */
	public static int getFragmentId() {
		return ActivityFactory.SEARCH_DOCTOR_HISTORY_FRAGMENT_ID;
	}

	/**
	 * body title
	 * 
	 * @return String
	 */
	public static String getBodyTitle() {
		return "搜索历史";
	}

	/**
	 * 画面遷移
	 * 
	 * @param searchCondition
	 *            searchCondition
	 * @param layoutId
	 *            layoutId
	 * @return ParamterDto
	 */
	public static ParameterDto newParameterDto(String searchCondition, int layoutId) {
		ParameterDto params = new ParameterDto();
		params.setFragmentId(getFragmentId());
		params.setTitle(getBodyTitle());
		params.setPrevScreenId(layoutId);
		params.putExtra("search_text", searchCondition);
		return params;
	}

}
