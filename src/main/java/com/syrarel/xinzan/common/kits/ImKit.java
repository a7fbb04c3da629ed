/*
 * Static, stateless helpers for chat screens. One sizes a voice bubble by its duration, and the
 * other labels a send time relative to the device's current date.
 */
package com.syrarel.xinzan.common.kits;

import android.content.Context;
import android.util.DisplayMetrics;

import com.syrarel.acommon.kits.DateKit;
import com.syrarel.acommon.kits.DensityKit;

import java.util.Calendar;

/**
 * 聊天(IM)画面用的工具类
 */
public class ImKit {

    /** 语音消息气泡的最小宽度(dp) */
    private static final int AUDIO_VIEW_MIN_WIDTH_DP = 70;
    /** 语音消息气泡的最大宽度(dp) */
    private static final int AUDIO_VIEW_MAX_WIDTH_DP = 200;
    /** 语音气泡宽度不超过屏幕宽度的比例 */
    private static final float AUDIO_VIEW_MAX_SCREEN_RATE = 0.6f;
    /** 语音气泡达到最大宽度的秒数 */
    private static final int AUDIO_MAX_SECONDS = 60;

    /**
     * 根据语音的时长计算语音消息气泡的宽度(像素)<br>
     * 时长越长气泡越宽：0秒为最小宽度，60秒及以上为最大宽度，中间按秒数线性增加。
     *
     * @param context 上下文
     * @param audioDuration 语音时长(秒)，为null时按0秒计算
     * @return 宽度(像素)
     */
    public static int calculateAudioViewWidth(Context context, Integer audioDuration) {
        // Null and negative durations become 0 and values above 60 become 60, which keeps
        // seconds/60 within 0 to 1.
        int seconds = audioDuration == null ? 0 : audioDuration;
        if (seconds < 0) {
            seconds = 0;
        }
        if (seconds > AUDIO_MAX_SECONDS) {
            seconds = AUDIO_MAX_SECONDS;
        }

        int minWidth = DensityKit.dip2px(context, AUDIO_VIEW_MIN_WIDTH_DP);
        int maxWidth = DensityKit.dip2px(context, AUDIO_VIEW_MAX_WIDTH_DP);

        // 小屏幕时最大宽度不超过屏幕宽度的60%
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // For example, a screen 720 px wide gives a limit of 432, which caps any larger maxWidth.
        // A limit of 0 is ignored.
        int screenLimit = (int) (dm.widthPixels * AUDIO_VIEW_MAX_SCREEN_RATE);
        if (screenLimit > 0 && maxWidth > screenLimit) {
            maxWidth = screenLimit;
        }
        // Keeps max at least as large as min, so on a very small screen every duration yields
        // minWidth instead of a bubble that shrinks with time.
        if (maxWidth < minWidth) {
            maxWidth = minWidth;
        }

        // Uses integer math, multiplying before dividing. With min 210 px and max 432 px, 30 s
        // gives 210 + 222*30/60 = 321 px.
        return minWidth + (maxWidth - minWidth) * seconds / AUDIO_MAX_SECONDS;
    }

    /**
     * 格式化聊天消息的发送时间<br>
     * 今天："HH:mm"，昨天："昨天 HH:mm"，今年："MM月dd日 HH:mm"，其他："yyyy年MM月dd日 HH:mm"
     *
     * @param sendTime 发送时间(毫秒)
     * @return 显示用的时间字符串
     */
    public static String formatDate(long sendTime) {
        Calendar now = Calendar.getInstance();
        Calendar send = Calendar.getInstance();
        send.setTimeInMillis(sendTime);

        if (isSameDay(now, send)) {
            return DateKit.formatDate(sendTime, "HH:mm");
        }

        // Yesterday is found by subtracting one day from now, so Calendar handles month and year
        // rollover. For example, 1 January gives 31 December.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        if (isSameDay(yesterday, send)) {
            return "昨天 " + DateKit.formatDate(sendTime, "HH:mm");
        }

        if (now.get(Calendar.YEAR) == send.get(Calendar.YEAR)) {
            return DateKit.formatDate(sendTime, "MM月dd日 HH:mm");
        }
        return DateKit.formatDate(sendTime, "yyyy年MM月dd日 HH:mm");
    }

    private static boolean isSameDay(Calendar c1, Calendar c2) {
        // Compares calendar days, not elapsed time, so 23:59 and 00:01 of the next day count as
        // different days.
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }
}
