/*
 * Shows charity doctors as list rows by supplying BaseListViewAdapter with a row layout, a holder
 * of that row's views, and the binding of one CharityDoctor into those views. Most of the binding
 * is the price and stock logic: the remaining count decides whether a discounted price, the plain
 * service price, or a sold-out tag is shown, and a missing charity price marks the consultation as
 * free.
 */
package com.syrarel.xinzan.patient.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.syrarel.acommon.component.CircleImageView;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.acommon.ui.BaseListViewAdapter;
import com.syrarel.xinzan.common.kits.CommonKit;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.responsedto.CharityDoctorListResponseDto.CharityDoctor;

import java.util.List;

public class VolunteerDoctorListAdapter extends BaseListViewAdapter<CharityDoctor, VolunteerDoctorListAdapter.ViewHolder>{

	/**
	 * The context and list go to the base class; the inherited context field is what
	 * setDataToViewHolder uses to format strings.
	 */
	public VolunteerDoctorListAdapter(Context context, List<CharityDoctor> pList) {
		super(context, pList);
	}

	@Override
	protected int getViewLayoutId(int position) {
		return R.layout.item_volunteer_doctor;
	}

	@Override
	protected ViewHolder newViewHolder(View convertView) {
		ViewHolder holder = new ViewHolder();
		holder.avatarIV		= (CircleImageView) convertView.findViewById(R.id.iv_avatar);
		holder.nameTV		= (TextView)convertView.findViewById(R.id.tv_doctor_name);
		holder.departmentTV	= (TextView)convertView.findViewById(R.id.tv_department);
		holder.jobTitleTV	= (TextView)convertView.findViewById(R.id.tv_job_title);
		holder.hospitalTV	= (TextView)convertView.findViewById(R.id.tv_hospital);
		holder.specialtyTV	= (TextView)convertView.findViewById(R.id.tv_specialty);
		holder.surplusCountTV	= (TextView)convertView.findViewById(R.id.tv_surplus_count);
		holder.origPriceTV	= (TextView)convertView.findViewById(R.id.tv_orig_price);
		holder.salePriceTV	= (TextView)convertView.findViewById(R.id.tv_sale_price);
		holder.recommendLevelTV	= (TextView)convertView.findViewById(R.id.tv_recommend_level);
		return holder;
	}

	@Override
	protected void setDataToViewHolder(int position, ViewHolder viewHolder) {
		// surplusCount below comes from Integer.valueOf on the remaining-count string, so a null
		// or non-numeric value throws NumberFormatException during binding.
		CharityDoctor item = getItem(position);
		CommonKit.showAvatar(viewHolder.avatarIV, item.getHeadPic());
		viewHolder.nameTV		.setText( item.getName() );
		viewHolder.departmentTV	.setText( item.getDepartmentName() );
		viewHolder.jobTitleTV	.setText( item.getDoctorTitle() );
		viewHolder.hospitalTV	.setText( item.getHospitalName() );
		viewHolder.specialtyTV	.setText( item.getSpecialty() );

		//设置 价格和剩余量
		int surplusCount = Integer.valueOf(item.getRemainderCount());
		// A non-empty charity price means a discounted price exists; an empty one is treated as a
		// free consultation.
		if( StringKit.isNotEmpty(item.getCharityPrice()) ){
			// In stock: the service price is shown struck through as the original price and the
			// charity price as the sale price. For example, service "200", charity "50" and 3
			// remaining show the formatted 200 crossed out next to the formatted 50.
			if( surplusCount > 0 ){
				viewHolder.origPriceTV .setVisibility(View.VISIBLE);
				if(StringKit.isEmpty(item.getSrvcePrice())){
					viewHolder.origPriceTV.setText("");
				}else{
					viewHolder.origPriceTV .setText(  context.getString(R.string.label_price_yuan,  item.getSrvcePrice()));
					// ORing in STRIKE_THRU_TEXT_FLAG keeps whatever paint flags the view already
					// has.
					viewHolder.origPriceTV .getPaint().setFlags(viewHolder.origPriceTV.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				}
				viewHolder.salePriceTV.setText( context.getString(R.string.label_price_yuan, item.getCharityPrice() ));
			}else{
				// Sold out: there is no discount to show, so the service price becomes the sale
				// price and the original price view is hidden.
				if( StringKit.isNotBlank(item.getSrvcePrice())){
					viewHolder.salePriceTV.setText( context.getString(R.string.label_price_yuan, item.getSrvcePrice()) );
				}else{
					viewHolder.salePriceTV.setText( "" );
				}
				viewHolder.origPriceTV .setVisibility(View.GONE);
			}
		}else{
			// The free branch clears the original price text but leaves its visibility as the
			// previous bind set it.
			viewHolder.origPriceTV	.setText( "" );
			viewHolder.salePriceTV	.setText( context.getString(R.string.price_free) );
		}

		// The tag shows the count on a green background only for a count above zero; zero or a
		// negative count shows the sold-out text on gray.
		if( surplusCount > 0 ){
			viewHolder.surplusCountTV.setText( context.getString(R.string.tag_remaining_qty, surplusCount));
			viewHolder.surplusCountTV.setBackgroundResource(R.drawable.bg_tag_green);
		}else{
			viewHolder.surplusCountTV.setText( context.getString(R.string.sell_out) );
			viewHolder.surplusCountTV.setBackgroundResource(R.drawable.bg_tag_gray);
		}

		//推荐指数
		if( StringKit.isNotEmpty(item.getRecommendIndex())){
			// The recommendation index appears only when non-empty; otherwise its view is hidden,
			// so a reused row does not keep an older value.
			viewHolder.recommendLevelTV.setText(item.getRecommendIndex());
			viewHolder.recommendLevelTV.setVisibility(View.VISIBLE);
		}else{
			viewHolder.recommendLevelTV.setVisibility(View.GONE);
		}
	}

	/**
	 * Holds the row views found in newViewHolder so each bind can reach them directly.
	 */
	class ViewHolder{
		protected CircleImageView avatarIV;
		protected TextView nameTV;
		protected TextView departmentTV;
		protected TextView jobTitleTV;
		protected TextView hospitalTV;
		protected TextView specialtyTV;
		protected TextView surplusCountTV;
		protected TextView origPriceTV;
		protected TextView salePriceTV;
		protected TextView recommendLevelTV;

	}
}
