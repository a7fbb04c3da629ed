/*
 * Lists question threads. Each row shows the question content as its title, a line joining the
 * insert date, an optional department and the name with " | ", and a coloured status label. The
 * label comes from getImageTextStatus. The status code also picks the colour: red for "4", orange
 * for "5", dark otherwise.
 */
package com.syrarel.xinzan.common.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.syrarel.acommon.kits.StringKit;
import com.syrarel.acommon.ui.BaseListViewAdapter;
import com.syrarel.xinzan.common.R;
import com.syrarel.xinzan.common.dto.ServiceImageTextDto;

import java.util.List;

/**
 * 图文会话列表适配器
 *
 */
public class ServiceImageTextAdapter extends BaseListViewAdapter<ServiceImageTextDto, ServiceImageTextAdapter.ViewHolder> {
	
	public ServiceImageTextAdapter(Context context, List<ServiceImageTextDto> pList) {
		super(context, pList);
	}

	@Override
	protected int getViewLayoutId(int position) {
		// Same layout for every row.
		return R.layout.item_service_image_text;
	}

	@Override
	protected ViewHolder newViewHolder(View convertView) {
		ViewHolder holder = new ViewHolder();
		holder.tv_service_image_text_title = (TextView) convertView.findViewById(R.id.tv_service_image_text_title);
		holder.tv_service_image_text_des = (TextView) convertView.findViewById(R.id.tv_service_image_text_des);
		holder.tv_service_image_text_status = (TextView) convertView.findViewById(R.id.tv_service_image_text_status);
		return holder;
	}

	@Override
	protected void setDataToViewHolder(int position, ViewHolder viewHolder) {
		ServiceImageTextDto item = getItem(position);
		viewHolder.tv_service_image_text_title.setText(item.getQuestionContent());
		// The insert date starts the line and the name ends it, both through String.concat, so
		// each must be non-null or concat throws NullPointerException.
		String des = item.getInsertDt().concat(" | ");
		// The department is added only when not blank: date D, department P and name N give "D | P
		// | N", and a blank department gives "D | N".
		if(StringKit.isNotBlank(item.getDepartmentName())){
			des = des.concat(item.getDepartmentName()).concat(" | ");
		}
		viewHolder.tv_service_image_text_des.setText(des.concat(item.getName()));
		viewHolder.tv_service_image_text_status.setText(getImageTextStatus(item.getStatusValue()));
		// The colour is set in every branch, so a recycled row never keeps a previous status
		// colour.
		if("4".equals(item.getStatusValue())){
			viewHolder.tv_service_image_text_status.setTextColor(context.getResources().getColor(R.color.red));
		}else if("5".equals(item.getStatusValue())){
			viewHolder.tv_service_image_text_status.setTextColor(context.getResources().getColor(R.color.orange));
		}else{
			viewHolder.tv_service_image_text_status.setTextColor(context.getResources().getColor(R.color.dark));
		}
	}
	
	/**
	 * Maps "1" to closed, "2" to refunded, "3" to awaiting reply, "4" to replied, "5" to awaiting
	 * rating and "6" to rated. Null or any other code gives an empty string; "5", for example,
	 * yields 待评价 and is coloured orange by the bind step.
	 */
	private String getImageTextStatus(String status){
		String strStatus = "";
		if("1".equals(status)){
			strStatus = "已关闭";
		}else if("2".equals(status)){
			strStatus = "已退款";
		}else if("3".equals(status)){
			strStatus = "待答复";
		}else if("4".equals(status)){
			strStatus = "已答复";
		}else if("5".equals(status)){
			strStatus = "待评价";
		}else if("6".equals(status)){
			strStatus = "已评价";
		}
		return strStatus;
	}
	/**
	 * Caches the title, description and status views of a row.
	 */
	class ViewHolder {
		protected TextView tv_service_image_text_title;
		protected TextView tv_service_image_text_des;
		protected TextView tv_service_image_text_status;
	}
}
