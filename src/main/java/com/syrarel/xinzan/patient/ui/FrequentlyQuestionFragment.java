/*
 * Shows the FAQ page in a WebView. The address stored under the preference key "faq_page" goes
 * through ConfigURL.getHost, and the result is loaded with loadUrl.
 */
package com.syrarel.xinzan.patient.ui;

import android.os.Bundle;
import android.webkit.WebView;

import com.syrarel.acommon.config.ApplicationPreferences;
import com.syrarel.xinzan.common.ConfigURL;
import com.syrarel.xinzan.patient.R;

public class FrequentlyQuestionFragment extends BasePatientSecondActivity {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_cmn_web_view;
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);
        WebView textView = (WebView) findViewById(R.id.wv_content);
        String htmlContent = ApplicationPreferences.i().getString("faq_page");
        // getHost's result replaces the stored value, so loadUrl receives exactly what getHost
        // returns.
        htmlContent = ConfigURL.getHost(htmlContent);

        textView.loadUrl(htmlContent);
    }

    @Override
    protected void doClickEvent(int resId) {

    }
}
