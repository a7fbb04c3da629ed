/*
 * Shows the featured doctors from the home page data as list rows through BaseListViewAdapter: one
 * row layout, a holder filled once from the inflated row, and a bind step that copies one Doctor's
 * avatar and text fields into it. Unlike the charity list, rows carry no price, stock or
 * recommendation data.
 */
package com.syrarel.xinzan.patient.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.syrarel.acommon.component.CircleImageView;
import com.syrarel.acommon.ui.BaseListViewAdapter;
import com.syrarel.xinzan.common.kits.CommonKit;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.responsedto.HomePageInfoResponseDto.Doctor;

import java.util.List;

public class XinzanBestDoctorsAdapter extends BaseListViewAdapter<Doctor, XinzanBestDoctorsAdapter.ViewHolder>{

	public XinzanBestDoctorsAdapter(Context context, List<Doctor> pList) {
		super(context, pList);
	}

	@Override
	protected int getViewLayoutId(int position) {
		return R.layout.item_xinzan_best_doctor;
	}

	@Override
	protected ViewHolder newViewHolder(View convertView) {
		ViewHolder holder = new ViewHolder();
		// The avatar lives under iv_doctor_image in this layout, not iv_avatar as in the charity
		// doctor row.
		holder.avatarIV		= (CircleImageView) convertView.findViewById(R.id.iv_doctor_image);
		holder.nameTV		= (TextView)convertView.findViewById(R.id.tv_doctor_name);
		holder.departmentTV	= (TextView)convertView.findViewById(R.id.tv_department);
		holder.jobTitleTV	= (TextView)convertView.findViewById(R.id.tv_job_title);
		holder.hospitalTV	= (TextView)convertView.findViewById(R.id.tv_hospital);
		holder.specialtyTV	= (TextView)convertView.findViewById(R.id.tv_specialty);
		return holder;
	}

	@Override
	protected void setDataToViewHolder(int position, ViewHolder viewHolder) {
		// Binding only copies text and the avatar; no view is hidden or shown, so every row always
		// shows all six views.
		Doctor item = getItem(position);
		// CommonKit.showAvatar loads the head picture into the circular image view.
		CommonKit.showAvatar(viewHolder.avatarIV, item.getHeadPic());
		viewHolder.nameTV		.setText( item.getName() );
		viewHolder.departmentTV	.setText( item.getDepartmentName() );
		viewHolder.jobTitleTV	.setText( item.getDoctorTitle() );
		viewHolder.hospitalTV	.setText( item.getHospitalName() );
		viewHolder.specialtyTV	.setText( item.getSpecialty() );
	}

	/**
	 * Keeps the six row views found in newViewHolder for reuse when the row is bound again.
	 */
	class ViewHolder{
		protected CircleImageView avatarIV;
		protected TextView nameTV;
		protected TextView departmentTV;
		protected TextView jobTitleTV;
		protected TextView hospitalTV;
		protected TextView specialtyTV;
	}
}
