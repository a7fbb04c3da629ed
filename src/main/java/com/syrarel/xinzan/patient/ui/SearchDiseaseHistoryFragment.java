/*
 * Runs a symptom and disease search screen that lists up to five recent terms from
 * SearchHistoryDao under category 2. A search can start from the keyboard search action, which
 * first saves the term, or from a tap on a history row, which does not save it. doSearch sends the
 * term to the server and routes on searchKbn. A "1" opens the disease result page or the no-data
 * page, and a "2" opens a similar-problem page. The history list is rebuilt on create and on every
 * resume, and the clear row wipes category 2 from storage and from the shown list.
 */
package com.syrarel.xinzan.patient.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.xinzan.common.component.ClearableEditText;
import com.syrarel.xinzan.common.dao.SearchHistoryDao;
import com.syrarel.xinzan.common.model.SearchHistoryModel;
import com.syrarel.xinzan.patient.PatientUrls;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.adapter.SearchDiseaseHistoryAdapter;
import com.syrarel.xinzan.patient.config.ActivityFactory;
import com.syrarel.xinzan.patient.dto.SearchResultFlagParameterDto;
import com.syrarel.xinzan.patient.requestdto.SearchResultFlagRequestDto;
import com.syrarel.xinzan.patient.responsedto.SearchResultFlagResponseDto;

import java.util.List;

public class SearchDiseaseHistoryFragment extends BasePatientSecondActivity{

    /**
     * Cancel text shown in this screen's layout; it replaces the title back icon as the way out.
     */
    protected TextView mCancelTV;
    private ListView mSearchHistoryLV;
    private LinearLayout mClearHistoryLL;
    private ClearableEditText mSearchET;
    private SearchDiseaseHistoryAdapter mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_cmn_search_histroy;
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);
        // Makes the host show its back control and search bar; the search box and back icon used
        // below belong to the activity's view, not to this layout.
        setBackVisible(true);
        setSearchBarVisible(true);

        mCancelTV = (TextView) findViewById(R.id.tv_cancel);
        mCancelTV.setVisibility(View.VISIBLE);
        mCancelTV.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goBack();
                    }
                }
        );
        ImageView ivTitleBack = (ImageView)getActivity().findViewById(R.id.iv_back);
        // The title back icon is hidden, and the cancel text above handles going back.
        ivTitleBack.setVisibility(View.GONE);
        mSearchET = (ClearableEditText) getActivity().findViewById(R.id.et_search);
        mSearchET.setOnEditorActionListener(
                new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // Only the search action is handled. It returns true even for empty text,
                        // so the key is consumed without a search. Any other action returns false
                        // and gets default handling.
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            String searchText = mSearchET.getText().toString();
                            if (StringKit.isNotEmpty(searchText)) {
                                //保存搜索历史记录
                                SearchHistoryDao.newSearchHistory(2, searchText);
                                doSearch(searchText);
                            }
                            return true;
                        }
                        return false;
                    }
                }
        );
        mSearchET.setHint("输入症状、疾病");

        mSearchHistoryLV = (ListView) findViewById(R.id.lv_search_history);

        mClearHistoryLL = (LinearLayout) findViewById(R.id.ll_clear_history);
        mClearHistoryLL.setOnClickListener(this);

        // Fills the history list right away; doResumeEvent refreshes it again later.
        getSearchHistory();
    }

    @Override
    public int getBackToLayoutId(){
        // Closes the soft keyboard on the way back before returning 0.
        closeSoftKeyboard();
        return 0;
    }

    /**
     * searchText is final because the response callback reuses it for the similar-problem pages.
     */
    public void doSearch(final String searchText){
        SearchResultFlagRequestDto mRequestDto = new SearchResultFlagRequestDto();
        mRequestDto.setSymptomIll(searchText);
        sendRequest(PatientUrls.AUTODIAGNOSIS_GETSEARCHRESULTFLAG, mRequestDto, new BaseResponseListener(getActivity(), SearchResultFlagResponseDto.getType()) {
            @Override
            protected void processSuccess(ResponseDto responseDto) {
                SearchResultFlagResponseDto mResponseDto = (SearchResultFlagResponseDto) responseDto.getData();
                // Kind "1" opens the no-data page only when illResult, summarize and symptomIllId
                // are all empty. If any one is set, e.g. only illResult, all three go to the
                // disease results page.
                if("1".equals(mResponseDto.getSearchKbn())) {
                    if(StringKit.isEmpty(mResponseDto.getIllResult())
                            && StringKit.isEmpty(mResponseDto.getSummarize())
                            && StringKit.isEmpty(mResponseDto.getSymptomIllId())) {
                        openSecondActivity(ActivityFactory.SEARCH_DISEASE_HISTORY_NODATA_FRAGMENT_ID, "搜索结果");
                    } else {
                        SearchResultFlagParameterDto parameterDto = new SearchResultFlagParameterDto();
                        parameterDto.setIllResult(mResponseDto.getIllResult());
                        parameterDto.setSummarize(mResponseDto.getSummarize());
                        parameterDto.setSymptomIllId(mResponseDto.getSymptomIllId());
                        openSecondActivity(ActivityFactory.DISEASE_RESULTS_FRAGMENT_ID, "患病结果", parameterDto);
                    }
                } else if ("2".equals(mResponseDto.getSearchKbn())){
                    //进行相似问题查询
                    if(mResponseDto.getSearchresultIllList() != null && mResponseDto.getSearchresultIllList().size() > 0){
                        SearchResultFlagParameterDto parameterDto = new SearchResultFlagParameterDto();
                        parameterDto.setIllResult(searchText);
                        parameterDto.setResembleIllTotal(mResponseDto.getResembleIllTotal());
                        parameterDto.setSearchresultIllList(mResponseDto.getSearchresultIllList());
                        openSecondActivity(ActivityFactory.SIMILAR_PROBLEM_FRAGMENT_ID, "相关问题", parameterDto);
                    } else {
                        openSecondActivity(SimilarProblemFragment.newParameterDto("", searchText));
                    }
                }
            }
        });
    }

    public void getSearchHistory() {
        // Category 2 with a limit of 5, so at most five recent terms are shown.
        List<SearchHistoryModel> searchHistoryList = SearchHistoryDao.getSearchHistoryListLimit(2, 5);
        // With no history, an existing adapter is emptied and the clear row hidden; if no adapter
        // was made yet there is nothing to empty.
        if(searchHistoryList.size() == 0){
            if (mAdapter != null) {
                mAdapter.setDataList(null);
                mAdapter.notifyDataSetChanged();
            }
            mClearHistoryLL.setVisibility(View.GONE);
        }else{
            // Each non-empty load builds a new adapter and sets the item listener again; a tapped
            // row searches its keyword without saving it anew.
            mAdapter = new SearchDiseaseHistoryAdapter(this, searchHistoryList);
            mSearchHistoryLV.setAdapter(mAdapter);
            mSearchHistoryLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String searchText = mAdapter.getItem(position).getKeyWord();
                    doSearch(searchText);
                }
            });
            mClearHistoryLL.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void doClickEvent(int viewId){
        switch (viewId) {
            case R.id.ll_clear_history:
                // Clears the stored category-2 history and the adapter's own list, so the rows
                // vanish without a reload.
                SearchHistoryDao.clear(2);
                mAdapter.getDataList().clear();
                mAdapter.notifyDataSetChanged();
                mClearHistoryLL.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void doResumeEvent(){
        super.doResumeEvent();
        // Reloading on resume makes a term saved just before leaving for a result page show up on
        // return.
        getSearchHistory();
    }
}
