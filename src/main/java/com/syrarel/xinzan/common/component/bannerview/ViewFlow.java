/*
 * An AdapterView that lays its children side by side, each one view wide, and scrolls between
 * them. It keeps a window of at most 2 * mSideBuffer + 1 adapter views in mLoadedViews, starting
 * at adapter position mFirstLoadedPosition. Dragging and snapping move only within that window.
 * Once a snap settles in computeScroll, resetLoadedViews rebuilds the window around the new
 * position, keeping views still in range and handing the rest back to the adapter as convertViews.
 * Touches drag the content and snap on release, and an optional main-thread runnable advances one
 * page every mTimeSpan ms. Each rebuild notifies the FlowIndicator and ViewSwitchListener, and
 * scroll offsets go to the indicator.
 */
package com.syrarel.xinzan.common.component.bannerview;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 横向滑动切换的广告条<br>
 * Adapter中的View按水平方向排列，每次显示一个。只保留当前位置前后各mSideBuffer个View，
 * 切换后按需要向Adapter取得新的View。可以设置自动轮播(startAutoFlowTimer)和位置指示器(FlowIndicator)。
 */
public class ViewFlow extends AdapterView<Adapter> {

    /** 切换一屏需要的最小滑动速度(像素/秒) */
    private static final int SNAP_VELOCITY = 600;
    private static final int INVALID_SCREEN = -1;
    private static final int TOUCH_STATE_REST = 0;
    private static final int TOUCH_STATE_SCROLLING = 1;
    /** 自动轮播的默认间隔(毫秒) */
    private static final long DEFAULT_TIME_SPAN = 3000;

    /** 当前已加载的View，按位置顺序排列 */
    private LinkedList<View> mLoadedViews = new LinkedList<View>();
    /** mLoadedViews中第一个View对应的Adapter位置 */
    private int mFirstLoadedPosition = 0;
    /** 当前显示的View在mLoadedViews中的位置 */
    private int mCurrentBufferIndex = 0;
    /** 当前显示的Adapter位置 */
    private int mCurrentAdapterIndex = 0;
    /** 当前位置前后各保留的View数 */
    private int mSideBuffer = 2;

    /**
     * Drives the snap animation; computeScroll reads its current offset each frame.
     */
    private Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private int mTouchState = TOUCH_STATE_REST;
    private float mLastMotionX;
    private int mTouchSlop;
    private int mMaximumVelocity;
    /**
     * The index of the visible child within the loaded window, not the adapter position. It is
     * tied to scrollX through mCurrentScreen * width.
     */
    private int mCurrentScreen = 0;
    /**
     * The child a running snap is heading for, or INVALID_SCREEN when none. computeScroll commits
     * a switch only while this is set.
     */
    private int mNextScreen = INVALID_SCREEN;
    /**
     * Together with mLastOrientationWidth, it makes onMeasure scroll back to the current child on
     * the first measure and whenever the width changes, such as after rotation.
     */
    private boolean mFirstLayout = true;
    private int mLastOrientationWidth = -1;

    private Adapter mAdapter;
    private AdapterDataSetObserver mDataSetObserver;
    private FlowIndicator mIndicator;
    private ViewSwitchListener mViewSwitchListener;
    /** 指示器是否跟随滑动平滑移动 */
    private boolean mIsSmooth = true;

    /** 自动轮播 */
    private long mTimeSpan = DEFAULT_TIME_SPAN;
    private boolean mAutoFlow = false;
    /**
     * The handler is bound to the main looper, so the auto-flow runnable always runs on the UI
     * thread, where views may be changed.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mAutoFlowRunnable = new Runnable() {
        @Override
        public void run() {
            // The step is skipped while the user drags, before layout, with no adapter, or with
            // fewer than two items. The runnable still reschedules itself while mAutoFlow is on.
            if (mAutoFlow && mTouchState == TOUCH_STATE_REST && getWidth() > 0
                    && mAdapter != null && mAdapter.getCount() > 1) {
                // At the adapter's last position the view jumps without animation back to position
                // 0 through setSelection.
                if (mCurrentAdapterIndex >= mAdapter.getCount() - 1) {
                    // 不循环的Adapter到最后一个时回到第一个
                    setSelection(0);
                } else {
                    // snapToScreen clamps the target to the loaded children. The adapter position
                    // changes only when the scroll finishes and computeScroll posts the reload.
                    snapToScreen(mCurrentScreen + 1);
                }
            }
            if (mAutoFlow) {
                mHandler.postDelayed(this, mTimeSpan);
            }
        }
    };

    /**
     * 切换显示的View时的回调
     */
    public interface ViewSwitchListener {
        /**
         * @param view 新显示的View
         * @param position 新显示的View在Adapter中的位置
         */
        void onSwitched(View view, int position);
    }

