/*
 * Shows a diagnosis result and summary for a symptom, then pages through related questions that
 * others asked. The result comes from the server when the launching intent carries a symptom
 * illness id. Otherwise it comes straight from a serialized search-result parameter. Both paths
 * end by requesting the first page of related questions, keyed by the symptom text. Pulling up at
 * the bottom requests the next page, using the id of the last question in the most recently
 * received page as the cursor.
 */
package com.syrarel.xinzan.patient.ui;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.xinzan.common.ui.activity.BaseCommonActivity;
import com.syrarel.xinzan.common.util.LvHeightUtils;
import com.syrarel.xinzan.patient.PatientUrls;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.adapter.RelateQuestionListAdapter;
import com.syrarel.xinzan.patient.config.ActivityFactory;
import com.syrarel.xinzan.patient.dto.SearchResultFlagParameterDto;
import com.syrarel.xinzan.patient.requestdto.IllResultRequestDto;
import com.syrarel.xinzan.patient.requestdto.RelateQuestionListRequestDto;
import com.syrarel.xinzan.patient.responsedto.IllResultResponseDto;
import com.syrarel.xinzan.patient.responsedto.RelateQuestionListResponseDto;

import java.util.ArrayList;
import java.util.List;

public class DiseaseResultsFragment extends BasePatientSecondActivity {
    private TextView tv_ill_result;
    private TextView tv_summarize;

    private ListView lv_problem;

    /**
     * Symptom text sent as the ill content of related-question requests and formatted into the
     * default question text; in the search path it is replaced by the ill result.
     */
    private String key_symptom;

    /**
     * Id sent with the ill-result request and passed on to the disease detail screen.
     */
    private String key_symptom_ill_id;

    private PullToRefreshScrollView sv_disease_results;

    private RelateQuestionListAdapter relateQuestionListAdapter;

    private TextView tv_others_ask;

