/*
 * Draws one dot per ad, centred in the view, with a filled dot marking the current banner
 * position. ViewFlow hands itself in through setViewFlow. It then reports either whole positions
 * (setCurScrollPos, onSwitched) or raw scroll offsets (onScrolled). Both are folded into
 * mCurrentPosition modulo the dot count, and onDraw places the fill dot at that possibly
 * fractional index. The measured size comes from the dot count, radius and spacing unless the
 * parent fixes it. The dot count comes only from setCircleCount; nothing in this class reads it
 * from the adapter.
 */
package com.syrarel.xinzan.common.component.bannerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 广告条的圆点位置指示器<br>
 * 圆点数由setCircleCount指定，当前位置的圆点用填充色(fillColor)，其他圆点用描边色(strokeColor)。
 * ViewFlow无限循环时，位置按圆点数取余。
 */
public class CircleFlowIndicator extends View implements FlowIndicator {

    /** 圆点半径(dp) */
    private static final float DEFAULT_RADIUS_DP = 3.5f;
    /** 圆点之间的间隔(dp) */
    private static final float DEFAULT_SPACING_DP = 6f;

    private float mRadius;
    private float mSpacing;
    /**
     * The number of dots drawn. 0 draws nothing but the background colour, and it also disables
     * scroll tracking.
     */
    private int mCircleCount = 0;

    /** 当前位置（平滑移动时含小数部分） */
    private float mCurrentPosition = 0;

    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Transparent means no background is painted in onDraw.
     */
    private int mTnsColour = Color.TRANSPARENT;

    /**
     * Used only to read the pager width when converting scroll offsets to positions.
     */
    private ViewFlow mViewFlow;

    public CircleFlowIndicator(Context context) {
        super(context);
        init();
    }

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleFlowIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        // The sizes are converted from dp. At density 3 the radius is 10.5 px and the spacing 18
        // px.
        mRadius = DEFAULT_RADIUS_DP * density;
        mSpacing = DEFAULT_SPACING_DP * density;
        mPaintFill.setStyle(Paint.Style.FILL);
        mPaintFill.setColor(Color.WHITE);
        // Both paints fill. The other dots are filled circles too, differing from the current one
        // only in colour: half-transparent white by default versus solid white.
        mPaintStroke.setStyle(Paint.Style.FILL);
        mPaintStroke.setColor(0x80FFFFFF);
    }

    /**
     * 设置圆点数（广告数）
     */
    public void setCircleCount(int count) {
        // A negative count clamps to 0, which hides the dots. Layout is requested because the
        // measured width depends on the count.
        mCircleCount = Math.max(0, count);
        requestLayout();
        invalidate();
    }

    @Override
    public void setFillColor(int color) {
        mPaintFill.setColor(color);
        invalidate();
    }

    @Override
    public void setStrokeColor(int color) {
        mPaintStroke.setColor(color);
        invalidate();
    }

    /**
     * 设置指示器的背景色
     */
    public void setTnsColour(int color) {
        mTnsColour = color;
        invalidate();
    }

    @Override
    public void setViewFlow(ViewFlow view) {
        mViewFlow = view;
        invalidate();
    }

    @Override
    public void setCurScrollPos(int position) {
        mCurrentPosition = toCirclePosition(position);
        invalidate();
    }

    @Override
    public void onScrolled(int scrollH, int scrollV, int oldScrollH, int oldScrollV) {
        int width = mViewFlow == null ? 0 : mViewFlow.getWidth();
        // Before layout (width 0), with no ViewFlow, or with no dots, the position is left
        // unchanged. This also avoids dividing by zero.
        if (width <= 0 || mCircleCount == 0) {
            return;
        }
        // 滚动量换算为位置，例如宽度1080、滚动量1620时为1.5
        int page = scrollH / width;
        float fraction = (scrollH % width) / (float) width;
        // Pages past the dot count wrap around. With 3 dots and width 1080, scroll 3780 gives page
        // 3, which wraps to 0, plus 0.5, so the dot sits halfway between the first and second.
        mCurrentPosition = toCirclePosition(page) + fraction;
        invalidate();
    }

    @Override
    public void onSwitched(View view, int position) {
        setCurScrollPos(position);
    }

    private int toCirclePosition(int position) {
        if (mCircleCount <= 0) {
            return 0;
        }
        int p = position % mCircleCount;
        // Java's % keeps the sign, so -1 with 3 dots gives -1, which is shifted to 2.
        return p < 0 ? p + mCircleCount : p;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mTnsColour != Color.TRANSPARENT) {
            canvas.drawColor(mTnsColour);
        }
        if (mCircleCount <= 0) {
            return;
        }

        float diameter = mRadius * 2;
        float totalWidth = mCircleCount * diameter + (mCircleCount - 1) * mSpacing;
        // Example: 3 dots of radius 10 with spacing 18 span 3*20 + 2*18 = 96 px. In a 400 px wide
        // view with no padding, the first centre is at (400 - 96) / 2 + 10 = 162, and each next
        // centre is 38 px further right.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - totalWidth) / 2 + mRadius;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float step = diameter + mSpacing;

        for (int i = 0; i < mCircleCount; i++) {
            canvas.drawCircle(left + i * step, centerY, mRadius, mPaintStroke);
        }

        // 最后一个到第一个之间滑动时，当前圆点直接回到第一个
        float position = mCurrentPosition;
        // A position between the last index and the dot count, seen while wrapping from the last
        // ad to the first, is rounded and wrapped. With 3 dots, 2.4 stays on dot 2, and 2.6 rounds
        // to 3, which wraps to dot 0.
        if (position > mCircleCount - 1) {
            position = Math.round(position) % mCircleCount;
        }
        canvas.drawCircle(left + position * step, centerY, mRadius, mPaintFill);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    private int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            return specSize;
        }
        // The extra pixel covers the fraction lost by the int cast. Example: 3 dots of radius 10.5
        // with spacing 18 and no padding measure 63 + 36 + 1 = 100 px.
        int result = (int) (getPaddingLeft() + getPaddingRight()
                + mCircleCount * mRadius * 2 + Math.max(0, mCircleCount - 1) * mSpacing + 1);
        if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(result, specSize);
        }
        return result;
    }

    private int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            return specSize;
        }
        // One dot's diameter plus vertical padding, plus a pixel for the truncated fraction.
        int result = (int) (mRadius * 2 + getPaddingTop() + getPaddingBottom() + 1);
        if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(result, specSize);
        }
        return result;
    }
}
