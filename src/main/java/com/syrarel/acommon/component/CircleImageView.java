/*
 * Draws the current image as a circle inscribed in the padded content area, scaled centre-crop
 * through a BitmapShader. Every image setter and each size change rebuilds the shader and its
 * matrix through initializeBitmap, so onDraw only paints a circle. A plain ColorDrawable is
 * painted as a solid circle of its colour instead.
 */
package com.syrarel.acommon.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片（头像等）。
 * 图片按CENTER_CROP缩放后裁剪成内切圆显示。
 */
public class CircleImageView extends ImageView {
    /**
     * Reused for each size or image change rather than allocated again.
     */
    private final Matrix mShaderMatrix = new Matrix();
    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Source bitmap of the shader; it is null when there is no image or when the image is a plain
     * colour.
     */
    private Bitmap mBitmap;
    private BitmapShader mBitmapShader;
    // 纯色图片（ColorDrawable）的颜色
    private int mFillColor = 0;
    /**
     * True only while the current drawable is a ColorDrawable; onDraw uses this to choose the
     * solid fill.
     */
    private boolean mHasFill = false;

    public CircleImageView(Context context) {
        super(context);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * The scale type is set through super, and the shader is built for any image already set by
     * the ImageView constructor.
     */
    private void init() {
        super.setScaleType(ScaleType.CENTER_CROP);
        initializeBitmap();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Always centre-cropped into the circle; other scale types are ignored.
        super.setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        initializeBitmap();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        initializeBitmap();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        initializeBitmap();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        initializeBitmap();
    }

    /**
     * The shader matrix depends on the content size, so it must be recomputed after each resize.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        initializeBitmap();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        final float contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (contentWidth <= 0 || contentHeight <= 0) {
            return;
        }
        final float cx = getPaddingLeft() + contentWidth / 2f;
        final float cy = getPaddingTop() + contentHeight / 2f;
        // The circle fits the shorter side: a 100 by 60 content area gives a radius of 30, centred
        // in the area.
        final float radius = Math.min(contentWidth, contentHeight) / 2f;
        if (mBitmapShader != null) {
            canvas.drawCircle(cx, cy, radius, mBitmapPaint);
        } else if (mHasFill) {
            mFillPaint.setColor(mFillColor);
            canvas.drawCircle(cx, cy, radius, mFillPaint);
        }
    }

    /**
     * 从当前图片生成BitmapShader
     */
    private void initializeBitmap() {
        // ImageView's constructor may set the image before this class's fields exist.
        if (mBitmapPaint == null) {
            return;
        }
        Drawable drawable = getDrawable();
        // Cleared first so that a colour image replaced by a bitmap no longer draws the fill.
        mHasFill = false;
        if (drawable instanceof ColorDrawable) {
            mFillColor = ((ColorDrawable) drawable).getColor();
            mHasFill = true;
            mBitmap = null;
        } else {
            mBitmap = getBitmapFromDrawable(drawable);
        }
        // No bitmap means no shader, and onDraw then draws only the fill, or nothing.
        if (mBitmap == null) {
            mBitmapShader = null;
            mBitmapPaint.setShader(null);
        } else {
            mBitmapShader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            mBitmapPaint.setShader(mBitmapShader);
            updateShaderMatrix();
        }
        invalidate();
    }

    private Bitmap getBitmapFromDrawable(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Other drawables (shapes, vectors, transitions) are drawn once into a bitmap.
        try {
            int w = drawable.getIntrinsicWidth();
            int h = drawable.getIntrinsicHeight();
            // Drawables with no intrinsic size are drawn at the view's size, with at least one
            // pixel on each side.
            if (w <= 0 || h <= 0) {
                w = Math.max(getWidth(), 1);
                h = Math.max(getHeight(), 1);
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            return null;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * CENTER_CROP：将图片按较大的比例缩放并居中
     */
    private void updateShaderMatrix() {
        // Called during image setup, which can happen before the view has a size; the matrix is
        // then set later by onSizeChanged.
        if (mBitmap == null || mBitmapShader == null) {
            return;
        }
        final float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        final float contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (contentWidth <= 0 || contentHeight <= 0) {
            return;
        }
        final int bitmapWidth = mBitmap.getWidth();
        final int bitmapHeight = mBitmap.getHeight();
        float scale;
        float dx = 0;
        float dy = 0;
        // Cross-multiplying compares the aspect ratios without dividing. For a 200 by 100 bitmap
        // in a 100 by 100 area, 20000 is greater than 10000, so the scale is 1 and dx is -50,
        // which crops 50 pixels from each side.
        if (bitmapWidth * contentHeight > contentWidth * bitmapHeight) {
            scale = contentHeight / (float) bitmapHeight;
            dx = (contentWidth - bitmapWidth * scale) * 0.5f;
        } else {
            scale = contentWidth / (float) bitmapWidth;
            dy = (contentHeight - bitmapHeight * scale) * 0.5f;
        }
        // Reset so that nothing from the previous size stays in the matrix.
        mShaderMatrix.set(null);
        mShaderMatrix.setScale(scale, scale);
        // Offsets are rounded to whole pixels, then moved by the padding, because the shader draws
        // in view coordinates.
        mShaderMatrix.postTranslate((int) (dx + 0.5f) + getPaddingLeft(), (int) (dy + 0.5f) + getPaddingTop());
        mBitmapShader.setLocalMatrix(mShaderMatrix);
    }
}
