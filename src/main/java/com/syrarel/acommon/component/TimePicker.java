/*
 * Inflates a layout holding two NumberPicker wheels, limits them to 0 to 23 and 0 to 59 with
 * two-digit labels, starts them at the device's current hour and minute, and returns the selection
 * through getTime as a zero-padded string.
 */
package com.syrarel.acommon.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.syrarel.acommon.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * 时间选择器（时、分两个滚轮，24小时制），初始值为当前时刻。
 */
public class TimePicker extends FrameLayout {
    private NumberPicker mHourPicker;
    private NumberPicker mMinutePicker;

    public TimePicker(Context context) {
        this(context, null);
    }

    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.time_picker, this, true);
        mHourPicker = (NumberPicker) findViewById(R.id.time_hour);
        mMinutePicker = (NumberPicker) findViewById(R.id.time_minute);

        android.widget.NumberPicker.Formatter twoDigits = new android.widget.NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                // Locale.US keeps ASCII digits whatever the device locale; 7 shows as 07.
                return String.format(Locale.US, "%02d", value);
            }
        };
        mHourPicker.setFormatter(twoDigits);
        mMinutePicker.setFormatter(twoDigits);
        mHourPicker.setMinValue(0);
        mHourPicker.setMaxValue(23);
        mMinutePicker.setMinValue(0);
        mMinutePicker.setMaxValue(59);

        Calendar now = Calendar.getInstance();
        // HOUR_OF_DAY runs 0 to 23, so it fits the hour wheel's range directly.
        mHourPicker.setValue(now.get(Calendar.HOUR_OF_DAY));
        mMinutePicker.setValue(now.get(Calendar.MINUTE));
    }

    /**
     * 取得选中的时间
     *
     * @return HH:mm
     */
    public String getTime() {
        // Hour 9 and minute 5 give 09:05.
        return String.format(Locale.US, "%02d:%02d", mHourPicker.getValue(), mMinutePicker.getValue());
    }
}
