package com.syrarel.acommon.component;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 数字选择器（滚轮）。
 * 在系统NumberPicker的基础上，监听器回调本类，并可以一次更换取值范围（changeInternalValue）。
 */
public class NumberPicker extends android.widget.NumberPicker {
    // 值变更监听器
    private OnValueChangeListener mOnValueChangeListener;

    /**
     * 值变更监听器
     */
    public interface OnValueChangeListener {
        /**
         * 值变更时调用
         *
         * @param picker 数字选择器
         * @param oldVal 变更前的值
         * @param newVal 变更后的值
         */
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    public NumberPicker(Context context) {
        super(context);
        init();
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NumberPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // The wheel is picked by scrolling, not typed into.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        super.setOnValueChangedListener(new android.widget.NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
                if (mOnValueChangeListener != null) {
                    mOnValueChangeListener.onValueChange(NumberPicker.this, oldVal, newVal);
                }
            }
        });
    }

    /**
     * 设置值变更监听器
     */
    public void setOnValueChangedListener(OnValueChangeListener listener) {
        mOnValueChangeListener = listener;
    }

    /**
     * 更换取值范围，值回到最小值。
     * 显示用的文字会被清除，需要时在本方法之后重新调用setDisplayedValues()。
     *
     * @param minValue 最小值
     * @param maxValue 最大值
     */
    public void changeInternalValue(int minValue, int maxValue) {
        // Displayed values shorter than the new range would be read out of bounds, so they go
        // first.
        setDisplayedValues(null);
        setMinValue(minValue);
        setMaxValue(Math.max(minValue, maxValue));
        setValue(minValue);
    }
}
