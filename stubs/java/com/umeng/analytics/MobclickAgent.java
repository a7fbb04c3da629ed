/*
 * Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent). The served jars
 * (com.umeng.umsdk:analytics 8.0.0 with common 9.3.8) hold Dex-processed bytecode that the JVM
 * refuses under Robolectric (VerifyError), so the calls the app makes land here: the events are
 * written to the log, and nothing is sent anywhere.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public final class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    private MobclickAgent() {
    }

    public static void onPageStart(String page) {
        Log.d(TAG, "page start " + page);
    }

    public static void onPageEnd(String page) {
        Log.d(TAG, "page end " + page);
    }

    public static void onResume(Context context) {
        Log.d(TAG, "resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "pause " + context.getClass().getSimpleName());
    }

    public static void onEvent(Context context, String event) {
        Log.d(TAG, "event " + event);
    }
}
