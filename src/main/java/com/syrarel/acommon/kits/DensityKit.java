/*
 * Converts dp to px and back using the display density. Adding 0.5f before the int cast rounds
 * non-negative values to the nearest whole number, e.g. 3dp at density 1.5 gives 4.5 + 0.5 = 5px.
 */
package com.syrarel.acommon.kits;

import android.content.Context;

/**
 * dp与px的换算工具类
 */
public class DensityKit {

    /**
     * dp转换成px，四舍五入
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * px转换成dp，四舍五入
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
