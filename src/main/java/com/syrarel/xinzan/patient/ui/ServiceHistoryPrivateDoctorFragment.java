/*
 * Lists the private doctor services the patient has bought, with paging driven by a buyId cursor.
 * On creation it wires pull-down to performSearch and pull-up to loadMore, puts the login token
 * into the shared request DTO and requests the first page. The two pull handlers differ only in
 * the mIsLoadMore flag and the cursor they leave in mRequestDto before doSearch. In doSearch's
 * response callback, a refresh builds the adapter and click listener and a load-more appends the
 * page. Tapping a row opens the detail screen of that service's doctor.
 */
package com.syrarel.xinzan.patient.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.xinzan.common.kits.CommonKit;
import com.syrarel.xinzan.common.kits.ViewKit;
import com.syrarel.xinzan.patient.PatientUrls;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.adapter.ServiceHistoryPrivateDoctorAdapter;
import com.syrarel.xinzan.patient.dto.PatientLoginUserDto;
import com.syrarel.xinzan.patient.requestdto.PrivateDoctorHistoryRequestDto;
import com.syrarel.xinzan.patient.responsedto.PrivateDoctorHistoryResponseDto;

import java.util.ArrayList;
import java.util.List;

public class ServiceHistoryPrivateDoctorFragment extends BasePatientSecondActivity {
	/**
	 * 服务对象
	 */
	private PullToRefreshListView lv_history_service;
	/**
	 * Reused for every request; only the buyId cursor is rewritten between calls.
	 */
	private PrivateDoctorHistoryRequestDto					mRequestDto	= new PrivateDoctorHistoryRequestDto();
	private ServiceHistoryPrivateDoctorAdapter adapter;
	/**
	 * Written by each pull handler immediately before doSearch and read when the response arrives.
	 */
	private boolean mIsLoadMore;
	/**
	 * 当前listview 对应的数据集
	 */
	private List<PrivateDoctorHistoryResponseDto.PrivateDoctor> privateDoctorList=new ArrayList<PrivateDoctorHistoryResponseDto.PrivateDoctor>();

	@Override
	public int getLayoutId() {
		return R.layout.fragment_history_service;
	}
	
	@Override
	protected void doCreateEvent(Bundle savedInstanceState) {
		super.doCreateEvent(savedInstanceState);
		/**
		 * 页面控件初始化
		 */
		lv_history_service = (PullToRefreshListView) findViewById(R.id.lv_history_service);
		CommonKit.setListViewForPullBoth(getApplicationContext(), lv_history_service);
			
		lv_history_service.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				performSearch();
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadMore();
			}
		});
		
		// Must happen before the first performSearch below, which sends this DTO.
		mRequestDto.setToken(PatientLoginUserDto.i().getToken());
		
		//这里加载数据
		performSearch();
	}
	
	
	
	@Override
	protected void doClickEvent(int id) {
		
	}
	
	
	
	private void performSearch() {
		mIsLoadMore = false;
		// Clearing buyId requests the first page, and the response rebuilds the adapter, so rows
		// from earlier pages are lost.
		mRequestDto.setBuyId("");
		doSearch();
	}
	
	private void loadMore() {
		mIsLoadMore = true;
		
		//上拉从最后一条记录查找
		if (privateDoctorList.size() != 0) {
			// privateDoctorList holds only the latest page, so this is the last row of that page.
			// Example: with pages of 10, after the first page the cursor is its tenth row. If the
			// most recent page was empty, the list is empty and the earlier buyId stays in place.
			mRequestDto.setBuyId(privateDoctorList.get(privateDoctorList.size() - 1).getBuyId());
		}
		doSearch();
	}
	
	private void doSearch() {
		
		sendRequest(PatientUrls.MYSERVICES_GETPRIVATEDOCTORHISTORY, mRequestDto, new BaseResponseListener(this, PrivateDoctorHistoryResponseDto.getType()) {

			@SuppressWarnings("unchecked")
			@Override
			protected void processSuccess(ResponseDto responseDto) {
				PrivateDoctorHistoryResponseDto mResponseDto = (PrivateDoctorHistoryResponseDto) responseDto.getData();
				// Overwriting the field keeps the loadMore cursor pointing at the last row of this
				// page.
				privateDoctorList = mResponseDto.getPrivateDoctorList();
				if (mIsLoadMore && adapter != null) {
					if (privateDoctorList.size() == 0) {
						// An empty load-more page adds nothing and only shows a tip.
						showMessageTip(getString(R.string.no_more_record));
					}
					else {
						// Needs the adapter built by an earlier refresh response. Without one, the
						// response is handled as a refresh below.
						adapter.addDataItem(privateDoctorList);
					}
				}
				else {
					//初始化adapter
					adapter = new ServiceHistoryPrivateDoctorAdapter(getActivity(), privateDoctorList);
					// The new adapter holds only this page, replacing any rows from earlier pages.
					lv_history_service.setAdapter(adapter);
					/**
					 *  给listview 对应的item加监听
					 */
					lv_history_service.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						// Set only when the adapter is built, so load-more pages keep the same
						// listener.
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// 切换fragment并传递数据
							PrivateDoctorHistoryResponseDto.PrivateDoctor item=(PrivateDoctorHistoryResponseDto.PrivateDoctor) parent.getItemAtPosition(position);
							// Only the doctor id is passed on, not the purchase, so tapping
							// different purchases of the same doctor opens the same detail screen.
							String doctorId=item.getDoctorId();
							openSecondActivity(DoctorDetailFragment.newParameterDto(doctorId));
						}
					});


					//如果没有数据,则调用空数据页面
					ViewKit.initEmptyView(lv_history_service, "抱歉，您还没有购买过私人医生服务");
				}
				
			}

			@Override
			public void onAfterResponse() {
				// Ends the refresh animation for both pull directions after the response.
				lv_history_service.onRefreshComplete();
			}
			
		});
		
		
		
		
	}
		
}
