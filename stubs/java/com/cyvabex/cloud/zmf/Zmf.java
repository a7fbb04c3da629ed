/*
 * Stand-in for the video-call SDK's media engine (com.cyvabex.cloud.zmf.Zmf), whose jar the project
 * does not hold and no package registry serves. Written from this project's own callers: the
 * version names this stand-in.
 */
package com.cyvabex.cloud.zmf;

public final class Zmf {

    private Zmf() {
    }

    public static String getVersion() {
        return "stand-in 1.0";
    }
}
