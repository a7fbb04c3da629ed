/*
 * Shows the patient's referral appointment history in a pull-to-refresh list, paged by a
 * treatmentId cursor. Setup wires the two pull directions to performSearch and loadMore, saves the
 * login token in the shared request DTO and loads the first page. Each pull sets mIsLoadMore and
 * the cursor and then calls doSearch. Its response callback reads the flag to either append the
 * page to the existing adapter or replace the adapter with one built from it. Tapping a row opens
 * the referral detail screen for its treatment id.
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
import com.syrarel.xinzan.patient.adapter.ServiceHistoryTransferAdapter;
import com.syrarel.xinzan.patient.dto.PatientLoginUserDto;
import com.syrarel.xinzan.patient.requestdto.OfflineOutpatientHistoryRequestDto;
import com.syrarel.xinzan.patient.responsedto.OfflineOutpatientHistoryResponseDto;

import java.util.ArrayList;
import java.util.List;

public class ServiceHistoryTransferFragment extends BasePatientSecondActivity {
	/**
	 * 服务对象
	 */
	private PullToRefreshListView lv_history_service;
	/**
	 * A single request object reused by every call. The token set at creation stays, and only
	 * treatmentId changes.
	 */
	private OfflineOutpatientHistoryRequestDto mRequestDto = new OfflineOutpatientHistoryRequestDto();
	private ServiceHistoryTransferAdapter adapter;
	/**
	 * Tells the response callback whether the request came from a pull-up; it is set right before
	 * each doSearch.
	 */
	private boolean mIsLoadMore;
	/**
	 * 当前listview 对应的数据集
	 */
	private List<OfflineOutpatientHistoryResponseDto.OfflineOutpatient> offlineOutpatientList=new ArrayList<OfflineOutpatientHistoryResponseDto.OfflineOutpatient>();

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
		
		// The token is placed before the first performSearch below sends the DTO.
		mRequestDto.setToken(PatientLoginUserDto.i().getToken());
		
		//这里加载数据
		performSearch();
	}
	
	
	
	@Override
	protected void doClickEvent(int id) {
		
	}
	
	
	
	private void performSearch() {
		mIsLoadMore = false;
		// An empty treatmentId requests the first page. The response rebuilds the adapter,
		// dropping rows from earlier pages.
		mRequestDto.setTreatmentId("");
		doSearch();
	}
	
	/**
	 * offlineOutpatientList holds only the latest page, so its last element is the last row
	 * received. Example: with pages of 10, after the second page the cursor is that page's tenth
	 * row. After an empty page the list is empty, and the previous treatmentId is sent again.
	 */
	private void loadMore() {
		mIsLoadMore = true;
		//上拉从最后一条记录查找
		if (offlineOutpatientList.size() != 0) {
			mRequestDto.setTreatmentId(offlineOutpatientList.get(offlineOutpatientList.size() - 1).getTreatmentId());
		}
		doSearch();
	}
	
	private void doSearch() {
		
		sendRequest(PatientUrls.MYSERVICES_GETOFFLINEOUTPATIENTHISTORY, mRequestDto, new BaseResponseListener(this, OfflineOutpatientHistoryResponseDto.getType()) {

			@SuppressWarnings("unchecked")
			@Override
			protected void processSuccess(ResponseDto responseDto) {
				OfflineOutpatientHistoryResponseDto mResponseDto = (OfflineOutpatientHistoryResponseDto) responseDto.getData();
				// Replacing the list, not adding to it, is what makes the loadMore cursor the last
				// row of this page.
				offlineOutpatientList = mResponseDto.getOfflineOutpatientList();
				if (mIsLoadMore && adapter != null) {
					if (offlineOutpatientList.size() == 0) {
						// An empty load-more page appends nothing and only shows a tip.
						showMessageTip(getString(R.string.no_more_record));
					}
					else {
						// Needs the adapter built by an earlier response. Without one, the
						// branch below builds it from this page.
						adapter.addDataItem(offlineOutpatientList);
					}
				}
				else {
					//初始化adapter
					adapter = new ServiceHistoryTransferAdapter(getApplicationContext(), offlineOutpatientList);
					lv_history_service.setAdapter(adapter);
					// Sets the message shown when the list has no rows.
					ViewKit.initEmptyView(lv_history_service, "抱歉，您还没有进行过转诊预约");
				}
				// Registered after every successful response, each time replacing the previous
				// listener.
				lv_history_service.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Reads the row from the adapter now attached, which holds all pages
						// shown, rather than from offlineOutpatientList, which holds only the
						// latest page.
						OfflineOutpatientHistoryResponseDto.OfflineOutpatient item=(OfflineOutpatientHistoryResponseDto.OfflineOutpatient) parent.getItemAtPosition(position);
						String treatmentId=item.getTreatmentId();
						openSecondActivity(TransferDetailFragment.newParameterDto(treatmentId));
					}
				});
			}

			@Override
			public void onAfterResponse() {
				// Ends the pull indicator after either kind of refresh.
				lv_history_service.onRefreshComplete();
			}
			
		});
		
		
		
		
	}
	
}
