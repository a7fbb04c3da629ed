/*
 * A WebView that owns a horizontal ProgressBar child drawn over the top of the page. init creates
 * the bar (maximum 100, 3 dp high, hidden) and adds it as a child. It also installs a default
 * WebViewClient and a WebChromeClient whose progress callback feeds updateProgress.
 * onScrollChanged moves the bar to the scroll offset so it stays at the visible top. A
 * WebChromeClient set later by a caller replaces this one, and the bar then no longer updates.
 */
package com.syrarel.xinzan.common.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.syrarel.acommon.kits.DensityKit;

/**
 * 顶部带加载进度条的WebView<br>
 * 页面加载中显示进度，加载完成后隐藏进度条。页面内的链接在本WebView中打开。
 */
@SuppressWarnings("deprecation")
public class ProgressWebView extends WebView {

    /** 进度条的高度(dp) */
    private static final int PROGRESS_BAR_HEIGHT_DP = 3;

    private ProgressBar mProgressBar;

    public ProgressWebView(Context context) {
        super(context);
        init(context);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProgressWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        // WebView lays children out with absolute layout params. The last two arguments are the
        // bar's x and y, starting at the top-left corner.
        mProgressBar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                DensityKit.dip2px(context, PROGRESS_BAR_HEIGHT_DP), 0, 0));
        mProgressBar.setVisibility(View.GONE);
        addView(mProgressBar);

        // 默认在本WebView中打开链接，调用方可以用setWebViewClient替换
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                updateProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    /**
     * 更新进度条，100时隐藏
     */
    private void updateProgress(int newProgress) {
        // At 100 or more the bar is hidden. Any lower value makes it visible again, so the next
        // page load shows it from its first progress callback.
        if (newProgress >= 100) {
            mProgressBar.setVisibility(View.GONE);
        } else {
            if (mProgressBar.getVisibility() != View.VISIBLE) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
            mProgressBar.setProgress(newProgress);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // 页面滚动时进度条保持在可见区域的顶部
        LayoutParams lp = (LayoutParams) mProgressBar.getLayoutParams();
        // The visible top of the content sits at the scroll offset. After scrolling 400 px down
        // the bar is placed at y = 400, keeping it on screen.
        lp.x = l;
        lp.y = t;
        mProgressBar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
