/*
 * Shows a dialog for choosing an outpatient date from a list of dates supplied by the caller, and
 * returns the choice to the host activity. setDataList must run before the view is built, because
 * onCreateView passes the list straight to the two-week picker. The title view is filled from the
 * picker and then handed to it. Tapping the confirm button sends the picked date under select_date
 * through the host's doActivityResultEvent with the target request code.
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

import com.syrarel.acommon.component.TwoWeekDatePicker;
import com.syrarel.acommon.ui.BaseActivity;
import com.syrarel.xinzan.patient.R;

import java.util.List;

public class DialogOutpatientDateSelectFragment extends DialogFragment
        implements View.OnClickListener {
    private View contentView;
    private TwoWeekDatePicker datePicker;
    private TextView tv_title;
    /**
     * Held only until onCreateView passes it to the picker. The fragment stores the reference as
     * given.
     */
    private List<String> mDataList;

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * 设置数据源
     */
    public void setDataList(List<String> dataList) {
        mDataList = dataList;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_dialog_confirm:
                Intent intent = new Intent();
                intent.putExtra("select_date", datePicker.getDate());//返回给调用页面新的日期
                ((BaseActivity) getActivity()).doActivityResultEvent(getTargetRequestCode()
                        , R.integer.result_code
                        , intent);
                break;
            default:
                break;
        }
        // Every click closes the dialog. Only the confirm button sends a result first.
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_TITLE, R.style.default_date_dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup root,
                             Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.dialog_alert_select_outpatient_date, root);
        tv_title = (TextView) contentView.findViewById(R.id.tv_title);
        datePicker = (TwoWeekDatePicker) contentView.findViewById(R.id.datePicker);
        datePicker.initData(mDataList);
        // initData runs first, so the title text is read from a picker that already has the list.
        tv_title.setText(datePicker.getFormatDate());
        datePicker.setTitleText(tv_title);
        tv_title.setVisibility(View.VISIBLE);
        TextView rightButton = (TextView) contentView.findViewById(R.id.btn_dialog_confirm);

        rightButton.setOnClickListener(this);

        return contentView;
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        try {
            super.show(fragmentManager, tag);
        } catch (Exception e) {
            // The exception is printed and not rethrown, and no flag records it.
            e.printStackTrace();
        }
    }

}
