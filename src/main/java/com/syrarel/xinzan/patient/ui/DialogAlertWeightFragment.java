/*
 * Shows a dialog of four digit wheels for a body weight with one decimal place and returns it to
 * the host activity. The hundreds wheel runs 0–2 and the tens, units and tenths wheels run 0–9, so
 * values range from 0.0 to 299.9. Tapping the right view builds the number in getWeight and sends
 * it as a string extra through the host's doActivityResultEvent with the target request code. The
 * left view only closes the dialog. show and dismiss keep a flag for a failed show.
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

import com.syrarel.acommon.component.NumberPicker;
import com.syrarel.acommon.ui.BaseActivity;
import com.syrarel.xinzan.patient.R;

public class DialogAlertWeightFragment extends DialogFragment
        implements View.OnClickListener {
    private View contentView;
    private NumberPicker bai_wei;
    private NumberPicker shi_wei;
    private NumberPicker ge_wei;
    private NumberPicker xiaoshu_wei;
    /**
     * Set when show throws, and cleared by dismiss and by a successful show.
     */
    private boolean mHasLostShow = false;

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
            // Only the right view sends a result. The left view falls through to default and just
            // dismisses.
            case R.id.tv_right:
                Intent intent = new Intent();
                intent.putExtra("KEY_WEIGHT", getWeight());//返回给调用页面新的体重
                ((BaseActivity) getActivity()).doActivityResultEvent(getTargetRequestCode()
                        , R.integer.result_code
                        , intent);
                break;
            default:
                break;
        }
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
        contentView = inflater.inflate(R.layout.dialog_alert_weight, root);

        bai_wei = (NumberPicker) contentView.findViewById(R.id.bai_wei);
        bai_wei.setMinValue(0);
        bai_wei.setMaxValue(2);

        shi_wei = (NumberPicker) contentView.findViewById(R.id.shi_wei);
        shi_wei.setMinValue(0);
        shi_wei.setMaxValue(9);

        ge_wei = (NumberPicker) contentView.findViewById(R.id.ge_wei);
        ge_wei.setMinValue(0);
        ge_wei.setMaxValue(9);

        // This wheel gives the single digit after the decimal point.
        xiaoshu_wei = (NumberPicker) contentView.findViewById(R.id.xiaoshu_wei);
        xiaoshu_wei.setMinValue(0);
        xiaoshu_wei.setMaxValue(9);

        TextView leftButton = (TextView) contentView.findViewById(R.id.tv_left);
        leftButton.setOnClickListener(this);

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
            // The exception is printed, not rethrown, so hasLostShow is the only sign of failure.
            e.printStackTrace();
            mHasLostShow = true;
        }
    }

    /**
     * 获取体重
     */
    private String getWeight() {
        // Puts a point before the tenths digit, so wheels 0, 6, 5, 3 give "065.3".
        String weight = String.valueOf(bai_wei.getValue()) + String.valueOf(shi_wei.getValue()) + String.valueOf(ge_wei.getValue()) + "." + String.valueOf(xiaoshu_wei.getValue());
        //转为float，去掉前导0
        float height = Float.parseFloat(weight);
        // Parsing as float and printing again drops leading zeros, so "065.3" becomes "65.3" and
        // "000.0" becomes "0.0". The tenths digit stays even when it is zero, as in "70.0".
        return String.valueOf(height);
    }

}
