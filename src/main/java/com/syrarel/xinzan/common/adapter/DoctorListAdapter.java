/*
 * Lists doctors with their profile text and five service buttons. Each button is enabled when its
 * code appears in the doctor's comma-separated service string. The consult type given at
 * construction decides whether the transfer button or the private-doctor button and the recommend
 * label stay visible. isServiceOpen lets callers test one service for a row, counting one leading
 * row before the first doctor.
 */
package com.syrarel.xinzan.common.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syrarel.acommon.component.CircleImageView;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.acommon.ui.BaseListViewAdapter;
import com.syrarel.xinzan.common.R;
import com.syrarel.xinzan.common.dto.responsedto.DoctorListResponseDto;
import com.syrarel.xinzan.common.kits.CommonKit;

import java.util.List;

public class DoctorListAdapter extends BaseListViewAdapter<DoctorListResponseDto.Doctor, DoctorListAdapter.ViewHolder> {

	/**
	 * Set once in the constructor, so every row takes the same visibility branch. For "p", the
	 * recommend label and private-doctor button stay and the transfer button is hidden. Any other
	 * value does the reverse.
	 */
	private String mConsultType;

	public DoctorListAdapter(Context context, List<DoctorListResponseDto.Doctor> pList, String consultType) {
		super(context, pList);
		mConsultType = consultType;
	}

	@Override
	protected int getViewLayoutId(int position) {
		return R.layout.item_doctor_list;
	}

	@Override
	protected ViewHolder newViewHolder(View convertView) {
		ViewHolder holder = new ViewHolder();
		holder.avatarIV = (CircleImageView) convertView.findViewById(R.id.iv_avatar);
		holder.nameTV = (TextView) convertView.findViewById(R.id.tv_doctor_name);
		holder.departmentTV = (TextView) convertView.findViewById(R.id.tv_department);
		holder.jobTitleTV = (TextView) convertView.findViewById(R.id.tv_job_title);
		holder.hospitalTV = (TextView) convertView.findViewById(R.id.tv_hospital);
		holder.specialtyTV = (TextView) convertView.findViewById(R.id.tv_specialty);
		holder.recommendLevelTV = (TextView) convertView.findViewById(R.id.tv_recommend_level);
		//服务Button
		holder.icImageText = (Button) convertView.findViewById(R.id.ic_image_text);
		holder.icPhoneCounseling= (Button) convertView.findViewById(R.id.ic_phone_counseling);
		holder.icVideoCounseling = (Button) convertView.findViewById(R.id.ic_video_counseling);
		holder.icPrivateDoctor = (Button) convertView.findViewById(R.id.ic_private_doctor);
		holder.icTransferTreatment = (Button) convertView.findViewById(R.id.ic_transfer_treatment);
		return holder;
	}

	@Override
	protected void setDataToViewHolder(int position, ViewHolder viewHolder) {
		DoctorListResponseDto.Doctor item = getItem(position);
		CommonKit.showAvatar(viewHolder.avatarIV, item.getHeadPic());
		viewHolder.nameTV.setText(item.getName());
		viewHolder.departmentTV.setText(item.getDepartmentName());
		viewHolder.jobTitleTV.setText(item.getDoctorTitle());
		viewHolder.hospitalTV.setText(item.getHospitalName());
		viewHolder.specialtyTV.setText(item.getSpecialty());
		// Visibility is set in both branches because views are recycled: a row that hid an empty
		// index must be shown again for a doctor that has one.
		if (StringKit.isNotEmpty(item.getRecommendIndex())) {
			viewHolder.recommendLevelTV.setText(item.getRecommendIndex());
			viewHolder.recommendLevelTV.setVisibility(View.VISIBLE);
		}
		else {
			viewHolder.recommendLevelTV.setVisibility(View.GONE);
		}
		
		// All buttons are disabled first, because a reused holder may still carry the last
		// doctor's states, and the loop below only ever enables.
		viewHolder.icImageText.setEnabled(false);
		viewHolder.icPhoneCounseling.setEnabled(false);
		viewHolder.icVideoCounseling.setEnabled(false);
		viewHolder.icPrivateDoctor.setEnabled(false);
		viewHolder.icTransferTreatment.setEnabled(false);
		
		String serviceItem = item.getSrvceItem();
		if( StringKit.isNotBlank(serviceItem) ) {
			// Codes must match exactly after splitting on commas: "01,03,10" enables the
			// image-text, video and transfer buttons, while "05", " 02" or unknown codes enable
			// nothing.
			String[] serviceItems = serviceItem.split(",");
			for(int i = 0; i < serviceItems.length; ++i){
				String service = serviceItems[i];
				if ("01".equals(service) || "07".equals(service)) {// 图文咨询及免费图文咨询
					viewHolder.icImageText.setEnabled(true);
				}
				else if( "02".equals(service) || "08".equals(service) ) { // 电话咨询及免费电话咨询
					viewHolder.icPhoneCounseling.setEnabled(true);
				}
				else if("03".equals(service) || "09".equals(service)) { // 视频会诊，会诊费标准及免费会诊
					viewHolder.icVideoCounseling.setEnabled(true);
				}
				else if("04".equals(service)) { // 私人医生
					viewHolder.icPrivateDoctor.setEnabled(true);
				}
				else if( "05".equals(service)) { // 其它服务
				}
				else if( "10".equals(service) ) { // 转诊收费标准
					viewHolder.icTransferTreatment.setEnabled(true);
				}
			}
		}
		//Type "p" hide the "转诊" button
		if("p".equals(mConsultType)){
			// Only the transfer button is hidden here, so the recommend label and private-doctor
			// button keep the visibility set above.
			viewHolder.icTransferTreatment.setVisibility(View.GONE);
		}
		else {
			// This overrides the recommend label shown earlier in the bind. Since mConsultType
			// never changes, no row in this adapter needs these views made visible again.
			viewHolder.recommendLevelTV.setVisibility(View.GONE);
			viewHolder.icPrivateDoctor.setVisibility(View.GONE);
		}
	}

	/**
	 * Reads the doctor at position - 1, so position 1 is the first doctor. Returns false for a
	 * blank service string. Otherwise it checks plain substring containment, e.g. services "01,03"
	 * and serviceItem "03" give true.
	 */
	public boolean isServiceOpen(int position, String serviceItem) {
		DoctorListResponseDto.Doctor item = getItem(position - 1);
		String services = item.getSrvceItem(); 
		if( StringKit.isBlank(services) ) {
			return false;
		}
		else {
			return services.contains(serviceItem);
		}
	}

	class ViewHolder {
		protected CircleImageView avatarIV;
		protected TextView nameTV;
		protected TextView departmentTV;
		protected TextView jobTitleTV;
		protected TextView hospitalTV;
		protected TextView specialtyTV;
		protected TextView recommendLevelTV;
        protected Button icImageText;  // 图文咨询
        protected Button icPhoneCounseling; // 电话咨询
        protected Button icVideoCounseling; // 视频会诊
        protected Button icPrivateDoctor; // 私人医生
        /**
         * Transfer-treatment button, enabled by code "10" and hidden when the consult type is "p".
         */
        protected Button icTransferTreatment;
	}
}
