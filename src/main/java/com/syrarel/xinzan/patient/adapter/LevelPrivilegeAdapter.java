/*
 * Shows privilege levels as rows with a level badge, a title and the growth value needed to reach
 * it, with orange points up to and including the user's own level and gray points after it. Rows
 * can be bound in any order, so each bind first rebuilds the state from the rows above it through
 * isBreakBefore and then applies the current row's own rule. A row whose growth value is "0" hides
 * that text and ends the gray run, so the levels after it start orange again.
 */
package com.syrarel.xinzan.patient.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.syrarel.acommon.ui.BaseListViewAdapter;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.dto.PatientLoginUserDto;
import com.syrarel.xinzan.patient.responsedto.MyPrivilegeResponseDto;

import java.util.List;

/**
 * 我的特权
 */
public class LevelPrivilegeAdapter extends BaseListViewAdapter<MyPrivilegeResponseDto.Level, LevelPrivilegeAdapter.ViewHolder> {
	/**
	 * Becomes true once the row matching the user's own level has been passed. Every later row then
	 * gets a gray point; it is worked out again from the earlier rows each time a row is bound.
	 */
	boolean levelBreak = false;

	/**
	 * Replays rows 0 to position-1 and reports whether the user's level was already passed. For
	 * example, with user level "V2" and rows V1, V2, V3, position 2 returns true (match at i=1),
	 * so V3 is gray, while position 1 returns false, so V2 itself stays orange.
	 */
	private boolean isBreakBefore(int position) {
		boolean brk = false;
		String userLevel = PatientLoginUserDto.i().getUserLevel();
		for (int i = 0; i < position; i++) {
			MyPrivilegeResponseDto.Level level = getItem(i);
			// A "0" row clears the flag before the level check, so a match on that same row can
			// still set it again.
			if ("0".equals(level.getGrowUpValue())) {
				brk = false;
			}
			if (!brk && userLevel.equals(level.getLevel())) {
				brk = true;
			}
		}
		return brk;
	}

	public LevelPrivilegeAdapter(Context context, List<MyPrivilegeResponseDto.Level> pList) {
		super(context, pList);
	}

	@Override
	protected int getViewLayoutId(int position) {
		return R.layout.item_my_privilege;
	}

	@Override
	protected ViewHolder newViewHolder(View convertView) {
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.tv_level = (TextView) convertView.findViewById(R.id.tv_level);
		viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
		viewHolder.tv_grow_up_value = (TextView) convertView.findViewById(R.id.tv_grow_up_value);
		return viewHolder;
	}

	@Override
	protected void setDataToViewHolder(int position, ViewHolder viewHolder) {
		final MyPrivilegeResponseDto.Level item = getItem(position);
		levelBreak = isBreakBefore(position);
		// A "0" row is always drawn orange, whatever the rows above it say.
		if ("0".equals(item.getGrowUpValue())) {
			viewHolder.tv_grow_up_value.setVisibility(View.GONE);
			levelBreak = false;
		}else{
			viewHolder.tv_grow_up_value.setVisibility(View.VISIBLE);
			viewHolder.tv_grow_up_value.setText(context.getString(R.string.need_value, item.getGrowUpValue()));
		}
		viewHolder.tv_level.setText(item.getLevel());
		if(!levelBreak){
			viewHolder.tv_level.setBackgroundResource(R.drawable.orange_point);
			if(PatientLoginUserDto.i().getUserLevel().equals(item.getLevel())){
				levelBreak = true;
			}
		}else{
			viewHolder.tv_level.setBackgroundResource(R.drawable.gray_point);
		}
		viewHolder.tv_title.setText(item.getTitle());
	}

	class ViewHolder {
		protected TextView tv_level;
		protected TextView tv_title;
		protected TextView tv_grow_up_value;

	}
}
