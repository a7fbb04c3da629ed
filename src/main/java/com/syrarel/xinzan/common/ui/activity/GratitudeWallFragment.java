/*
 * Lists thank-you entries for one doctor with cursor paging. It loads the first page on creation
 * and appends further pages when the list is pulled up from the end. A single shared listener
 * handles every response and branches on mSearchType. mSearchType is set just before each request.
 * Subclasses supply the search URL, the doctor id and how the adapter is first built.
 */
package com.syrarel.xinzan.common.ui.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.RequestKit;
import com.syrarel.xinzan.common.R;
import com.syrarel.xinzan.common.adapter.GratitudeWallAdapter;
import com.syrarel.xinzan.common.dto.KindlyFeelingsDto;
import com.syrarel.xinzan.common.dto.requestdto.KindlyFeelingsListRequestDto;
import com.syrarel.xinzan.common.dto.responsedto.KindlyFeelingsListResponseDto;
import com.syrarel.xinzan.common.kits.CommonKit;

import java.util.ArrayList;
import java.util.List;

/**
 * GratitudeWallFragment: 感谢墙画面
 *  
 */
public abstract class GratitudeWallFragment extends BasePagingFragment {
	protected PullToRefreshListView mGratitudeWallLV;
	protected GratitudeWallAdapter mAdapter;
	/**
	 * Holds only the most recent page from the server, not everything shown; its size decides
	 * whether to load more and its last wish id is the next cursor.
	 */
	protected List<KindlyFeelingsDto> mDataList = new ArrayList<KindlyFeelingsDto>();
	protected KindlyFeelingsListRequestDto mRequestDto = new KindlyFeelingsListRequestDto();
	protected BaseResponseListener mResponseListener;
	protected int mSearchType;
	/**
	 * Copied into the request once during creation, so it has to be set before that point to reach
	 * the server.
	 */
	protected String mDoctorId;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_cmn_gratitude_wall;
	}

	@Override
	protected void doCreateEvent(Bundle savedInstanceState) {
		super.doCreateEvent(savedInstanceState);
		mGratitudeWallLV = (PullToRefreshListView) findViewById(R.id.lv_gratitude_list);
		// 设定该PullToRefresh支持上拉
		CommonKit.setListViewForPullFromEnd(getActivity(), mGratitudeWallLV);
		// 刷新监听事件
		mGratitudeWallLV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			}

			// 上拉加载
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 上次取得的数据不足一页时直接结束刷新
				if (mDataList.size() < mLoadNum) {
					sendHandlerMessage(1);
				} else {
					// Type 3 marks an append load, which the listener adds to the adapter instead
					// of rebuilding it.
					getGratitudeList(3);
				}
			}
		});
		initSearchResponseListener();
		mRequestDto.setDoctorId(mDoctorId);
		getGratitudeList(1);
	}

	protected void initSearchResponseListener() {
		mResponseListener = new BaseResponseListener(this, KindlyFeelingsListResponseDto.getType()) {

			@Override
			protected void processSuccess(ResponseDto responseDto) {
				KindlyFeelingsListResponseDto data = (KindlyFeelingsListResponseDto) responseDto.getData();
				// Replaces the kept page; an append that returns no rows shows the no-more tip
				// instead of adding anything.
				mDataList = data.getKindlyFeelingsList();
				// 加载追加
				if (mSearchType == 3) {
					if (mDataList.size() == 0) {
						showMessageTip(getString(R.string.no_more_record));
					} else {
						mAdapter.addDataItem(mDataList);
					}
					// 检索和刷新
				} else {
					initListAdapter();
				}
			}

			@Override
			public void onAfterResponse() {
				// Ends the pull animation after every response, failures included.
				doListRefreshComplete();
			}
		};
	}

	private void getGratitudeList(int searchType) {
		if (mDataList.size() != 0) {
			// The last row's wish id is the cursor for the next page; on the first load the list
			// is empty and no cursor is set.
			mRequestDto.setWishId(mDataList.get(mDataList.size() - 1).getWishId());
		}
		mSearchType = searchType;
		// 非上拉刷新时显示查库加载中提示
		if (searchType == 1) {
			// 发送数据查询请求
			sendRequest(getSearchUrl(), mRequestDto, mResponseListener);
		} else {
			//上拉刷新不需要显示刷新框
			RequestKit.sendRequest(getSearchUrl(), mRequestDto, mResponseListener);
		}

	}

	protected abstract void initListAdapter();

	@Override
	protected void doListRefreshComplete() {
		mGratitudeWallLV.onRefreshComplete();
	}

	@Override
	protected void doClickEvent(int viewId) {

	}

	protected abstract String getSearchUrl();

}
