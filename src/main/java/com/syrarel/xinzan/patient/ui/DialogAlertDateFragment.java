/*
 * Shows a dialog for picking either a date or a time and returns the choice to the host activity.
 * The caller sets the mode with setTimePicker before showing. onCreateView then shows one picker
 * and hides the other, and onClick reads from that same picker when the confirm view is tapped.
 * The result goes through the host's doActivityResultEvent with the fragment's target request
 * code, so the host must be a BaseActivity. show and dismiss keep a flag that tells whether the
 * last show attempt failed.
 */
package com.syrarel.xinzan.patient.ui;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrarel.acommon.component.DatePicker;
import com.syrarel.acommon.component.TimePicker;
import com.syrarel.acommon.ui.BaseActivity;
import com.syrarel.xinzan.patient.R;

public class DialogAlertDateFragment extends DialogFragment
        implements View.OnClickListener {
    private View contentView;
    private DatePicker datePicker;
    private TimePicker timePicker;
    private TextView tv_title;
    /**
     * True only after show has thrown. dismiss and a successful show set it back to false, so
     * callers can check hasLostShow and try again.
     */
    private boolean mHasLostShow = false;
    /**
     * Read only in onCreateView and onClick, so set it before the view is built.
     */
    private boolean showTimePicker = false;// 是否展示为时间

    @Override
    public void dismiss() {
        super.dismiss();
        mHasLostShow = false;
    }

    /**
     * 是否错过展示时机
     */
    public boolean hasLostShow() {
        return mHasLostShow;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_right:
                Intent intent = new Intent();
                // The extra key tells the host which picker gave the value: KEY_TIME in time mode,
                // KEY_DATE otherwise.
                if (showTimePicker) {
                    intent.putExtra("KEY_TIME", timePicker.getTime());//返回给调用页面新的时间
                } else {
                    intent.putExtra("KEY_DATE", datePicker.getDate());//返回给调用页面新的日期
                }
                ((BaseActivity) getActivity()).doActivityResultEvent(getTargetRequestCode()
                        , R.integer.result_code
                        , intent);
                break;
            default:
                break;
        }
        // Runs for every click, so any view routed here closes the dialog whether or not a result
        // was sent.
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The style must be set here, before the dialog is created, for the no-title style and
        // theme to take effect.
        setStyle(STYLE_NO_TITLE, R.style.default_date_dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup root,
                             Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.dialog_alert_date, root);
        tv_title = (TextView) contentView.findViewById(R.id.tv_title);
        datePicker = (DatePicker) contentView.findViewById(R.id.datePicker);
        timePicker = (TimePicker) contentView.findViewById(R.id.timePicker);
        if (showTimePicker) {
            timePicker.setVisibility(View.VISIBLE);
            tv_title.setVisibility(View.GONE);
            datePicker.setVisibility(View.GONE);
        } else {
            // In date mode the title starts as the picker's formatted date, and the title view is
            // then handed to the picker.
            tv_title.setText(datePicker.getFormatDate());
            datePicker.setTitleText(tv_title);
            timePicker.setVisibility(View.GONE);
            tv_title.setVisibility(View.VISIBLE);
            datePicker.setVisibility(View.VISIBLE);
        }
        TextView rightButton = (TextView) contentView.findViewById(R.id.tv_right);

        rightButton.setOnClickListener(this);

        return contentView;
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        try {
            super.show(fragmentManager, tag);
            mHasLostShow = false;
        } catch (Exception e) {
            e.printStackTrace();
            // The exception is printed, not rethrown, so a failed show is visible only through
            // hasLostShow.
            mHasLostShow = true;
        }
    }

    //设置为时间模式
    public DialogAlertDateFragment setTimePicker(boolean flg) {
        showTimePicker = flg;
        return this;
    }


}
