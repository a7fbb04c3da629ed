/*
 * Stand-in for the CCP VoIP SDK's build info (com.hisun.phone.core.voice.Build), which no package
 * registry serves. Written from this project's own callers: the version names this stand-in.
 */
package com.hisun.phone.core.voice;

public final class Build {

    private Build() {
    }

    public static final class LIBVERSION {
        public static final String FULL_VERSION = "stand-in 1.0";

        private LIBVERSION() {
        }
    }
}
