/*
 * A GridView whose items can be reordered by dragging. A long press takes a snapshot of the item,
 * hides it and starts the drag. From then on the view takes all touch events: each move asks the
 * caller, through onChange, to move the data to the position under the finger. A repeating task
 * scrolls the grid near its top and bottom edges, and lifting the finger ends the drag and calls
 * onChangeFinished. The hidden item is chosen again on each layout, and the snapshot is drawn over
 * the children.
 */
package com.syrarel.acommon.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * 可拖动排序的GridView。
 * 长按一项后拖动，经过其他项时通过OnChangeListener.onChange(from, to)通知调用方移动数据（调用方负责
 * 修改数据并刷新Adapter），松开时通知onChangeFinished()。点击一项时通知OnItemClickListener。
 */
public class DragGridView extends GridView {
    // 拖动中浮动图片的透明度
    private static final int DRAG_ALPHA = 200;
    // 拖动中浮动图片的放大率
    private static final float DRAG_SCALE = 1.1f;

    /**
     * Receives the from and to positions of each move; with no listener, nothing in the data
     * moves.
     */
    private OnChangeListener mOnChangeListener;
    /**
     * This class's own click listener type, separate from AdapterView's.
     */
    private OnItemClickListener mOnItemClickListener;

    // 是否拖动中
    private boolean mDragging = false;
    // 拖动中的项的当前位置
    private int mDragPosition = INVALID_POSITION;
    // 浮动图片
    private Bitmap mDragBitmap;
    private final Paint mDragPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    // 最后的触摸位置
    private int mTouchX;
    private int mTouchY;
    // 触摸点相对被拖动项左上角的偏移
    private int mOffsetX;
    private int mOffsetY;
    // 靠近上下边缘时自动滚动
    private final Runnable mScrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mDragging) {
                return;
            }
            final int edge = getHeight() / 6;
            int distance = 0;
            if (mTouchY < edge) {
                distance = -dp(8);
            } else if (mTouchY > getHeight() - edge) {
                distance = dp(8);
            }
            if (distance != 0) {
                smoothScrollBy(distance, 16);
                // The list moves under a finger that stays still, so the target position is
                // checked again.
                swapTo(pointToPosition(mTouchX, mTouchY));
            }
            // The task posts itself again until stopDrag removes it.
            postDelayed(this, 25);
        }
    };

    /**
     * 项移动的监听器
     */
    public interface OnChangeListener {
        /**
         * 被拖动的项从from移动到to时调用，调用方需移动数据并刷新Adapter
         *
         * @param from 原位置
         * @param to   新位置
         */
        void onChange(int from, int to);

        /**
         * 拖动结束时调用
         */
        void onChangeFinished();
    }

    /**
     * 项点击的监听器
     */
    public interface OnItemClickListener {
        /**
         * @param v        被点击的项的View
         * @param position 位置
         */
        void onItemClick(View v, int position);
    }

    public DragGridView(Context context) {
        super(context);
        init();
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mDragPaint.setAlpha(DRAG_ALPHA);
        // The AdapterView listeners are set through super so they are not replaced; clicks are not
        // passed on while a drag is running.
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnItemClickListener != null && !mDragging) {
                    mOnItemClickListener.onItemClick(view, position);
                }
            }
        });
        super.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returns false when no drag can start, so the long press is not used up.
                return startDrag(view, position);
            }
        });
    }

    /**
     * 设置项移动的监听器
     */
    public void setOnChangeListener(OnChangeListener listener) {
        mOnChangeListener = listener;
    }

    /**
     * 设置项点击的监听器
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Remember where the finger is, so a long press knows where the drag starts.
        mTouchX = (int) ev.getX();
        mTouchY = (int) ev.getY();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While dragging, every event is kept from the children and goes to onTouchEvent.
        if (mDragging) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // mTouchX and mTouchY were already updated in dispatchTouchEvent for this event.
                swapTo(pointToPosition(mTouchX, mTouchY));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopDrag();
                break;
            default:
                break;
        }
        // Every event is used up while dragging, so the grid does not scroll from the finger.
        return true;
    }

    /**
     * 开始拖动：生成被拖动项的浮动图片，并隐藏该项
     */
    private boolean startDrag(View view, int position) {
        // An item with no size cannot be copied into a bitmap.
        if (view == null || position == INVALID_POSITION || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return false;
        }
        try {
            mDragBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(mDragBitmap));
        } catch (OutOfMemoryError e) {
            mDragBitmap = null;
            return false;
        }
        // The grab offset keeps the copy at the same spot under the finger as it moves.
        mOffsetX = mTouchX - view.getLeft();
        mOffsetY = mTouchY - view.getTop();
        mDragPosition = position;
        mDragging = true;
        view.setVisibility(View.INVISIBLE);
        if (getParent() != null) {
            // Stops a scrolling parent from taking the gesture away during the drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        performHapticFeedback(android.view.HapticFeedbackConstants.LONG_PRESS);
        post(mScrollRunnable);
        invalidate();
        return true;
    }

    /**
     * 被拖动的项经过其他项时，通知调用方移动数据
     */
    private void swapTo(int position) {
        // Gaps between items and the item's own position do not change anything.
        if (position == INVALID_POSITION || position == mDragPosition) {
            return;
        }
        final int from = mDragPosition;
        // Updated before the callback, so the layout it triggers hides the item at its new
        // position.
        mDragPosition = position;
        if (mOnChangeListener != null) {
            mOnChangeListener.onChange(from, position);
        }
        // The adapter has been refreshed: hide the row now holding the dragged item.
        requestLayout();
    }

    /**
     * 结束拖动
     */
    private void stopDrag() {
        // Cleared first, so the scroll task and layoutChildren stop treating the grid as dragging.
        mDragging = false;
        removeCallbacks(mScrollRunnable);
        mDragPosition = INVALID_POSITION;
        if (mDragBitmap != null) {
            mDragBitmap.recycle();
            mDragBitmap = null;
        }
        // Every child is shown again, including the one that was hidden.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(View.VISIBLE);
        }
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        invalidate();
        if (mOnChangeListener != null) {
            mOnChangeListener.onChangeFinished();
        }
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        // Rows are recycled on every layout, so the hidden one is chosen again each time.
        final int first = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            // Only the child at the dragged position is hidden; rows are matched by adding the
            // first visible position to the child index.
            final boolean hidden = mDragging && first + i == mDragPosition;
            getChildAt(i).setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The floating copy follows the finger above the grid.
        if (mDragging && mDragBitmap != null) {
            final float w = mDragBitmap.getWidth();
            final float h = mDragBitmap.getHeight();
            // Scaling grows the copy to the right and down from its corner, so it is moved back by
            // half the growth: a width of 100 at 1.1 moves 5 pixels left.
            final float left = mTouchX - mOffsetX - w * (DRAG_SCALE - 1f) / 2f;
            final float top = mTouchY - mOffsetY - h * (DRAG_SCALE - 1f) / 2f;
            canvas.save();
            canvas.translate(left, top);
            canvas.scale(DRAG_SCALE, DRAG_SCALE);
            canvas.drawBitmap(mDragBitmap, 0, 0, mDragPaint);
            canvas.restore();
        }
    }

    private int dp(float value) {
        // Turns dp into pixels, rounded to the nearest pixel.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
