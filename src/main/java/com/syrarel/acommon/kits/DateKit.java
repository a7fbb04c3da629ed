package com.syrarel.acommon.kits;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期处理类
 */
public class DateKit {

    /**
     * 格式化日期<br>
     * 本方法不对时区作调整
     *
     * @param dateTime Date时间
     * @param pattern  Date格式
     */
    public static String formatDate(Long dateTime, String pattern) {
        // A null dateTime throws NullPointerException on unboxing.
        return formatDate(new Date(dateTime), pattern);
    }

    /**
     * 格式化日期<br>
     * 本方法不进行时区调整转换，如果有需要，请在调之前处理date's time
     *
     * @param date     Date时间, 不能为空
     * @param pattern  Date格式
     * @return 格式化后的结果
     */
    public static String formatDate(Date date, String pattern) {
        // The fixed Locale.CHINA keeps text fields independent of the device locale. The device's
        // default time zone still applies.
        SimpleDateFormat sDateFormat = new SimpleDateFormat(pattern,
                Locale.CHINA);
        final Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.setFirstDayOfWeek(Calendar.MONDAY);
        return sDateFormat.format(c.getTime());
    }

    /**
     * 日期字符串转换为 Date类型
     *
     * @param strDate           String 时间字符串
     * @param pattern           Date格式
     * @return Date             对象，解析失败时为当前时间
     */
    public static Date strToDate(String strDate, String pattern) {
        SimpleDateFormat sDateFormat = new SimpleDateFormat(pattern,
                Locale.CHINA);
        // A parse failure returns the current time, which a caller cannot tell from a real result.
        // Only ParseException is caught.
        Date res = new Date();
        try {
            res = sDateFormat.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * 时间字符串(yyyy-MM-dd)转换为 long
     *
     * @param strDate           String 时间字符串
     * @return 毫秒数，解析失败时为当前时间
     */
    public static long getStringToDate(String strDate) {
        // Uses the default locale, unlike strToDate. The result is midnight of that day in the
        // default time zone. Trailing text after the date is ignored, and lenient parsing rolls
        // overflowing fields forward.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        try {
            date = sDateFormat.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * 取当前日期字符串 格式 .年.月.日
     */
    public static String getDateCurrentDateForControl() {
        //格式化日期 yyyy年MM月dd日
        return formatDate(new Date(), "yyyy年MM月dd日");
    }

    public static String getDateCurrentDateHr() {
        //格式化日期 yyyy-MM-dd
        return formatDate(new Date(), "yyyy-MM-dd");
    }

    public static String getDateCurrentTimeForControl() {
        //格式化日期 HH:mm
        return formatDate(new Date(), "HH:mm");
    }

}
