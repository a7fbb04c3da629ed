/*
 * Supplies the change-mobile screen's layout, confirm button and the patient-side URLs for
 * changing the phone number and sending the security code to the shared superclass.
 */
package com.syrarel.xinzan.patient.ui;

import android.widget.Button;

import com.syrarel.xinzan.common.ui.activity.ChangeMobileFragment;
import com.syrarel.xinzan.patient.PatientUrls;
import com.syrarel.xinzan.patient.R;

public class PChangeMobileFragment extends ChangeMobileFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_change_mobile;
    }

    @Override
    protected Button getConfirmBtn() {
        return (Button) findViewById(R.id.btn_confirm);
    }

    @Override
    protected String getChangePhoneNoUrl() {
        return PatientUrls.PATIENTCENTER_CHANGEPHONE;
    }

    @Override
    protected String getSendSecurityCodeUrl() {
        return PatientUrls.PATIENTCENTER_SENDSECURITYCODE;
    }
}
