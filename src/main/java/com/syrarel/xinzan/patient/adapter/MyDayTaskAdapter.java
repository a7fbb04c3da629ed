/*
 * Binds the daily task rows: task name, coin reward and a status icon chosen from the task's
 * complete code.
 */
package com.syrarel.xinzan.patient.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrarel.acommon.ui.BaseListViewAdapter;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.responsedto.MyTaskResponseDto;

import java.util.List;

/**
 * 我的任务
 */
public class MyDayTaskAdapter extends BaseListViewAdapter<MyTaskResponseDto.DayTask, MyDayTaskAdapter.ViewHolder> {
	public MyDayTaskAdapter(Context context, List<MyTaskResponseDto.DayTask> pList) {
		super(context, pList);
	}

	@Override
	protected int getViewLayoutId(int position) {
		return R.layout.item_my_task;
	}

	@Override
	protected ViewHolder newViewHolder(View convertView) {
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.tv_task_name = (TextView) convertView.findViewById(R.id.tv_task_name);
		viewHolder.tv_coin = (TextView) convertView.findViewById(R.id.tv_coin);
		viewHolder.iv_complete = (ImageView) convertView.findViewById(R.id.iv_complete);
		return viewHolder;
	}

	@Override
	protected void setDataToViewHolder(int position, ViewHolder viewHolder) {
		final MyTaskResponseDto.DayTask item = getItem(position);
		viewHolder.tv_task_name.setText(item.getTaskName());
		// The coin value is passed to setText just as the DTO returns it.
		viewHolder.tv_coin.setText(item.getCoin());
		// A code of "1" shows the selected icon and "2" shows the detail arrow; no other code sets
		// an image here.
		if ("1".equals(item.getComplete())) {
			viewHolder.iv_complete.setImageResource(R.drawable.icon_item_selected);
		}else if("2".equals(item.getComplete())){
			viewHolder.iv_complete.setImageResource(R.drawable.icon_detail_arrow);
		}
	}

	class ViewHolder {
		protected TextView tv_task_name;
		protected TextView tv_coin;
		protected ImageView iv_complete;

	}
}
