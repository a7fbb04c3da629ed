/*
 * A ViewPager whose two touch entry points catch IllegalArgumentException from the superclass, log
 * it as a warning and report the event as not handled. A bad pointer index during a multi-touch
 * zoom therefore ends that one event instead of throwing out of the touch dispatch.
 */
package com.syrarel.xinzan.common.component;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

/**
 * 显示PhotoView用的ViewPager<br>
 * PhotoView缩放时多点触摸会使ViewPager抛出IllegalArgumentException(pointerIndex out of range)，
 * 这里捕获该异常并忽略此次事件。
 */
public class PhotoViewPager extends ViewPager {

    private static final String TAG = "PhotoViewPager";

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "onInterceptTouchEvent", e);
            // Returning false here means the pager does not intercept this event, so the child
            // view keeps receiving the gesture.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "onTouchEvent", e);
            // The failing event is reported as not consumed; later events of the same gesture are
            // still passed to the superclass.
            return false;
        }
    }
}
