/*
 * Shows the patient's VIP card doctor service history as a paged pull-to-refresh list. When the
 * first record says a card was bought but no doctor is bound, the list is replaced by a tappable
 * panel that starts binding. The first load and each pull-down go through performSearch, which
 * clears the buy-id cursor. Each pull-up goes through loadMore, which sets the cursor from the
 * last entry of the latest page. Both hand over to doSearch, whose callback uses mIsLoadMore to
 * append or rebuild. On a rebuild, the first entry's binding flag decides which of the two views
 * is visible.
 */
package com.syrarel.xinzan.patient.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.xinzan.common.dto.VipXinzanDoctorDto;
import com.syrarel.xinzan.common.kits.CommonKit;
import com.syrarel.xinzan.common.kits.ViewKit;
import com.syrarel.xinzan.patient.PatientUrls;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.adapter.XinzanVipDoctorAdapter;
import com.syrarel.xinzan.patient.dto.PatientLoginUserDto;
import com.syrarel.xinzan.patient.requestdto.CardDoctorHistoryRequestDto;
import com.syrarel.xinzan.patient.responsedto.CardDoctorHistoryResponseDto;

import java.util.ArrayList;
import java.util.List;

/**
 * 鑫赞医生服务记录
 */
public class ServiceHistoryXinzanDoctorFragment extends BasePatientSecondActivity {

    /**
     * Panel shown in place of the list when a card is bought but not yet bound, and hidden in the
     * empty and bound cases.
     */
    private LinearLayout ll_xinzan_vip; // 虚拟做vip卡点击事件
    private PullToRefreshListView lv_history_service; // vipKa列表

    /**
     * Shared by every request: the token is set once, and the buy id is rewritten before each
     * search as the paging cursor.
     */
    private CardDoctorHistoryRequestDto mRequestDto = new CardDoctorHistoryRequestDto(); // 历史服务记录请求

    private XinzanVipDoctorAdapter mAdapter; // 适配器

    /**
     * Holds only the latest page from the server, and loadMore reads its last buy id as the next
     * cursor.
     */
    private List<VipXinzanDoctorDto> xinzanDoctorList = new ArrayList<>(); // 对象集合

    /**
     * Written right before each request and read in the callback, which tells an append from a
     * rebuild.
     */
    private boolean mIsLoadMore; // 是否加载更多标记

    @Override
    public int getLayoutId() {
        return R.layout.fragment_history_service_xinzan;
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);

        ll_xinzan_vip = (LinearLayout)findViewById(R.id.ll_xinzan_vip);

        lv_history_service = (PullToRefreshListView) findViewById(R.id.lv_history_service);

        //启用上下拉刷新
        CommonKit.setListViewForPullBoth(getApplicationContext(), lv_history_service);

        //加载更多
        lv_history_service.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

        	/**
        	 * 下拉操作进行刷新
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

        // The first load runs as a refresh, so its response sets up the adapter and the panel
        // state.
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
        mRequestDto.setBuyId("");
        doSearch();
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        // 是否加载更多标记
        mIsLoadMore = true;
        // When the latest page is empty, the old cursor stays and the same page is requested
        // again.
        if (xinzanDoctorList.size() != 0 ) {
            // 取得最新的最后一条记录的id
            mRequestDto.setBuyId(xinzanDoctorList.get(xinzanDoctorList.size() - 1).getBuyId());
        }
        doSearch();
    }

    /**
     * 查询
     */
    private void doSearch() {
        sendRequest(PatientUrls.MYSERVICES_GETCARDDOCTORHISTORY, mRequestDto, new BaseResponseListener(ServiceHistoryXinzanDoctorFragment.this, CardDoctorHistoryResponseDto.getType()) {
            @Override
            protected void processSuccess(ResponseDto responseDto) {
                CardDoctorHistoryResponseDto mResponseDto = (CardDoctorHistoryResponseDto)responseDto.getData();
                // Replaces the field with this page only, so a later loadMore takes its cursor
                // from here.
                xinzanDoctorList = mResponseDto.getCardDoctorList();

                // The append path applies only once an adapter exists; an empty page there shows a
                // "no more records" tip instead.
                if (mIsLoadMore && mAdapter != null) {
                    if (xinzanDoctorList.size() == 0) {
                        showMessageTip(getString(R.string.no_more_record));
                    } else {
                        mAdapter.addDataItem(xinzanDoctorList);
                    }
                } else {
                    // 还没有vip服务
                    if(xinzanDoctorList == null || xinzanDoctorList.size() <= 0) {
                        ll_xinzan_vip.setVisibility(View.GONE);
                        lv_history_service.setVisibility(View.VISIBLE);
                        // An adapter is set even with no records, so the list can show its
                        // empty-view message.
                        mAdapter = new XinzanVipDoctorAdapter(ServiceHistoryXinzanDoctorFragment.this, xinzanDoctorList, getLayoutId());
                        lv_history_service.setAdapter(mAdapter);

                        // 当数据为0时，向用户显示消息
                        ViewKit.initEmptyView(lv_history_service, "抱歉，您还没有购买过VIP卡服务");
                    } else {
                        // 已经绑定vip医生了
                        if("1".equals(xinzanDoctorList.get(0).getBindingDoctorFlag())) {
                            ll_xinzan_vip.setVisibility(View.GONE);
                            lv_history_service.setVisibility(View.VISIBLE);

                            mAdapter = new XinzanVipDoctorAdapter(ServiceHistoryXinzanDoctorFragment.this, xinzanDoctorList, getLayoutId());
                            lv_history_service.setAdapter(mAdapter);

                            // 已经购买过vip服务,但是还没有绑定手机医生
                        } else if("2".equals(xinzanDoctorList.get(0).getBindingDoctorFlag())) {
                            // In this case the adapter is not rebuilt, so the list is hidden while
                            // keeping whatever it held before.
                            ll_xinzan_vip.setVisibility(View.VISIBLE);
                            ll_xinzan_vip.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Tapping the panel opens the VIP doctor flow, passing null
                                    // and this screen's layout id.
                                    VipCardDoctorUtils.gotoVipXinZanDoctor(ServiceHistoryXinzanDoctorFragment.this,null, getLayoutId());
                                }
                            });

                            lv_history_service.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onAfterResponse() {
                // Stops the pull spinner after each request, whether it was a refresh or a
                // load-more.
                lv_history_service.onRefreshComplete();
            }
        });
    }
}
