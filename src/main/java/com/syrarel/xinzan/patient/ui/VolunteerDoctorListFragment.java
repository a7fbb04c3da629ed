/*
 * Shows a paged, pull-to-refresh list of charity-clinic doctors filtered by location, department
 * and sort order. The first load, every filter change and every pull-down go through
 * performSearch, which resets to page 1. A pull-up goes through loadMore, which asks for the page
 * after mPageNo. Both paths share one mRequestDto, whose filter fields persist between requests,
 * and both end in getDoctorList, which numbers each request so that only the latest reply is
 * applied. A search reply replaces the adapter, while a load-more reply appends to it and advances
 * mPageNo only when the page has rows.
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
import com.syrarel.xinzan.common.component.DropDownButton;
import com.syrarel.xinzan.common.dao.DepartmentDao;
import com.syrarel.xinzan.common.entity.DropDownListEntity;
import com.syrarel.xinzan.common.kits.CommonKit;
import com.syrarel.xinzan.common.kits.ViewKit;
import com.syrarel.xinzan.patient.PatientUrls;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.adapter.VolunteerDoctorListAdapter;
import com.syrarel.xinzan.patient.dto.PatientLoginUserDto;
import com.syrarel.xinzan.patient.requestdto.CharityDoctorListRequestDto;
import com.syrarel.xinzan.patient.responsedto.CharityDoctorListResponseDto;

import java.util.ArrayList;
import java.util.List;

/**
 * 公益门诊医生列表
 */
public class VolunteerDoctorListFragment extends BasePatientSecondActivity {

    private DropDownButton mSelectLocationButton, mSelectDepartmentButton, mSortButton;
    private PullToRefreshListView mDoctorListLV;

    /**
     * Holds the filters chosen so far; each dropdown changes only its own fields, so a new search
     * keeps the other filters.
     */
    private CharityDoctorListRequestDto mRequestDto = new CharityDoctorListRequestDto();
    /**
     * Set before each request and read in the success callback to choose between appending to the
     * list and rebuilding it.
     */
    private boolean mIsLoadMore;
    /**
     * Last page shown: 1 after a search, and raised only when a load-more page returns rows.
     */
    private int mPageNo;

