/*
 * Lists the patient's current phone consultations, one row per call with its order date, doctor
 * name, department and a status label. setDataToViewHolder fills the row and turns the status code
 * into Chinese text through getConsultStatus.
 */
package com.syrarel.xinzan.patient.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.syrarel.acommon.ui.BaseListViewAdapter;
import com.syrarel.xinzan.common.dto.responsedto.CurrentServiceResponseDto;
import com.syrarel.xinzan.patient.R;

import java.util.List;

public class CurrentPhoneAdapter extends BaseListViewAdapter<CurrentServiceResponseDto.CurrentPhone, CurrentPhoneAdapter.ViewHolder> {
    public CurrentPhoneAdapter(Context context, List<CurrentServiceResponseDto.CurrentPhone> pList) {
        super(context, pList);
    }

    /**
     * Every row uses the same layout, whatever its position.
     */
    @Override
    protected int getViewLayoutId(int position) {
        return R.layout.item_service_phone;
    }

    @Override
    protected ViewHolder newViewHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.tv_service_phone_time = (TextView) convertView.findViewById(R.id.tv_service_phone_time);
        holder.tv_service_phone_doctor = (TextView) convertView.findViewById(R.id.tv_service_phone_doctor);
        holder.tv_service_phone_department = (TextView) convertView.findViewById(R.id.tv_service_phone_department);
        holder.tv_service_phone_status = (TextView) convertView.findViewById(R.id.tv_service_phone_status);
        return holder;
    }

    @Override
    protected void setDataToViewHolder(int position, ViewHolder viewHolder) {
        CurrentServiceResponseDto.CurrentPhone item = this.getItem(position);
        viewHolder.tv_service_phone_time.setText(item.getOrderDate());
        viewHolder.tv_service_phone_doctor.setText(item.getName());
        viewHolder.tv_service_phone_department.setText(item.getDepartmentName());
        // The raw state value is never shown; only its mapped label is.
        viewHolder.tv_service_phone_status.setText(getConsultStatus(item.getStateValue()));
    }

    class ViewHolder {
        protected TextView tv_service_phone_time;
        protected TextView tv_service_phone_doctor;
        protected TextView tv_service_phone_department;
        protected TextView tv_service_phone_status;
    }

    /**
     * @param status :电话会议的状态(1-未接通，2-未扣费，3-已接通，4-已预约，5-已拒绝，6-已取消)
     * @return
     */
    private String getConsultStatus(String status) {
        // Codes "1" to "6" map to fixed labels, and any other value, including null, keeps the
        // empty string, so the status view is blank. For example "3" yields 已接通 while "7" yields
        // "". Calling equals on the literal lets null through without an exception.
        String strStatus = "";
        if ("1".equals(status)) {
            strStatus = "未接通";
        } else if ("2".equals(status)) {
            strStatus = "未扣费";
        } else if ("3".equals(status)) {
            strStatus = "已接通";
        } else if ("4".equals(status)) {
            strStatus = "已预约";
        } else if ("5".equals(status)) {
            strStatus = "已拒绝";
        } else if ("6".equals(status)) {
            strStatus = "已取消";

        }
        return strStatus;
    }
}
