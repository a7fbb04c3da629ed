/*
 * Lets the user pick an appointment slot one day at a time, using a date label, previous and next
 * buttons and a grid of that day's working times padded to rows of three. The day list from
 * setDateList or from the saved state drives everything: mCurrentDay indexes it, refreshTime loads
 * that day's slots into mTimeList and the adapter, and the page methods keep each button enabled
 * only while a neighbouring day exists. Tapping an enabled slot sends the year, date and time as
 * one string to the hosting BaseActivity under the fragment's target request code, then closes the
 * dialog.
 */
package com.syrarel.xinzan.common.ui.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.syrarel.acommon.ui.BaseActivity;
import com.syrarel.xinzan.common.R;
import com.syrarel.xinzan.common.adapter.SelectAppointmentTimeAdapter;
import com.syrarel.xinzan.common.dto.responsedto.PhoneVideoDetailResponseDto.Date;
import com.syrarel.xinzan.common.dto.responsedto.PhoneVideoDetailResponseDto.WorkTime;

import java.util.ArrayList;
import java.util.List;

public class DialogSelectAppointmentTimeFragment extends DialogFragment implements View.OnClickListener{
	
	/**
	 * Set when show catches an exception; cleared by a successful show or by dismiss.
	 */
	private boolean mHasLostShow = false;
	
	/** 内容View */
	private View mContentView;
	
	/** 预约日期 */
	private TextView  mDateTV;
	
	/** 上一页(选日期) */
	private Button mPrevSelectBtn;
	
	/** 下一页(选日期) */
	private Button mNextSelectBtn;
	
	/** 可预约时间 */
	private GridView mTimeGV;
	
	/** 时间列表适配器 */
	SelectAppointmentTimeAdapter mAdapter;
	
	/** 可预约天数 */
	private int mNumberOfDays;
	
	/** 可预约日期列表 */
	private List<Date> mDateList = new ArrayList<Date>();
	
	/** 可预约时间列表 */
	private List<WorkTime> mTimeList = new ArrayList<WorkTime>();
	
	/** 当前显示的日期 */
	private int mCurrentDay = 0;
	
	@Override
	public void dismiss() {
		super.dismiss();
		mHasLostShow = false;
	}
	
	/**
	 * 设置数据源
	 * @param dateList
	 */
	public void setDateList(List<Date> dateList) {
		// Must be called with a non-empty list before the view is first created, because
		// refreshTime reads index 0.
		mDateList = dateList;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, R.style.default_dialog);
		// A dialog that the system recreates gets its days back from the saved state.
		if (savedInstanceState != null) {
			mDateList = (List<Date>) savedInstanceState.getSerializable("date_list");
		}
	}	

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Copied into an ArrayList because putSerializable needs a Serializable object, and the
		// list passed to setDateList may be of another type.
		outState.putSerializable("date_list", new ArrayList<Date>(mDateList));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
		mContentView = inflater.inflate(R.layout.dialog_select_appointment_time, root);
		
		mDateTV = (TextView) mContentView.findViewById(R.id.tv_date);
		mPrevSelectBtn = (Button) mContentView.findViewById(R.id.btn_prev_page);
		// Both page buttons start disabled; the first day has no previous day, and next is enabled
		// further down only when more than one day exists.
		mPrevSelectBtn.setEnabled(false);
		mNextSelectBtn = (Button) mContentView.findViewById(R.id.btn_next_page);
		mNextSelectBtn.setEnabled(false);
		
		mNumberOfDays = mDateList.size();
		
		// Each new view starts on the first day, whatever day was shown before.
		mCurrentDay = 0;
		
		// On the first creation mAdapter is still null, so this only fills mTimeList, and the
		// adapter below is then built on day 0's slots.
		refreshTime();
		mAdapter = new SelectAppointmentTimeAdapter(getActivity(), mTimeList);
		mTimeGV = (GridView) mContentView.findViewById(R.id.gv_time);
		mTimeGV.setAdapter(mAdapter);
		mTimeGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Cells the adapter shows as disabled are ignored.
				if (view.isEnabled()) {
					Intent intent = new Intent();
					// Joins the current day's year, its date and the tapped slot's time with
					// single spaces; the grid position indexes mTimeList, which always holds the
					// day now shown.
					String dateTime = mDateList.get(mCurrentDay).getDateYear() + " " + mDateList.get(mCurrentDay).getDateYmd() 
							+ " " + mTimeList.get(position).getWorkTime();
					intent.putExtra("select_date", dateTime);
					((BaseActivity) getActivity()).doActivityResultEvent(DialogSelectAppointmentTimeFragment.this.getTargetRequestCode(), Activity.RESULT_OK, intent);
					dismiss();
				}
			}			
		});
		
		if (mNumberOfDays > 1) {
			mNextSelectBtn.setEnabled(true);
		}
		
		mPrevSelectBtn.setOnClickListener(this);
		mNextSelectBtn.setOnClickListener(this);
		
		return mContentView;
	}
	
	/**
	 * 显示下一日的可预约时间
	 */
	private void nextPage() {
		// Only reachable while next is enabled, so the index stays below mNumberOfDays; with 3
		// days, moving from day 1 to day 2 disables next and enables previous.
		mCurrentDay ++;
		refreshTime();
		if (mCurrentDay == mNumberOfDays - 1) {
			mNextSelectBtn.setEnabled(false);
		}
		if (mCurrentDay > 0) {
			mPrevSelectBtn.setEnabled(true);
		}
	}
	
	/**
	 * 显示上一日的可预约时间
	 */
	private void prevPage() {
		// Mirrors nextPage: reaching day 0 disables previous, and any day before the last enables
		// next again.
		mCurrentDay --;
		refreshTime();
		if (mCurrentDay == 0) {
			mPrevSelectBtn.setEnabled(false);
		}
		if (mCurrentDay < mNumberOfDays - 1) {
			mNextSelectBtn.setEnabled(true);
		}
	}
	
	/**
	 * 刷新时间
	 */
	private void refreshTime() {
		Date date = mDateList.get(mCurrentDay);
		mDateTV.setText(date.getDateYmd() + " " + date.getWeek());
		mTimeList = date.getWorkTimeList();
		// Pads the list to a multiple of three: 7 slots give 7 % 3 = 1, so 2 blanks are added, for
		// 9 in all. Every blank is the same new WorkTime instance.
		int lackCount = mTimeList.size() % 3;
		
		// 补足空白项，使每行3个
		if (lackCount > 0) {
			WorkTime workTime = new WorkTime();
			
			for (int i = 0; i < 3 - lackCount; i++) {
				mTimeList.add(workTime);
			}
		}
		
		// Null only during the first onCreateView; after that the existing adapter is pointed at
		// the new day's list and redrawn.
		if (mAdapter != null) {
			mAdapter.setDataList(mTimeList);
			mAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void show(FragmentManager fragmentManager, String str){
		try {
			super.show(fragmentManager, str);
			mHasLostShow = false;
		} catch (Exception e) {
			e.printStackTrace();
			mHasLostShow = true;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_prev_page) {
			prevPage();
		} else if (v.getId() == R.id.btn_next_page) {
			nextPage();
		}
	}
}
