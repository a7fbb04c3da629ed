/*
 * Shows the logged-in patient's image-and-text consultation history in a pull-to-refresh list that
 * pages by cursor. doCreateEvent sends pull-down to performSearch and pull-up to loadMore, stores
 * the login token in the shared request DTO and fetches the first page. Both paths set mIsLoadMore
 * and the questionId cursor, then call doSearch. Its response callback reads mIsLoadMore to decide
 * whether to append the page to the existing adapter or build a new adapter from it. Tapping a row
 * opens PatientChatActivity for that row's question.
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
import com.syrarel.xinzan.common.adapter.ServiceImageTextAdapter;
import com.syrarel.xinzan.common.dto.ChatParameterDto;
import com.syrarel.xinzan.common.dto.ServiceImageTextDto;
import com.syrarel.xinzan.common.dto.requestdto.ImageTextHistoryRequestDto;
import com.syrarel.xinzan.common.dto.responsedto.ImageTextHistoryResponseDto;
import com.syrarel.xinzan.common.kits.CommonKit;
import com.syrarel.xinzan.common.kits.ViewKit;
import com.syrarel.xinzan.patient.PatientUrls;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.dto.PatientLoginUserDto;

import java.util.ArrayList;
import java.util.List;

public class ServiceHistoryImageTextFragment extends BasePatientSecondActivity {
	/**
	 * 服务对象
	 */
	private PullToRefreshListView lv_history_service;
	/**
	 * One request object is reused for every call: the token set at creation stays, and only the
	 * questionId cursor changes between requests.
	 */
	private ImageTextHistoryRequestDto					mRequestDto	= new ImageTextHistoryRequestDto();
	private ServiceImageTextAdapter adapter;
	/**
	 * Set just before each doSearch and read in its response callback, so it reflects the most
	 * recent pull and decides between appending and rebuilding.
	 */
	private boolean	mIsLoadMore;
	/**
	 * 当前listview 对应的数据集
	 */
	private List<ServiceImageTextDto> imageTextList=new ArrayList<ServiceImageTextDto>();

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
		
		// The token has to be in the DTO before the performSearch call below sends the first
		// request.
		mRequestDto.setToken(PatientLoginUserDto.i().getToken());
		
		//这里加载数据
		performSearch();
	}
	
	
	
	@Override
	protected void doClickEvent(int id) {
		
	}
	
	
	
	private void performSearch() {
		mIsLoadMore = false;
		// An empty questionId asks for the first page, and the response then builds a new adapter,
		// so rows from earlier pages are dropped.
		mRequestDto.setQuestionId("");
		doSearch();
	}
	
	/**
	 * imageTextList holds only the page from the latest response, so its last element is the last
	 * row loaded. Example: with pages of 10, after the second page the cursor is that page's tenth
	 * row. If the latest page was empty, the list is empty and the previous cursor stays in
	 * mRequestDto.
	 */
	private void loadMore() {
		mIsLoadMore = true;
		
		//上拉从最后一条记录查找
		if (imageTextList.size() != 0) {
			//上拉的时候将队列中最后一条的id作为请求参数
			mRequestDto.setQuestionId(imageTextList.get(imageTextList.size() - 1).getQuestionId());
		}
		doSearch();
	}
	
	private void doSearch() {
		
		sendRequest(PatientUrls.MYSERVICES_GETIMAGETEXTHISTORY, mRequestDto, new BaseResponseListener(this, ImageTextHistoryResponseDto.getType()) {
			@Override
			protected void processSuccess(ResponseDto responseDto) {
				ImageTextHistoryResponseDto mResponseDto = (ImageTextHistoryResponseDto) responseDto.getData();
				// The field is replaced rather than extended, which is why loadMore's cursor is
				// the last row of this page.
				imageTextList = mResponseDto.getImageTextList();
				if (mIsLoadMore && adapter != null) {
					if (imageTextList.size() == 0) {
						// An empty load-more page appends nothing and only shows a tip.
						showMessageTip(getString(R.string.no_more_record));
					}
					else {
						// Needs the adapter built by an earlier response. Without one, the branch
						// below builds it.
						adapter.addDataItem(imageTextList);
					}
				}
				else {
					//初始化adapter
					adapter = new ServiceImageTextAdapter(getActivity(), imageTextList);

					// Setting a new adapter discards the rows of any earlier pages.
					lv_history_service.setAdapter(adapter);
					
					//如果没有数据,则调用空数据页面
					ViewKit.initEmptyView(lv_history_service, "抱歉，您还没有进行过图文咨询");
				}
				
				/**
				 *  给listview 对应的item加监听
				 */
				lv_history_service.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// The row is read through parent, so it comes from the adapter now set and
						// not from imageTextList, which holds only the latest page.
						ServiceImageTextDto item = (ServiceImageTextDto) parent.getItemAtPosition(position);
						// The chat screen receives the tapped row's question id, the logged-in
						// user's id and this screen's layout id.
						ChatParameterDto param=(ChatParameterDto) PatientChatActivity.newParameterDto(
								item.getQuestionId(), PatientLoginUserDto.i()
										.getUserId(), getLayoutId());
						
						gotoActivity(PatientChatActivity.class, param);
						
					}
				});
			}

			@Override
			public void onAfterResponse() {
				// Ends the refresh indicator that either pull direction started.
				lv_history_service.onRefreshComplete();
			}
			
		});
		
		
		
		
	}
	
}
