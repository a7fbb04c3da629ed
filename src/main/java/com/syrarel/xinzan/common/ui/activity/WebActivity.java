/*
 * Shows a web page whose address and optional title come from the activity's ParameterDto, built
 * with either newParameterDto factory. doCreateEvent wires the back button, reads the address,
 * sets the caption, enables JavaScript, hands http and https downloads to another app through an
 * ACTION_VIEW intent, and loads the page. The param field must be set before getScreenTitle runs,
 * since the title is read from it.
 */
package com.syrarel.xinzan.common.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.xinzan.common.R;
import com.syrarel.xinzan.common.component.ProgressWebView;

/**
 * 
 * @ClassName: WebActivity
 * @Description:Web页面
 * 
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebActivity extends BaseCommonActivity {

	protected ProgressWebView mWebView; // 声明WebView变量
	private String url; // 要加载的url
	TextView mTitle;

	@Override
	protected void doCreateEvent(Bundle savedInstanceState) {
		super.doCreateEvent(savedInstanceState);
		
		mTitle = (TextView) findViewById(R.id.tv_caption);
		ImageView iv_back = (ImageView)findViewById(R.id.iv_back);
		if(iv_back!=null){
			iv_back.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					goBack();
				}
			});
		}
		// Stored in the field before setTitleText(getScreenTitle()) below, which reads param; the
		// extra's key must match the one the factories write, character for character.
		param = (ParameterDto) this.getParameterDto() ;
		url = (String) param.getExtra("downlaod_path");
		
		setTitleText(getScreenTitle());
		mWebView = (ProgressWebView) findViewById(R.id.webview); // 实例化WebView对象

		mWebView.getSettings().setJavaScriptEnabled(true); // 设置WebView属性,运行执行js脚本
		// The WebView does not fetch downloads itself; http and https links are opened with
		// ACTION_VIEW so another app handles them, and links with any other scheme are ignored.
		mWebView.setDownloadListener(new DownloadListener(){
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
					long contentLength) {
				if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}
			}
		});
		mWebView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				
			}
			
		});
		mWebView.loadUrl(url); // 调用loadUrl方法为WebView加入url
	}

	@Override
	public int getLayoutId() {
		return R.layout.cmn_web_activity;
	}

	@Override
	public String getScreenId() {
		return null;
	}
	
	/**
	 * mTitle is looked up at the start of doCreateEvent, so this only works after that lookup.
	 */
	protected void setTitleText(String title) {
		mTitle.setText(title);
	}
	
	ParameterDto param ;
	@Override
	public String getScreenTitle() {
		String title = param.getTitle();
		// When StringKit reports the title empty, a fixed caption is used instead.
		if(StringKit.isEmpty(title)){
			title = "系统资讯" ;
		}
		return title ;
	}
	
	/**
	 * Writes the path under the same key doCreateEvent reads; with no title set, getScreenTitle
	 * falls back to the fixed caption.
	 */
	public static ParameterDto newParameterDto(String path){
		ParameterDto params = new ParameterDto() ;
		params.putExtra("downlaod_path", path) ;
		return params ;
	}
	
	public static ParameterDto newParameterDto(String path,String title){
		ParameterDto params = new ParameterDto() ;
		params.setTitle(title) ;
		params.putExtra("downlaod_path", path) ;
		return params ;
	}
	
	
}