    public ViewFlow(Context context) {
        super(context);
        init();
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ViewFlow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mScroller = new Scroller(getContext());
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mTouchSlop = configuration.getScaledTouchSlop();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    // ------------------------------------------------------------------ 设置

    /**
     * 设置当前位置前后各保留的View数
     */
    public void setmSideBuffer(int sideBuffer) {
        // At least 1, so a neighbour is loaded on each side of the current view when one exists,
        // which dragging needs. The window is rebuilt at once when items exist.
        this.mSideBuffer = Math.max(1, sideBuffer);
        if (mAdapter != null && mAdapter.getCount() > 0) {
            resetLoadedViews(mCurrentAdapterIndex);
        }
    }

    public void setFlowIndicator(FlowIndicator flowIndicator) {
        mIndicator = flowIndicator;
        // The indicator gets a back reference so it can read this view's width when converting
        // scroll offsets.
        mIndicator.setViewFlow(this);
    }

    public void setOnViewSwitchListener(ViewSwitchListener listener) {
        mViewSwitchListener = listener;
    }

    /**
     * 设置指示器是否随滑动平滑移动，false时只在切换完成后移动
     */
    public void setIsSmooth(boolean isSmooth) {
        this.mIsSmooth = isSmooth;
    }

    /**
     * 设置指示器当前位置的颜色
     */
    public void setFillColor(int color) {
        if (mIndicator != null) {
            mIndicator.setFillColor(color);
        }
    }

    /**
     * 设置指示器其他位置的颜色
     */
    public void setStrokeColor(int color) {
        if (mIndicator != null) {
            mIndicator.setStrokeColor(color);
        }
    }

    /**
     * 设置指示器的背景色
     */
    public void setTnsColour(int color) {
        // Only CircleFlowIndicator supports a background colour; other indicators are left
        // unchanged.
        if (mIndicator instanceof CircleFlowIndicator) {
            ((CircleFlowIndicator) mIndicator).setTnsColour(color);
        }
    }

    /**
     * 设置自动轮播的间隔(毫秒)
     */
    public void setTimeSpan(long timeSpan) {
        if (timeSpan > 0) {
            this.mTimeSpan = timeSpan;
        }
    }

    /**
     * 开始自动轮播
     */
    public void startAutoFlowTimer() {
        mAutoFlow = true;
        // Removing first means repeated starts keep a single pending runnable instead of stacking
        // several.
        mHandler.removeCallbacks(mAutoFlowRunnable);
        mHandler.postDelayed(mAutoFlowRunnable, mTimeSpan);
    }

    /**
     * 停止自动轮播
     */
    public void stopAutoFlowTimer() {
        mAutoFlow = false;
        mHandler.removeCallbacks(mAutoFlowRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pending steps are dropped on detach, but mAutoFlow is kept, so onAttachedToWindow
        // restarts the timer.
        mHandler.removeCallbacks(mAutoFlowRunnable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAutoFlow) {
            startAutoFlowTimer();
        }
    }

    // ------------------------------------------------------------------ Adapter

    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        setAdapter(adapter, 0);
    }

    public void setAdapter(Adapter adapter, int initialPosition) {
        // The observer is moved from the old adapter to the new one, so only the current adapter's
        // data changes reload this view.
        if (mAdapter != null && mDataSetObserver != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mDataSetObserver = new AdapterDataSetObserver();
            mAdapter.registerDataSetObserver(mDataSetObserver);
        }
        if (mAdapter == null || mAdapter.getCount() == 0) {
            // With no items, every child and the loaded window are dropped, and the indicator and
            // listener are not notified.
            removeAllViewsInLayout();
            mLoadedViews.clear();
            requestLayout();
            return;
        }
        // setSelection clamps the start position. For example 5 with 3 items shows index 2.
        setSelection(initialPosition);
    }

    @Override
    public View getSelectedView() {
        // The bounds check returns null when the window is empty.
        return (mCurrentBufferIndex < mLoadedViews.size() ? mLoadedViews.get(mCurrentBufferIndex) : null);
    }

    @Override
    public int getSelectedItemPosition() {
        return mCurrentAdapterIndex;
    }

    /**
     * 显示指定位置的View（不滚动）
     */
    @Override
    public void setSelection(int position) {
        mNextScreen = INVALID_SCREEN;
        // Stopping a running snap and clearing mNextScreen keeps computeScroll from committing
        // that old target after this jump.
        mScroller.forceFinished(true);
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return;
        }
        position = Math.max(0, Math.min(position, mAdapter.getCount() - 1));
        resetLoadedViews(position);
    }

