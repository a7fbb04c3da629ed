/*
 * Shows the patient's outpatient appointment history as a paged list, with pull-down to reload and
 * pull-up to load more. A single request object is reused: the token is set once, and buyId is
 * either "" for the first page or the last loaded item's buyId as a cursor. mIsLoadMore is set
 * before each request and read in the callback. The callback either replaces the adapter or
 * appends the new page to it. Tapping a row opens the appointment detail for that row's buyId.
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
import com.syrarel.xinzan.patient.adapter.ServiceHistoryAppointmentAdapter;
import com.syrarel.xinzan.patient.dto.PatientLoginUserDto;
import com.syrarel.xinzan.patient.requestdto.OutpatientHistoryRequestDto;
import com.syrarel.xinzan.patient.responsedto.OutpatientHistoryResponseDto;

import java.util.ArrayList;
import java.util.List;

public class ServiceHistoryAppointmentFragment extends BasePatientSecondActivity{
    private PullToRefreshListView lv_history_service;
    private ServiceHistoryAppointmentAdapter mAdapter;
    /**
     * Set just before each request and read in the response callback to choose between appending
     * and replacing.
     */
    private boolean mIsLoadMore;
    /**
     * Reused for every page; only buyId changes between requests.
     */
    private OutpatientHistoryRequestDto mRequestDto = new OutpatientHistoryRequestDto();
    /**
     * Holds only the most recent page, because the callback overwrites it. If the first page ends
     * at buyId J, the next cursor is J; if that page ends at T, the one after uses T.
     */
    private List<OutpatientHistoryResponseDto.Outpatient> outpatientList = new ArrayList<OutpatientHistoryResponseDto.Outpatient>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_history_service;
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);

        lv_history_service = (PullToRefreshListView) findViewById(R.id.lv_history_service);
        // Turns on pulling from both ends, which feeds the two callbacks below.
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
        lv_history_service.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OutpatientHistoryResponseDto.Outpatient outpatient = (OutpatientHistoryResponseDto.Outpatient)parent.getItemAtPosition(position);
                openSecondActivity(AppointmentDetailFragment.newParameterDto(outpatient.getBuyId()));
            }
        });

        // The token is read once here; a later change to the stored token is not picked up by this
        // screen.
        mRequestDto.setToken(PatientLoginUserDto.i().getToken());
        performSearch();
    }

    @Override
    protected void doClickEvent(int viewId) {

    }

    private void performSearch(){
        mIsLoadMore = false;
        // An empty buyId asks for the first page.
        mRequestDto.setBuyId("");
        doSearch();
    }

    private void loadMore(){
        mIsLoadMore = true;
        // After an empty page, buyId keeps the previous cursor, so the next pull-up repeats the
        // same request.
        if(outpatientList.size() != 0) {
            mRequestDto.setBuyId(outpatientList.get(outpatientList.size() - 1).getBuyId());
        }
        doSearch();
    }

    private void doSearch(){
        sendRequest(PatientUrls.MYSERVICES_GETOUTPATIENTHISTORY, mRequestDto, new BaseResponseListener(this, OutpatientHistoryResponseDto.getType()) {
            @Override
            protected void processSuccess(ResponseDto responseDto) {
                OutpatientHistoryResponseDto mResponseDto = (OutpatientHistoryResponseDto) responseDto.getData();
                outpatientList = mResponseDto.getOutpatientList();
                // A page is appended only when loading more and an adapter exists. A refresh, or a
                // load-more before any adapter exists, builds a new adapter from this page alone.
                if(mIsLoadMore && mAdapter != null) {
                    if(outpatientList.size() == 0) {
                        // An empty load-more page leaves the list unchanged and only shows the "no
                        // more record" tip.
                        showMessageTip(getString(R.string.no_more_record));
                    } else {
                        mAdapter.addDataItem(outpatientList);
                    }
                }else{
                    mAdapter = new ServiceHistoryAppointmentAdapter(getApplicationContext(), outpatientList);
                    lv_history_service.setAdapter(mAdapter);
                    // Sets the message shown when the fresh list has no rows.
                    ViewKit.initEmptyView(lv_history_service, "抱歉，您还没有进行过门诊预约");
                }
            }

            @Override
            public void onAfterResponse() {
                // Ends the pull indicator once the response has been handled, so the list can be
                // pulled again.
                lv_history_service.onRefreshComplete();
            }
        });
    }
}