    /**
     * Holds only the most recently received page, because each response replaces it; the adapter
     * keeps the accumulated items.
     */
    private List<RelateQuestionListResponseDto.RelateQuestion> relateQuestionList = new ArrayList<RelateQuestionListResponseDto.RelateQuestion>();
    private SearchResultFlagParameterDto parameterDto;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_disease_results;
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);
        // The extras are read from the host activity's intent, so the launcher must put them
        // there; parameter_dto is used only when symptom_ill_id is empty.
        Bundle bundle = getActivity().getIntent().getExtras();
        key_symptom = bundle.getString("symptom");
        key_symptom_ill_id = bundle.getString("symptom_ill_id");
        parameterDto = (SearchResultFlagParameterDto) bundle.getSerializable("parameter_dto");

        tv_ill_result = ((TextView) findViewById(R.id.tv_ill_result));
        tv_summarize = ((TextView) findViewById(R.id.tv_summarize));
        setOnClickListener(R.id.rl_disease_detail);
        setOnClickListener(R.id.btn_quest_doctor);
        lv_problem = (ListView) findViewById(R.id.lv_problem);

        tv_others_ask = (TextView) findViewById(R.id.tv_others_ask);
        // An empty or missing ill id selects the search path, which takes its texts and the ill id
        // from parameterDto instead of the server.
        if (StringKit.isNotEmpty(key_symptom_ill_id)) {
            loadIllResult();
        } else {
            loadSearchResult();
        }

        sv_disease_results = (PullToRefreshScrollView) findViewById(R.id.sv_disease_results);

        // Only the end is pullable, so onPullDownToRefresh is never driven; the labels below go to
        // the end proxy alone, since the first argument false excludes the start layout.
        sv_disease_results.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        sv_disease_results.getLoadingLayoutProxy(false, true).setPullLabel(
                getResources().getString(R.string.pullup_lable));
        sv_disease_results.getLoadingLayoutProxy(false, true).setRefreshingLabel(
                getResources().getString(R.string.pullup_refress_lable));
        sv_disease_results.getLoadingLayoutProxy(false, true).setReleaseLabel(
                getResources().getString(R.string.pullup_release_lable));

        // ★ 设置刷新监听器
        sv_disease_results.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // After a page comes back empty the field is empty too, so further pulls show the
                // tip and close the refresh without sending a request.
                if (relateQuestionList == null || relateQuestionList.size() == 0) {
                    showMessageTip(getString(R.string.no_more_record));
                    sv_disease_results.onRefreshComplete();
                } else {
                    // Cursor example: if the last page held questions q11 to q20, the request
                    // sends q20's id to ask for the questions after it.
                    String questionId = relateQuestionList.get(relateQuestionList.size() - 1).getQuestionId();
                    loadRelateQuestionList(questionId, true);
                }
            }

        });
    }

    @Override
    protected void doClickEvent(int viewId) {
        switch (viewId) {
            case R.id.rl_disease_detail: {
                Bundle bundle = new Bundle();
                bundle.putString("symptom_ill_id", key_symptom_ill_id);
                // Passes the current ill id, which in the search path was filled from
                // parameterDto.
                openSecondActivity(ActivityFactory.DISEASE_DETAIL_FRAGMENT_ID, "病情详细", bundle);
                break;
            }
            case R.id.btn_quest_doctor:
                // The default question content is a string resource formatted with the symptom
                // text.
                ParameterDto param = PStartQuestFragment.newFreeQuestionDto(getString(R.string.start_quest_default_content, key_symptom),
                        getLayoutId());
                openSecondActivity(param);
                break;
        }
    }

    /**
     * Only a successful response starts the first related-question page, so if this call fails the
     * question list is never loaded.
     */
    private void loadIllResult() {
        IllResultRequestDto mRequestDto = new IllResultRequestDto();
        mRequestDto.setSymptomIllId(key_symptom_ill_id);

        sendRequest(PatientUrls.AUTODIAGNOSIS_ILLRESULT, mRequestDto, new BaseResponseListener(this, IllResultResponseDto.getType()) {

            @Override
            protected void processSuccess(ResponseDto responseDto) {
                IllResultResponseDto mResponseDto = (IllResultResponseDto) responseDto.getData();

                tv_ill_result.setText(mResponseDto.getIllResult());
                tv_summarize.setText(mResponseDto.getSummarize());
                loadRelateQuestionList("", false);
            }
        });
    }

    // questionId 为空，则给出第一页的数据，不为空则给出下面的数据
    private void loadRelateQuestionList(String questionId, final Boolean isLoadMore) {
        // isLoadMore decides whether the results are appended to the existing adapter or placed in
        // a new one.
        RelateQuestionListRequestDto mRequestDto = new RelateQuestionListRequestDto();
        mRequestDto.setIllContent(key_symptom);
        mRequestDto.setQuestionId(questionId);
        sendRequest(PatientUrls.AUTODIAGNOSIS_GETRELATEQUESTIONLIST, mRequestDto, new BaseResponseListener(this, RelateQuestionListResponseDto.getType()) {
            @Override
            protected void processSuccess(ResponseDto responseDto) {
                RelateQuestionListResponseDto mResponseDto = (RelateQuestionListResponseDto) responseDto.getData();
                relateQuestionList = mResponseDto.getRelateQuestionList();
                // Appending relies on the adapter from the first page; it exists here because a
                // pull-up only sends a request after a successful response has filled the list.
                if (isLoadMore) {
                    if (relateQuestionList == null || relateQuestionList.size() == 0) {
                        showMessageTip(getString(R.string.no_more_record));
                    } else {
                        relateQuestionListAdapter.addDataItem(relateQuestionList);
                        LvHeightUtils.setListViewHeightBasedOnChildren(lv_problem);
                    }
                } else {  //第一次获取并显示

                    // The adapter is built even for a null or empty page; the header text below
                    // then tells whether any questions exist.
                    relateQuestionListAdapter = new RelateQuestionListAdapter((BaseCommonActivity) getActivity(), relateQuestionList);
                    lv_problem.setAdapter(relateQuestionListAdapter);
                    // The ListView sits inside a ScrollView, so its height is set from its
                    // children. This is done for the first page and again after addDataItem.
                    LvHeightUtils.setListViewHeightBasedOnChildren(lv_problem);

                    if (relateQuestionList == null || relateQuestionList.size() == 0) {
                        tv_others_ask.setText(R.string.no_others_ask);
                    } else {
                        tv_others_ask.setText(R.string.others_ask);
                    }
                }
            }

            @Override
            public void onAfterResponse() {
                // Runs after both first and later pages, closing the footer spinner started by a
                // pull-up.
                sv_disease_results.onRefreshComplete();
            }


        });
    }

    private void loadSearchResult() {

        // The ill result doubles as the symptom text here, so related questions and the default
        // question content are based on it.
        key_symptom_ill_id = parameterDto.getSymptomIllId();
        tv_ill_result.setText(parameterDto.getIllResult());
        tv_summarize.setText(parameterDto.getSummarize());
        key_symptom = parameterDto.getIllResult();
        loadRelateQuestionList("", false);
    }

}
