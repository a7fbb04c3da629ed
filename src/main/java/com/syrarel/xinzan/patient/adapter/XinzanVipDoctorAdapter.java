/*
 * Lists doctors from the user's VIP service and opens a doctor's detail when the row is tapped.
 * The rows are built through BaseListViewAdapter: a fixed row layout, a holder filled from the
 * inflated row, and a bind step that writes the doctor's details, the remaining service days and a
 * click listener. The owning activity and a layout id are kept from construction only to pass to
 * VipCardDoctorUtils.gotoVipXinZanDoctor on click.
 */
package com.syrarel.xinzan.patient.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrarel.acommon.ui.BaseListViewAdapter;
import com.syrarel.xinzan.common.dto.VipXinzanDoctorDto;
import com.syrarel.xinzan.common.kits.CommonKit;
import com.syrarel.xinzan.common.ui.activity.BaseCommonActivity;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.ui.VipCardDoctorUtils;

import java.util.List;

public class XinzanVipDoctorAdapter extends BaseListViewAdapter<VipXinzanDoctorDto, XinzanVipDoctorAdapter.ViewHolder> {
    /**
     * The activity kept here is the one that starts navigation when a row is clicked.
     */
    private BaseCommonActivity mOwner;
    /**
     * This id is not used to inflate rows; it is only passed on to VipCardDoctorUtils on click.
     */
    private int mBackLayoutId;

    /**
     * The owner activity is both the base adapter's context and the navigation source.
     */
    public XinzanVipDoctorAdapter(BaseCommonActivity owner, List<VipXinzanDoctorDto> pList, int layoutId) {
        super(owner, pList);
        this.mOwner = owner;
        this.mBackLayoutId = layoutId;
    }

    @Override
    protected int getViewLayoutId(int position) {
        // Every row uses the same layout whatever the position; the constructor's layout id plays
        // no part here.
        return R.layout.item_service_xinzan_doctor;
    }

    @Override
    protected ViewHolder newViewHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.tv_xinzan_doctor_name = (TextView) convertView.findViewById(R.id.tv_xinzan_doctor_name);
        holder.tv_xinzan_doctor_department = (TextView) convertView.findViewById(R.id.tv_xinzan_doctor_department);
        holder.tv_xinzan_doctor_positional_title = (TextView) convertView.findViewById(R.id
            .tv_xinzan_doctor_positional_title);
        holder.tv_xinzan_doctor_hospital = (TextView) convertView.findViewById(R.id
            .tv_xinzan_doctor_hospital);
        holder.tv_xinzan_doctor_end_time = (TextView) convertView.findViewById(R.id
            .tv_xinzan_doctor_end_time);
        holder.iv_xinzan_doctor_head = (ImageView) convertView.findViewById(R.id
            .iv_xinzan_doctor_head);
        holder.rl_xinzan_doctor = (RelativeLayout) convertView.findViewById(R.id
            .rl_xinzan_doctor);
        return holder;
    }

    @Override
    protected void setDataToViewHolder(int position, ViewHolder viewHolder) {
        final VipXinzanDoctorDto item = getItem(position);
        viewHolder.tv_xinzan_doctor_name.setText(item.getName());
        viewHolder.tv_xinzan_doctor_department.setText(item.getDepartmentName());
        viewHolder.tv_xinzan_doctor_positional_title.setText(item.getDoctorTitle());
        viewHolder.tv_xinzan_doctor_hospital.setText(item.getHospitalName());
        String remainderDay = item.getRemainderDay();
        // Only the exact string "0" counts as expired; any other value, such as "00" or an empty
        // string, goes into the remaining-days text.
        if ("0".equals(remainderDay)) {
            viewHolder.tv_xinzan_doctor_end_time.setText(R.string.service_have_expired);
        } else {
            viewHolder.tv_xinzan_doctor_end_time.setText(context.getString(R.string.vip_service_surplus_days, item
                .getRemainderDay()));
        }
        CommonKit.showAvatar(viewHolder.iv_xinzan_doctor_head, item.getHeadPic());
        // A new listener is set on each bind, replacing the one from the row's previous item;
        // because it captures the final item, a click opens the doctor shown when the row was last
        // bound.
        viewHolder.rl_xinzan_doctor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VipCardDoctorUtils.gotoVipXinZanDoctor(mOwner, item, mBackLayoutId);
            }
        });
    }

    /**
     * Holds the seven row views so each bind can reach them without lookups.
     */
    class ViewHolder {
        protected TextView tv_xinzan_doctor_name;
        protected TextView tv_xinzan_doctor_department;
        protected TextView tv_xinzan_doctor_positional_title;
        protected TextView tv_xinzan_doctor_hospital;
        protected TextView tv_xinzan_doctor_end_time;
        protected ImageView iv_xinzan_doctor_head;
        protected RelativeLayout rl_xinzan_doctor;
    }
}