    /**
     * 以position为中心重新加载前后mSideBuffer个View。仍在范围内的View直接保留，
     * 离开范围的View作为convertView交给Adapter重复利用。
     */
    private void resetLoadedViews(int position) {
        resetLoadedViews(position, false);
    }

    /**
     * @param refreshAll true时所有View都重新向Adapter取得（数据变化时）
     */
    private void resetLoadedViews(int position, boolean refreshAll) {
        int count = mAdapter.getCount();
        int first = Math.max(0, position - mSideBuffer);
        // Example: position 10, buffer 2, count 100 give first 8 and last 12, so five views.
        // Position 0 gives 0 to 2. The long arithmetic keeps position + buffer from overflowing
        // when the count is Integer.MAX_VALUE.
        int last = (int) Math.min((long) count - 1, (long) position + mSideBuffer);

        // 旧的View按位置整理
        List<View> recycled = new ArrayList<View>();
        View[] kept = new View[last - first + 1];
        for (int i = 0; i < mLoadedViews.size(); i++) {
            int oldPosition = mFirstLoadedPosition + i;
            // Moving from 10 to 11 with buffer 2 changes the window from 8..12 to 9..13. Views 9
            // to 12 keep their objects, and view 8 is recycled and then passed as convertView for
            // 13.
            if (!refreshAll && oldPosition >= first && oldPosition <= last) {
                kept[oldPosition - first] = mLoadedViews.get(i);
            } else {
                recycled.add(mLoadedViews.get(i));
            }
        }

        // All children are removed and re-added in position order, so child index equals buffer
        // index. onLayout, snapping and mCurrentScreen rely on that.
        removeAllViewsInLayout();
        mLoadedViews.clear();
        for (int p = first; p <= last; p++) {
            View child = kept[p - first];
            if (child == null) {
                View convertView = recycled.isEmpty() ? null : recycled.remove(0);
                child = mAdapter.getView(p, convertView, this);
            }
            addChild(child);
            mLoadedViews.add(child);
        }

        mFirstLoadedPosition = first;
        mCurrentAdapterIndex = position;
        // The current view is in the middle only away from the ends. Position 1 with first 0 gives
        // buffer index 1.
        mCurrentBufferIndex = position - first;
        mCurrentScreen = mCurrentBufferIndex;
        requestLayout();
        // This jumps straight to mCurrentBufferIndex * width. Before the first layout the width is
        // 0, and onMeasure later scrolls to the right child.
        setVisibleView(mCurrentBufferIndex);

        // Listeners are notified on every rebuild: swipes, auto-flow, setSelection and data
        // changes alike.
        View selected = getSelectedView();
        if (mIndicator != null) {
            mIndicator.onSwitched(selected, mCurrentAdapterIndex);
        }
        if (mViewSwitchListener != null) {
            mViewSwitchListener.onSwitched(selected, mCurrentAdapterIndex);
        }
    }

