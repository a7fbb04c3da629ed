/*
 * Stand-in for the CCP VoIP SDK's logger (com.hisun.phone.core.voice.util.Log4Util), which no
 * package registry serves. Written from this project's own callers.
 */
package com.hisun.phone.core.voice.util;

import android.util.Log;

/**
 * The SDK's debug log, written to the Android log while enabled by {@link #init(boolean)}.
 */
public final class Log4Util {

    private static boolean sEnabled = false;

    private Log4Util() {
    }

    public static void init(boolean enabled) {
        sEnabled = enabled;
    }

    public static void d(String tag, String msg) {
        if (sEnabled) {
            Log.d(tag, msg);
        }
    }
}
