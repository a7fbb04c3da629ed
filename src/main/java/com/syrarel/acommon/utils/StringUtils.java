/*
 * Static facade forwarding the blank check to StringKit, so both apply one rule.
 */
package com.syrarel.acommon.utils;

import com.syrarel.acommon.kits.StringKit;

/**
 * 字符串工具类，处理委托给{@link StringKit}
 */
public class StringUtils {

    /**
     * 是否为null、空字符串或只包含空白字符
     */
    public static boolean isBlank(String str) {
        return StringKit.isBlank(str);
    }
}
