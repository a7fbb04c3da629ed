/*
 * Stand-in for the video-call SDK's call delegate (com.cyvabex.cloud.juscall.MtcCallDelegate),
 * whose jar the project does not hold and no package registry serves. Plain stand-in written from
 * this project's own callers: it hands the calls the app places to the callback the app has set.
 */
package com.cyvabex.cloud.juscall;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Static call delegate. {@link #call} hands a call to the callback last set
 * ({@link Callback#mtcCallDelegateCall}), on the main thread.
 */
public final class MtcCallDelegate {

    /** Call events and queries the SDK sends to the app's call screen. */
    public interface Callback {
        void mtcCallDelegateIncoming(int callId);

        void mtcCallDelegateCall(String number, String displayName, String info, boolean video);

        void mtcCallDelegateReferIn(int callId, boolean video);

        void mtcCallDelegateOutgoing(int callId);

        void mtcCallDelegateAlerted(int callId, int alertType);

        void mtcCallDelegateConnecting(int callId);

        void mtcCallDelegateTalking(int callId);

        void mtcCallDelegateTermed(int callId, int statusCode, String reason);

        void mtcCallDelegateTermAll();

        void mtcCallDelegateLogouted();

        void mtcCallDelegateStartPreview();

        void mtcCallDelegateStartVideo(int callId);

        void mtcCallDelegateStopVideo(int callId);

        void mtcCallDelegateNetStaChanged(int callId, boolean video, boolean send, int status);

        void mtcCallDelegateInfo(int callId, String info);

        void mtcCallDelegateVideoReceiveStaChanged(int callId, int status);

        void mtcCallDelegatePhoneCallBegan();

        void mtcCallDelegatePhoneCallEnded();

        boolean mtcCallDelegateIsCalling();

        boolean mtcCallDelegateIsExisting(String number);

        int mtcCallDelegateGetCallId();
    }

    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static Callback sCallback;
    private static Context sContext;

    private MtcCallDelegate() {
    }

    /** Keeps the application context for the call screens. */
    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void setCallback(Callback callback) {
        sCallback = callback;
    }

    /**
     * Places a call: the callback set gets mtcCallDelegateCall(number, displayName, "", video).
     * Returns false, and nothing is handed on, before init, without a number or without a
     * callback.
     */
    public static boolean call(final String number, final String displayName, final boolean video) {
        final Callback callback = sCallback;
        if (sContext == null || number == null || number.length() == 0 || callback == null) {
            return false;
        }
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.mtcCallDelegateCall(number, displayName, "", video);
            }
        });
        return true;
    }
}
