/*
 * Binds each PrivateDoctor to a row with name, department, title, hospital, remaining service time
 * and avatar. A remainderDay of "0" shows expired text and a buy-again link that opens the doctor
 * detail screen for that doctor; any other value shows the remaining days and hides the link. The
 * click path uses the base adapter's context, which must be a BaseCommonActivity.
 */
package com.syrarel.xinzan.patient.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrarel.acommon.ui.BaseListViewAdapter;
import com.syrarel.xinzan.common.kits.CommonKit;
import com.syrarel.xinzan.common.ui.activity.BaseCommonActivity;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.responsedto.PrivateDoctorHistoryResponseDto.PrivateDoctor;
import com.syrarel.xinzan.patient.ui.DoctorDetailFragment;

import java.util.List;

/**
 * @description 服务历史私任医生
 */
public class ServiceHistoryPrivateDoctorAdapter
		extends
		BaseListViewAdapter<PrivateDoctor, ServiceHistoryPrivateDoctorAdapter.ViewHolder> {

	public ServiceHistoryPrivateDoctorAdapter(Context mContext,
			List<PrivateDoctor> pList) {
		super(mContext, pList);
	}

	@Override
	protected int getViewLayoutId(int position) {
		return R.layout.item_service_private_doctor;
	}

	@Override
	protected ViewHolder newViewHolder(View convertView) {
		final ViewHolder viewHolder = new ViewHolder();
		viewHolder.tv_service_doctor_name = (TextView) convertView.findViewById(R.id.tv_service_doctor_name);
		viewHolder.tv_service_doctor_department = (TextView) convertView.findViewById(R.id.tv_service_doctor_department);
		viewHolder.tv_service_doctor_positional_title = (TextView) convertView.findViewById(R.id.tv_service_doctor_positional_title);
		viewHolder.tv_service_doctor_hospital = (TextView) convertView.findViewById(R.id.tv_service_doctor_hospital);
		viewHolder.tv_service_doctor_end_time = (TextView) convertView.findViewById(R.id.tv_service_doctor_end_time);
		viewHolder.iv_private_doctor_head = (ImageView) convertView.findViewById(R.id.iv_private_doctor_head);
		viewHolder.tv_buy_again = (TextView) convertView.findViewById(R.id.tv_buy_again);
		return viewHolder;
	}

	@Override
	protected void setDataToViewHolder(int position, ViewHolder viewHolder) {
		final PrivateDoctor item=getItem(position);
		viewHolder.tv_service_doctor_name.setText(item.getName());
		viewHolder.tv_service_doctor_department.setText(item.getDepartmentName());
		viewHolder.tv_service_doctor_positional_title.setText(item.getDoctorTitle());
		viewHolder.tv_service_doctor_hospital.setText(item.getHospitalName());
		String remainderDay = item.getRemainderDay();
		// Only the exact string "0" counts as expired; null or any other text takes the
		// remaining-days branch, where for example "12" is formatted into the surplus-days string.
		if("0".equals(remainderDay)){
			viewHolder.tv_service_doctor_end_time.setText(R.string.service_have_expired);
			viewHolder.tv_buy_again.setVisibility(View.VISIBLE);
			// The listener captures this row's item, so it is attached on every bind that reaches
			// this branch.
			viewHolder.tv_buy_again.setOnClickListener(new View.OnClickListener() {
			
				// The base adapter's context is cast to BaseCommonActivity, so the adapter must be
				// built with such an activity or a tap throws ClassCastException.
				@Override
				public void onClick(View v) {
					((BaseCommonActivity) context)
					.openSecondActivity(DoctorDetailFragment
							.newParameterDto(item
									.getDoctorId()));
				}
			});
		}else{
			viewHolder.tv_service_doctor_end_time.setText(context.getString(R.string.private_service_surplus_days,item.getRemainderDay()));
			// GONE rather than INVISIBLE, so the hidden link takes no room in the row.
			viewHolder.tv_buy_again.setVisibility(View.GONE);
		}
		// Runs after both branches on every bind, passing the view and the item's head picture to
		// CommonKit.
		CommonKit.showAvatar(viewHolder.iv_private_doctor_head,item.getHeadPic());
	}

	class ViewHolder {
		protected TextView tv_service_doctor_name;
		protected TextView tv_service_doctor_department;
		protected TextView tv_service_doctor_positional_title;
		protected TextView tv_service_doctor_hospital;
		protected TextView tv_service_doctor_end_time;
		protected ImageView iv_private_doctor_head;
		protected TextView tv_buy_again;
	}
}
