/*
 * Lists consultation history rows with order date, doctor name, department and a status label. The
 * label comes from getConsultStatus, which turns a numeric state code into fixed Chinese text.
 */
package com.syrarel.xinzan.common.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.syrarel.acommon.ui.BaseListViewAdapter;
import com.syrarel.xinzan.common.R;
import com.syrarel.xinzan.common.dto.responsedto.ConsultHistoryResponseDto;

import java.util.List;

/**
 * 音频会话历史
 *
 */
public class ServiceHistoryPhoneAdapter extends BaseListViewAdapter<ConsultHistoryResponseDto.Consult, ServiceHistoryPhoneAdapter.ViewHolder> {
	
	public ServiceHistoryPhoneAdapter(Context context, List<ConsultHistoryResponseDto.Consult> pList) {
		super(context, pList);
	}

	@Override
	protected int getViewLayoutId(int position) {
		// One layout for every row, whatever the position.
		return R.layout.item_service_phone;
	}

	@Override
	protected ViewHolder newViewHolder(View convertView) {
		ViewHolder holder = new ViewHolder();
		holder.tv_service_phone_time = (TextView) convertView.findViewById(R.id.tv_service_phone_time);
		holder.tv_service_phone_doctor = (TextView) convertView.findViewById(R.id.tv_service_phone_doctor);
		holder.tv_service_phone_status = (TextView) convertView.findViewById(R.id.tv_service_phone_status);
		holder.tv_service_phone_department = (TextView) convertView.findViewById(R.id.tv_service_phone_department);
		return holder;
	}

	@Override
	protected void setDataToViewHolder(int position, ViewHolder viewHolder) {
		ConsultHistoryResponseDto.Consult item = getItem(position);
		// Text fields are overwritten on each bind, so recycled rows show only the current item.
		viewHolder.tv_service_phone_time.setText(item.getOrderDate());
		viewHolder.tv_service_phone_doctor.setText(item.getName());
		// The raw state code is never shown; only its mapped label is.
		viewHolder.tv_service_phone_status.setText(getConsultStatus(item.getStateValue()));
		viewHolder.tv_service_phone_department.setText(item.getDepartmentName());
	}
	
	/**
	 * Maps "1" to not connected, "2" to not charged, "3" to connected, "4" to booked, "5" to
	 * rejected and "6" to cancelled, and null or any other code to an empty string. Equals is
	 * called on the literals, so null input is safe here; "3", for example, yields 已接通.
	 * ServiceHistoryVideoAdapter holds the same mapping, so changes must be made in both.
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
	 * Caches the four text views of a row.
	 */
	class ViewHolder {
		protected TextView tv_service_phone_time;
		protected TextView tv_service_phone_doctor;
		protected TextView tv_service_phone_status;
		protected TextView tv_service_phone_department;
	}
}
