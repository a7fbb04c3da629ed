/*
 * Lists the patient's phone consultation history in a pull-to-refresh list, fetched page by page
 * with a buyDetailId cursor. Setup stores the login token and a fixed service item code "02" in
 * one request DTO and then loads the first page. performSearch clears the cursor and loadMore sets
 * it from the last row received, and both then send the request through doSearch. The response
 * callback either appends the page to the current adapter or builds a new one. Tapping a row opens
 * the appointment detail screen for that purchase.
 */
package com.syrarel.xinzan.patient.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.xinzan.common.adapter.ServiceHistoryPhoneAdapter;
import com.syrarel.xinzan.common.dto.requestdto.ConsultHistoryRequestDto;
import com.syrarel.xinzan.common.dto.responsedto.ConsultHistoryResponseDto;
import com.syrarel.xinzan.common.kits.CommonKit;
import com.syrarel.xinzan.common.kits.ViewKit;
import com.syrarel.xinzan.patient.PatientUrls;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.dto.PatientLoginUserDto;

import java.util.ArrayList;
import java.util.List;

public class ServiceHistoryPhoneFragment extends BasePatientSecondActivity {
	
	/**
	 * 服务对象
	 */
	private PullToRefreshListView lv_history_service;
	/**
	 * Shared by every request. The token and service item are set once, and only the buyDetailId
	 * cursor changes afterwards.
	 */
	private ConsultHistoryRequestDto                    mRequestDto = new ConsultHistoryRequestDto();
	private ServiceHistoryPhoneAdapter adapter;
	/**
	 * Records which pull started the request now in flight. The response callback reads it to
	 * choose between appending and rebuilding.
	 */
	private boolean	mIsLoadMore;
	/**
	 * 当前listview 对应的数据集
	 */
	private List<ConsultHistoryResponseDto.Consult> consultList=new ArrayList<ConsultHistoryResponseDto.Consult>();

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
		mRequestDto.setToken(PatientLoginUserDto.i().getToken());
		// The same "02" code is also passed to the detail screen when a row is tapped.
		mRequestDto.setSrvceItem("02");
		
		//这里加载数据
		performSearch();
	}
	
	
	@Override
	protected void doClickEvent(int id) {
		
	}
	
	
	/**
	 * 获取个人预约电话列表
	 */
	private void performSearch() {
		mIsLoadMore = false;
		// An empty cursor requests the first page. The response then replaces the adapter, so rows
		// from older pages are dropped.
		mRequestDto.setBuyDetailId("");
		doSearch();
	}
	private void loadMore() {
		mIsLoadMore = true;
		// consultList holds only the latest page, not every row shown. Example: after pages of 10
		// and then 10 more, the cursor is the tenth row of the second page. If the last page was
		// empty, the cursor from the previous request is left unchanged.
		if (consultList.size() != 0) {
			//上拉的时候将队列中最后一条的id作为请求参数,最后一条
			mRequestDto.setBuyDetailId(consultList.get(consultList.size() - 1).getBuyDetailId());
		}
		doSearch();
	}

	private void doSearch() {
		
		sendRequest(PatientUrls.MYSERVICES_GETCONSULTHISTORY, mRequestDto, new BaseResponseListener(this, ConsultHistoryResponseDto.getType()) {
			@SuppressWarnings("unchecked")
			@Override
			protected void processSuccess(ResponseDto responseDto) {
				ConsultHistoryResponseDto mResponseDto = (ConsultHistoryResponseDto) responseDto.getData();
				// Replacing the field, rather than adding to it, is what lets loadMore take the
				// last row of this page as the cursor.
				consultList = mResponseDto.getConsultList();
				if (mIsLoadMore && adapter != null) {
					if (consultList.size() == 0) {
						// Nothing is added when a load-more page is empty; the user only sees a
						// tip.
						showMessageTip(getString(R.string.no_more_record));
					}
					else {
						// Needs the adapter built by an earlier response. Until one exists, the
						// page is shown through the branch below instead.
						adapter.addDataItem(consultList);
					}
				}
				else {
					//初始化adapter
					adapter = new ServiceHistoryPhoneAdapter(getApplicationContext(), consultList);
					// A fresh adapter holds only this page.
					lv_history_service.setAdapter(adapter);
					
					//如果没有数据,则调用空数据页面
					ViewKit.initEmptyView(lv_history_service, "抱歉，您还没有进行过电话咨询");
				}
				/**
				 *  给listview 对应的item加监听
				 */
				lv_history_service.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					
					// Registered after every successful response, each time replacing the previous
					// listener.
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Reads the row from the adapter now attached, which holds every page
						// shown, rather than from consultList.
						ConsultHistoryResponseDto.Consult service = (ConsultHistoryResponseDto.Consult) parent.getItemAtPosition(position);
						ParameterDto param = PPhoneVideoAppointmentDetailFragment.newParameterDto(service.getBuyDetailId(),"02");
						openSecondActivity(param);
					}
				});
			}

			@Override
			public void onAfterResponse() {
				// Stops the pull indicator whether the request came from a pull-down or a pull-up.
				lv_history_service.onRefreshComplete();
			}
			
		});
		
	}

}
