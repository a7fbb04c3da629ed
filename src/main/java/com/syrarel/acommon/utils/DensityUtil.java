/*
 * Converts pixels to dp with the application context from BaseApplication, so callers need no
 * Context.
 */
package com.syrarel.acommon.utils;

import com.syrarel.acommon.core.BaseApplication;
import com.syrarel.acommon.kits.DensityKit;

/**
 * dp与px的换算工具类，使用应用的Context，处理委托给{@link DensityKit}
 */
public class DensityUtil {

    /**
     * px转换成dp，四舍五入
     */
    public static int px2dip(float pxValue) {
        return DensityKit.px2dip(BaseApplication.i(), pxValue);
    }
}
