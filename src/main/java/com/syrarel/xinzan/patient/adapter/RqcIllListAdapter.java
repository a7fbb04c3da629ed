/*
 * Shows each RqcIll as a row with its result text, a progress bar measured against one shared
 * total, and a similar-case count, and opens a second screen when a row is tapped. The
 * SimilarProblemFragment passed in supplies the inflater, the formatted count string and
 * openSecondActivity. Rows are reused through a ViewHolder kept in the view's tag, so every bind
 * rewrites each field and the click listener.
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
import com.syrarel.xinzan.patient.responsedto.RelateQuestionConfirmResponseDto.RqcIll;
import com.syrarel.xinzan.patient.ui.SimilarProblemFragment;

import java.util.List;

public class RqcIllListAdapter extends BaseAdapter {

	private SimilarProblemFragment mContext;
	private List<RqcIll> mList;
	/**
	 * Used as the maximum of every row's progress bar; it is unboxed on each bind, so it must not
	 * be null.
	 */
	private Integer diseaseTotal;

	public RqcIllListAdapter(SimilarProblemFragment context, List<RqcIll> pList,
			Integer total) {
		mContext = context;
		mList = pList;
		this.diseaseTotal = total;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public RqcIll getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final RqcIll item = getItem(position);
		ViewHolder viewHolder;
		// A null convertView means no row can be reused, so only then is the layout inflated and
		// each view looked up; the holder goes into the tag so later reuses skip findViewById.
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
		// The bar shows this item's count against the shared total, for example a count of 10
		// against a total of 40 fills a quarter.
		viewHolder.pb_disease_result.setMax(diseaseTotal);
		viewHolder.pb_disease_result.setProgress(item.getResembleIllCnt().intValue());
		viewHolder.tv_case_count.setText(mContext.getString(
				R.string.count_similar_cases,
				String.valueOf(item.getResembleIllCnt())));
		// The listener is replaced on every bind so that a reused row opens the item it now shows,
		// not the one it showed before.
		viewHolder.rl_disease_detail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("symptom", item.getIllResult());
				bundle.putString("symptom_ill_id", item.getSymptomIllId());
				// Passes the fixed code 321 and a fixed title string, with a bundle holding the
				// item's result text and its symptom ill id.
				mContext.openSecondActivity(
						321, "\u60a3\u75c5\u7ed3\u679c",
						bundle);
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
