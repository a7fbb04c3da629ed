/*
 * Displays the user's account balance with a paged list of trade records under it. performSearch
 * fetches the balance and the first page and installs a fresh adapter. Pulling up from the end of
 * the list calls loadMore, which asks for the page after mPageNo and appends it. mPageNo is shared
 * by the two methods and advances only when a page comes back with records. Pulling down does
 * nothing, and each request ends the list's refresh animation once its response is handled.
 */
package com.syrarel.xinzan.patient.ui;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.xinzan.common.kits.CommonKit;
import com.syrarel.xinzan.patient.PatientUrls;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.adapter.AccountBalanceAdapter;
import com.syrarel.xinzan.patient.config.ActivityFactory;
import com.syrarel.xinzan.patient.dto.PatientLoginUserDto;
import com.syrarel.xinzan.patient.requestdto.AccountBalanceRequestDto;
import com.syrarel.xinzan.patient.requestdto.AccountDetailListRequestDto;
import com.syrarel.xinzan.patient.responsedto.AccountBalanceResponseDto;

public class AccountBalanceFragment extends BasePatientSecondActivity {
    private TextView tv_account_balance;
    private PullToRefreshListView lv_account_detail;
    private AccountBalanceAdapter mAdapter;
    /**
     * Number of the last page loaded; reset to 1 by performSearch and raised only by a non-empty
     * loadMore result.
     */
    private int mPageNo;

    @Override
    protected void doClickEvent(int view_Id) {
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);
        tv_account_balance = (TextView) findViewById(R.id.tv_account_balance);
        lv_account_detail = (PullToRefreshListView) findViewById(R.id.lv_account_detail);
        CommonKit.setListViewForPullFromEnd(getApplicationContext(), lv_account_detail);
        // Only the pull-up handler does work; pulling down leaves the list as it is.
        lv_account_detail.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMore();
            }
        });
        performSearch();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_account_balance;
    }

    private void performSearch() {
        // The reset matches the adapter created below, which holds only page one.
        mPageNo = 1;
        AccountBalanceRequestDto mRequestDto = new AccountBalanceRequestDto();
        mRequestDto.setToken(PatientLoginUserDto.i().getToken());
        sendRequest(PatientUrls.PATIENTCENTER_GETACCOUNTBALANCE, mRequestDto, new BaseResponseListener(this, AccountBalanceResponseDto.getType()) {
            @Override
            protected void processSuccess(ResponseDto responseDto) {
                AccountBalanceResponseDto mResponseDto = (AccountBalanceResponseDto) responseDto.getData();
                tv_account_balance.setText(mResponseDto.getAccountBalance());
                // A new adapter replaces any appended pages, so a repeated search starts the list
                // over from page one.
                mAdapter = new AccountBalanceAdapter(getApplicationContext(), mResponseDto.getTradeList());
                lv_account_detail.setAdapter(mAdapter);
            }

            @Override
            public void onAfterResponse() {
                lv_account_detail.onRefreshComplete();
            }
        });
    }

    private void loadMore() {
        if (mAdapter == null) {
            // 首页和余额还没有取到时，重新取首页
            performSearch();
            return;
        }
        AccountDetailListRequestDto mRequestDto = new AccountDetailListRequestDto();
        mRequestDto.setToken(PatientLoginUserDto.i().getToken());
        // Asks for the page after the last one loaded. With mPageNo at 1 this sends "2"; if that
        // page has records mPageNo becomes 2 and the next pull sends "3", while an empty page
        // leaves mPageNo unchanged so the next pull asks for the same page again.
        mRequestDto.setPageNumber(String.valueOf(mPageNo + 1));
        sendRequest(PatientUrls.PATIENTCENTER_GETACCOUNTDETAILLIST, mRequestDto, new BaseResponseListener(this, AccountBalanceResponseDto.getType()) {
            @Override
            protected void processSuccess(ResponseDto responseDto) {
                AccountBalanceResponseDto mResponseDto = (AccountBalanceResponseDto) responseDto.getData();
                // An empty page is reported to the user and not counted, so nothing is appended
                // and the page number stays put.
                if (mResponseDto.getTradeList().size() == 0) {
                    showMessageTip(getString(R.string.no_more_record));
                } else {
                    mPageNo++;
                    mAdapter.addDataItem(mResponseDto.getTradeList());
                }
            }

            @Override
            public void onAfterResponse() {
                lv_account_detail.onRefreshComplete();
            }
        });
    }

    /**
     * Builds the parameters that open this screen through its ActivityFactory id, with the wallet
     * title.
     */
    public static ParameterDto newParameterDto() {
        ParameterDto parameterDto = new ParameterDto();
        parameterDto.setFragmentId(ActivityFactory.ACCOUNT_BALANCE_FRAGMENT_ID);
        parameterDto.setTitle("我的钱包");
        return parameterDto;
    }
}
