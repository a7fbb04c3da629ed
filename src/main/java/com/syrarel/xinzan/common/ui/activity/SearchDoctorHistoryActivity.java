/*
 * Search entry screen for doctors. It fills the search field from the "search_text" parameter,
 * saves each keyword submitted from the keyboard as history of type 1, and lists the history
 * SearchHistoryDao returns for type 1 with a limit of 5. A submitted keyword and a tapped history
 * entry both go through doSearch. doSearch closes the keyboard, then either hands the keyword to
 * the subclass through gotoDoctorList or returns it as a RESULT_OK result, and in both cases
 * finishes the screen.
 */
package com.syrarel.xinzan.common.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.acommon.kits.ApplicationKit;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.xinzan.common.R;
import com.syrarel.xinzan.common.adapter.SearchDoctorHistoryAdapter;
import com.syrarel.xinzan.common.component.ClearableEditText;
import com.syrarel.xinzan.common.dao.SearchHistoryDao;
import com.syrarel.xinzan.common.model.SearchHistoryModel;

import java.util.List;

/**
 * 描述: 搜索医生
 *
 */
public abstract class SearchDoctorHistoryActivity extends BaseSecondActivity {
	protected ClearableEditText mSearchET;
	protected TextView mCancelTV;
	public LinearLayout mClearHistoryLL;
	SearchDoctorHistoryAdapter mAdapter;
	private ListView mSearchHistoryLV;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_cmn_search_histroy;
	}

	@Override
	protected void doCreateEvent(Bundle savedInstanceState) {
		super.doCreateEvent(savedInstanceState);
		// 初始化页面控件
		this.mSearchET = this.initSearchBar();
        String searchKeyword = (String) ((ParameterDto)this.getParameterDto()).getExtra("search_text");
        if(StringKit.isNotBlank(searchKeyword)){
            this.mSearchET.setText(searchKeyword);
            // Puts the cursor after the prefilled keyword so typing continues at the end.
            Selection.setSelection(this.mSearchET.getText(), searchKeyword.length());
        }
		this.mSearchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Returns true only for the search action, which consumes it even when the field
				// is empty. Any other action returns false and is left to default handling.
				boolean result = true;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					String searchKeyword = mSearchET.getText().toString();
					// Empty text does nothing. Otherwise history is saved before doSearch, because
					// doSearch finishes this screen.
					if (StringKit.isNotEmpty(searchKeyword)) {
						// 新增搜索历史记录
						SearchHistoryDao.newSearchHistory(1, searchKeyword);
						// 打开搜索结果页面
                        doSearch(searchKeyword);
					}
				} else {
					result = false;
				}
				return result;
			}
		});
		this.mCancelTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
			}
		});
		// ============清除搜索历史============
		this.mClearHistoryLL = (LinearLayout) this
				.findViewById(R.id.ll_clear_history);
		// Handled by doClickEvent below, which checks for this row's id.
		this.mClearHistoryLL.setOnClickListener(this);
		// ============搜索历史列表============
		this.mSearchHistoryLV = (ListView) this
				.findViewById(R.id.lv_search_history);
		// Runs after both views are found, since it uses the history list view and the clear row.
		getSearchHistory();
	}

	private void doSearch(String searchKeyword){
        // 隐藏软键盘
        closeSoftKeyboard();
        ParameterDto parameterDto = (ParameterDto)getParameterDto();
        // Example: opened from the department search layout, the keyword goes to gotoDoctorList.
        // Opened from any other screen, it is put under "search_text" in the result intent for the
        // caller.
        if(parameterDto.getPrevScreenId() == R.layout.fragment_cmn_search_doctor){
            gotoDoctorList(searchKeyword);
        }else{
            Intent intent = new Intent();
            intent.putExtra("search_text", searchKeyword);
            getActivity().setResult(Activity.RESULT_OK, intent);
        }
        // Finishes in both branches, so the result set above is delivered when the screen closes.
        ApplicationKit.finish(this);
    }

	/**
	 * 获取搜索历史数据
	 */
	public void getSearchHistory() {
		// 获取历史搜索一览数据
		List<SearchHistoryModel> aSearchHistoryList = SearchHistoryDao
                .getSearchHistoryListLimit(1, 5);
		// With no history, an adapter from an earlier call is emptied and redrawn, and the clear
		// row is hidden. mAdapter stays null if no history was ever shown.
		if (aSearchHistoryList.size() == 0) {
			if (this.mAdapter != null) {
				this.mAdapter.setDataList(null);
				this.mAdapter.notifyDataSetChanged();
			}

			this.mClearHistoryLL.setVisibility(View.GONE);
		} else {
			// 创建adapter
			this.mAdapter = new SearchDoctorHistoryAdapter(this, aSearchHistoryList);

			// 列表设置适配器
			this.mSearchHistoryLV.setAdapter(this.mAdapter);

			// Tapping an entry runs doSearch with its keyword but adds no new history record; only
			// the keyboard search path does that.
			this.mSearchHistoryLV
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							String searchKeyword = mAdapter.getItem(position)
									.getKeyWord();
							doSearch(searchKeyword);
						}
					});
			this.mClearHistoryLL.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void doClickEvent(int viewId) {
		// The clear row is made visible only in the branch that creates mAdapter, so mAdapter is
		// set when this runs. This deletes type-1 history and empties the adapter's list in place.
		if (viewId == R.id.ll_clear_history) {
			// 清除历史搜索
			SearchHistoryDao.clear(1);

			// 更新页面数据
			this.mAdapter.getDataList().clear();
			this.mAdapter.notifyDataSetChanged();

			this.mClearHistoryLL.setVisibility(View.GONE);
		}
	}

	/**
	 * Must return the search field. The implementation must also assign mCancelTV, which
	 * doCreateEvent uses right after this call.
	 */
	protected abstract ClearableEditText initSearchBar();
	/**
	 * Receives the keyword that was typed or picked from history.
	 */
	protected abstract void gotoDoctorList(String searchText);

    @Override
    public int getBackToLayoutId() {
        // Hides the keyboard on back navigation before returning 0.
        closeSoftKeyboard();
        return 0;
    }
}
