/*
 * Binds each Outpatient to a row showing order date, name, address, status and department.
 * BaseListViewAdapter builds a holder for each new row through newViewHolder and fills it through
 * setDataToViewHolder on each bind. The status string from the item is turned into a fixed label
 * by getOutpatientStatus.
 */
package com.syrarel.xinzan.patient.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.syrarel.acommon.kits.StringKit;
import com.syrarel.acommon.ui.BaseListViewAdapter;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.responsedto.OutpatientHistoryResponseDto.Outpatient;

import java.util.List;

/**
 * @description 服务历史预约服务
 */
public class ServiceHistoryAppointmentAdapter
		extends
		BaseListViewAdapter<Outpatient, ServiceHistoryAppointmentAdapter.ViewHolder> {

	public ServiceHistoryAppointmentAdapter(Context mContext,
			List<Outpatient> pList) {
		super(mContext, pList);
	}

	@Override
	protected int getViewLayoutId(int position) {
		return R.layout.item_service_appointment;
	}

	@Override
	protected ViewHolder newViewHolder(View convertView) {
		final ViewHolder viewHolder = new ViewHolder();
		viewHolder.tv_service_appointment_time = (TextView) convertView
				.findViewById(R.id.tv_service_appointment_time);
		viewHolder.tv_service_appointment_doctor = (TextView) convertView
				.findViewById(R.id.tv_service_appointment_doctor);
		// The holder's address field holds the view with the hospital id; both names refer to that
		// one widget.
		viewHolder.tv_service_appointment_address = (TextView) convertView
				.findViewById(R.id.tv_service_appointment_hospital);
		viewHolder.tv_service_appointment_status = (TextView) convertView
				.findViewById(R.id.tv_service_appointment_status);
		viewHolder.tv_service_appointment_department = (TextView) convertView
				.findViewById(R.id.tv_service_appointment_department);
		return viewHolder;
	}

	@Override
	protected void setDataToViewHolder(int position, ViewHolder viewHolder) {
		final Outpatient item = getItem(position);
		viewHolder.tv_service_appointment_time.setText(item.getOrderDate());
		viewHolder.tv_service_appointment_doctor.setText(item.getName());
		String address = item.getOrderAddress();
		// A null or blank address falls back to a fixed label, the same label that status code "1"
		// produces.
		if (StringKit.isNotBlank(address)) {
			viewHolder.tv_service_appointment_address.setText(item
					.getOrderAddress());
		} else {
			viewHolder.tv_service_appointment_address.setText("\u5f85\u786e\u8ba4");
		}
		viewHolder.tv_service_appointment_status.setText(getOutpatientStatus(item
				.getStateValue()));
		viewHolder.tv_service_appointment_department.setText(item
				.getDepartmentName());
	}

	/**
	 * Maps codes "1" to "4" to four fixed labels; any other value, including null, gives an empty
	 * string and leaves the status view blank. Calling equals on the literal keeps a null status
	 * from throwing.
	 */
	private String getOutpatientStatus(String status) {
		String strStatus = "";
		if ("1".equals(status)) {
			strStatus = "\u5f85\u786e\u8ba4";
		} else if ("2"
				.equals(status)) {
			strStatus = "\u5df2\u62d2\u7edd";
		} else if ("3"
				.equals(status)) {
			strStatus = "\u5df2\u786e\u8ba4";
		} else if ("4"
				.equals(status)) {
			strStatus = "\u5df2\u53d6\u6d88";
		}
		return strStatus;
	}

	class ViewHolder {
		protected TextView tv_service_appointment_time;
		protected TextView tv_service_appointment_doctor;
		protected TextView tv_service_appointment_status;
		protected TextView tv_service_appointment_address;
		protected TextView tv_service_appointment_department;
	}
}
