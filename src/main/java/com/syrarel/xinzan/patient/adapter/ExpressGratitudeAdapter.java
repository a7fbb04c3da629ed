/*
 * Fills gratitude-wall rows from KindlyFeelingsDto items, showing each user's avatar, login name
 * and message. It supplies the row layout, gathers the row's avatar and text views into a holder
 * and binds one item per position. The base list adapter keeps the items and the context used for
 * string lookups.
 */
package com.syrarel.xinzan.patient.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.syrarel.acommon.component.CircleImageView;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.acommon.ui.BaseListViewAdapter;
import com.syrarel.xinzan.common.dto.KindlyFeelingsDto;
import com.syrarel.xinzan.common.kits.CommonKit;
import com.syrarel.xinzan.patient.R;

import java.util.List;

public class ExpressGratitudeAdapter extends BaseListViewAdapter<KindlyFeelingsDto, ExpressGratitudeAdapter.ViewHolder> {

    private List<KindlyFeelingsDto> mList;
    private View mTopView;

    public ExpressGratitudeAdapter(Activity context,
            List<KindlyFeelingsDto> pList) {
        super(context, pList);
    }

    @Override
    protected int getViewLayoutId(int position) {
        return R.layout.item_gratitude_wall;
    }

    @Override
    protected ViewHolder newViewHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.avatarIV = (CircleImageView) convertView.findViewById(R.id.iv_avatar);
        holder.userNameTV = (TextView) convertView.findViewById(R.id.tv_user_name);
        holder.messageTV = (TextView) convertView.findViewById(R.id.tv_message);
        holder.sumTV = (TextView) convertView.findViewById(R.id.tv_sum);
        return holder;
    }

    @Override
    protected void setDataToViewHolder(int position, ViewHolder holder) {
        KindlyFeelingsDto item = getItem(position);
        // CommonKit draws the avatar from the item's head picture value into the circular image
        // view.
        CommonKit.showAvatar(holder.avatarIV, item.getHeadPic());
        holder.userNameTV.setText(item.getUserLogin());
        // A remark that StringKit treats as blank is replaced by the user_have_no_message text.
        // Since the message is set on both branches, a recycled row never keeps another user's
        // message.
        if (StringKit.isNotBlank(item.getRemarks())) {
            holder.messageTV.setText(item.getRemarks());
        } else {
            holder.messageTV.setText(context.getString(R.string.user_have_no_message));
        }
    }

    class ViewHolder {

        protected CircleImageView avatarIV;
        protected TextView userNameTV;
        protected TextView messageTV;
        protected TextView sumTV;
    }
}
