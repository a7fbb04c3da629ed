/*
 * Shows possible illnesses and related questions for a symptom, picking one of three start paths
 * from the parameter extras. With a symptom id, loadRelateQuestion fetches other symptoms (shown
 * as check-box tags) and candidate illnesses, then loads the question list. With only symptom
 * text, the tag section is hidden and the question list is loaded directly. With neither, the
 * illness list comes from search results carried in the parameter object. confirm re-queries with
 * the checked tags, and a pull-up gesture pages through questions, using the last id of
 * relateQuestionList as the cursor.
 */
package com.syrarel.xinzan.patient.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.syrarel.acommon.component.FlowLayout;
import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.xinzan.common.ui.activity.BaseCommonActivity;
import com.syrarel.xinzan.common.util.LvHeightUtils;
import com.syrarel.xinzan.patient.PatientUrls;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.adapter.IllListAdapter;
import com.syrarel.xinzan.patient.adapter.RelateQuestionListAdapter;
import com.syrarel.xinzan.patient.adapter.RqcIllListAdapter;
import com.syrarel.xinzan.patient.adapter.SearchResultFlagIllListAdapter;
import com.syrarel.xinzan.patient.config.ActivityFactory;
import com.syrarel.xinzan.patient.dto.SearchResultFlagParameterDto;
import com.syrarel.xinzan.patient.requestdto.RelateQuestionConfirmRequestDto;
import com.syrarel.xinzan.patient.requestdto.RelateQuestionListRequestDto;
import com.syrarel.xinzan.patient.requestdto.RelateQuestionRequestDto;
import com.syrarel.xinzan.patient.responsedto.RelateQuestionConfirmResponseDto;
import com.syrarel.xinzan.patient.responsedto.RelateQuestionListResponseDto;
import com.syrarel.xinzan.patient.responsedto.RelateQuestionResponseDto;
import com.syrarel.xinzan.patient.responsedto.SearchResultFlagResponseDto;

import java.util.ArrayList;
import java.util.List;

public class SimilarProblemFragment extends BasePatientSecondActivity {

