/*
 * Shows a doctor's user evaluations in a pull-up-to-load list that pages by the last evaluation's
 * id. On creation it reads the doctor id from the hosting activity's intent, sets the list's
 * labels and pull-up listener, then fetches the first page; each later pull-up fetches another
 * page. Both paths go through getEvaluationList, and mIsLoadMore tells the response handler
 * whether to append to mAdapter or let the subclass build the adapter through initListAdapter.
 * Subclasses supply the request URL and the adapter, and each response stops the list's refresh
 * indicator.
 */
package com.syrarel.xinzan.common.ui.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrarel.acommon.dto.LoginUserDto;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.xinzan.common.R;
import com.syrarel.xinzan.common.adapter.UsersEvaluationAdapter;
import com.syrarel.xinzan.common.dto.EvaluateListDto;
import com.syrarel.xinzan.common.dto.requestdto.AppraiseListRequestDto;
import com.syrarel.xinzan.common.dto.responsedto.AppraiseListResponseDto;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: UsersEvaluationFragment
 * @Description:用户评论列表界面
 * 
 */
public abstract class UsersEvaluationFragment extends BasePagingFragment {
	
	/** 列表适配器 */
	protected UsersEvaluationAdapter mAdapter;
	
	protected PullToRefreshListView mUsersEvaluationLV;
	
	/**
	 * Holds only the most recent page from the server, because each successful response replaces
	 * it; its last item is the paging cursor for the next request.
	 */
	protected List<EvaluateListDto> mDataList = new ArrayList<EvaluateListDto>();
	
	/**
	 * One request object is reused for every page, so a field set earlier, such as the evaluate
	 * id, stays set for later requests.
	 */
	private AppraiseListRequestDto mRequestDto = new AppraiseListRequestDto();
	
	/** 医生ID */
	private String mDoctorId;
	
	/**
	 * Set before each request and read in the response handler to choose between appending and
	 * rebuilding the list.
	 */
	private boolean mIsLoadMore;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_cmn_users_evaluation;
	}

	@Override
	protected void doCreateEvent(Bundle savedInstanceState) {
		super.doCreateEvent(savedInstanceState);
		
		// Requires the activity's intent to carry extras; the id is sent as the target of every
		// evaluation request.
		mDoctorId = getActivity().getIntent().getExtras().getString("doctor_id");
		
		// 初始化评价列表
		mUsersEvaluationLV = (PullToRefreshListView) findViewById(R.id.lv_users_evaluation);
		
		// The mode allows only pulling up from the end, so the pull-down labels below are
		// configured but the pull-down callback is left empty.
		mUsersEvaluationLV.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

		mUsersEvaluationLV.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.pulldown_lable));
		mUsersEvaluationLV.getLoadingLayoutProxy(true, false).setRefreshingLabel(
				getString(R.string.pulldown_refress_lable));
		mUsersEvaluationLV.getLoadingLayoutProxy(true, false).setReleaseLabel(getString(R.string.pulldown_release_lable));

		mUsersEvaluationLV.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pullup_lable));
		mUsersEvaluationLV
				.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.pullup_refress_lable));
		mUsersEvaluationLV.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.pullup_release_lable));

		mUsersEvaluationLV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// A held page shorter than mLoadNum is taken as the end of the data, so no request
				// is sent and a handler message with what 1 is posted instead; for example, with
				// mLoadNum 10 and 6 items held, the request is skipped.
				if (mDataList.size() < mLoadNum) {
					sendHandlerMessage(1);
				} else {
					loadMore();
				}
			}
		});
		
		performSearch();
	}
	
	/**
	 * 执行界面查找
	 */
	private void performSearch() {
		mIsLoadMore = false;
		getEvaluationList();
	}
	
	/**
	 * 加载更多
	 * 
	 */
	private void loadMore() {
		mIsLoadMore = true;
		getEvaluationList();
	}
	
	/**
	 * 获取评论列表
	 */
	private void getEvaluationList() {
		mRequestDto.setToId(mDoctorId);
		mRequestDto.setToken(LoginUserDto.i().getToken());

		// Cursor paging: with items held, the request asks for evaluations after the last one; on
		// the first search the list is empty and the id keeps its earlier value.
		if (mDataList.size() != 0) {
			mRequestDto.setEvaluateId(mDataList.get(mDataList.size() - 1).getEvaluateId());
		}
		
		sendRequest(getSearchUrl(), mRequestDto, new BaseResponseListener(this, AppraiseListResponseDto.getType()) {

			@Override
			protected void processSuccess(ResponseDto responseDto) {
				AppraiseListResponseDto data = (AppraiseListResponseDto) responseDto.getData();
				
				// Replaces the held list with this page instead of merging, so the next cursor
				// comes from this page's last item.
				mDataList = data.getCommEvaluateList();				
				
				if (mIsLoadMore) {
					// An empty further page only shows a tip; the adapter keeps the rows it
					// already shows.
					if (mDataList.size() == 0) {
						showMessageTip(getString(R.string.no_more_record));
					} else {
						mAdapter.addDataItem(mDataList);
					}
				} else {
					// First search: the subclass builds mAdapter, which must exist before any
					// load-more response calls addDataItem.
					initListAdapter();
				}
			}

			@Override
			public void onAfterResponse() {
				// Stops the list's refresh indicator once the response has been handled.
				doListRefreshComplete();
			}
		});
	}
	
	/**
	 * 获取查找URL
	 * 
	 * @return String
	 */
	protected abstract String getSearchUrl();
	
	protected abstract void initListAdapter();
	
	@Override
	protected void doListRefreshComplete() {
		mUsersEvaluationLV.onRefreshComplete();
	}
}
