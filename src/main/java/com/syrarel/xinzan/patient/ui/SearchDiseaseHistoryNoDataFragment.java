/*
 * Shows the shared empty view with a fixed "sorry, nothing related was found" message; it handles
 * no clicks, so the page is read-only.
 */
package com.syrarel.xinzan.patient.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.syrarel.xinzan.patient.R;

public class SearchDiseaseHistoryNoDataFragment extends BasePatientSecondActivity {
    @Override
    public int getLayoutId() {
        return R.layout.empty_view;
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);
        TextView mMessage = (TextView)findViewById(R.id.tv_message);
        mMessage.setText("抱歉，没有搜索到相关内容");
    }

    @Override
    protected void doClickEvent(int viewId) {

    }
}