	/**
	 * Text sent as the question-list search content and put into the free-question text. It starts
	 * from the "symptom" extra, becomes the joined tag names in confirm, or becomes the search
	 * result text in loadSearchResult.
	 */
	private String key_symptom;
	private String key_symptom_id;
	private PullToRefreshScrollView sv_similar_problem;
	private ListView lv_disease_result;
	private FlowLayout fl_tags;
	private ListView lv_problem;
	private RelateQuestionListAdapter relateQuestionListAdapter;
	/**
	 * Holds only the page most recently returned by the server, not every row shown. The adapter
	 * keeps the accumulated rows, so the pull-up cursor is the last id of the newest page.
	 */
	private List<RelateQuestionListResponseDto.RelateQuestion> relateQuestionList = new ArrayList<RelateQuestionListResponseDto.RelateQuestion>();
	private LinearLayout ll_other_symptoms;
	private RelativeLayout rl_main;
	private SearchResultFlagParameterDto parameterDto;
	private View ll_possible_results;
	private View ll_other_user_questions;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_similar_problem;
	}

	@Override
	protected void doCreateEvent(Bundle savedInstanceState) {
		super.doCreateEvent(savedInstanceState);
		setOnClickListener(R.id.btn_confirm);
		setOnClickListener(R.id.btn_quest_doctor);
		ll_other_symptoms = (LinearLayout)findViewById(R.id.ll_other_symptoms);
		fl_tags = (FlowLayout)findViewById(R.id.fl_tags);
		lv_disease_result = (ListView)findViewById(R.id.lv_disease_result);
		lv_problem = (ListView)findViewById(R.id.lv_problem);
		rl_main = (RelativeLayout)findViewById(R.id.rl_main);
		ll_possible_results = findViewById(R.id.ll_possible_results);
		ll_other_user_questions = findViewById(R.id.ll_other_user_questions);
		parameterDto = (SearchResultFlagParameterDto)getParameterDto();
		key_symptom = (String)parameterDto.getExtra("symptom");
		key_symptom_id = (String)parameterDto.getExtra("symptom_id");

		// 输入是关键字时
		if (StringKit.isNotEmpty(key_symptom_id)) {
			loadRelateQuestion();
		} else if (StringKit.isNotEmpty(key_symptom)) { // 输入语句
			ll_other_symptoms.setVisibility(View.GONE);
			loadRelateQuestionList("", false, true);
		} else { // 通过搜索结果
			// Passing true when the carried search results are empty lets an empty question list
			// show the full-screen empty view instead of just hiding the questions section.
			loadSearchResult(parameterDto.getSearchresultIllList().size() == 0);
		}

		sv_similar_problem = (PullToRefreshScrollView)findViewById(R.id.sv_similar_problem);
		// Only pull-up is enabled, which is why onPullDownToRefresh does nothing.
		sv_similar_problem.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		sv_similar_problem.getLoadingLayoutProxy(false, true).setPullLabel(
			getResources().getString(R.string.pullup_lable));
		sv_similar_problem.getLoadingLayoutProxy(false, true).setRefreshingLabel(
			getResources().getString(R.string.pullup_refress_lable));
		sv_similar_problem.getLoadingLayoutProxy(false, true).setReleaseLabel(
			getResources().getString(R.string.pullup_release_lable));
		sv_similar_problem.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// No request is sent on this branch, so no onAfterResponse will end the refresh;
				// onRefreshComplete must be called here or the loading indicator stays up.
				if (relateQuestionList == null || relateQuestionList.size() == 0) {
					showMessageTip(getString(R.string.no_more_record));
					sv_similar_problem.onRefreshComplete();
				} else {
					String questionId = relateQuestionList.get(relateQuestionList.size() - 1).getQuestionId();
					loadRelateQuestionList(questionId, true, false);
				}
			}
		});
	}

	@Override
	protected void doClickEvent(int viewId) {
		switch (viewId) {
			case R.id.btn_confirm:
				confirm();
				break;
			case R.id.btn_quest_doctor:
				// The default question text is built from key_symptom as it stands now, so it
				// reflects any tags applied by confirm.
				ParameterDto param = PStartQuestFragment.newFreeQuestionDto(
					getString(R.string.start_quest_default_content, key_symptom), getLayoutId());
				openSecondActivity(param);
				break;
			default:
				break;
		}
	}

	// 输入是关键字时
	private void loadRelateQuestion() {
		RelateQuestionRequestDto mRequestDto = new RelateQuestionRequestDto();
		mRequestDto.setSymptomId(key_symptom_id);

		sendRequest(PatientUrls.AUTODIAGNOSIS_RELATEQUESTION, mRequestDto, new BaseResponseListener(this,
			RelateQuestionResponseDto.getType()) {

			@Override
			protected void processSuccess(ResponseDto responseDto) {
				RelateQuestionResponseDto mResponseDto = (RelateQuestionResponseDto)responseDto.getData();
				boolean isOtherIllNull = false;
				List<RelateQuestionResponseDto.OtherIll> otherIllList = mResponseDto.getOtherIllList();
				if (otherIllList != null && otherIllList.size() > 0) {
					setOtherIllListTag(otherIllList);
					ll_other_symptoms.setVisibility(View.VISIBLE);
					sv_similar_problem.setVisibility(View.VISIBLE);
				} else {// 没有其他症状，直接显示相关问题，若相关问题为空，则显示暂无记录
					ll_other_symptoms.setVisibility(View.GONE);
					isOtherIllNull = true;
				}

				// isOtherIllNull is true only when the response had no other symptoms. So an empty
				// question list replaces the screen with the empty view only when there are also
				// no tags to pick from.
				loadRelateQuestionList("", false, isOtherIllNull);

				List<RelateQuestionResponseDto.Ill> illList = mResponseDto.getIllList();
				if (illList != null && illList.size() > 0) {
					IllListAdapter illListAdapter = new IllListAdapter(SimilarProblemFragment.this, illList,
						mResponseDto.getResembleIllTotal());
					lv_disease_result.setAdapter(illListAdapter);
					LvHeightUtils.setListViewHeightBasedOnChildren(lv_disease_result);
					ll_possible_results.setVisibility(View.VISIBLE);
				} else {
					ll_possible_results.setVisibility(View.GONE);
				}
			}

		});

	}

	private void setOtherIllListTag(List<RelateQuestionResponseDto.OtherIll> otherIllList) {
		// Old tags are removed first, so a repeated call does not stack duplicate check boxes.
		// confirm later casts every child to CheckBox, so only check boxes may be added here.
		fl_tags.removeAllViews();
		fl_tags.setOnClickListener(this);
		if (otherIllList == null) {
			fl_tags.setVisibility(View.GONE);
		} else {
			fl_tags.setVisibility(View.VISIBLE);
			ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
			for (int i = 0; i < otherIllList.size(); i++) {
				CheckBox selectTag = (CheckBox)LayoutInflater.from(getActivity()).inflate(
					R.layout.item_evaluation_label, fl_tags, false);
				selectTag.setText(otherIllList.get(i).getSymptom());
				// The symptom id is kept as the view tag so that confirm can read it back. The tag
				// whose id equals key_symptom_id starts checked.
				selectTag.setTag(otherIllList.get(i).getSymptomId());
				// key_symptom_id is non-empty here, because this method is reached only through
				// loadRelateQuestion.
				if (key_symptom_id.equals(otherIllList.get(i).getSymptomId())) {
					selectTag.setChecked(true);
				}
				fl_tags.addView(selectTag, lp);
			}
		}
	}

	private void confirm() {
		// Checked tags are joined in view order. For example, checked tags "A" (id 3) and "B" (id
		// 7) give symptomIds "3,7" and key_symptom "A|B". If nothing is checked, no request is
		// sent and key_symptom is left unchanged.
		String symptomIds = "";
		for (int i = 0; i < fl_tags.getChildCount(); i++) {
			CheckBox checkBox = (CheckBox)fl_tags.getChildAt(i);
			if (checkBox.isChecked()) {
				if (StringKit.isBlank(symptomIds)) {
					symptomIds += checkBox.getTag().toString();
					key_symptom = checkBox.getText().toString();
				} else {
					symptomIds += "," + checkBox.getTag().toString();
					key_symptom += "|" + checkBox.getText().toString();
				}
			}
		}

		if (StringKit.isNotEmpty(symptomIds)) {
			RelateQuestionConfirmRequestDto mRequestDto = new RelateQuestionConfirmRequestDto();
			mRequestDto.setSymptomId(symptomIds);

			sendRequest(PatientUrls.AUTODIAGNOSIS_RELATEQUESTIONCONFIRM, mRequestDto, new BaseResponseListener(
				this, RelateQuestionConfirmResponseDto.getType()) {

				@Override
				protected void processSuccess(ResponseDto responseDto) {
					RelateQuestionConfirmResponseDto mResponseDto = (RelateQuestionConfirmResponseDto)responseDto
						.getData();
					List<RelateQuestionConfirmResponseDto.RqcIll> rqcIllList = mResponseDto.getRqcIllList();
					if (rqcIllList == null || rqcIllList.size() == 0) {
						ll_possible_results.setVisibility(View.GONE);
					} else {
						RqcIllListAdapter rqcIllListAdapter = new RqcIllListAdapter(SimilarProblemFragment.this,
							rqcIllList, mResponseDto.getResembleIllTotal());
						lv_disease_result.setAdapter(rqcIllListAdapter);
						LvHeightUtils.setListViewHeightBasedOnChildren(lv_disease_result);
						ll_possible_results.setVisibility(View.VISIBLE);
					}

					// The question list restarts from the first page with the new key_symptom.
					// illListNull is false, so an empty result only hides the questions section
					// and disables pull-up.
					loadRelateQuestionList("", false, false);
				}

			});
		}
	}

	// 【我的相似问题】和【其他病友的问题】
	private void loadRelateQuestionList(String questionId, final Boolean isLoadMore, final boolean illListNull) {
		RelateQuestionListRequestDto mRequestDto = new RelateQuestionListRequestDto();
		mRequestDto.setIllContent(key_symptom);
		mRequestDto.setQuestionId(questionId);

		sendRequest(PatientUrls.AUTODIAGNOSIS_GETRELATEQUESTIONLIST, mRequestDto, new BaseResponseListener(this,
			RelateQuestionListResponseDto.getType()) {

			@Override
			protected void processSuccess(ResponseDto responseDto) {
				RelateQuestionListResponseDto mResponseDto = (RelateQuestionListResponseDto)responseDto.getData();

				// The field is overwritten on every response, including load-more, so the next
				// pull-up continues from this page's last id.
				relateQuestionList = mResponseDto.getRelateQuestionList();

				if (isLoadMore) {
					if (relateQuestionList == null || relateQuestionList.size() == 0) {
						showMessageTip(getString(R.string.no_more_record));
					} else {
						relateQuestionListAdapter.addDataItem(relateQuestionList);
						LvHeightUtils.setListViewHeightBasedOnChildren(lv_problem);
					}
				} else {
					// A first-page load builds a fresh adapter, dropping earlier rows. Height is
					// recomputed here and after load-more appends.
					relateQuestionListAdapter = new RelateQuestionListAdapter((BaseCommonActivity)getActivity(),
						relateQuestionList);
					lv_problem.setAdapter(relateQuestionListAdapter);

					LvHeightUtils.setListViewHeightBasedOnChildren(lv_problem);
				}
				sv_similar_problem.setVisibility(View.VISIBLE);

				// getCount covers all rows in the adapter, so after a load-more that returns
				// nothing the section stays visible as long as earlier rows exist.
				if (relateQuestionListAdapter.getCount() > 0) {
					ll_other_user_questions.setVisibility(View.VISIBLE);
					sv_similar_problem.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
				} else {
					if (illListNull) {
						sv_similar_problem.setVisibility(View.GONE);
						LayoutInflater inflater = (LayoutInflater)getApplicationContext().getSystemService(
							Context.LAYOUT_INFLATER_SERVICE);
						View emptyView = inflater.inflate(R.layout.empty_view, (ViewGroup)getContentView(), false);
						((TextView)emptyView.findViewById(R.id.tv_message)).setText(R.string.no_search_content);
						// The empty view is inserted at index 0, so it sits beneath the layout's
						// other children in drawing order, while the scroll view is hidden above.
						rl_main.addView(emptyView, 0);
					} else {
						ll_other_user_questions.setVisibility(View.GONE);
						sv_similar_problem.setMode(PullToRefreshBase.Mode.DISABLED);
					}
				}
			}

			@Override
			public void onAfterResponse() {
				// This ends the pull-up indicator started by onPullUpToRefresh. It is also called
				// for first-page loads, where no refresh is running.
				sv_similar_problem.onRefreshComplete();
			}

		});

	}
	/**
	 * illListNull is computed by the caller from the same list, and is true when it is empty.
	 */
	private void loadSearchResult(boolean illListNull) {
		List<SearchResultFlagResponseDto.SearchresultIll> illList = parameterDto.getSearchresultIllList();
		// The section is only ever made visible here and never hidden, so with no results it keeps
		// its visibility from the layout. The adapter is still set, even for an empty list.
		if (illList.size() != 0) {
			ll_possible_results.setVisibility(View.VISIBLE);
		}

		SearchResultFlagIllListAdapter illListAdapter = new SearchResultFlagIllListAdapter(SimilarProblemFragment.this,
			illList, parameterDto.getResembleIllTotal());
		lv_disease_result.setAdapter(illListAdapter);
		LvHeightUtils.setListViewHeightBasedOnChildren(lv_disease_result);

		// key_symptom must be replaced before the request below, because loadRelateQuestionList
		// sends key_symptom as the search content.
		key_symptom = parameterDto.getIllResult();
		loadRelateQuestionList("", false, illListNull);
	}

	/**
	 * Builds the parameters read back in doCreateEvent: content goes to the "symptom" extra and
	 * symptomId to "symptom_id". An empty symptomId sends the screen down the text-only path.
	 */
	public static SearchResultFlagParameterDto newParameterDto(String symptomId, String content) {
		SearchResultFlagParameterDto param = new SearchResultFlagParameterDto();
		param.setFragmentId(ActivityFactory.SIMILAR_PROBLEM_FRAGMENT_ID);
		param.setTitle("相关问题");
		param.putExtra("symptom", content);
		param.putExtra("symptom_id", symptomId);
		return param;
	}
}
