/*
 * A CompoundButton drawn entirely in onDraw as a rounded track and a round thumb whose place is
 * mThumbPosition, running from 0 (off) to 1 (on). setChecked moves the thumb through
 * animateThumbTo, which animates when the view has a window and otherwise jumps to the end.
 * onTouchEvent moves the thumb with the finger once a horizontal drag passes the touch slop, and
 * on release settles on the nearer side. A tap below the slop falls through to CompoundButton,
 * whose click toggles the state and so reaches setChecked. The track colour is mixed between the
 * off and on colours by thumb position.
 */
package com.syrarel.acommon.component;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.CompoundButton;

/**
 * 开关按钮。
 * 点击或左右拖动切换开/关，滑块带动画移动；状态变化通过setOnCheckedChangeListener通知。
 */
public class SwitchButton extends CompoundButton {
    private static final int COLOR_ON = 0xFF4CD964;
    private static final int COLOR_OFF = 0xFFE5E5E5;
    private static final int COLOR_THUMB = Color.WHITE;
    private static final int COLOR_THUMB_BORDER = 0x33000000;
    /**
     * Default size in dp when the parent leaves it free; onMeasure converts it with the screen
     * density and adds padding.
     */
    private static final int DEFAULT_WIDTH_DP = 51;
    private static final int DEFAULT_HEIGHT_DP = 31;

    /**
     * Shared by the track, the thumb fill and the thumb border, so onDraw sets style and colour
     * before each shape; while it is null, init has not run yet.
     */
    private Paint mPaint;
    private RectF mRect;
    // 滑块位置：0为关，1为开
    private float mThumbPosition;
    /**
     * The running thumb animation; it is cancelled before a new one starts or a drag takes over,
     * so two writers never move mThumbPosition at once.
     */
    private ValueAnimator mAnimator;

