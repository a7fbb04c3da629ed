/*
 * Stand-in for the video-call SDK's utilities (com.cyvabex.cloud.lemon.MtcUtil), whose jar the
 * project does not hold and no package registry serves (MtcDsrConstants in this package is given).
 * Written from this project's own callers.
 */
package com.cyvabex.cloud.lemon;

import android.util.Log;

public final class MtcUtil {

    private MtcUtil() {
    }

    /** Writes an info line to the SDK log (here: the Android log). */
    public static void Mtc_AnyLogInfoStr(String tag, String info) {
        Log.i(tag, info);
    }
}
