/*
 * Null-tolerant string checks: emptiness, blankness, equality, and two regex format tests whose
 * patterns are compiled once into static fields. The blank check builds on the empty check, and
 * each negated form just inverts its counterpart.
 */
package com.syrarel.acommon.kits;

import java.util.regex.Pattern;

/**
 * 字符串工具类
 */
public class StringKit {

    /** 手机号码：1开头的11位数字，第二位为3～9 */
    private static final Pattern PHONE_NO_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");

    /** 数字：一位以上的0～9 */
    private static final Pattern NUMERIC_PATTERN = Pattern.compile("^[0-9]+$");

    /**
     * 是否为null或空字符串
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * 是否为null、空字符串或只包含空白字符。For example "  " is blank but not empty.
     */
    public static boolean isBlank(String str) {
        if (isEmpty(str)) {
            return true;
        }
        for (int i = 0; i < str.length(); i++) {
            // Blankness follows Character.isWhitespace, so tabs and line breaks count as blank; a
            // single other character, as in " a ", makes the result false.
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    /**
     * 比较两个字符串，可以为null。Two nulls are equal; null never equals a non-null string.
     */
    public static boolean equals(String str1, String str2) {
        return str1 == null ? str2 == null : str1.equals(str2);
    }

    /**
     * 是否只由数字组成。null and "" are not numeric.
     */
    public static boolean isNumeric(String str) {
        // matches() must cover the whole string, so "12a", "-1" and "1.5" all fail: no sign or
        // decimal point is accepted.
        return str != null && NUMERIC_PATTERN.matcher(str).matches();
    }

    /**
     * 是否为手机号码
     */
    public static boolean isPhoneNo(String str) {
        // Surrounding whitespace is trimmed before matching, so " 13812345678 " passes, whereas
        // isNumeric does not trim.
        return str != null && PHONE_NO_PATTERN.matcher(str.trim()).matches();
    }
}
