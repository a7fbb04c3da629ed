/*
 * Searchable, filterable, paged list of doctors. doCreateEvent reads optional extras, makes the
 * search field a read-only tap target and binds four drop-downs. Each drop-down writes one field
 * of the shared mRequestDto and reruns performSearch. Every query passes through doSearch with a
 * type: 1 is a new search, 2 is a pull-down refresh and 3 is a pull-up load-more. Each query gets
 * a fresh listener tagged with a sequence number, so only the newest answer is applied. Load-more
 * appends a page to the adapter, while the other types rebuild it through initListAdapter. A
 * search text returned from the history screen arrives in doActivityResultEvent.
 */
package com.syrarel.xinzan.common.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrarel.acommon.core.BaseApplication;
import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.RequestKit;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.xinzan.common.R;
import com.syrarel.xinzan.common.adapter.DoctorListAdapter;
import com.syrarel.xinzan.common.component.ClearableEditText;
import com.syrarel.xinzan.common.component.DropDownButton;
import com.syrarel.xinzan.common.dao.DepartmentDao;
import com.syrarel.xinzan.common.dto.requestdto.DoctorListRequestDto;
import com.syrarel.xinzan.common.dto.responsedto.DoctorListResponseDto;
import com.syrarel.xinzan.common.entity.DropDownListEntity;
import com.syrarel.xinzan.common.kits.CommonKit;
import com.syrarel.xinzan.common.kits.ViewKit;

import java.util.ArrayList;
import java.util.List;

/**
 * 医生列表查询界面
 */
public abstract class DoctorListFragment extends BasePagingFragment
{
    protected ClearableEditText mSearchET;
    /**
     * Shared by all queries and changed in place, so filters chosen earlier (location, department,
     * sort, service) stay in effect for later searches.
     */
    protected DoctorListRequestDto mRequestDto = new DoctorListRequestDto();
    /**
     * Stays null when the "treatment_id" extra is missing or blank.
     */
    protected String mTreatmentId;
    protected DoctorListAdapter mAdapter;
    protected BaseResponseListener mResponseListener;
    /**
     * Holds 1, 2 or 3 from the latest doSearch; processSuccess uses it to choose between appending
     * and replacing.
     */
    protected int mSearchType;
    protected PullToRefreshListView mDoctorListLV;
    protected DropDownButton mServiceFiltrateButton;
    private DropDownButton mSelectLocationButton;
    private DropDownButton mSelectDepartmentButton;
    private DropDownButton mSortButton;
    private String mDepartmentId;
    /**
     * Holds only the page most recently received, not every row shown; pull-up compares its size
     * to mLoadNum to decide whether more pages can exist.
     */
    private List<DoctorListResponseDto.Doctor> mDoctorList = new ArrayList<DoctorListResponseDto.Doctor>();
    /**
     * Page number, starting at 1. It is reset to 1 by performSearch and refreshData, and raised by
     * one when a load more succeeds.
     */
    private int mPageNo;
    /** Raised per request; only the latest request's answer is applied. */
    private int mRequestSeq;

