/*
 * Shows the diseases that match a question, one row per illness with its name, a progress bar and
 * a count of similar cases, and opens a results screen when a row's detail area is tapped. A row
 * is inflated once and then reused through a ViewHolder kept in the view's tag, so each later call
 * to getView only rebinds the text, the bar values and the click handler. Every bar uses the same
 * maximum, the total given to the constructor, so the bars compare each illness's count on one
 * scale.
 */
package com.syrarel.xinzan.patient.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.config.ActivityFactory;
import com.syrarel.xinzan.patient.responsedto.RelateQuestionResponseDto;
import com.syrarel.xinzan.patient.ui.SimilarProblemFragment;

import java.util.List;

public class IllListAdapter extends BaseAdapter
{
	/** 上下文对象 */
	private SimilarProblemFragment mContext;
	/** List对象 */
	private List<RelateQuestionResponseDto.Ill> mList;
	/** 疾病总数 */
	private Integer diseaseTotal;

	/**
	 * 构造函数
	 *
	 * @param pList    数据
	 * @param owner    上下文对象
	 */
	public IllListAdapter(SimilarProblemFragment owner, List<RelateQuestionResponseDto.Ill> pList, Integer total) {
		this.mContext = owner;
		this.mList = pList;
		this.diseaseTotal = total;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public RelateQuestionResponseDto.Ill getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final RelateQuestionResponseDto.Ill item = getItem(position);
		final ViewHolder viewHolder;
		// A new row is inflated and its child views are looked up only once; a recycled row gets
		// the holder back from its tag instead.
		if (convertView == null) {
			LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = li.inflate(R.layout.item_disease_result, parent, false);

			viewHolder = new ViewHolder();
			viewHolder.tv_disease_result = (TextView) convertView.findViewById(R.id.tv_disease_result);
			viewHolder.pb_disease_result = (ProgressBar) convertView.findViewById(R.id.pb_disease_result);
			viewHolder.tv_case_count = (TextView) convertView.findViewById(R.id.tv_case_count);
			viewHolder.rl_disease_detail = (RelativeLayout) convertView.findViewById(R.id.rl_disease_detail);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.tv_disease_result.setText(item.getIllResult());
		// The maximum is set before the progress so the progress is not clamped by a smaller
		// earlier maximum; for example, a total of 50 and a count of 20 fill the bar to 40%.
		viewHolder.pb_disease_result.setMax(diseaseTotal);
		viewHolder.pb_disease_result.setProgress(item.getResembleIllCnt().intValue());
		viewHolder.tv_case_count.setText(mContext.getString(R.string.count_similar_cases, String.valueOf(item.getResembleIllCnt())));

		// The listener is set again on every bind so that a recycled row opens the illness now
		// shown in it, which is captured through the final item.
		viewHolder.rl_disease_detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Bundle bundle = new Bundle();
				// The results screen receives the illness name under "symptom" and its id under
				// "symptom_ill_id".
				bundle.putString("symptom", item.getIllResult());
				bundle.putString("symptom_ill_id", item.getSymptomIllId());
				mContext.openSecondActivity(ActivityFactory.DISEASE_RESULTS_FRAGMENT_ID, "患病结果", bundle);
			}

		});

		return convertView;
	}

	private static class ViewHolder
	{
		protected TextView tv_disease_result;
		protected ProgressBar pb_disease_result;
		protected TextView tv_case_count;
		protected RelativeLayout rl_disease_detail;
	}
}
