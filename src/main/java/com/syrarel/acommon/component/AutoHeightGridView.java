/*
 * A GridView that measures itself tall enough for every row, so it does not scroll and can be
 * nested in a scrolling parent. Only the height spec is replaced; the width spec passes through
 * unchanged.
 */
package com.syrarel.acommon.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 高度自适应的GridView。
 * 高度为全部行的高度，不会滚动，可以放在ScrollView中使用。
 */
public class AutoHeightGridView extends GridView {

    public AutoHeightGridView(Context context) {
        super(context);
    }

    public AutoHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoHeightGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The shift by two is needed because the top two bits of a MeasureSpec hold the mode, which
     * leaves 30 bits for the size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with the largest size the spec can carry makes GridView measure every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
