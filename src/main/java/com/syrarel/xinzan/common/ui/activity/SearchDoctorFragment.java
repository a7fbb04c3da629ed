/*
 * Shows a grid of departments and lets a subclass decide what a tap on the search text or on a
 * department leads to. On create the departments come from DepartmentDao. The list is fetched from
 * the server only when that list is empty and the "departmentSynTime" setting is empty, and in
 * that case the grid is built in the success callback instead of right away. A tap on a grid cell
 * passes that department's id to gotoDoctorList.
 */
package com.syrarel.xinzan.common.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syrarel.acommon.core.BaseApplication;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.RequestKit;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.xinzan.common.ConfigURL;
import com.syrarel.xinzan.common.R;
import com.syrarel.xinzan.common.adapter.DepartmentAdapter;
import com.syrarel.xinzan.common.dao.BasicDataDao;
import com.syrarel.xinzan.common.dao.DepartmentDao;
import com.syrarel.xinzan.common.dto.requestdto.DepartmentListRequestDto;
import com.syrarel.xinzan.common.dto.responsedto.DepartmentListResponseDto;
import com.syrarel.xinzan.common.model.DepartmentModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 搜索医生–科室列表
 *
 */
public abstract class SearchDoctorFragment extends BaseSecondActivity {
	private GridView mDepartmentGV;

	private ScrollView mContentSV;
	/**
	 * Replaced by the DAO's list in doCreateEvent. The server callback appends to that same list,
	 * and both the grid adapter and the item click read it, so their positions line up.
	 */
	private List<DepartmentModel> mDepartmentList = new ArrayList<>();
	private TextView mSearchTV;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_cmn_search_doctor;
	}

	@Override
	protected void doCreateEvent(Bundle savedInstanceState) {
		super.doCreateEvent(savedInstanceState);
		// 初始化页面控件
		this.mDepartmentGV = (GridView) findViewById(R.id.gv_department);
		this.mContentSV = (ScrollView) this.findViewById(R.id.sv_content);
		this.mSearchTV = (TextView)this.findViewById(R.id.tv_search);
		this.mSearchTV.setOnClickListener(this.getSearchTVOnClickListener());
		
		this.mDepartmentList = DepartmentDao.getAll();
		// Both conditions must hold to fetch. An empty local list with a sync time already
		// recorded still goes to initPageData and shows an empty grid.
		if(this.mDepartmentList.size() == 0 && StringKit.isEmpty(BasicDataDao.getAppSettingValue("departmentSynTime"))){
			this.getDepartmentList();
		}else{
			this.initPageData();
		}
	}

	private void getDepartmentList() {
		DepartmentListRequestDto requestDto = new DepartmentListRequestDto();
		// On the only path that calls this, StringKit.isEmpty held for this setting.
		requestDto.setBeforeUpdTime(BasicDataDao
				.getAppSettingValue("departmentSynTime"));
		RequestKit.sendRequest(ConfigURL.COMMONUTILS_GETDEPARTMENTLIST,
				requestDto, new BaseResponseListener(BaseApplication.i()
						.getApplicationContext(), DepartmentListResponseDto
						.getType()) {

					@Override
					protected void processSuccess(ResponseDto responseDto) {
						DepartmentListResponseDto departmentList = (DepartmentListResponseDto) responseDto.getData();
						for(DepartmentListResponseDto.Department dep : departmentList.getDepartmentList()){
							// Only entries whose operate flag is "0" become models and are shown;
							// any other flag is skipped.
							if("0".equals(dep.getOperateFlag())){
								DepartmentModel model = DepartmentDao.newData(dep.getDepartmentId(), dep.getDepartmentName(), dep.getFileUrl(), dep.getDepartmentType());
								mDepartmentList.add(model);
							}
						}
						// On this path the grid is built only here, after every kept department
						// has been appended.
						initPageData();
					}
				});
	}

	private void initPageData(){
		DepartmentAdapter mAdapter = new DepartmentAdapter(getActivity(), this.mDepartmentList);
		this.mDepartmentGV.setAdapter(mAdapter);
		this.mDepartmentGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mDepartmentList, the same list handed to the adapter above.
                gotoDoctorList(mDepartmentList.get(position).getDepartmentId());
            }
        });
		// Returns the scroll view to the top once the grid has its adapter.
		this.mContentSV.smoothScrollTo(0, 0);
	}

	@Override
	protected void doClickEvent(int viewId) {


	}

	/**
	 * Supplies the listener attached to the search text view in doCreateEvent.
	 */
	protected abstract View.OnClickListener getSearchTVOnClickListener();

	/**
	 * Receives the id of the department in the tapped grid cell.
	 */
	protected abstract void gotoDoctorList(String departmentId);
}
