/*
 * Lists work-time slots for picking a call time. A slot is enabled and drawn in dim gray only when
 * its free flag equals "1" and its time text is not blank. Any other slot is disabled and drawn in
 * light gray. Colours come from the application's resources rather than from the adapter's
 * context.
 */
package com.syrarel.xinzan.common.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrarel.acommon.core.BaseApplication;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.acommon.ui.BaseListViewAdapter;
import com.syrarel.xinzan.common.R;
import com.syrarel.xinzan.common.dto.responsedto.PhoneVideoDetailResponseDto;

import java.util.List;

/**
 * 
 * @description 选择通话时间的适配器
 *
 */
public class SelectAppointmentTimeAdapter extends BaseListViewAdapter<PhoneVideoDetailResponseDto.WorkTime, SelectAppointmentTimeAdapter.ViewHolder> {
	
	/**
	 * Free-flag value that marks a slot as free to pick.
	 */
	private static String FLG_ENABLED = "1";
	
	public SelectAppointmentTimeAdapter(Activity activity, List<PhoneVideoDetailResponseDto.WorkTime> pList) {
		super(activity, pList);
	}

	@Override
	protected int getViewLayoutId(int position) {
		return R.layout.item_select_time;
	}

	@Override
	protected ViewHolder newViewHolder(View convertView) {
		ViewHolder holder = new ViewHolder();
		holder.timeTV = (TextView) convertView.findViewById(R.id.tv_time);
		holder.selectLL = (LinearLayout) convertView.findViewById(R.id.ll_select);
		return holder;
	}

	@Override
	protected void setDataToViewHolder(int position, ViewHolder viewHolder) {
		PhoneVideoDetailResponseDto.WorkTime item = getItem(position);
		viewHolder.timeTV.setText(item.getWorkTime());
		// Both tests must pass: a flag of "1" with a blank time, or a flag such as "0", leaves the
		// slot disabled.
		if(FLG_ENABLED.equals(item.getFreeFlag()) && StringKit.isNotBlank(item.getWorkTime())){
			// Enables the row container itself, so a disabled slot can be told apart from an
			// enabled one by its state.
			viewHolder.selectLL.setEnabled(true);
			// Both branches set colour and state, which resets recycled rows.
			viewHolder.timeTV.setTextColor(BaseApplication.i().getResources().getColor(R.color.dimgray));
		}else{
			viewHolder.selectLL.setEnabled(false);
			viewHolder.timeTV.setTextColor(BaseApplication.i().getResources().getColor(R.color.lightgray));
		}
	}

	class ViewHolder {
		protected TextView timeTV;
		protected LinearLayout selectLL;
	}
}
