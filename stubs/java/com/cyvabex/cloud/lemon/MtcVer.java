/*
 * Stand-in for the video-call SDK's version info (com.cyvabex.cloud.lemon.MtcVer), whose jar the
 * project does not hold and no package registry serves. Written from this project's own callers:
 * the versions name this stand-in.
 */
package com.cyvabex.cloud.lemon;

public final class MtcVer {

    /** Version reported by every part of the stand-in SDK. */
    private static final String STAND_IN_VERSION = "stand-in 1.0";

    private MtcVer() {
    }

    public static String Mtc_GetAvatarVersion() {
        return STAND_IN_VERSION;
    }

    public static String Mtc_GetLemonVersion() {
        return STAND_IN_VERSION;
    }

    public static String Mtc_GetMelonVersion() {
        return STAND_IN_VERSION;
    }

    public static String Mtc_GetVersion() {
        return STAND_IN_VERSION;
    }
}