    @Override
    public int getLayoutId()
    {
        return R.layout.fragment_cmn_doctor_list;
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState)
    {
        super.doCreateEvent(savedInstanceState);
        ParameterDto param = (ParameterDto) this.getParameterDto();
        // 病患ID
        String treatmentId = (String) param.getExtra("treatment_id");
        if (StringKit.isNotBlank(treatmentId))
        {
            mTreatmentId = treatmentId;
        }

        // 科室ID
        mDepartmentId = (String) param.getExtra("department_id");

        // The department from the extras both pre-filters the request and is the drop-down's
        // initial selection below.
        if (StringKit.isNotBlank(mDepartmentId))
        {
            mRequestDto.setDepartmentId(mDepartmentId);
        }

        mSearchET = this.initSearchBar();

        // 搜索框，和光标不动
        mSearchET.setKeyListener(null);

        // Because typing is disabled, the subclass's click listener is the only way to change the
        // search text from the screen.
        mSearchET.setOnClickListener(this.getSearchTVOnClickListener());

        // 预设值
        String searchText = (String) param.getExtra("search_text");
        if (StringKit.isNotBlank(searchText))
        {
            mSearchET.setText(searchText);
        }

        mSelectLocationButton = (DropDownButton) findViewById(R.id.btn_select_location);
        mSelectLocationButton.bindPopSelectLocationWindow(R.string.option_all_location,
                new DropDownButton.OnLocationSelectFinishedListener()
                {
                    @Override
                    public void onFinished(String provinceId, String cityId)
                    {
                        mRequestDto.setProvinceId(provinceId);
                        mRequestDto.setCityId(cityId);

                        performSearch(mSearchET.getText().toString());
                    }
                });

        // select department
        mSelectDepartmentButton = (DropDownButton) findViewById(R.id.btn_select_department);
        mSelectDepartmentButton.bindPopWindow(
                DepartmentDao.getAllForDropDownList(BaseApplication.i().getString(
                        R.string.option_all_department)), mDepartmentId,
                new DropDownButton.OnSelectChangedListener()
                {
                    @Override
                    public void onChanged(String id)
                    {
                        mRequestDto.setDepartmentId(id);

                        performSearch(mSearchET.getText().toString());
                    }
                });

        // sort
        mSortButton = (DropDownButton) findViewById(R.id.btn_sort);

        // The sort starts at "1" even though the drop-down is bound with no preselected id.
        mRequestDto.setSortId("1");
        List<DropDownListEntity> sortData = new ArrayList<DropDownListEntity>();
        sortData.add(new DropDownListEntity("1", getString(R.string.service_filtrate1)));
        sortData.add(new DropDownListEntity("2", getString(R.string.service_filtrate2)));
        sortData.add(new DropDownListEntity("3", getString(R.string.service_filtrate3)));

        mSortButton.bindPopWindow(sortData, "", new DropDownButton.OnSelectChangedListener()
        {
            @Override
            public void onChanged(String id)
            {
                mRequestDto.setSortId(id);

                performSearch(mSearchET.getText().toString());
            }
        });

        // service filtrate
        mServiceFiltrateButton = (DropDownButton) findViewById(R.id.btn_serivce_filtrate);
        mServiceFiltrateButton.setVisibility(View.VISIBLE);
        List<DropDownListEntity> serviceList = getServiceList();
        mServiceFiltrateButton.bindPopWindow(serviceList, "",
                new DropDownButton.OnSelectChangedListener()
                {
                    @Override
                    public void onChanged(String id)
                    {
                        mRequestDto.setSrvceItem(id);

                        performSearch(mSearchET.getText().toString());
                    }
                });

        mDoctorListLV = (PullToRefreshListView) findViewById(R.id.lv_doctor_list);

        CommonKit.setListViewForPullBoth(this.getApplicationContext(), mDoctorListLV);

        mDoctorListLV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
        {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                // 刷新
                refreshData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                // 看看有没有必要加载更多
                if (mDoctorList.size() < mLoadNum)
                {
                    sendHandlerMessage(1);
                }
                else
                {
                    // 获取后面部分的数据
                    loadMore();
                }
            }
        });

        // 执行查询
        mRequestDto.setToken(getToken());

        // The first search uses the extra's text directly, which may be null when the extra is
        // absent.
        performSearch(searchText);
    }

    /**
     * 检索医生
     * 
     * @param key
     */
    protected void performSearch(String key)
    {
        // The key is stored on the shared DTO, so later refreshes and load-mores re-read the field
        // text rather than reusing it.
        mRequestDto.setSearchCondtion(key);

        // 第1页
        mPageNo = 1;

        // 1:普通查询
        doSearch(1);
    }

    /**
     * Like performSearch but with type 2, which doSearch sends through RequestKit instead of the
     * fragment's own sendRequest.
     */
    private void refreshData()
    {
        mRequestDto.setSearchCondtion(mSearchET.getText().toString());

        // 第1页
        mPageNo = 1;

        // 2:刷新
        doSearch(2);
    }

    /**
     * mPageNo is left alone here; doSearch asks for mPageNo + 1, and mPageNo only advances when
     * that page arrives.
     */
    private void loadMore()
    {
        mRequestDto.setSearchCondtion(mSearchET.getText().toString());

        // 3:加载更多
        doSearch(3);
    }

    protected void initSearchResponseListener()
    {
        // Each listener keeps the sequence value it was made with. If a sort change (sequence 5)
        // is sent while a load-more (sequence 4) is pending, then when 4 answers mRequestSeq is 5,
        // so that answer is dropped.
        final int requestSeq = ++mRequestSeq;
        mResponseListener = new BaseResponseListener(this, DoctorListResponseDto.getType())
        {
            @Override
            protected void processSuccess(ResponseDto responseDto)
            {
                if (requestSeq != mRequestSeq)
                {
                    return;
                }
                DoctorListResponseDto data = (DoctorListResponseDto) responseDto.getData();

                // Replaced by the new page alone, even on load-more, which is what the pull-up
                // size check relies on.
                mDoctorList = data.getDoctorList();

                if (mSearchType == 3)
                {
                    // 后面一页
                    mPageNo++;

                    // An empty page still advances mPageNo, but it also leaves mDoctorList empty,
                    // so the next pull-up stops at the mLoadNum check without sending a request.
                    if (mDoctorList.size() == 0)
                    {
                        // 最后一页
                        showMessageTip(getString(R.string.no_more_record));
                    }
                    else
                    {
                        // 下一页
                        mAdapter.addDataItem(mDoctorList);
                    }
                }
                else
                {
                    // refresh doctor list
                    initListAdapter(mDoctorList);

                    // Sets the message the list shows when the rebuilt adapter has no rows.
                    ViewKit.initEmptyView(mDoctorListLV,
                            getString(R.string.no_meet_conditions_doctor));
                }
            }

            @Override
            public void onAfterResponse()
            {
                // Runs for every answer, including ones dropped as stale, so the pull indicator
                // always stops.
                doListRefreshComplete();
            }
        };
    }

    private void doSearch(int searchType)
    {
        // 记录查询情况
        mSearchType = searchType;
        // A fresh listener per request, so an older answer can tell it is stale.
        initSearchResponseListener();

        // 第n页
        mRequestDto.setPageNumber(String.valueOf(searchType == 3 ? mPageNo + 1 : mPageNo));

        // Only a plain search goes through the fragment's own sendRequest; refresh and load-more
        // call RequestKit.sendRequest directly.
        if (searchType == 1)
        {
            sendRequest(this.getSearchUrl(), mRequestDto, mResponseListener);
        }
        else
        {
            RequestKit.sendRequest(getSearchUrl(), mRequestDto, mResponseListener);
        }
    }

    @Override
    protected void doClickEvent(int id)
    {
    }

    protected abstract View.OnClickListener getSearchTVOnClickListener();

    /**
     * 初始化搜索条
     */
    protected abstract ClearableEditText initSearchBar();

    protected abstract String getSearchUrl();

    protected abstract void initListAdapter(List<DoctorListResponseDto.Doctor> result);
    
    /**
     * 获取选择浏览历史的FragmentId
     * 
     * @return Fragment Id
     */
    protected abstract int getDoctorHistoryFragmentId();
    
    protected abstract List<DropDownListEntity> getServiceList();

    /**
     * Called from every search listener's onAfterResponse to end the pull-to-refresh state.
     */
    @Override
    protected void doListRefreshComplete()
    {
        mDoctorListLV.onRefreshComplete();
    }
    
    @Override
    public void doActivityResultEvent(int requestCode, int resultCode, Intent data)
    {
        // Results are matched by the request code the subclass gives for the history screen; only
        // an OK result with data replaces the search text and starts a new search.
        if(requestCode == this.getDoctorHistoryFragmentId())
        {
            if(resultCode == Activity.RESULT_OK && data != null)
            {
                String text = data.getStringExtra("search_text");
                mSearchET.setText(text);
                performSearch(text);
            }
        }
    }
}
