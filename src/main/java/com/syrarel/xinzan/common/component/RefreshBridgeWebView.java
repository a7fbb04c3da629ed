/*
 * Wraps a ProgressBridgeWebView in the pull-to-refresh base so it can be pulled vertically at
 * either end. The base calls createRefreshableView to build the inner view and asks
 * isReadyForPullStart and isReadyForPullEnd whether the page is at its top or bottom. The bottom
 * test and the inner scroll range both use the content height scaled by the current zoom. The
 * inner subclass forwards each WebView over-scroll to OverscrollHelper so reaching an edge also
 * drives the pull header. Saved instance state holds both the base's state and the WebView's own
 * state.
 */
package com.syrarel.xinzan.common.component;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import com.github.lzyzsd.jsbridge.ProgressBridgeWebView;
import com.handmark.pulltorefresh.library.OverscrollHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 可以下拉刷新、上拉加载的JsBridge WebView<br>
 * getRefreshableView()取得内部的{@link ProgressBridgeWebView}。页面顶部时可以下拉，
 * 页面底部时可以上拉；刷新的处理由OnRefreshListener进行，处理完成后调用onRefreshComplete()。
 */
public class RefreshBridgeWebView extends PullToRefreshBase<ProgressBridgeWebView> {

    public RefreshBridgeWebView(Context context) {
        super(context);
    }

    public RefreshBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshBridgeWebView(Context context, Mode mode) {
        super(context, mode);
    }

    public RefreshBridgeWebView(Context context, Mode mode, AnimationStyle style) {
        super(context, mode, style);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected ProgressBridgeWebView createRefreshableView(Context context, AttributeSet attrs) {
        return new InternalBridgeWebView(context, attrs);
    }

    @Override
    protected boolean isReadyForPullStart() {
        // A pull from the top is allowed only when the page is scrolled fully up.
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ProgressBridgeWebView webView = getRefreshableView();
        // Example: content height 2000 at scale 1.5 gives 3000 px. In a 1000 px high view the end
        // pull becomes ready once scrollY reaches 2000.
        return webView.getScrollY() >= (getExactContentHeight(webView) - webView.getHeight());
    }

    @Override
    protected void onPtrRestoreInstanceState(Bundle savedInstanceState) {
        super.onPtrRestoreInstanceState(savedInstanceState);
        getRefreshableView().restoreState(savedInstanceState);
    }

    @Override
    protected void onPtrSaveInstanceState(Bundle saveState) {
        super.onPtrSaveInstanceState(saveState);
        getRefreshableView().saveState(saveState);
    }

    /**
     * 页面内容按当前缩放比例换算后的高度(像素)
     */
    @SuppressWarnings("deprecation")
    private static float getExactContentHeight(ProgressBridgeWebView webView) {
        // getContentHeight is not zoomed, so it is multiplied by the current scale and rounded
        // down to whole pixels.
        return (float) Math.floor(webView.getContentHeight() * webView.getScale());
    }

    /**
     * 页面滚动到边缘后继续滚动时，交给下拉刷新处理(OverscrollHelper)
     */
    final class InternalBridgeWebView extends ProgressBridgeWebView {

        /** WebView不一定正好滚动到边缘，允许的误差 */
        static final int OVERSCROLL_FUZZY_THRESHOLD = 2;

        /** WebView的过度滚动量较小，放大后使用 */
        static final float OVERSCROLL_SCALE_FACTOR = 1.5f;

        InternalBridgeWebView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                       int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
            // The WebView's own over-scroll result is returned unchanged; the helper call only
            // tells the pull layout about the over-scroll.
            final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
                    scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);

            OverscrollHelper.overScrollBy(RefreshBridgeWebView.this, deltaX, scrollX, deltaY, scrollY,
                    getScrollRange(), OVERSCROLL_FUZZY_THRESHOLD, OVERSCROLL_SCALE_FACTOR, isTouchEvent);

            return returnValue;
        }

        private int getScrollRange() {
            // The range is the scaled content height minus the height inside the padding, and
            // never goes below 0. Example: content 3000, height 1000 and padding 20 at top and
            // bottom give 3000 - 960 = 2040. A page shorter than the view gives 0.
            return (int) Math.max(0, getExactContentHeight(this) - (getHeight() - getPaddingBottom() - getPaddingTop()));
        }
    }
}