    /**
     * Null until the first search reply arrives; while it is null, loadMore falls back to a full
     * search.
     */
    private VolunteerDoctorListAdapter mAdapter;
    /**
     * Incremented per request; only the response to the latest request is applied.
     */
    private int mRequestSeq;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_volunteer_doctor;
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);
        // 地址选择下拉
        mSelectLocationButton = (DropDownButton) findViewById(R.id.btn_select_location);
        // The chosen province and city are written into the request together, then the list
        // restarts from page 1.
        mSelectLocationButton.bindPopSelectLocationWindow(
                R.string.option_all_location,
                new DropDownButton.OnLocationSelectFinishedListener() {

                    @Override
                    public void onFinished(String provinceId, String cityId) {
                        mRequestDto.setProvinceId(provinceId);
                        mRequestDto.setCityId(cityId);
                        performSearch();
                    }
                });

        // 科室下拉
        mSelectDepartmentButton = (DropDownButton) findViewById(R.id.btn_select_department);
        mSelectDepartmentButton.bindPopWindow(
                DepartmentDao.getAllForDropDownList(getString(R.string.option_all_department)),
                "", new DropDownButton.OnSelectChangedListener() {

                    @Override
                    public void onChanged(String id) {
                        mRequestDto.setDepartmentId(id);
                        performSearch();
                    }
                });

        // 排序下拉
        mSortButton = (DropDownButton) findViewById(R.id.btn_sort);
        // The request starts with sort "1", so the first load is already ordered before the user
        // opens the sort dropdown.
        mRequestDto.setSortId("1");// default sort for the first load
        List<DropDownListEntity> sortData = new ArrayList<DropDownListEntity>();
        sortData.add(new DropDownListEntity("1", getString(R.string.service_filtrate1)));
        sortData.add(new DropDownListEntity("2", getString(R.string.service_filtrate2)));
        sortData.add(new DropDownListEntity("3", getString(R.string.service_filtrate3)));
        mSortButton.bindPopWindow(sortData, "", new DropDownButton.OnSelectChangedListener() {

            @Override
            public void onChanged(String id) {
                mRequestDto.setSortId(id);
                performSearch();
            }
        });

        // 医生列表
        mDoctorListLV = (PullToRefreshListView) findViewById(R.id.lv_doctor_list);
        // Enables pulling in both directions: pulling down maps to a fresh search and pulling up
        // to the next page.
        CommonKit.setListViewForPullBoth(getApplicationContext(), mDoctorListLV);
        mDoctorListLV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                performSearch();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMore();
            }
        });
        // The first load runs only after every listener and the request's default sort are in
        // place.
        performSearch();
    }

    /**
     * 查询
     */
    private void performSearch() {
        // Clearing the load-more flag makes the reply rebuild the adapter instead of appending to
        // it.
        this.mIsLoadMore = false;
        this.mPageNo = 1;
        mRequestDto.setPageNumber(String.valueOf(mPageNo));
        getDoctorList();
    }

    /**
     * 下一页
     */
    private void loadMore() {
        // With no list yet there is nothing to append to, so pulling up acts like a fresh search.
        if (mAdapter == null) {
            performSearch();
            return;
        }
        this.mIsLoadMore = true;
        // The next page is asked for; mPageNo advances only when that page comes back with rows.
        mRequestDto.setPageNumber(String.valueOf(mPageNo + 1));
        getDoctorList();
    }

    /**
     * 查询医生列表
     */
    private void getDoctorList() {
        // The token is read from the current login on each request rather than kept in this class.
        mRequestDto.setToken(PatientLoginUserDto.i().getToken());
        // Example: a search sends request 3, then a department change sends request 4; when the
        // reply to 3 arrives, 3 differs from mRequestSeq 4, so it is dropped.
        final int requestSeq = ++mRequestSeq;
        sendRequest(PatientUrls.FREECLINIC_GETCHARITYDOCTORLIST, mRequestDto,
                new BaseResponseListener(this, CharityDoctorListResponseDto.getType()) {

                    @Override
                    protected void processSuccess(ResponseDto responseDto) {
                        if (requestSeq != mRequestSeq) {
                            return;
                        }
                        CharityDoctorListResponseDto data = (CharityDoctorListResponseDto) responseDto
                                .getData();
                        List<CharityDoctorListResponseDto.CharityDoctor> doctorList = data.getCharityDoctorList();
                        if (mIsLoadMore) {
                            // An empty page means there are no further records, and mPageNo stays
                            // unchanged; after page 1 is shown, the next pull-up asks for page 2
                            // again.
                            if (doctorList.size() == 0) {
                                showMessageTip(getString(R.string.no_more_record));
                            } else {
                                mPageNo++;
                                mAdapter.addDataItem(doctorList);
                            }
                        } else {
                            // A search reply replaces the whole adapter, which discards any pages
                            // that were appended earlier.
                            mAdapter = new VolunteerDoctorListAdapter(getApplicationContext(), data
                                    .getCharityDoctorList());
                            mDoctorListLV.setAdapter(mAdapter);
                            // The empty-view text appears when the new list has no doctors.
                            ViewKit.initEmptyView(mDoctorListLV,
                                    getString(R.string.no_volunteer_doctor));
                        }
                        // The listener is attached again after every reply. It reads the doctor at
                        // the clicked position from the list view and opens the consult detail
                        // screen with that doctor's id.
                        mDoctorListLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent, View view,
                                                    int position, long id) {
                                CharityDoctorListResponseDto.CharityDoctor doctor = (CharityDoctorListResponseDto.CharityDoctor) parent
                                        .getItemAtPosition(position);
                                openSecondActivity(ImageTextConsultDetailFragment.newParameterDto(doctor.getDoctorId()));
                            }
                        });
                    }

                    @Override
                    public void onAfterResponse() {
                        // Ends the pull-to-refresh spinner once a reply is handled; this runs
                        // outside the sequence check in processSuccess.
                        mDoctorListLV.onRefreshComplete();
                    }
                });
    }

    /**
     * No view clicks are handled here, because the dropdowns and the list use their own listeners.
     */
    @Override
    protected void doClickEvent(int viewId) {

    }
}
