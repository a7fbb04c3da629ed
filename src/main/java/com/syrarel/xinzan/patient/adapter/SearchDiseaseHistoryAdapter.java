/*
 * Lists stored search keywords, each with a delete button, on top of BaseListViewAdapter, which
 * calls newViewHolder for a new row and setDataToViewHolder on each bind. A delete removes the
 * record through SearchHistoryDao and then calls the owning fragment's getSearchHistory.
 */
package com.syrarel.xinzan.patient.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syrarel.acommon.ui.BaseListViewAdapter;
import com.syrarel.xinzan.common.dao.SearchHistoryDao;
import com.syrarel.xinzan.common.model.SearchHistoryModel;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.ui.SearchDiseaseHistoryFragment;

import java.util.List;

public class SearchDiseaseHistoryAdapter extends
		BaseListViewAdapter<SearchHistoryModel, SearchDiseaseHistoryAdapter.ViewHolder> {

	private SearchDiseaseHistoryFragment mContext;

	public SearchDiseaseHistoryAdapter(SearchDiseaseHistoryFragment context,
			List<SearchHistoryModel> pList) {
		// The fragment goes to the base adapter as its context and is also kept with its own type
		// so the delete handler can call back into it.
		super(context, pList);
		mContext = context;
	}

	@Override
	protected int getViewLayoutId(int position) {
	    return R.layout.item_search_history;
	}

	@Override
	protected ViewHolder newViewHolder(View convertView) {
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.contentTV = (TextView) convertView.findViewById(R.id.tv_content);
		viewHolder.deleteBtn = (Button)convertView.findViewById(R.id.btn_delete);
		return viewHolder;
	}

	@Override
	protected void setDataToViewHolder(int position, ViewHolder viewHolder) {
		final SearchHistoryModel item = getItem(position);
		viewHolder.contentTV.setText(item.getKeyWord());
		viewHolder.deleteBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The record id is unboxed, so it must be non-null; this adapter never edits its
				// own list, and the call on the next line is what follows each delete.
				SearchHistoryDao.delete(item.getId().longValue());
				mContext.getSearchHistory();
			}
		});
	}

	class ViewHolder {
		protected TextView contentTV;
		protected Button deleteBtn;
	}
}