    // 拖动
    private int mTouchSlop;
    /**
     * Finger X and thumb position at ACTION_DOWN; a drag places the thumb relative to these, so it
     * follows the finger from where it started.
     */
    private float mDownX;
    private float mDownPosition;
    /**
     * Set once movement passes the touch slop; until then the gesture may still be a tap that
     * CompoundButton handles.
     */
    private boolean mDragging;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Runs after CompoundButton's constructor, so mThumbPosition picks up any checked state set
     * from attributes while setChecked was still returning early.
     */
    private void init(Context context) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRect = new RectF();
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mThumbPosition = isChecked() ? 1f : 0f;
        setClickable(true);
        setFocusable(true);
        setText(null);
        setButtonDrawable(null);
    }

    @Override
    public void setChecked(boolean checked) {
        // Taken before super.setChecked, because afterwards isChecked already equals checked.
        final boolean changed = checked != isChecked();
        super.setChecked(checked);
        // CompoundButton's constructor calls this before the fields exist.
        if (mPaint == null) {
            return;
        }
        // Also animates when the state is unchanged but the thumb is elsewhere: checked already
        // true with the thumb at 0.6 from a cancelled animation resumes to 1.
        if (changed || mThumbPosition != (checked ? 1f : 0f)) {
            animateThumbTo(checked ? 1f : 0f);
        }
    }

    private void animateThumbTo(float target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (getWindowToken() == null) {
            // Not on screen yet: jump straight to the end.
            mThumbPosition = target;
            invalidate();
            return;
        }
        mAnimator = ValueAnimator.ofFloat(mThumbPosition, target);
        // Duration scales with distance: a full 0 to 1 move takes 200 + 1 ms, a move from 0.75 to
        // 1 takes 50 + 1 = 51 ms; the +1 keeps it above zero when already at the target.
        mAnimator.setDuration((long) (200 * Math.abs(target - mThumbPosition)) + 1);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mThumbPosition = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final float density = getResources().getDisplayMetrics().density;
        // dp to pixels with rounding: at density 2, 51 dp gives (int) 102.5 = 102 px, plus
        // horizontal padding.
        final int defaultWidth = (int) (DEFAULT_WIDTH_DP * density + 0.5f) + getPaddingLeft() + getPaddingRight();
        final int defaultHeight = (int) (DEFAULT_HEIGHT_DP * density + 0.5f) + getPaddingTop() + getPaddingBottom();
        // resolveSize uses the default under UNSPECIFIED, the smaller of default and limit under
        // AT_MOST, and the given size under EXACTLY.
        setMeasuredDimension(resolveSize(defaultWidth, widthMeasureSpec), resolveSize(defaultHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final float left = getPaddingLeft();
        final float top = getPaddingTop();
        final float width = getWidth() - getPaddingLeft() - getPaddingRight();
        final float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        // Half the inner height, so both track ends are semicircles and the thumb fits the height.
        final float radius = height / 2f;

        // 底色：关和开的颜色按滑块位置过渡
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(blendColor(COLOR_OFF, COLOR_ON, mThumbPosition));
        if (!isEnabled()) {
            // Overrides the alpha from the blend, and only for the track: the thumb colour set
            // later is drawn at full alpha.
            mPaint.setAlpha(128);
        }
        mRect.set(left, top, left + width, top + height);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);

        // 滑块
        final float border = Math.max(1f, height / 30f);
        // The thumb keeps a gap of one and a half borders inside the track: height 60 gives radius
        // 30, border 2, thumb radius 27.
        final float thumbRadius = radius - border * 1.5f;
        // The centre travels width minus 2 * radius: with width 120 and height 60 it goes from
        // left + 30 at 0 to left + 90 at 1.
        final float cx = left + radius + (width - 2 * radius) * mThumbPosition;
        final float cy = top + radius;
        mPaint.setColor(COLOR_THUMB);
        canvas.drawCircle(cx, cy, thumbRadius, mPaint);
        // A second pass outlines the same circle with the border colour.
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(border);
        mPaint.setColor(COLOR_THUMB_BORDER);
        canvas.drawCircle(cx, cy, thumbRadius, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownPosition = mThumbPosition;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                final float dx = event.getX() - mDownX;
                // The parent is told not to intercept so a scrolling container cannot take the
                // drag away, and a running animation is stopped so it cannot overwrite the
                // finger's position.
                if (!mDragging && Math.abs(dx) > mTouchSlop) {
                    mDragging = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    if (mAnimator != null) {
                        mAnimator.cancel();
                    }
                }
                if (mDragging) {
                    // The distance the thumb centre can travel: inner width minus inner height,
                    // the same span onDraw uses.
                    final float track = getWidth() - getPaddingLeft() - getPaddingRight()
                            - (getHeight() - getPaddingTop() - getPaddingBottom());
                    if (track > 0) {
                        // Example: track 60, down at position 0, finger moved 45 px right gives
                        // 0.75; the result is clamped to 0..1.
                        mThumbPosition = Math.max(0f, Math.min(1f, mDownPosition + dx / track));
                        invalidate();
                    }
                    return true;
                }
                break;
            // A cancel during a drag is committed the same way as a release.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    // A drag ends on the nearer side.
                    boolean checked = mThumbPosition > 0.5f;
                    // CompoundButton gets a cancel copy instead of the UP, so it clears its
                    // pressed state without a click that would toggle a second time.
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    // Same side as the current state: only the thumb goes back; other side:
                    // setChecked changes the state, notifies the listener and animates from where
                    // the thumb was dropped.
                    if (checked == isChecked()) {
                        animateThumbTo(checked ? 1f : 0f);
                    } else {
                        setChecked(checked);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Linear mix per channel, truncated to int: ratio 0 gives from, 1 gives to, and channels 0 and
     * 255 at 0.5 give 127.
     */
    private static int blendColor(int from, int to, float ratio) {
        final float inverse = 1f - ratio;
        int a = (int) (Color.alpha(from) * inverse + Color.alpha(to) * ratio);
        int r = (int) (Color.red(from) * inverse + Color.red(to) * ratio);
        int g = (int) (Color.green(from) * inverse + Color.green(to) * ratio);
        int b = (int) (Color.blue(from) * inverse + Color.blue(to) * ratio);
        return Color.argb(a, r, g, b);
    }
}
