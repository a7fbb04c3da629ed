/*
 * Shows each department as an icon and a name in a list row. The views are cached per inflated
 * row, and the icon is loaded through CommonKit.showImage.
 */
package com.syrarel.xinzan.common.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrarel.acommon.ui.BaseListViewAdapter;
import com.syrarel.xinzan.common.R;
import com.syrarel.xinzan.common.kits.CommonKit;
import com.syrarel.xinzan.common.model.DepartmentModel;

import java.util.List;

public class DepartmentAdapter extends BaseListViewAdapter<DepartmentModel, DepartmentAdapter.ViewHolder> {

	public DepartmentAdapter(Context context, List<DepartmentModel> pList) {
		super(context, pList);
	}

	@Override
	protected int getViewLayoutId(int position) {
		return R.layout.item_department;
	}

	@Override
	protected ViewHolder newViewHolder(View convertView) {
		ViewHolder holder = new ViewHolder();
		holder.iconIV = (ImageView) convertView.findViewById(R.id.iv_icon);
		holder.departmentNameTV = (TextView) convertView.findViewById(R.id.tv_department_name);
		return holder;
	}

	@Override
	protected void setDataToViewHolder(int position, ViewHolder viewHolder) {
		DepartmentModel item = getItem(position);
		// Passes the department image value to CommonKit.showImage together with the keshi_icons
		// drawable. The image is set on every bind, so a reused row does not keep the previous
		// department's icon.
		CommonKit.showImage(viewHolder.iconIV, item.getDepartmentImage(), R.drawable.keshi_icons);
		viewHolder.departmentNameTV.setText(item.getDepartmentName());
	}

	class ViewHolder {
		protected ImageView iconIV;
		protected TextView departmentNameTV;
	}
}
