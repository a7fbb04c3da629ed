/*
 * Shows a titled web page whose address is kept in application preferences. A caller builds the
 * parameters with newParameterDto, storing the title and a preference key. doCreateEvent reads
 * that key back, looks up the stored path in ApplicationPreferences, turns it into a full address
 * with ConfigURL.getHost and loads it into the progress web view.
 */
package com.syrarel.xinzan.common.ui.activity;

import android.os.Bundle;

import com.syrarel.acommon.config.ApplicationPreferences;
import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.xinzan.common.ConfigURL;
import com.syrarel.xinzan.common.R;
import com.syrarel.xinzan.common.component.ProgressWebView;

/**
 * 详细展示页面
 */
public class CmnWebViewActivity extends BaseSecondActivity
{   
    @Override
    public int getLayoutId()
    {
        return R.layout.fragment_cmn_web_view;
    }
    
    @Override
    protected void doCreateEvent(Bundle savedInstanceState)
    {
        super.doCreateEvent(savedInstanceState);
        
        ParameterDto param = (ParameterDto) this.getParameterDto();
        
        // The extra name "downlaod_path" must match newParameterDto character for character, or
        // the key comes back null.
        String pathKey = (String) param.getExtra("downlaod_path");
        String title = param.getTitle();
        
        this.setTileText(title);
        
        ProgressWebView webView = (ProgressWebView) findViewById(R.id.wv_content);
        webView.loadUrl(ConfigURL.getHost(ApplicationPreferences.i().getString(pathKey)));
    }
    
    /**
     * The path argument is a preference key, not an address; the address is only resolved when the
     * page opens.
     */
    public static ParameterDto newParameterDto(String title, String path)
    {
        ParameterDto params = new ParameterDto();
        params.setTitle(title);
        params.putExtra("downlaod_path", path);
        return params;
    }
}
