/*
 * A three-wheel year, month and day picker limited to the dates passed to initData as yyyyMMdd
 * strings. initData groups those dates into a year-to-months map and a month-to-days map. It then
 * runs updateDate for the year, which fills the month and day wheels from the maps. Each wheel
 * change calls updateDate, which rebuilds the dependent wheels, writes the choice into a Calendar
 * and shows the formatted date in the title if one was set. initData must run before any wheel
 * moves, because the maps are null until then.
 */
package com.syrarel.acommon.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syrarel.xinzan.common.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TwoWeekDatePicker extends FrameLayout {
  private NumberPicker mMonthPicker;
  private NumberPicker mYearPicker;
  private NumberPicker mDayPicker;
  private TextView mTitle;
  private Context mContext;
  private Calendar mCalendar;
  /**
   * Two-digit month string used as the mDayMap key; updateDate turns it into Calendar's zero-based
   * month.
   */
  private String currentMonth;
  /**
   * Year "yyyy" to its month strings "MM"; mDayMap maps month "MM" to its day strings "dd" in
   * input order, with no year in the key.
   */
  private Map<String, List<String>> mMonthMap;
  private Map<String, List<String>> mDayMap;

  public TwoWeekDatePicker(Context context, AttributeSet attrs) {
    super(context, attrs);
    mContext = context;
    mCalendar = Calendar.getInstance();
    LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.date_picker, this, true);
    mDayPicker = (NumberPicker) this.findViewById(R.id.date_day);
    mMonthPicker = (NumberPicker) this.findViewById(R.id.date_month);
    mYearPicker = (NumberPicker) this.findViewById(R.id.date_year);

    // set listeners
    mMonthPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
      // The month wheel's values are month numbers, while the day wheel's values are indexes into
      // the current day list.
      public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        updateDate(Calendar.MONTH, newVal);
      }
    });

    mDayPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
      public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        updateDate(Calendar.DAY_OF_MONTH, newVal);
      }
    });

    mYearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
      public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        updateDate(Calendar.YEAR, newVal);
      }
    });

  }

  private void updateDate(int field, int val) {
    if (field == Calendar.YEAR) {
      // A year change gives the month wheel the first and last month numbers of that year's list,
      // shows the strings, and resets month and day to the first entries.
      List<String> list = mMonthMap.get(String.valueOf(val));

      mMonthPicker.changeInternalValue(Integer.valueOf(list.get(0)),
          Integer.valueOf(list.get(list.size() - 1)));
      mMonthPicker.setDisplayedValues(list.toArray(new String[] {}));

      currentMonth = list.get(0);
      List<String> daylist = mDayMap.get(currentMonth);
      // Day wheel values are indexes 0 to n-1 while the shown text is the day strings; days
      // ["29","30","31"] give indexes 0 to 2.
      mDayPicker.changeInternalValue(0, daylist.size() - 1);
      mDayPicker.setDisplayedValues(daylist.toArray(new String[] {}));
      mCalendar.set(Calendar.YEAR, val);
      mCalendar.set(Calendar.DAY_OF_MONTH, Integer.valueOf(daylist.get(0)));
    } else if (field == Calendar.MONTH) {
      // Pads the wheel value to match the map keys: 3 becomes "03".
      currentMonth = String.format("%02d", val);
      List<String> list = mDayMap.get(currentMonth);
      mDayPicker.changeInternalValue(0, list.size() - 1);
      mDayPicker.setDisplayedValues(list.toArray(new String[] {}));
      mCalendar.set(Calendar.YEAR, mYearPicker.getValue());
      mCalendar.set(Calendar.DAY_OF_MONTH, Integer.valueOf(list.get(0)));

    }
    if (field == Calendar.DAY_OF_MONTH) {
      List<String> list = mDayMap.get(String.valueOf(currentMonth));
      // val is an index: 1 on ["29","30","31"] selects day 30.
      String day = list.get(val);
      mCalendar.set(Calendar.YEAR, mYearPicker.getValue());
      mCalendar.set(Calendar.DAY_OF_MONTH, Integer.valueOf(day));
    }
    // Runs for every field; Calendar.MONTH is zero-based, so "03" sets 2.
    mCalendar.set(Calendar.MONTH, Integer.valueOf(currentMonth) - 1);

    if (mTitle != null) {
      mTitle.setText(getFormatDate());
    }
  }

  public TwoWeekDatePicker(Context context) {
    this(context, null);
  }

  public String getDate() {
    // Same yyyyMMdd layout as the strings given to initData.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
    return sdf.format(mCalendar.getTime());
  }

  public String getFormatDate() {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 E");
    return sdf.format(mCalendar.getTime());
  }

  public int getDay() {
    return mCalendar.get(Calendar.DAY_OF_MONTH);
  }

  public int getMonth() {
    // Zero-based: 0 is January.
    return mCalendar.get(Calendar.MONTH);
  }

  public int getYear() {
    return mCalendar.get(Calendar.YEAR);
  }

  public void initData(List<String> dataList) {

    // A null or empty list leaves the wheels and maps unchanged.
    if (dataList != null && !dataList.isEmpty()) {
      List<String> listMonth = new ArrayList<String>();
      List<String> listDay = new ArrayList<String>();
      Map<String, List<String>> monthMap = new LinkedHashMap<String, List<String>>();
      Map<String, List<String>> dayMap = new LinkedHashMap<String, List<String>>();
      // 设置YearPicker
      String yearStr = dataList.get(0).substring(0, 4);
      // The first entry supplies year, month and day by fixed positions, so each entry needs at
      // least eight characters in yyyyMMdd order.
      int year = Integer.valueOf(yearStr);
      // The year wheel gets this year at both ends; setMaxValue raises the top only when the list
      // ends in a later year.
      mYearPicker.changeInternalValue(year, year);

      // 当前月份记录
      String monthStr = dataList.get(0).substring(4, 6);
      int month = Integer.valueOf(monthStr);
      listMonth.add(monthStr);
      mMonthPicker.setMinValue(month);

      // 当前日记录
      // 汇总的日Map
      String dayStr = dataList.get(0).substring(6, 8);
      listDay.add(dayStr);
      // A single date gives one year holding one month holding one day.
      if (dataList.size() == 1) {
        monthMap.put(yearStr, listMonth);
        dayMap.put(monthStr, listDay);
      } else if (dataList.size() > 1) {
        String startDate = dataList.get(0).substring(0, 6);// 起始时间年月
        String endDate = dataList.get(dataList.size() - 1).substring(0, 6);// 结束时间年月
        // When start and end share year and month, every entry's day goes into one list.
        if (startDate.equals(endDate)) {
          monthMap.put(yearStr, listMonth);
          listDay = new ArrayList<String>();
          for (String day : dataList) {
            listDay.add(day.substring(6, 8));
          }
          dayMap.put(monthStr, listDay);
        } else {
          String start = startDate.substring(0, 4);
          String end = endDate.substring(0, 4);
          String endMonth = endDate.substring(4, 6);
          // Only the start and end months enter monthMap: across years, start month 12 and end
          // month 01 give the first year [12] and the next [01]; within one year they give [start,
          // end].
          if (!start.equals(end)) {
            // 开始和结束时间不再一个年份内

            monthMap.put(yearStr, listMonth);

            listMonth = new ArrayList<String>();
            listMonth.add(endMonth);
            monthMap.put(end, listMonth);
            mYearPicker.setMaxValue(Integer.valueOf(end));
          } else {
            listMonth.add(endMonth);
            monthMap.put(yearStr, listMonth);
          }

          // 生成日对应map
          int i = 0;
          // Consecutive entries with the same month fill one list; when the month changes, the
          // finished list is stored under the previous month, and the last group is stored after
          // the loop. Months 12, 12, 01 give "12" two days and "01" one.
          String preMonth = "";
          listDay = new ArrayList<String>();
          for (String day : dataList) {
            String temp = day.substring(4, 6);
            String tempDay = day.substring(6, 8);
            if (i != 0 && !preMonth.equals(temp)) {
              // 重新放入日
              dayMap.put(preMonth, listDay);
              i = 0;
              listDay = new ArrayList<String>();
              listDay.add(tempDay);
            } else {
              listDay.add(tempDay);
            }
            preMonth = temp;
            i++;
          }
          dayMap.put(preMonth, listDay);
        }

      }
      mMonthMap = monthMap;
      mDayMap = dayMap;
      // Fills the month and day wheels and the Calendar for the year wheel's current value.
      updateDate(Calendar.YEAR, mYearPicker.getValue());
    }

  }

  public void setTitleText(TextView textView) {
    // The title is refreshed on each later updateDate.
    mTitle = textView;
  }

}
