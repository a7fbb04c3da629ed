/*
 * Lists the conditions returned for one department and opens the disease results screen when a row
 * is tapped. Rows are inflated through the owning fragment's activity and reused through a holder
 * stored in the view tag. A tap hands that condition's text and id to the owning fragment in a
 * bundle.
 */
package com.syrarel.xinzan.patient.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.config.ActivityFactory;
import com.syrarel.xinzan.patient.responsedto.DiseaseListResponseDto;
import com.syrarel.xinzan.patient.ui.DiagnoseMyselfFragment;

import java.util.List;

public class DiseaseListAdapter extends BaseAdapter {

    private DiagnoseMyselfFragment mContext;
    private List<DiseaseListResponseDto.SymptomIll> mList;

    public DiseaseListAdapter(DiagnoseMyselfFragment owner, List<DiseaseListResponseDto.SymptomIll> pList) {
        mContext = owner;
        mList = pList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public DiseaseListResponseDto.SymptomIll getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final DiseaseListResponseDto.SymptomIll item = getItem(position);

        ViewHolder holder;
        if (convertView == null) {
            // viewHolder创建
            holder = new ViewHolder();
            // listViewItem创建
            convertView = ((LayoutInflater) mContext.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.item_symptoms, parent, false);
            // 关联holder与item中的对应视图
            holder.tv_symptoms = (TextView) convertView.findViewById(R.id.tv_symptoms);
            // The click target is the whole row layout, not just the text view.
            holder.rl_symptoms = (RelativeLayout) convertView.findViewById(R.id.rl_symptoms);
            // 备holder于以后重用
            convertView.setTag(holder);
        } else {
            // 从convertView的标志中取出holder继续重用
            holder = (ViewHolder) convertView.getTag();
        }
        // 与holder结合修改内容
        holder.tv_symptoms.setText(item.getIllResult());
        // The listener is replaced on every bind, so a recycled row always opens the condition now
        // at its position rather than the one it first showed.
        holder.rl_symptoms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Whatever screen reads this bundle has to use the same keys, "symptom" and
                // "symptom_ill_id".
                bundle.putString("symptom", item.getIllResult());
                bundle.putString("symptom_ill_id", item.getSymptomIllId());
                // Hands the results screen id, the title 患病结果 and the bundle to the fragment's
                // openSecondActivity.
                mContext.openSecondActivity(ActivityFactory.DISEASE_RESULTS_FRAGMENT_ID, "患病结果", bundle);
            }
        });
        return convertView;
    }

    static private class ViewHolder {

        protected TextView tv_symptoms;
        protected RelativeLayout rl_symptoms;
    }
}
