/*
 * An EditText that shows a clear icon in its right compound-drawable slot and empties the text
 * when a touch ends over that icon. init picks the icon: the layout's right drawable first, then
 * an app resource, then a system icon. It then sizes the icon and registers the view as its own
 * focus listener. Focus changes, enable changes and text edits each recompute whether the icon is
 * shown, all through setClearIconVisible. A focus listener set from outside is stored and called
 * after the icon update, so it does not replace the internal one.
 */
package com.syrarel.xinzan.common.component;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.syrarel.xinzan.common.R;

/**
 * 带清除按钮的输入框<br>
 * 输入框有焦点且有内容时在右侧显示清除图标，点击图标清空内容。
 * 布局中指定了drawableRight时使用该图标，否则使用默认的清除图标。
 */
public class ClearableEditText extends EditText implements View.OnFocusChangeListener {

    private Drawable mClearDrawable;
    private OnFocusChangeListener mOuterFocusChangeListener;

    public ClearableEditText(Context context) {
        super(context);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Index 2 of getCompoundDrawables is the right-hand drawable, so a drawableRight given in
        // the layout becomes the clear icon itself.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            try {
                mClearDrawable = getResources().getDrawable(R.drawable.ic_edit_clear);
            } catch (Resources.NotFoundException e) {
                // 应用中没有清除图标时使用系统的图标
                mClearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
            }
        }
        if (mClearDrawable != null) {
            // Drawables passed to setCompoundDrawables need explicit bounds. The intrinsic size is
            // used, and the bounds width later defines the tap area in onTouchEvent.
            mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        }
        // The super method must be called here. This class overrides setOnFocusChangeListener to
        // only store outer listeners, so calling the override would save this view as the outer
        // listener and no focus event would ever reach onFocusChange.
        super.setOnFocusChangeListener(this);
        // The icon starts hidden and appears only once the view has focus and text.
        setClearIconVisible(false);
    }

    /**
     * 保留外部设置的焦点监听，清除图标的显示仍由本类处理
     */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        mOuterFocusChangeListener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 在清除图标的范围内抬起手指时清空内容
        if (event.getAction() == MotionEvent.ACTION_UP && isClearIconShown()) {
            // Worked tap area: width 600, right padding 20 and icon width 48 give iconLeft 532. An
            // ACTION_UP with x between 532 and 580 clears the text and consumes the event. Other
            // actions always go to the superclass.
            int iconLeft = getWidth() - getPaddingRight() - mClearDrawable.getBounds().width();
            if (event.getX() >= iconLeft && event.getX() <= getWidth() - getPaddingRight()) {
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Recomputed on every focus change, so leaving the field hides the icon even when text
        // remains.
        setClearIconVisible(hasFocus && getText().length() > 0);
        // The outer listener runs after the icon update and gets the same arguments.
        if (mOuterFocusChangeListener != null) {
            mOuterFocusChangeListener.onFocusChange(v, hasFocus);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // 不可编辑时不显示清除图标
        setClearIconVisible(enabled && hasFocus() && getText().length() > 0);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // 父类构造中也会调用，此时清除图标还未初始化
        if (mClearDrawable != null) {
            // Recomputed from the new text, so typing the first character shows the icon and
            // deleting the last one hides it.
            setClearIconVisible(isEnabled() && hasFocus() && text.length() > 0);
        }
    }

    private boolean isClearIconShown() {
        // The icon counts as shown only when the right slot holds this exact instance, compared by
        // reference.
        return mClearDrawable != null && getCompoundDrawables()[2] == mClearDrawable;
    }

    /**
     * 显示或隐藏清除图标，其他方向的图标保持不变
     */
    protected void setClearIconVisible(boolean visible) {
        if (mClearDrawable == null) {
            return;
        }
        Drawable[] drawables = getCompoundDrawables();
        Drawable right = visible ? mClearDrawable : null;
        // When the right slot already holds the wanted value, setCompoundDrawables is not called
        // again. The left, top and bottom drawables are passed back unchanged.
        if (drawables[2] != right) {
            setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
        }
    }
}
