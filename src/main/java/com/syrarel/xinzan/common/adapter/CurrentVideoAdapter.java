/*
 * Fills a list with the current video consultations. The base adapter inflates item_service_vedio
 * per row, newViewHolder caches the four TextViews, and setDataToViewHolder copies the
 * CurrentVideo at each position into them. The state code is converted to a label on the way.
 */
package com.syrarel.xinzan.common.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.syrarel.acommon.ui.BaseListViewAdapter;
import com.syrarel.xinzan.common.R;
import com.syrarel.xinzan.common.dto.responsedto.CurrentServiceResponseDto;

import java.util.List;

public class CurrentVideoAdapter extends BaseListViewAdapter<CurrentServiceResponseDto.CurrentVideo, CurrentVideoAdapter.ViewHolder> {
	public CurrentVideoAdapter(Context context, List<CurrentServiceResponseDto.CurrentVideo> pList) {
		super(context, pList);
	}

	@Override
	protected int getViewLayoutId(int position) {
		return R.layout.item_service_vedio;
	}

	@Override
	protected ViewHolder newViewHolder(View convertView) {
		ViewHolder holder = new ViewHolder();
		holder.tv_service_video_time = (TextView) convertView.findViewById(R.id.tv_service_video_time);
		holder.tv_service_video_doctor = (TextView) convertView.findViewById(R.id.tv_service_video_doctor);
		holder.tv_service_video_department = (TextView) convertView.findViewById(R.id.tv_service_video_department);
		holder.tv_service_video_status = (TextView) convertView.findViewById(R.id.tv_service_video_status);
		return holder;
	}

	@Override
	protected void setDataToViewHolder(int position, ViewHolder viewHolder) {
		CurrentServiceResponseDto.CurrentVideo item = getItem(position);
		viewHolder.tv_service_video_time.setText(item.getOrderDate());
		viewHolder.tv_service_video_doctor.setText(item.getName());
		viewHolder.tv_service_video_department.setText(item.getDepartmentName());
		// The raw state value is translated to a label before display, in the same way as the
		// phone list.
		viewHolder.tv_service_video_status.setText(getConsultStatus(item.getStateValue()));
	}
	/**
	 * Codes "1" to "6" map to labels, and every other value, null included, maps to "". That still
	 * overwrites the text of a recycled row. The literal-first equals keeps null from throwing.
	 */
	private String getConsultStatus(String status){
		String strStatus = "";
		if("1".equals(status)){
			strStatus = "未接通";
		}else if("2".equals(status)){
			strStatus = "未扣费";
		}else if("3".equals(status)){
			strStatus = "已接通";
		}else if("4".equals(status)){
			strStatus = "已预约";
		}else if("5".equals(status)){
			strStatus = "已拒绝";
		}else if("6".equals(status)){
			strStatus = "已取消";
		}
		return strStatus;
	}
	/**
	 * Caches the row's TextViews for reuse, so setDataToViewHolder only sets text.
	 */
	class ViewHolder {
		protected TextView tv_service_video_time;
		protected TextView tv_service_video_doctor;
		protected TextView tv_service_video_department;
		protected TextView tv_service_video_status;
	}
}
