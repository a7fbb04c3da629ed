/*
 * Shows gratitude wall entries: the sender's avatar, login and message, plus an optional amount. A
 * flag fixed at construction decides whether the amount appears. It is applied once when a row's
 * holder is created and again when each row is bound.
 */
package com.syrarel.xinzan.common.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.syrarel.acommon.component.CircleImageView;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.acommon.ui.BaseListViewAdapter;
import com.syrarel.xinzan.common.R;
import com.syrarel.xinzan.common.dto.KindlyFeelingsDto;
import com.syrarel.xinzan.common.kits.CommonKit;

import java.util.List;

public class GratitudeWallAdapter extends BaseListViewAdapter<KindlyFeelingsDto, GratitudeWallAdapter.ViewHolder> {

    /**
     * Never changes after construction. That is why setting the amount view's visibility once per
     * inflated view is enough.
     */
    boolean mIsShowAmount;

	public GratitudeWallAdapter(Context context, List<KindlyFeelingsDto> pList, boolean isShowAmount) {
		super(context, pList);
        mIsShowAmount = isShowAmount;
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
        // Visibility is set here, not in each bind, because every row shares the same flag and a
        // recycled row already has the right state.
        if( mIsShowAmount ) {
            holder.sumTV.setVisibility(View.VISIBLE);
        }
        else {
            holder.sumTV.setVisibility(View.GONE);
        }
		return holder;
	}

	@Override
	protected void setDataToViewHolder(int position, ViewHolder viewHolder) {
		KindlyFeelingsDto item = getItem(position);
		CommonKit.showAvatar(viewHolder.avatarIV, item.getHeadPic());
		viewHolder.userNameTV.setText(item.getUserLogin());
        // Blank remarks are replaced with the user_have_no_message text, so a reused row never
        // keeps the previous sender's message.
        if( StringKit.isNotBlank(item.getRemarks()) ) {
            viewHolder.messageTV.setText(item.getRemarks());
        }
        else {
            viewHolder.messageTV.setText(context.getString(R.string.user_have_no_message));
        }
        if( mIsShowAmount ) {
            // The price is passed as the format argument of label_price_yuan. When the amount is
            // hidden this text is not updated, since the view is gone anyway.
            viewHolder.sumTV.setText(context.getString(R.string.label_price_yuan, item.getPrice()));
        }
	}

    class ViewHolder {
        protected CircleImageView avatarIV;
        protected TextView userNameTV;
        protected TextView messageTV;
        protected TextView sumTV;
    }
}
