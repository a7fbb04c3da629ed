/*
 * A year, month and day picker in which one Calendar holds the selected date; it starts at the
 * current date. Each wheel's change calls updateDate, which rebuilds the date, clamps the day to
 * the new month's length, then pushes the values back to all three wheels and to the optional
 * title. getDate and getFormatDate read from the same Calendar.
 */
package com.syrarel.acommon.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syrarel.acommon.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期选择器（年、月、日三个滚轮），初始值为今天。
 * 与TwoWeekDatePicker使用同一布局；本类可以选择任意日期，日的范围随年月变化。
 */
public class DatePicker extends FrameLayout {
    /**
     * The year wheel stops at these limits and does not wrap around.
     */
    private static final int MIN_YEAR = 1900;
    private static final int MAX_YEAR = 2100;

    private NumberPicker mYearPicker;
    private NumberPicker mMonthPicker;
    private NumberPicker mDayPicker;
    // 显示选中日期的标题
    private TextView mTitle;
    /**
     * The only record of the selected date; the wheels only reflect it.
     */
    private Calendar mCalendar;

    public DatePicker(Context context) {
        this(context, null);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCalendar = Calendar.getInstance();
        LayoutInflater.from(context).inflate(R.layout.date_picker, this, true);
        mYearPicker = (NumberPicker) findViewById(R.id.date_year);
        mMonthPicker = (NumberPicker) findViewById(R.id.date_month);
        mDayPicker = (NumberPicker) findViewById(R.id.date_day);

        // Month and day are shown with two digits, so 3 becomes "03".
        android.widget.NumberPicker.Formatter twoDigits = new android.widget.NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        };
        mMonthPicker.setFormatter(twoDigits);
        mDayPicker.setFormatter(twoDigits);

        mYearPicker.setMinValue(MIN_YEAR);
        mYearPicker.setMaxValue(MAX_YEAR);
        mYearPicker.setWrapSelectorWheel(false);
        mMonthPicker.setMinValue(1);
        mMonthPicker.setMaxValue(12);
        // The day's maximum is not fixed here; updatePickers sets it from the current month.
        mDayPicker.setMinValue(1);
        // The wheels are filled from the calendar before any listener is attached.
        updatePickers();

        // set listeners
        mYearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDate(Calendar.YEAR, newVal);
            }
        });
        mMonthPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDate(Calendar.MONTH, newVal);
            }
        });
        mDayPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDate(Calendar.DAY_OF_MONTH, newVal);
            }
        });
    }

    /**
     * The day is kept when the new month has it; otherwise it becomes the month's last day (for
     * example 31 March to February gives 28 or 29 February).
     */
    private void updateDate(int field, int val) {
        int year = field == Calendar.YEAR ? val : mCalendar.get(Calendar.YEAR);
        // The month picker shows 1 to 12; Calendar.MONTH is zero-based.
        int month = field == Calendar.MONTH ? val - 1 : mCalendar.get(Calendar.MONTH);
        int day = field == Calendar.DAY_OF_MONTH ? val : mCalendar.get(Calendar.DAY_OF_MONTH);
        // The day is set to 1 first, so changing the year or month cannot overflow. Without it, 31
        // January moved to February would roll over into March.
        mCalendar.set(Calendar.DAY_OF_MONTH, 1);
        mCalendar.set(Calendar.YEAR, year);
        mCalendar.set(Calendar.MONTH, month);
        // getActualMaximum is read after the new year and month are set, so leap years count: 2024
        // gives 29 February, and 2023 gives 28.
        mCalendar.set(Calendar.DAY_OF_MONTH, Math.min(day, mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        // Updates the day wheel's maximum as well, so that it matches the new month.
        updatePickers();
        if (mTitle != null) {
            mTitle.setText(getFormatDate());
        }
    }

    /**
     * 将日历的值反映到各滚轮
     */
    private void updatePickers() {
        mYearPicker.setValue(mCalendar.get(Calendar.YEAR));
        mMonthPicker.setValue(mCalendar.get(Calendar.MONTH) + 1);
        mDayPicker.setMaxValue(mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        mDayPicker.setValue(mCalendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * 取得选中的日期
     *
     * @return yyyy-MM-dd
     */
    public String getDate() {
        // Built on each call with the device's default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(mCalendar.getTime());
    }

    /**
     * 取得显示用的日期
     *
     * @return yyyy年MM月dd日 星期
     */
    public String getFormatDate() {
        // "E" adds the weekday name in the default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 E");
        return sdf.format(mCalendar.getTime());
    }

    /**
     * 设置显示选中日期的标题，日期变更时更新其文字
     */
    public void setTitleText(TextView textView) {
        // Nothing is written until the date next changes, so the caller must fill in the first
        // text.
        mTitle = textView;
    }
}
