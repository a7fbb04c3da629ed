/*
 * Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib.SlidingMenu), which no
 * package registry serves. A small working replacement written from this project's own callers
 * (BaseCommonActivity.initRightMenu and patient MainActivity): a view holding the activity's
 * content and a menu on the right that slides in and out.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Content above, menu behind on the right. Showing the menu slides the content to the left by the
 * menu's width; the menu is as wide as this view minus the behind offset. While the menu shows,
 * a tap on the part of the content still visible closes it. Only the right-hand mode and the
 * "no swipe" touch mode are supported (the only ones the app uses).
 */
public class SlidingMenu extends FrameLayout {

    /** Menu on the right. */
    public static final int RIGHT = 1;
    /** Attach around the activity's content view (below the title bar). */
    public static final int SLIDING_CONTENT = 1;
    /** No swipe opens the menu: only {@link #toggle()} and friends do. */
    public static final int TOUCHMODE_NONE = 2;

    private static final int ANIMATION_MS = 250;

    private final FrameLayout mMenuHolder;
    private final FrameLayout mContentHolder;
    private final View mShadow;
    private int mMode = RIGHT;
    private int mTouchModeAbove = TOUCHMODE_NONE;
    private int mBehindOffset = 0;
    private int mShadowWidth = 0;
    private float mFadeDegree = 0f;
    private boolean mMenuShowing = false;

    public SlidingMenu(Context context) {
        super(context);
        mMenuHolder = new FrameLayout(context);
        mMenuHolder.setVisibility(View.INVISIBLE);
        addView(mMenuHolder, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mContentHolder = new FrameLayout(context);
        addView(mContentHolder, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mShadow = new View(context);
        mShadow.setVisibility(View.INVISIBLE);
        addView(mShadow, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setMode(int mode) {
        if (mode != RIGHT) {
            throw new IllegalArgumentException("only SlidingMenu.RIGHT is supported");
        }
        mMode = mode;
    }

    public void setTouchModeAbove(int touchMode) {
        mTouchModeAbove = touchMode;
    }

    public void setShadowWidthRes(int resId) {
        mShadowWidth = getResources().getDimensionPixelSize(resId);
        mShadow.setLayoutParams(new LayoutParams(mShadowWidth, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Shadow drawn along the content's right edge, on the menu side. */
    public void setShadowDrawable(int resId) {
        Drawable drawable = getResources().getDrawable(resId, getContext().getTheme());
        mShadow.setBackground(drawable);
    }

    /** Width of content that stays on screen while the menu shows. */
    public void setBehindOffsetRes(int resId) {
        mBehindOffset = getResources().getDimensionPixelSize(resId);
        requestLayout();
    }

    /** How much the menu is faded while it slides in (0 none, 1 fully). */
    public void setFadeDegree(float degree) {
        if (degree < 0f || degree > 1f) {
            throw new IllegalArgumentException("the fade degree must be between 0 and 1");
        }
        mFadeDegree = degree;
    }

    /**
     * Moves the activity's content view into this view and puts this view in its place.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        if (getParent() != null) {
            throw new IllegalStateException("this SlidingMenu is already attached");
        }
        ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
        while (contentParent.getChildCount() > 0) {
            View child = contentParent.getChildAt(0);
            contentParent.removeViewAt(0);
            mContentHolder.addView(child);
        }
        contentParent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The menu's layout (the menu on the right). */
    public void setSecondaryMenu(int layoutResId) {
        mMenuHolder.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutResId, mMenuHolder, true);
    }

    public boolean isMenuShowing() {
        return mMenuShowing;
    }

    /** Closes the menu, animated. */
    public void showContent() {
        showContent(true);
    }

    public void toggle() {
        toggle(true);
    }

    /** Opens the menu if it is closed, closes it if it is open. */
    public void toggle(boolean animate) {
        if (mMenuShowing) {
            showContent(animate);
        } else {
            showMenu(animate);
        }
    }

    private void showMenu(boolean animate) {
        mMenuShowing = true;
        mMenuHolder.setVisibility(View.VISIBLE);
        mShadow.setVisibility(mShadowWidth > 0 ? View.VISIBLE : View.INVISIBLE);
        slideTo(-menuWidth(), 1f, animate);
    }

    private void showContent(boolean animate) {
        mMenuShowing = false;
        slideTo(0, 1f - mFadeDegree, animate);
    }

    private void slideTo(float contentX, float menuAlpha, boolean animate) {
        if (animate && isLaidOut()) {
            mContentHolder.animate().translationX(contentX).setDuration(ANIMATION_MS).withEndAction(mAfterSlide).start();
            mShadow.animate().translationX(contentX).setDuration(ANIMATION_MS).start();
            mMenuHolder.animate().alpha(menuAlpha).setDuration(ANIMATION_MS).start();
        } else {
            mContentHolder.setTranslationX(contentX);
            mShadow.setTranslationX(contentX);
            mMenuHolder.setAlpha(menuAlpha);
            mAfterSlide.run();
        }
    }

    /** Hides the menu once the content covers it again. */
    private final Runnable mAfterSlide = new Runnable() {
        @Override
        public void run() {
            if (!mMenuShowing) {
                mMenuHolder.setVisibility(View.INVISIBLE);
                mShadow.setVisibility(View.INVISIBLE);
            }
        }
    };

    private int menuWidth() {
        return Math.max(0, getWidth() - mBehindOffset);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        int menuWidth = Math.max(0, width - mBehindOffset);
        // The menu sits at the right edge, the shadow just right of the content.
        mMenuHolder.layout(width - menuWidth, 0, width, bottom - top);
        mShadow.layout(width, 0, width + mShadowWidth, bottom - top);
        if (changed && mMenuShowing) {
            mContentHolder.setTranslationX(-menuWidth);
            mShadow.setTranslationX(-menuWidth);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int menuWidth = Math.max(0, getMeasuredWidth() - mBehindOffset);
        mMenuHolder.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    /** While the menu shows, a touch on the visible strip of content closes it. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mMenuShowing && ev.getX() < getWidth() - menuWidth()) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mMenuShowing && event.getX() < getWidth() - menuWidth()) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                showContent(true);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
