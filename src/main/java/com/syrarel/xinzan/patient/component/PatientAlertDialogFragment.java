/*
 * Binds the patient app's dialog layout to the fields that AlertDialogFragment reads when it shows
 * an alert. The base class asks for the layout through getLayoutId and hands the inflated view to
 * createAlertDialogView, which looks up the title, the two message views, the buttons and the
 * button container by id.
 */
package com.syrarel.xinzan.patient.component;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syrarel.acommon.component.AlertDialogFragment;
import com.syrarel.xinzan.patient.R;

public class PatientAlertDialogFragment extends AlertDialogFragment {

    @Override
    protected void createAlertDialogView(View contentView) {
        // Each assignment fills an inherited field, so every id must exist in dialog_alert with a
        // matching view type or the cast fails.
        mTitle = (TextView) contentView.findViewById(R.id.tv_title);
        mMessageCenter = (TextView) contentView.findViewById(R.id.tv_message_center);
        mMessageLeft = (TextView) contentView.findViewById(R.id.tv_message_left);
        // The side buttons are cast to TextView, so their layout views need only be TextViews,
        // while the center confirm button must be a Button.
        mLeftBtn = (TextView) contentView.findViewById(R.id.btn_dialog_cancel);
        mRightBtn = (TextView) contentView.findViewById(R.id.btn_dialog_confirm);
        mConfirmBtn = (Button) contentView.findViewById(R.id.btn_dialog_center);
        mButtonView = contentView.findViewById(R.id.ll_buttons);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_alert;
    }

}
