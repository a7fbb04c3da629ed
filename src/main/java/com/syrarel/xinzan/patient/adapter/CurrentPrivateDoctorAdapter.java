/*
 * Lists the patient's current private-doctor services, one row per doctor with name, department,
 * title, hospital, avatar and remaining service time. The base list adapter builds rows through
 * getViewLayoutId and newViewHolder, and setDataToViewHolder fills them, choosing between an
 * expired label and a remaining-days message.
 */
package com.syrarel.xinzan.patient.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrarel.acommon.ui.BaseListViewAdapter;
import com.syrarel.xinzan.common.dto.responsedto.CurrentServiceResponseDto;
import com.syrarel.xinzan.common.kits.CommonKit;
import com.syrarel.xinzan.patient.R;

import java.util.List;

public class CurrentPrivateDoctorAdapter extends BaseListViewAdapter<CurrentServiceResponseDto.CurrentPrivateDoctor,
        CurrentPrivateDoctorAdapter.ViewHolder> {

    public CurrentPrivateDoctorAdapter(Context context, List<CurrentServiceResponseDto.CurrentPrivateDoctor> pList) {
        super(context, pList);
    }

    @Override
    protected int getViewLayoutId(int position) {
        return R.layout.item_service_private_doctor;
    }

    @Override
    protected ViewHolder newViewHolder(View convertView) {
        // Finds the six row views once for each newly built row.
        ViewHolder holder = new ViewHolder();
        holder.tv_service_doctor_name = (TextView) convertView.findViewById(R.id.tv_service_doctor_name);
        holder.tv_service_doctor_department = (TextView) convertView.findViewById(R.id.tv_service_doctor_department);
        holder.tv_service_doctor_positional_title = (TextView) convertView.findViewById(R.id.tv_service_doctor_positional_title);
        holder.tv_service_doctor_hospital = (TextView) convertView.findViewById(R.id.tv_service_doctor_hospital);
        holder.tv_service_doctor_end_time = (TextView) convertView.findViewById(R.id.tv_service_doctor_end_time);
        holder.iv_private_doctor_head = (ImageView) convertView.findViewById(R.id.iv_private_doctor_head);
        return holder;
    }

    @Override
    protected void setDataToViewHolder(int position, final ViewHolder viewHolder) {
        final CurrentServiceResponseDto.CurrentPrivateDoctor item = this.getItem(position);
        viewHolder.tv_service_doctor_name.setText(item.getName());
        viewHolder.tv_service_doctor_department.setText(item.getDepartmentName());
        viewHolder.tv_service_doctor_positional_title.setText(item.getDoctorTitle());
        viewHolder.tv_service_doctor_hospital.setText(item.getHospitalName());
        String remainderDay = item.getRemainderDay();
        // The remaining days arrive as a string and are compared as text, so only exactly "0"
        // counts as expired; "00" or null go to the other branch.
        if ("0".equals(remainderDay)) {
            viewHolder.tv_service_doctor_end_time.setText(R.string.service_have_expired);
        } else {
            // Formats the private_service_surplus_days resource with the raw day string; for
            // example "15" fills the resource's placeholder with 15.
            viewHolder.tv_service_doctor_end_time.setText(context.getString(R.string
                    .private_service_surplus_days, item.getRemainderDay()));
        }

        // The avatar is loaded by CommonKit.showAvatar from the item's headPic value.
        CommonKit.showAvatar(viewHolder.iv_private_doctor_head, item.getHeadPic());
    }

    class ViewHolder {
        protected TextView tv_service_doctor_name;
        protected TextView tv_service_doctor_department;
        protected TextView tv_service_doctor_positional_title;
        protected TextView tv_service_doctor_hospital;
        protected TextView tv_service_doctor_end_time;
        protected ImageView iv_private_doctor_head;
    }
}
