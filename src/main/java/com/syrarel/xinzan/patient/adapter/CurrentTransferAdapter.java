/*
 * Binds offline outpatient transfer records from a current-service response to rows of the
 * item_service_transfer layout. The base list adapter holds the item list and the context. This
 * class supplies the layout id, gathers the row's eight text views into a holder and fills them
 * for each position. The status column is not copied from the record: it is derived from the state
 * value through a small code-to-label lookup.
 */
package com.syrarel.xinzan.patient.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.syrarel.acommon.ui.BaseListViewAdapter;
import com.syrarel.xinzan.common.dto.responsedto.CurrentServiceResponseDto;
import com.syrarel.xinzan.patient.R;

import java.util.List;

/**
 * The three overrides below are the hooks BaseListViewAdapter defines: the layout to inflate, how
 * to build a holder from a row view, and how to bind one item into that holder.
 */
public class CurrentTransferAdapter
    extends BaseListViewAdapter<CurrentServiceResponseDto.CurrentOfflineOutpatient, CurrentTransferAdapter.ViewHolder> {

    public CurrentTransferAdapter(Context context, List<CurrentServiceResponseDto.CurrentOfflineOutpatient> pList) {
        super(context, pList);
    }

    @Override
    protected int getViewLayoutId(int position) {
        return R.layout.item_service_transfer;
    }

    @Override
    protected ViewHolder newViewHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
        holder.tv_service_transfer_doctor = (TextView) convertView.findViewById(R.id.tv_service_transfer_doctor);
        holder.tv_service_transfer_department = (TextView) convertView
            .findViewById(R.id.tv_service_transfer_department);
        holder.tv_service_diagnose_doctor = (TextView) convertView.findViewById(R.id.tv_service_diagnose_doctor);
        holder.tv_service_diagnose_department = (TextView) convertView
            .findViewById(R.id.tv_service_diagnose_department);
        holder.tv_service_diagnose_hospital = (TextView) convertView
            .findViewById(R.id.tv_service_diagnose_hospital);
        holder.tv_service_diagnose_time = (TextView) convertView.findViewById(R.id.tv_service_diagnose_time);
        holder.tv_service_transfer_status = (TextView) convertView.findViewById(R.id.tv_service_transfer_status);
        return holder;
    }

    @Override
    protected void setDataToViewHolder(int position, ViewHolder viewHolder) {
        CurrentServiceResponseDto.CurrentOfflineOutpatient item = getItem(position);
        // The price is passed as a format argument to the label_price_yuan string resource, so the
        // resource's placeholder decides how the number appears.
        viewHolder.tv_price.setText(context.getString(R.string.label_price_yuan, item.getPrice()));
        viewHolder.tv_service_transfer_doctor.setText(item.getDoctorName());
        viewHolder.tv_service_transfer_department.setText(item.getDepartmentName());
        // The diagnose columns take the see-side doctor and department names, while the transfer
        // columns above take the plain doctor and department names; the hospital column shows the
        // order address.
        viewHolder.tv_service_diagnose_doctor.setText(item.getSeeDocidName());
        viewHolder.tv_service_diagnose_department.setText(item.getSeeDepartmentName());
        viewHolder.tv_service_diagnose_hospital.setText(item.getOrderAddress());
        viewHolder.tv_service_diagnose_time.setText(item.getOrderDate());
        viewHolder.tv_service_transfer_status.setText(getTransferStatus(item.getStateValue()));
    }

    /**
     * Maps the state code to a label: "1" gives 已确认, "2" gives 已取消, and any other value, null
     * included, gives an empty string. Because the text is set on every bind, that empty string
     * clears a recycled row's old status.
     */
    private String getTransferStatus(String status) {
        String strStatus = "";
        if ("1".equals(status)) {
            strStatus = "已确认";
        } else if ("2".equals(status)) {
            strStatus = "已取消";
        }
        return strStatus;
    }

    /**
     * Holds one row's text views so binding reuses them instead of looking them up again.
     */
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
