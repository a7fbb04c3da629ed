/*
 * Shows the legal notice in a web view that loads on create from a URL built by ConfigURL.getHost
 * from the "legal_notice_page" preference. It handles no clicks.
 */
package com.syrarel.xinzan.patient.ui;

import android.os.Bundle;
import android.webkit.WebView;

import com.syrarel.acommon.config.ApplicationPreferences;
import com.syrarel.xinzan.common.ConfigURL;
import com.syrarel.xinzan.patient.R;

public class LegalNoticeFragment extends BasePatientSecondActivity {
    
    @Override
    public int getLayoutId() {
        return R.layout.fragment_cmn_web_view;
    }
    
    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);

        // WebView
        WebView webView = (WebView) findViewById(R.id.wv_content);

        // 加载URL
        webView.loadUrl(ConfigURL.getHost(ApplicationPreferences.i().getString(
                "legal_notice_page")));
    }
    
    @Override
    protected void doClickEvent(int viewId) {
    }
}
