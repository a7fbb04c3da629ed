/*
 * Shows a dialog of three digit wheels for a height value and returns it to the host activity.
 * onCreateView limits the hundreds wheel to 0–2 and the other two wheels to 0–9, so the value
 * ranges from 0 to 299. Tapping the right view joins the digits in getHeight and sends the number
 * as a string extra through the host's doActivityResultEvent. Tapping the left view only closes
 * the dialog. show records whether showing failed so callers can retry.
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

public class DialogAlertHeightFragment extends DialogFragment
        implements View.OnClickListener {
    private View contentView;
    private NumberPicker bai_wei;
    private NumberPicker shi_wei;
    private NumberPicker ge_wei;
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
                intent.putExtra("KEY_HEIGHT", getHeight());//返回给调用页面新的身高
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
        contentView = inflater.inflate(R.layout.dialog_alert_height, root);

        bai_wei = (NumberPicker) contentView.findViewById(R.id.bai_wei);
        bai_wei.setMinValue(0);
        bai_wei.setMaxValue(2);

        shi_wei = (NumberPicker) contentView.findViewById(R.id.shi_wei);
        shi_wei.setMinValue(0);
        shi_wei.setMaxValue(9);

        ge_wei = (NumberPicker) contentView.findViewById(R.id.ge_wei);
        ge_wei.setMinValue(0);
        ge_wei.setMaxValue(9);

        TextView leftButton = (TextView) contentView.findViewById(R.id.tv_left);
        leftButton.setOnClickListener(this);

        TextView rightButton = (TextView) contentView.findViewById(R.id.tv_right);
        rightButton.setOnClickListener(this);


        return contentView;
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        try {
            // Exceptions from showing are caught here, so callers learn of a failure only through
            // hasLostShow.
            super.show(fragmentManager, tag);
            mHasLostShow = false;
        } catch (Exception e) {
            e.printStackTrace();
            mHasLostShow = true;
        }
    }

    /**
     *获取身高
     */
    private String getHeight(){
        // The digits are joined as text first: wheels 1, 7, 5 give "175", and wheels 0, 7, 2 give
        // "072".
        String height_string = String.valueOf(bai_wei.getValue())
                + String.valueOf(shi_wei.getValue())
                + String.valueOf(ge_wei.getValue());
        //转为int，去掉前导0
        int height = Integer.parseInt(height_string);
        // Parsing and printing again drops leading zeros, so "072" becomes "72" and "000" becomes
        // "0". Parsing succeeds as long as each wheel stays in its 0–9 range.
        return String.valueOf(height);
    }


}
