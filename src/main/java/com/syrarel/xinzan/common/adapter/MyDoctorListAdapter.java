/*
 * Binds each followed doctor to a row showing name, title, hospital, a status label and an avatar.
 * The overrides name one row layout for every position, look up the row's views once into a
 * holder, and fill that holder from the item at a position. The status label comes from the item's
 * buy flag, and the avatar is loaded through CommonKit.
 */
package com.syrarel.xinzan.common.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrarel.acommon.kits.StringKit;
import com.syrarel.acommon.ui.BaseListViewAdapter;
import com.syrarel.xinzan.common.R;
import com.syrarel.xinzan.common.dto.responsedto.MyDoctorListResponseDto;
import com.syrarel.xinzan.common.kits.CommonKit;

import java.util.List;

/**
 * 我关注医生的列表适配器
 *
 */
public class MyDoctorListAdapter extends BaseListViewAdapter<MyDoctorListResponseDto.Doctor, MyDoctorListAdapter.ViewHolder> {
	public MyDoctorListAdapter(Context context, List<MyDoctorListResponseDto.Doctor> pList) {
		super(context, pList);
	}

	@Override
	protected int getViewLayoutId(int position) {
		// The position is ignored, so all rows share one layout.
		return R.layout.item_my_service_doctor;
	}

	@Override
	protected ViewHolder newViewHolder(View convertView) {
		// Caches the view lookups so that later binds of the same row skip findViewById.
		ViewHolder holder = new ViewHolder();
		holder.tv_doctor_name = (TextView) convertView.findViewById(R.id.tv_doctor_name);
		holder.tv_doctor_title = (TextView) convertView.findViewById(R.id.tv_doctor_title);
		holder.tv_doctor_hospital = (TextView) convertView.findViewById(R.id.tv_doctor_hospital);
		holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
		holder.iv_doctor_head = (ImageView) convertView.findViewById(R.id.iv_doctor_head);
		return holder;
	}

	@Override
	protected void setDataToViewHolder(int position, ViewHolder viewHolder) {
		MyDoctorListResponseDto.Doctor item = getItem(position);
		// Text fields are set on every bind, which overwrites anything a recycled row still shows.
		viewHolder.tv_doctor_name.setText(item.getName());
		viewHolder.tv_doctor_title.setText(item.getDoctorTitle());
		viewHolder.tv_doctor_hospital.setText(item.getHospitalName());
		// A blank buy flag shows the followed label in green. "1" shows the purchased label in
		// light red. Any other value clears the text.
		if(StringKit.isBlank(item.getBuyFlag())){
			viewHolder.tv_status.setText(R.string.lb_followed);
			viewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.green));
		}else if("1".equals(item.getBuyFlag())){
			viewHolder.tv_status.setText(R.string.lb_purchased);
			viewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.lightred));
		}else{
			viewHolder.tv_status.setText("");
		}
		// The head picture value goes straight to CommonKit.showAvatar, which decides how to load
		// and show it.
		CommonKit.showAvatar(viewHolder.iv_doctor_head, item.getHeadPic());
	}

	/**
	 * Holds the row's views, created once per inflated row.
	 */
	class ViewHolder {
		protected TextView tv_doctor_name;
		protected TextView tv_doctor_title;
		protected TextView tv_doctor_hospital;
		protected TextView tv_status;
		protected ImageView iv_doctor_head;
	}
}
