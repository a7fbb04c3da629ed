/*
 * Binds each OfflineOutpatient to a row with price, the transfer doctor and department, the
 * diagnose doctor, department, hospital and time, and a status label. BaseListViewAdapter creates
 * the holder once for each new row and calls setDataToViewHolder for every bind. getTransferStatus
 * turns the item's state value into a fixed label.
 */
package com.syrarel.xinzan.patient.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.syrarel.acommon.ui.BaseListViewAdapter;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.responsedto.OfflineOutpatientHistoryResponseDto.OfflineOutpatient;

import java.util.List;

/**
 * @description 服务历史预约转诊
 */
public class ServiceHistoryTransferAdapter
		extends
		BaseListViewAdapter<OfflineOutpatient, ServiceHistoryTransferAdapter.ViewHolder> {

	public ServiceHistoryTransferAdapter(Context mContext,
			List<OfflineOutpatient> pList) {
		super(mContext, pList);
	}

	@Override
	protected int getViewLayoutId(int position) {
		return R.layout.item_service_transfer;
	}

	@Override
	protected ViewHolder newViewHolder(View convertView) {
		final ViewHolder viewHolder = new ViewHolder();
		viewHolder.tv_price = (TextView) convertView
				.findViewById(R.id.tv_price);
		viewHolder.tv_service_transfer_doctor = (TextView) convertView
				.findViewById(R.id.tv_service_transfer_doctor);
		viewHolder.tv_service_transfer_department = (TextView) convertView
				.findViewById(R.id.tv_service_transfer_department);
		viewHolder.tv_service_diagnose_doctor = (TextView) convertView
				.findViewById(R.id.tv_service_diagnose_doctor);
		viewHolder.tv_service_diagnose_department = (TextView) convertView
				.findViewById(R.id.tv_service_diagnose_department);
		viewHolder.tv_service_diagnose_hospital = (TextView) convertView
				.findViewById(R.id.tv_service_diagnose_hospital);
		viewHolder.tv_service_diagnose_time = (TextView) convertView
				.findViewById(R.id.tv_service_diagnose_time);
		viewHolder.tv_service_transfer_status = (TextView) convertView
				.findViewById(R.id.tv_service_transfer_status);
		return viewHolder;
	}

	@Override
	protected void setDataToViewHolder(int position, ViewHolder viewHolder) {
		final OfflineOutpatient item = getItem(position);
		// A fixed yuan suffix is appended, so "200" shows as "200元"; getPrice must not return
		// null, since concat is called on it.
		viewHolder.tv_price.setText(item.getPrice().concat("元"));
		viewHolder.tv_service_transfer_doctor.setText(item.getDoctorName());
		viewHolder.tv_service_transfer_department.setText(item
				.getDepartmentName());
		// The diagnose fields take the item's see-prefixed values, kept apart from the transfer
		// doctor and department bound above.
		viewHolder.tv_service_diagnose_doctor.setText(item.getSeeDocidName());
		viewHolder.tv_service_diagnose_department.setText(item
				.getSeeDepartmentName());
		viewHolder.tv_service_diagnose_hospital.setText(item.getOrderAddress());
		viewHolder.tv_service_diagnose_time.setText(item.getOrderDate());
		viewHolder.tv_service_transfer_status
				.setText(getTransferStatus(item.getStateValue()));
	}

	/**
	 * Only "1" and "2" have labels; any other value, null included, yields an empty string. Here
	 * "1" gives the label the appointment adapter gives for "3", and "2" the label it gives for
	 * "4".
	 */
	private String getTransferStatus(String status) {
		String strStatus = "";
		if ("1"
				.equals(status)) {
			strStatus = "\u5df2\u786e\u8ba4";
		} else if ("2"
				.equals(status)) {
			strStatus = "\u5df2\u53d6\u6d88";
		}
		return strStatus;
	}

	class ViewHolder {
		protected TextView tv_price;
		protected TextView tv_service_transfer_doctor;
		protected TextView tv_service_transfer_department;
		protected TextView tv_service_diagnose_doctor;
		protected TextView tv_service_diagnose_department;
		protected TextView tv_service_diagnose_hospital;
		protected TextView tv_service_diagnose_time;
		protected TextView tv_service_transfer_status;
	}
}
