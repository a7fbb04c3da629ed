/*
 * Shows saved search keywords, one row each with a delete button. Pressing delete removes that
 * record by id through SearchHistoryDao. It then asks the owning activity to reload its history
 * with getSearchHistory, and the adapter's own list is left to that reload.
 */
package com.syrarel.xinzan.common.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syrarel.acommon.ui.BaseListViewAdapter;
import com.syrarel.xinzan.common.R;
import com.syrarel.xinzan.common.dao.SearchHistoryDao;
import com.syrarel.xinzan.common.model.SearchHistoryModel;
import com.syrarel.xinzan.common.ui.activity.SearchDoctorHistoryActivity;

import java.util.List;

/**
 * 
 * @description 搜索医生历史记录的适配器
 *
 */
public class SearchDoctorHistoryAdapter extends BaseListViewAdapter<SearchHistoryModel, SearchDoctorHistoryAdapter.ViewHolder> {
	
	/**
	 * Kept so that a delete can trigger the activity's reload.
	 */
	private SearchDoctorHistoryActivity mOwner;
	
	public SearchDoctorHistoryAdapter(SearchDoctorHistoryActivity owner, List<SearchHistoryModel> pList) {
		super(owner, pList);
		this.mOwner = owner;
	}

	@Override
	protected int getViewLayoutId(int position) {
		return R.layout.item_search_history;
	}

	@Override
	protected ViewHolder newViewHolder(View convertView) {
		ViewHolder holder = new ViewHolder();
		holder.contentTV = (TextView) convertView.findViewById(R.id.tv_content);
		holder.deleteBtn = (Button) convertView.findViewById(R.id.btn_delete);
		return holder;
	}

	@Override
	protected void setDataToViewHolder(int position, ViewHolder viewHolder) {
		final SearchHistoryModel item = getItem(position);
		viewHolder.contentTV.setText(item.getKeyWord());
		// The listener is replaced on every bind and captures the final item, so a recycled row
		// deletes the entry it shows now.
		viewHolder.deleteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getId is unboxed to a long, so a record with a null id throws
				// NullPointerException here.
				SearchHistoryDao.delete(item.getId().longValue());
				// Nothing is removed from this adapter's list; the displayed rows change only once
				// the activity reloads.
				mOwner.getSearchHistory();
			}
		});
	}

	class ViewHolder {
		protected TextView contentTV;
		protected Button deleteBtn;
	}
}
