/*
 * Base screen that shows one web page inside a pull-to-refresh bridge web view. On create it reads
 * the screen parameters, sets the title, wires the back icon and turns refresh off. It then calls
 * the initPage hook, so subclasses can register bridge handlers before the URL loads. The hardware
 * back key goes through the same goBack as the back icon.
 */
package com.syrarel.xinzan.common.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.ProgressBridgeWebView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.xinzan.common.R;
import com.syrarel.xinzan.common.component.RefreshBridgeWebView;

public class InformationSecondActivity extends BaseCommonActivity {

    /**
     * Read from the downlaod_path extra, the key newParameterDto writes.
     */
    String mUrl;

    TextView mTitle;

    ParameterDto mParams;

    protected RefreshBridgeWebView mRefreshView;

    protected ProgressBridgeWebView mWebView;

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);

        // Must come first, because getScreenTitle and mUrl both read mParams.
        mParams = (ParameterDto) getParameterDto();
        mUrl = (String) mParams.getExtra("downlaod_path");

        String title = getScreenTitle();
        mTitle = (TextView) findViewById(R.id.tv_caption);
        // An empty title leaves the layout's own caption text.
        if (StringKit.isNotEmpty(title)) {
            setTitleText(title);
        }

        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);

        if (iv_back != null) {
            iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goBack();
                }
            });
        }

        mRefreshView = (RefreshBridgeWebView) findViewById(R.id.wv_content);
        // Refresh is off by default; a subclass may turn it back on in initPage.
        mRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
        mWebView = mRefreshView.getRefreshableView();
        // Runs before loadUrl, so handlers the page calls exist before the page loads.
        initPage();
        mWebView.loadUrl(mUrl);

    }

    public void initPage() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_info_second;
    }

    @Override
    public String getScreenId() {
        return null;
    }

    protected void setTitleText(String title) {
        mTitle.setText(title);
    }

    @Override
    public String getScreenTitle() {
        return mParams.getTitle();
    }

    /**
     * Only the title and the downlaod_path extra are set here.
     */
    public static ParameterDto newParameterDto(String path, String title) {
        ParameterDto params = new ParameterDto();
        params.setTitle(title);
        params.putExtra("downlaod_path", path);
        return params;
    }


    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Only the back key's down event is consumed; other keys and actions go to the default
        // handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    goBack();
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
