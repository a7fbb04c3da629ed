/*
 * Fills a list with ten generated sample problems using a SimpleAdapter. It makes no requests and
 * ignores clicks.
 */
package com.syrarel.xinzan.patient.ui;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.syrarel.xinzan.patient.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimilarProblemListFragment extends BasePatientSecondActivity {

	private ListView lv_similar_problem_list;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_similar_problem_list;
	}
	
	@Override
	protected void doCreateEvent(Bundle savedInstanceState) {
		super.doCreateEvent(savedInstanceState);
		lv_similar_problem_list = (ListView)findViewById(R.id.lv_similar_problem_list);
		
		// 示例数据
		List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
		// Each row's map keys must match the from array below. The loop index is appended to every
		// value so the rows differ.
		for (int i = 0; i < 10; i++) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("tv_problem_title", "孩子六岁了有小包，怎么办？" + i);
			item.put("tv_doctor_name", "赵文华" + i);
			item.put("tv_doctor_department", "主任医师" + i);
			item.put("tv_problem_desc", "问题：有可能三年前因为不恰当性行为，啊速度发顺丰的而三年里有没有什么反应。" + i);
			mData.add(item);
		}

		// The from keys and to view ids are paired by position, so their order must stay aligned.
		SimpleAdapter adapter = new SimpleAdapter(getActivity(), mData, R.layout.item_similar_problem,
			new String[] { "tv_problem_title", "tv_doctor_name", "tv_doctor_department", "tv_problem_desc" }, new int[] {
				R.id.tv_problem_title, R.id.tv_doctor_name, R.id.tv_doctor_department, R.id.tv_problem_desc });
		lv_similar_problem_list.setAdapter(adapter);
	}
	
	@Override
	protected void doClickEvent(int viewId) {

	}
}
