/*
 * Binds the membership card rows: level name, price, three usage quotas and a card image. Each
 * quota arrives as a string; "0" is shown as 无限 (unlimited) and any other value has 次 (times)
 * appended, so "3" becomes "3次". Every text is filled in through a formatted string resource, and
 * the image loading is left to CommonKit.showImage.
 */
package com.syrarel.xinzan.patient.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrarel.acommon.ui.BaseListViewAdapter;
import com.syrarel.xinzan.common.kits.CommonKit;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.responsedto.MemSetmealListResponseDto;

import java.util.List;

/**
 * 我的vip卡
 */
public class MemSetmealListAdapter extends BaseListViewAdapter<MemSetmealListResponseDto.MemSetmeal, MemSetmealListAdapter.ViewHolder> {
	public MemSetmealListAdapter(Context context, List<MemSetmealListResponseDto.MemSetmeal> pList) {
		super(context, pList);
	}

	@Override
	protected int getViewLayoutId(int position) {
		return R.layout.item_vip_card;
	}

	@Override
	protected ViewHolder newViewHolder(View convertView) {
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.tv_dues_level = (TextView) convertView.findViewById(R.id.tv_dues_level);
		viewHolder.tv_dues_price = (TextView) convertView.findViewById(R.id.tv_dues_price);
		viewHolder.tv_image_text_info = (TextView) convertView.findViewById(R.id.tv_image_text_info);
		viewHolder.tv_phone_info = (TextView) convertView.findViewById(R.id.tv_phone_info);
		viewHolder.tv_outpatient_info = (TextView) convertView.findViewById(R.id.tv_outpatient_info);
		viewHolder.iv_dues_image = (ImageView) convertView.findViewById(R.id.iv_dues_image);
		return viewHolder;
	}

	@Override
	protected void setDataToViewHolder(int position, ViewHolder viewHolder) {
		final MemSetmealListResponseDto.MemSetmeal item = getItem(position);

		viewHolder.tv_dues_level.setText(item.getDuesLevel());
		// The raw price string is the one argument of the label_price_yuan format.
		viewHolder.tv_dues_price.setText(context.getResources().getString(R.string.label_price_yuan, item.getDuesPrice()));
		// Example: an image-text count of "0" fills the format with 无限, and "5" fills it with
		// "5次".
		viewHolder.tv_image_text_info.setText(context.getResources().getString(R.string.image_text_info,"0".equals(item.getImageTextcnt())?"无限":item.getImageTextcnt()+"次"));
		viewHolder.tv_phone_info.setText(context.getResources().getString(R.string.phone_info, "0".equals(item.getPhoneCount())?"无限":item.getPhoneCount()+"次"));
		// The outpatient_info format takes two arguments: the quota text first and then the doctor
		// level.
		viewHolder.tv_outpatient_info.setText(context.getResources().getString(R.string.outpatient_info, "0".equals(item.getOutpatientCount())?"无限":item.getOutpatientCount()+"次",item.getDoctorLevel()));
		CommonKit.showImage(viewHolder.iv_dues_image, item.getFileUrl());
	}

	class ViewHolder {
		protected TextView tv_dues_level;
		protected TextView tv_dues_price;
		protected TextView tv_image_text_info;
		protected TextView tv_phone_info;
		protected TextView tv_outpatient_info;
		protected ImageView iv_dues_image;
	}
}