    private void addChild(View child) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // preventRequestLayout is true, so adding children triggers no layout of its own.
        // resetLoadedViews issues a single requestLayout after the loop.
        addViewInLayout(child, -1, params, true);
    }

    private void setVisibleView(int indexInBuffer) {
        // Clamped into the child range, so an index past the children shows the last one.
        mCurrentScreen = Math.max(0, Math.min(indexInBuffer, getChildCount() - 1));
        scrollTo(mCurrentScreen * getWidth(), 0);
        invalidate();
    }

    // ------------------------------------------------------------------ 布局

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int childHeightSpec = heightMeasureSpec;
        int maxChildHeight = 0;
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Every child is forced to exactly this view's width, which makes child i start at i *
            // width in onLayout. The height spec is passed on unchanged.
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), childHeightSpec);
            maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
        }

        // 高度为wrap_content时按子View的高度
        if (heightMode != MeasureSpec.EXACTLY) {
            // With wrap_content, the tallest child plus vertical padding sets the height, capped
            // by the AT_MOST size.
            int height = maxChildHeight + getPaddingTop() + getPaddingBottom();
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            setMeasuredDimension(width, height);
        } else {
            setMeasuredDimension(width, MeasureSpec.getSize(heightMeasureSpec));
        }

        if (mFirstLayout || width != mLastOrientationWidth) {
            // 初次布局或宽度变化时，滚动到当前位置
            scrollTo(mCurrentScreen * width, 0);
            mFirstLayout = false;
            mLastOrientationWidth = width;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childLeft = 0;
        final int count = getChildCount();
        // Children are placed left to right from x = 0, so with equal widths child i covers i *
        // width to (i + 1) * width, and scrollX selects which one is visible.
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                final int childWidth = child.getMeasuredWidth();
                child.layout(childLeft, 0, childLeft + childWidth, child.getMeasuredHeight());
                childLeft += childWidth;
            }
        }
    }

    // ------------------------------------------------------------------ 触摸

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With no children there is nothing to drag, so touches are left alone.
        if (getChildCount() == 0) {
            return false;
        }
        return handleTouchEvent(ev, true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getChildCount() == 0) {
            return false;
        }
        return handleTouchEvent(ev, false);
    }

    /**
     * @param intercept 来自onInterceptTouchEvent时为true
     * @return 拦截(或消费)事件时为true
     */
    private boolean handleTouchEvent(MotionEvent ev, boolean intercept) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        // One VelocityTracker collects the whole gesture; endTouch recycles it on UP or CANCEL.
        mVelocityTracker.addMovement(ev);

        final float x = ev.getX();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 正在滚动时停止滚动，直接开始拖动
                boolean wasScrolling = !mScroller.isFinished();
                if (wasScrolling) {
                    mScroller.forceFinished(true);
                    mNextScreen = INVALID_SCREEN;
                }
                mLastMotionX = x;
                // 拦截后onTouchEvent会再次收到DOWN，此时保留拦截时设定的状态
                if (intercept || wasScrolling) {
                    mTouchState = wasScrolling ? TOUCH_STATE_SCROLLING : TOUCH_STATE_REST;
                }
                // 触摸期间暂停自动轮播
                mHandler.removeCallbacks(mAutoFlowRunnable);
                // From intercept this is true only while a snap was running, so the drag takes
                // over immediately. From onTouchEvent it is always true, so the rest of the
                // gesture keeps arriving here.
                return wasScrolling || !intercept;

            case MotionEvent.ACTION_MOVE:
                // A positive deltaX means the finger moved left, which scrolls the content right
                // toward the next child.
                final int deltaX = (int) (mLastMotionX - x);
                // Dragging starts only beyond the touch slop. The parent is then told not to
                // intercept, so an enclosing scrolling container does not take over the horizontal
                // drag.
                if (mTouchState != TOUCH_STATE_SCROLLING && Math.abs(deltaX) > mTouchSlop) {
                    mTouchState = TOUCH_STATE_SCROLLING;
                    ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (mTouchState == TOUCH_STATE_SCROLLING) {
                    mLastMotionX = x;
                    final int scrollX = getScrollX();
                    if (deltaX < 0) {
                        if (scrollX > 0) {
                            // The drag stops at the left edge. With scrollX 30 and deltaX -50, the
                            // view scrolls by only -30.
                            scrollBy(Math.max(-scrollX, deltaX), 0);
                        }
                    } else if (deltaX > 0) {
                        // The distance left between the last loaded child's right edge and the
                        // visible right edge. Dragging never goes past the loaded window.
                        final int availableToScroll = getChildAt(getChildCount() - 1).getRight() - scrollX - getWidth();
                        if (availableToScroll > 0) {
                            scrollBy(Math.min(availableToScroll, deltaX), 0);
                        }
                    }
                    return true;
                }
                // Before the slop is exceeded, intercept does not take the event, so children
                // still get taps. onTouchEvent keeps consuming.
                return !intercept;

            case MotionEvent.ACTION_UP:
                if (mTouchState == TOUCH_STATE_SCROLLING) {
                    final VelocityTracker velocityTracker = mVelocityTracker;
                    velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    int velocityX = (int) velocityTracker.getXVelocity();

                    // A positive velocity is a fling to the right, which goes back one child.
                    // Velocity must exceed 600 px/s in either direction; a slower release snaps to
                    // the nearest child.
                    if (velocityX > SNAP_VELOCITY && mCurrentScreen > 0) {
                        snapToScreen(mCurrentScreen - 1);
                    } else if (velocityX < -SNAP_VELOCITY && mCurrentScreen < getChildCount() - 1) {
                        snapToScreen(mCurrentScreen + 1);
                    } else {
                        snapToDestination();
                    }
                }
                // Runs on every UP, dragged or not, so the touch state and the auto-flow delay are
                // always reset.
                endTouch();
                return intercept ? false : true;

            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture snaps to the nearest child without using velocity.
                snapToDestination();
                endTouch();
                return false;

            default:
                return false;
        }
    }

    private void endTouch() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
        mTouchState = TOUCH_STATE_REST;
        if (mAutoFlow) {
            mHandler.removeCallbacks(mAutoFlowRunnable);
            // Restarting the delay from the end of the touch means the next auto-flow step comes a
            // full mTimeSpan after the user lets go.
            mHandler.postDelayed(mAutoFlowRunnable, mTimeSpan);
        }
    }

    // ------------------------------------------------------------------ 滚动

    @Override
    protected void onScrollChanged(int h, int v, int oldh, int oldv) {
        super.onScrollChanged(h, v, oldh, oldv);
        if (mIndicator != null && mIsSmooth) {
            // 换算成从Adapter第0个位置开始的滚动量
            int offset = mFirstLoadedPosition * getWidth();
            mIndicator.onScrolled(h + offset, v, oldh + offset, oldv);
        }
    }

    private void snapToDestination() {
        final int screenWidth = getWidth();
        if (screenWidth == 0) {
            return;
        }
        // Adding half a width rounds to the nearest child. With width 1080, scroll 1600 gives
        // (1600 + 540) / 1080 = 1, and scroll 1700 gives 2.
        final int whichScreen = (getScrollX() + (screenWidth / 2)) / screenWidth;
        snapToScreen(whichScreen);
    }

    private void snapToScreen(int whichScreen) {
        if (getChildCount() == 0) {
            return;
        }
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        mNextScreen = whichScreen;
        final int newX = whichScreen * getWidth();
        final int delta = newX - getScrollX();
        // The duration in ms is twice the distance in px, so a 540 px move lasts 1080 ms. A zero
        // delta ends at once.
        mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // While the animation runs, each frame scrolls and schedules another redraw, which
            // calls computeScroll again.
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        } else if (mNextScreen != INVALID_SCREEN) {
            // Once the animation ends with a target pending, the target is committed exactly once,
            // because mNextScreen is cleared first.
            final int nextScreen = Math.max(0, Math.min(mNextScreen, getChildCount() - 1));
            mNextScreen = INVALID_SCREEN;
            mCurrentScreen = nextScreen;
            // The adapter position is the window start plus the child index. If it is unchanged,
            // for example after snapping back, nothing is reloaded.
            final int newPosition = mFirstLoadedPosition + nextScreen;
            if (newPosition != mCurrentAdapterIndex) {
                // 切换完成，按新的位置重新加载前后的View（绘制中不改变子View，在绘制后进行）
                post(new Runnable() {
                    @Override
                    public void run() {
                        // The adapter may have been replaced or shrunk before the posted runnable
                        // runs, so the position is checked against the current count.
                        if (mAdapter != null && newPosition < mAdapter.getCount()) {
                            resetLoadedViews(newPosition);
                        }
                    }
                });
            }
        }
    }

    /**
     * Adapter的数据变化时按当前位置重新加载
     */
    class AdapterDataSetObserver extends DataSetObserver {

        @Override
        public void onChanged() {
            // Data that becomes empty clears all children, just as setAdapter does.
            if (mAdapter == null || mAdapter.getCount() == 0) {
                removeAllViewsInLayout();
                mLoadedViews.clear();
                requestLayout();
                return;
            }
            // 原来的View都按新数据重新取得
            mNextScreen = INVALID_SCREEN;
            mScroller.forceFinished(true);
            // A running snap is cancelled so it cannot commit against the new data. The current
            // position is clamped into the new count, and every view is fetched again because
            // refreshAll is true.
            resetLoadedViews(Math.min(mCurrentAdapterIndex, mAdapter.getCount() - 1), true);
        }

        @Override
        public void onInvalidated() {
        }
    }
}
