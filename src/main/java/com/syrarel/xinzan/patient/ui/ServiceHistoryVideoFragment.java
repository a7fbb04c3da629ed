/*
 * Shows the patient's past video consultations as a paged pull-to-refresh list and opens the
 * detail screen for a tapped entry. The first load and each pull-down go through performSearch,
 * and each pull-up goes through loadMore. Both set mIsLoadMore and the paging cursor on one shared
 * request object, then call doSearch. doSearch's callback reads mIsLoadMore to decide whether to
 * rebuild the adapter or append to it, and it ends the refresh spinner for both kinds of request.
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
import com.syrarel.xinzan.common.adapter.ServiceHistoryVideoAdapter;
import com.syrarel.xinzan.common.dto.requestdto.ConsultHistoryRequestDto;
import com.syrarel.xinzan.common.dto.responsedto.ConsultHistoryResponseDto;
import com.syrarel.xinzan.common.kits.CommonKit;
import com.syrarel.xinzan.common.kits.ViewKit;
import com.syrarel.xinzan.patient.PatientUrls;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.dto.PatientLoginUserDto;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频服务记录
 */
public class ServiceHistoryVideoFragment extends BasePatientSecondActivity {

    private PullToRefreshListView lv_history_service; // 视频服务记录

    /**
     * The same request object is reused for every call, so the token and service item set once in
     * doCreateEvent stay in place, while the buy-detail id is rewritten before each search as the
     * paging cursor.
     */
    private ConsultHistoryRequestDto mRequestDto = new ConsultHistoryRequestDto(); // 视频服务记录请求

    private ServiceHistoryVideoAdapter mAdapter; // 适配器

    /**
     * Holds only the page from the latest response, not every row shown, and loadMore takes its
     * cursor from this page's last entry.
     */
    private List<ConsultHistoryResponseDto.Consult> consultList = new ArrayList<>(); // 对象集合

    /**
     * Set just before each request and read in the response callback, which tells processSuccess
     * whether the reply belongs to a refresh or an append.
     */
    private boolean mIsLoadMore; // 是否加载更多标记

    @Override
    public int getLayoutId() {
        return R.layout.fragment_history_service;
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);

        lv_history_service = (PullToRefreshListView) findViewById(R.id.lv_history_service);

        //启用上下拉刷新
        CommonKit.setListViewForPullBoth(getApplicationContext(), lv_history_service);

        //加载更多
        lv_history_service.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			/**
			 * 下拉操作刷新
			 */
			@Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 数据加载
                performSearch();
            }

            @Override
            public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
                // 加载更多
                loadMore();
            }
        });

        // 用户token
        mRequestDto.setToken(PatientLoginUserDto.i().getToken());
        // 会诊类型固定
        mRequestDto.setSrvceItem("03");
        // The first load runs as a refresh, so its response creates mAdapter.
        performSearch();
    }

    @Override
    protected void doClickEvent(int viewId) {

    }

    /**
     * 加载数据
     */
    private void performSearch() {
        // 是否加载更多标记
        mIsLoadMore = false;
        // 初始化记录id
        mRequestDto.setBuyDetailId("");
        // Clearing the cursor first means a refresh never reuses an id left by an earlier
        // load-more.
        doSearch();
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        // 是否加载更多标记
        mIsLoadMore = true;
        // If the latest page was empty, the previous cursor is kept and the same request is sent
        // again.
        if (consultList.size() != 0 ) {
            // 取得最新的最后一条记录的id
            mRequestDto.setBuyDetailId(consultList.get(consultList.size() - 1).getBuyDetailId());
        }
        doSearch();
    }

    /**
     * 查询
     */
    private void doSearch() {
        sendRequest(PatientUrls.MYSERVICES_GETCONSULTHISTORY, mRequestDto, new BaseResponseListener(this, ConsultHistoryResponseDto.getType()) {
            @Override
            protected void processSuccess(ResponseDto responseDto) {
                ConsultHistoryResponseDto mResponseDto = (ConsultHistoryResponseDto)responseDto.getData();
                // Overwrites the list with this page: after a 10-row refresh and a 10-row
                // load-more, it holds only the second 10 rows, whose last id becomes the next
                // cursor.
                consultList = mResponseDto.getConsultList();

                // Appending needs an adapter; a load-more reply that arrives with no adapter yet
                // falls through and builds one from this page.
                if (mIsLoadMore && mAdapter != null) {
                    if (consultList.size() == 0) {
                        // An empty load-more page leaves the list unchanged and only shows a tip.
                        showMessageTip(getString(R.string.no_more_record));
                    } else {
                        mAdapter.addDataItem(consultList);
                    }
                } else {
                    // A refresh replaces the adapter, which drops any pages appended earlier.
                    mAdapter = new ServiceHistoryVideoAdapter(getApplicationContext(), consultList);
                    lv_history_service.setAdapter(mAdapter);

                    // 当数据为0时，向用户显示消息
                    ViewKit.initEmptyView(lv_history_service, "抱歉，您还没有进行过视频咨询");
                }
                // 监听历史服务条目
                lv_history_service.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    // Set again after each successful response, and each call replaces the
                    // previous listener.
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The item is read through the list view, which covers every loaded row,
                        // whereas consultList holds only the latest page.
                        ConsultHistoryResponseDto.Consult service = (ConsultHistoryResponseDto.Consult) parent.getItemAtPosition(position);
                        // Opens the detail screen with the tapped record's id and the same service
                        // item "03" that the request uses.
                        ParameterDto param = PPhoneVideoAppointmentDetailFragment.newParameterDto(service.getBuyDetailId(),
                                "03"); // 会诊类型
                        openSecondActivity(param);
                    }
                });
            }

            @Override
            public void onAfterResponse() {
                // Stops the pull spinner when the request finishes, for refreshes and load-mores
                // alike.
                lv_history_service.onRefreshComplete();
            }
        });
    }
}
