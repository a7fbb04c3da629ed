/*
 * Update manager for the patient app: it passes the APK file name to the base UpdateManager and
 * supplies the dialog that offers to update now or later.
 */
package com.syrarel.xinzan.patient.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Window;
import android.view.WindowManager;

import com.syrarel.acommon.utils.UpdateManager;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.component.PatientAlertDialogFragment;

public class PatientUpdateManager extends UpdateManager {
    private static final String APK_NAME = "XinZanPatient.apk";

    public PatientUpdateManager(Activity activity) {
        super(activity, APK_NAME);
    }

    @Override
    public void showChoiceMessageDialog(String title, String message, DialogInterface.OnClickListener onClickListener) {
        PatientAlertDialogFragment dialog = new PatientAlertDialogFragment();
        dialog.setTitle(title).setMessage(message).setOnButtonClickListener(onClickListener);
        dialog.setButtons(mActivity.getString(R.string.btn_update_now), mActivity.getString(R.string.btn_update_later));

        Window window = mActivity.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.alpha = 0.9f;
        window.setAttributes(layoutParams);
        dialog.show(mActivity.getFragmentManager(), "");
    }
}
