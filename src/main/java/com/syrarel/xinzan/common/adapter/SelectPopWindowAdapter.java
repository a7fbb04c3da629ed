/*
 * Shows a list of strings in a selection popup. The entry equal to the current value is coloured
 * green and every other entry dark. The current value is fixed at construction.
 */
package com.syrarel.xinzan.common.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrarel.acommon.kits.StringKit;
import com.syrarel.acommon.ui.BaseListViewAdapter;
import com.syrarel.xinzan.common.R;

import java.util.List;

/**
 * 弹出选择窗口的适配器
 *
 */
public class SelectPopWindowAdapter extends BaseListViewAdapter<String, SelectPopWindowAdapter.ViewHolder>{

	/**
	 * Compared against each entry on bind; no setter changes it, so a new current value needs a
	 * new adapter.
	 */
	private String current;
	
	public SelectPopWindowAdapter(Context context, List<String> pList, String current) {
		super(context, pList);
		this.current = current;
	}
	
	@Override
	protected int getViewLayoutId(int position) {
		return R.layout.item_select_pop_window;
	}

	@Override
	protected ViewHolder newViewHolder(View convertView) {
		ViewHolder holder = new ViewHolder();
		holder.tv_select_item = (TextView) convertView.findViewById(R.id.tv_select_item);
		holder.ll_select_item = (LinearLayout) convertView.findViewById(R.id.ll_select_item);
		return holder;
	}

	@Override
	protected void setDataToViewHolder(int position, ViewHolder viewHolder) {
		viewHolder.tv_select_item.setText(getItem(position));
		// A null or empty current value highlights nothing. Each entry is compared by calling
		// equals on it, so entries must be non-null. Duplicate entries equal to current all turn
		// green.
		if(StringKit.isNotEmpty(current) && getItem(position).equals(current)){
			// The colour is set in both branches so recycled rows drop an old highlight.
			viewHolder.tv_select_item.setTextColor(context.getResources().getColor(R.color.green));
		}else{
			viewHolder.tv_select_item.setTextColor(context.getResources().getColor(R.color.dark));
		}
	}
	class ViewHolder {
		protected TextView tv_select_item;
		protected LinearLayout ll_select_item;
	}
}
