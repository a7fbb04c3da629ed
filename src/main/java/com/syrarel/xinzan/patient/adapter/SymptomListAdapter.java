/*
 * Lists symptoms as tappable rows for a DiagnoseMyselfFragment. Tapping a row makes the fragment
 * open the similar-problem screen, built by SimilarProblemFragment.newParameterDto from the
 * symptom's id and text.
 */
package com.syrarel.xinzan.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.responsedto.SymptomListResponseDto.Symptom;
import com.syrarel.xinzan.patient.ui.DiagnoseMyselfFragment;
import com.syrarel.xinzan.patient.ui.SimilarProblemFragment;

import java.util.List;

public class SymptomListAdapter extends BaseAdapter {

	private DiagnoseMyselfFragment mContext;
	private List<Symptom> mList;

	public SymptomListAdapter(DiagnoseMyselfFragment context, List<Symptom> pList) {
		mContext = context;
		mList = pList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Symptom getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Symptom item = getItem(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			// The inflater comes from the fragment's activity, so the fragment must be attached
			// while rows are built.
			convertView = ((LayoutInflater) mContext.getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.item_symptoms, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.tv_symptoms = (TextView) convertView
					.findViewById(R.id.tv_symptoms);
			viewHolder.rl_symptoms = (RelativeLayout)convertView.findViewById(R.id.rl_symptoms);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_symptoms.setText(item.getSymptom());
		// Replaced on every bind so a recycled row opens the symptom it currently shows.
		viewHolder.rl_symptoms.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The target screen gets the tapped symptom's id and display text, read from the
				// item captured for this row.
				mContext.openSecondActivity(SimilarProblemFragment
						.newParameterDto(
								item.getSymptomId(),
								item.getSymptom()));
			}
		});
		return convertView;
	}

	private static class ViewHolder {
		protected TextView tv_symptoms;
		protected RelativeLayout rl_symptoms;
	}
}
