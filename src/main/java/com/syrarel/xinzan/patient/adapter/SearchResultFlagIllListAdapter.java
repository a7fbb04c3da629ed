/*
 * Shows each SearchresultIll as a row with its result text, a progress bar against a shared total
 * and a similar-case count, and opens a second screen for the tapped row. The
 * SimilarProblemFragment given to the constructor supplies the inflater, the count string and
 * openSecondActivity. A ViewHolder stored in the view's tag lets recycled rows skip view lookups,
 * while every field and listener is still set again on each bind.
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
import com.syrarel.xinzan.patient.responsedto.SearchResultFlagResponseDto.SearchresultIll;
import com.syrarel.xinzan.patient.ui.SimilarProblemFragment;

import java.util.List;

public class SearchResultFlagIllListAdapter extends BaseAdapter {

	private SimilarProblemFragment mContext;
	private List<SearchresultIll> mList;
	/**
	 * The shared maximum for all progress bars; because it is unboxed in getView, a null total
	 * throws when the first row is bound.
	 */
	private Integer diseaseTotal;

	public SearchResultFlagIllListAdapter(SimilarProblemFragment context,
			List<SearchresultIll> pList, Integer total) {
		mContext = context;
		mList = pList;
		this.diseaseTotal = total;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public SearchresultIll getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final SearchresultIll item = getItem(position);
		ViewHolder viewHolder;
		// Inflation and findViewById happen only for a fresh row; a recycled row takes its holder
		// back from the tag set below.
		if (convertView == null) {
			convertView = ((LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.item_disease_result, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.tv_disease_result = (TextView) convertView
					.findViewById(R.id.tv_disease_result);
			viewHolder.pb_disease_result = (ProgressBar) convertView
					.findViewById(R.id.pb_disease_result);
			viewHolder.tv_case_count = (TextView) convertView
					.findViewById(R.id.tv_case_count);
			viewHolder.rl_disease_detail = (RelativeLayout) convertView
					.findViewById(R.id.rl_disease_detail);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_disease_result.setText(item.getIllResult());
		// For example, a total of 50 and a count of 25 leave the bar half full; the count is also
		// unboxed, so it must not be null.
		viewHolder.pb_disease_result.setMax(diseaseTotal);
		viewHolder.pb_disease_result.setProgress(item.getResembleIllCnt().intValue());
		viewHolder.tv_case_count.setText(mContext.getString(
				R.string.count_similar_cases,
				String.valueOf(item.getResembleIllCnt())));
		// Set again on each bind, because the listener captures this row's item and a recycled
		// view would otherwise open the earlier item.
		viewHolder.rl_disease_detail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("symptom", item.getIllResult());
				bundle.putString("symptom_ill_id", item.getSymptomIllId());
				// Hands the fixed code 321 and a fixed title to the fragment, along with the
				// item's result text and symptom ill id in the bundle.
				mContext.openSecondActivity(
						321,
						"\u60a3\u75c5\u7ed3\u679c", bundle);
			}
		});
		return convertView;
	}

	private static class ViewHolder {
		protected TextView tv_disease_result;
		protected ProgressBar pb_disease_result;
		protected TextView tv_case_count;
		protected RelativeLayout rl_disease_detail;
	}
}
