/*
 * Shows the doctors who agree with a second opinion as avatar-and-name rows; tapping an avatar
 * opens that doctor's detail screen. The base list adapter builds the rows through
 * getViewLayoutId, newViewHolder and setDataToViewHolder.
 */
package com.syrarel.xinzan.patient.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.syrarel.acommon.component.CircleImageView;
import com.syrarel.acommon.ui.BaseListViewAdapter;
import com.syrarel.xinzan.common.kits.CommonKit;
import com.syrarel.xinzan.common.ui.activity.BaseCommonActivity;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.responsedto.SecondOpinionResponseDto;
import com.syrarel.xinzan.patient.ui.DoctorDetailFragment;

import java.util.List;

public class AdditionalOpinionDoctorsAdapter extends BaseListViewAdapter<SecondOpinionResponseDto.AgreeDoctor,
        AdditionalOpinionDoctorsAdapter.ViewHolder> {
    public AdditionalOpinionDoctorsAdapter(Context context, List<SecondOpinionResponseDto.AgreeDoctor> pList) {
        super(context, pList);
    }

    @Override
    protected int getViewLayoutId(int position) {

        return R.layout.item_additional_opinion_doctor;
    }

    @Override
    protected ViewHolder newViewHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.avatarIV = (CircleImageView) convertView.findViewById(R.id.iv_doctor_image);
        holder.nameTV = (TextView) convertView.findViewById(R.id.tv_doctor_name);
        return holder;
    }

    @Override
    protected void setDataToViewHolder(int position, ViewHolder viewHolder) {
        SecondOpinionResponseDto.AgreeDoctor item = this.getItem(position);
        CommonKit.showAvatar(viewHolder.avatarIV, item.getHeadPic());
        viewHolder.nameTV.setText(item.getName());
        // Copied into a final local so the listener made in this bind opens this item's doctor.
        final String doctorId = item.getDoctorId();
        // Only the avatar is clickable. The context is cast to BaseCommonActivity, so the adapter
        // must be created with such an activity or the click throws a ClassCastException.
        viewHolder.avatarIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseCommonActivity)context).openSecondActivity(DoctorDetailFragment.newParameterDto(doctorId));
            }
        });
    }

    class ViewHolder {
        protected CircleImageView avatarIV;
        protected TextView nameTV;
    }
}
