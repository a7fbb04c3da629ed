/*
 * Shows a static page in a web view, built by appending the path stored in the "about_page"
 * application preference to the configured host; the screen has no click handling.
 */
package com.syrarel.xinzan.patient.ui;

import android.os.Bundle;
import android.webkit.WebView;

import com.syrarel.acommon.config.ApplicationPreferences;
import com.syrarel.xinzan.common.ConfigURL;
import com.syrarel.xinzan.patient.R;

public class AboutUsFragment extends BasePatientSecondActivity {

    @Override
    protected void doClickEvent(int view_Id) {
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);
        WebView wv_content = (WebView) findViewById(R.id.wv_content);
    	wv_content.loadUrl(ConfigURL.getHost().concat(ApplicationPreferences.i().getString("about_page")));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_cmn_web_view;
    }

}
