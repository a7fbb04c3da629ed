package com.syrarel.xinzan.patient.consult;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.syrarel.xinzan.common.kits.ImKit;
import com.syrarel.xinzan.patient.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** The chat's rules for a message's time label and a voice message's width. */
public class ImKitTest extends AppTestBase {

    private static String format(Calendar c, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(c.getTime());
    }

    @Test
    public void sendTimeReadsTodayYesterdayThisYearOrTheFullDate() {
        Calendar now = Calendar.getInstance();
        now.set(Calendar.HOUR_OF_DAY, 9);
        now.set(Calendar.MINUTE, 5);
        assertEquals("09:05", ImKit.formatDate(now.getTimeInMillis()));

        Calendar yesterday = (Calendar) now.clone();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        yesterday.set(Calendar.HOUR_OF_DAY, 23);
        assertEquals("昨天 23:05", ImKit.formatDate(yesterday.getTimeInMillis()));

        Calendar earlier = (Calendar) now.clone();
        earlier.add(Calendar.DAY_OF_MONTH, -2);
        String expected = earlier.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                ? format(earlier, "MM月dd日 HH:mm") : format(earlier, "yyyy年MM月dd日 HH:mm");
        assertEquals(expected, ImKit.formatDate(earlier.getTimeInMillis()));

        Calendar lastYear = (Calendar) now.clone();
        lastYear.add(Calendar.YEAR, -1);
        assertEquals(format(lastYear, "yyyy年MM月dd日 HH:mm"), ImKit.formatDate(lastYear.getTimeInMillis()));
    }

    @Test
    public void voiceBubbleGrowsWithItsLengthUpToAMinute() {
        Context context = RuntimeEnvironment.getApplication();
        float density = context.getResources().getDisplayMetrics().density;
        int min = (int) (70 * density + 0.5f);
        int max = Math.min((int) (200 * density + 0.5f), (int) (context.getResources().getDisplayMetrics().widthPixels * 0.6f));

        assertEquals(min, ImKit.calculateAudioViewWidth(context, null));
        assertEquals(min, ImKit.calculateAudioViewWidth(context, 0));
        assertEquals(min, ImKit.calculateAudioViewWidth(context, -3));
        assertEquals(min + (max - min) / 2, ImKit.calculateAudioViewWidth(context, 30));
        assertEquals(max, ImKit.calculateAudioViewWidth(context, 60));
        assertEquals(max, ImKit.calculateAudioViewWidth(context, 90));
    }
}
