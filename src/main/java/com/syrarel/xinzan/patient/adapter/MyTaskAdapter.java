/*
 * Binds the task rows with name and coin and keeps only the tasks whose complete code is not "1".
 * The filtering runs once, in the constructor, into a new list, so the caller's list still holds
 * every task and nothing added to it later reaches this adapter.
 */
package com.syrarel.xinzan.patient.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrarel.acommon.ui.BaseListViewAdapter;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.responsedto.MyTaskResponseDto;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的任务
 */
public class MyTaskAdapter extends BaseListViewAdapter<MyTaskResponseDto.Task, MyTaskAdapter.ViewHolder> {
	public MyTaskAdapter(Context context, List<MyTaskResponseDto.Task> pList) {
		// The filter is a static helper because the call to super must come first, so the list can
		// only be prepared inside the argument.
		super(context, withoutComplete(pList));
	}

	/**
	 * A null list is passed through as null. Example: tasks with codes "1", "0" and null give a
	 * list with the last two, since "1".equals(null) is false.
	 */
	private static List<MyTaskResponseDto.Task> withoutComplete(List<MyTaskResponseDto.Task> list) {
		if (list == null) {
			return null;
		}
		List<MyTaskResponseDto.Task> open = new ArrayList<MyTaskResponseDto.Task>();
		for (MyTaskResponseDto.Task task : list) {
			if (!"1".equals(task.getComplete())) {
				open.add(task);
			}
		}
		return open;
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
		final MyTaskResponseDto.Task item = getItem(position);
		viewHolder.tv_task_name.setText(item.getTaskName());
		viewHolder.tv_coin.setText(item.getCoin());
		// A task marked "1" is left out of the adapter's copy of the list when the adapter is
		// created, so finished tasks never reach the screen.
	}

	class ViewHolder {
		protected TextView tv_task_name;
		protected TextView tv_coin;
		protected ImageView iv_complete;

	}
}
