/*
 * Holds the static call state shared between the MtcCallDelegate SDK and the one call screen
 * attached at a time. init registers the callback. Each CyvaBexCallActivity attaches itself before
 * calling, which re-registers the callback and resets the call id, and detaches when it ends or is
 * destroyed. SDK events update sCallId and are forwarded through toScreen, which runs them on the
 * main thread against whichever screen is attached at that moment. Status events become tip text,
 * the talking event starts the screen's timer, and the three end events close the screen.
 */
package com.syrarel.xinzan.common.cyvabex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cyvabex.cloud.juscall.MtcCallDelegate;
import com.syrarel.acommon.log.WALog;

/**
 * CyvaBex视频通话SDK的通话回调<br>
 * init时注册为SDK的MtcCallDelegate回调，记录当前通话的状态，并把通话事件转给正在显示的
 * 通话画面({@link CyvaBexCallActivity})。事件在主线程中转给画面。
 */
public class CyvaBexCallDelegate {
    public static final String TAG = "CyvaBexCallDelegate";

    /** 没有通话时的通话ID */
    private static final int NO_CALL_ID = 0;

    /**
     * Bound to the main looper so toScreen can hand off events arriving on any other thread.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    /**
     * One instance is shared by init and attachCallScreen, so re-registering always installs the
     * same callback object.
     */
    private static final CallCallback sCallback = new CallCallback();

    /** 正在显示的通话画面，没有时为null */
    private static CyvaBexCallActivity sCallScreen;
    /** 当前通话的ID */
    private static int sCallId = NO_CALL_ID;
    /** 当前通话的对方账号 */
    private static String sNumber;

    /**
     * SDK初始化后调用，注册通话回调
     */
    public static void init(Context context) {
        WALog.d(TAG, "通话回调初始化");
        MtcCallDelegate.init(context);
        MtcCallDelegate.setCallback(sCallback);
    }

    /**
     * 通话画面打开时调用。通话回调可能被其他画面替换过，这里重新注册。
     */
    static void attachCallScreen(CyvaBexCallActivity screen, String number) {
        // A new screen replaces any earlier one and starts with NO_CALL_ID, so end events carrying
        // an older call id no longer pass mtcCallDelegateTermed's check.
        sCallScreen = screen;
        sNumber = number;
        sCallId = NO_CALL_ID;
        MtcCallDelegate.setCallback(sCallback);
    }

    /**
     * 通话画面关闭时调用
     */
    static void detachCallScreen(CyvaBexCallActivity screen) {
        // The identity check keeps a closing screen from clearing state that a newer screen has
        // already attached. Detaching twice is harmless.
        if (sCallScreen == screen) {
            sCallScreen = null;
            sNumber = null;
            sCallId = NO_CALL_ID;
        }
    }

    /**
     * 在主线程中把事件交给通话画面
     */
    private static void toScreen(final ScreenEvent event) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The screen is read when the runnable runs, not when the event was queued, so the
                // event is dropped if the screen was detached or began finishing in between.
                CyvaBexCallActivity screen = sCallScreen;
                if (screen != null && !screen.isFinishing()) {
                    event.run(screen);
                }
            }
        };
        // On the main thread the event runs synchronously; otherwise it is posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sHandler.post(runnable);
        }
    }

    /**
     * One UI action that toScreen applies to the attached screen.
     */
    private interface ScreenEvent {
        void run(CyvaBexCallActivity screen);
    }

    /**
     * SDK的通话回调
     */
    static class CallCallback implements MtcCallDelegate.Callback {

        @Override
        public void mtcCallDelegateIncoming(int callId) {
            // 患者端只发起通话，不接听来电
            WALog.d(TAG, "mtcCallDelegateIncoming() callId = " + callId + "，不处理来电");
        }

        @Override
        public void mtcCallDelegateCall(final String number, final String displayName, String info, boolean video) {
            WALog.d(TAG, "mtcCallDelegateCall() number = " + number + ", video = " + video);
            toScreen(new ScreenEvent() {
                @Override
                public void run(CyvaBexCallActivity screen) {
                    // A null display name gives the text 正在呼叫...
                    screen.onCallStateChanged("正在呼叫" + (displayName == null ? "" : displayName) + "...");
                }
            });
        }

        @Override
        public void mtcCallDelegateReferIn(int callId, boolean video) {
            WALog.d(TAG, "mtcCallDelegateReferIn() callId = " + callId);
        }

        @Override
        public void mtcCallDelegateOutgoing(int callId) {
            WALog.d(TAG, "mtcCallDelegateOutgoing() callId = " + callId);
            // The outgoing event records the SDK's id for this call, which later decides whether
            // mtcCallDelegateTermed applies.
            sCallId = callId;
            toScreen(new ScreenEvent() {
                @Override
                public void run(CyvaBexCallActivity screen) {
                    screen.onCallStateChanged("视频问诊，接通中...");
                }
            });
        }

        @Override
        public void mtcCallDelegateAlerted(int callId, int alertType) {
            WALog.d(TAG, "mtcCallDelegateAlerted() callId = " + callId + ", alertType = " + alertType);
            toScreen(new ScreenEvent() {
                @Override
                public void run(CyvaBexCallActivity screen) {
                    screen.onCallStateChanged("正在等待对方接受...");
                }
            });
        }

        @Override
        public void mtcCallDelegateConnecting(int callId) {
            WALog.d(TAG, "mtcCallDelegateConnecting() callId = " + callId);
            toScreen(new ScreenEvent() {
                @Override
                public void run(CyvaBexCallActivity screen) {
                    screen.onCallStateChanged("正在连接...");
                }
            });
        }

        @Override
        public void mtcCallDelegateTalking(int callId) {
            WALog.d(TAG, "mtcCallDelegateTalking() callId = " + callId);
            sCallId = callId;
            toScreen(new ScreenEvent() {
                @Override
                public void run(CyvaBexCallActivity screen) {
                    screen.onCallTalking();
                }
            });
        }

        @Override
        public void mtcCallDelegateTermed(int callId, int statusCode, final String reason) {
            WALog.d(TAG, "mtcCallDelegateTermed() callId = " + callId + ", statusCode = " + statusCode + ", reason = " + reason);
            // Ends from other calls are ignored. Until an outgoing or talking event records an id,
            // only an end carrying NO_CALL_ID (0) passes this check.
            if (callId != sCallId) {
                // 不是当前通话的结束事件
                return;
            }
            callEnded("视频咨询结束");
        }

        @Override
        public void mtcCallDelegateTermAll() {
            WALog.d(TAG, "mtcCallDelegateTermAll()");
            // Ending all calls and logging out both end the screen without comparing call ids.
            callEnded("视频咨询结束");
        }

        @Override
        public void mtcCallDelegateLogouted() {
            WALog.d(TAG, "mtcCallDelegateLogouted()");
            callEnded("与视频服务器的连接已断开");
        }

        /** The call is over: the screen shows why and closes. */
        private void callEnded(final String text) {
            // The id is reset before forwarding. The screen's endCall then detaches it, so
            // repeated end events reach no screen.
            sCallId = NO_CALL_ID;
            toScreen(new ScreenEvent() {
                @Override
                public void run(CyvaBexCallActivity screen) {
                    screen.onCallTermed(text);
                }
            });
        }

        @Override
        public void mtcCallDelegateStartPreview() {
            WALog.d(TAG, "mtcCallDelegateStartPreview()");
        }

        @Override
        public void mtcCallDelegateStartVideo(int callId) {
            WALog.d(TAG, "mtcCallDelegateStartVideo() callId = " + callId);
        }

        @Override
        public void mtcCallDelegateStopVideo(int callId) {
            WALog.d(TAG, "mtcCallDelegateStopVideo() callId = " + callId);
        }

        @Override
        public void mtcCallDelegateNetStaChanged(int callId, boolean video, boolean send, int status) {
            WALog.d(TAG, "mtcCallDelegateNetStaChanged() callId = " + callId + ", video = " + video
                    + ", send = " + send + ", status = " + status);
        }

        @Override
        public void mtcCallDelegateInfo(int callId, String info) {
            WALog.d(TAG, "mtcCallDelegateInfo() callId = " + callId + ", info = " + info);
        }

        @Override
        public void mtcCallDelegateVideoReceiveStaChanged(int callId, int status) {
            WALog.d(TAG, "mtcCallDelegateVideoReceiveStaChanged() callId = " + callId + ", status = " + status);
        }

        @Override
        public void mtcCallDelegatePhoneCallBegan() {
            WALog.d(TAG, "mtcCallDelegatePhoneCallBegan()");
        }

        @Override
        public void mtcCallDelegatePhoneCallEnded() {
            WALog.d(TAG, "mtcCallDelegatePhoneCallEnded()");
        }

        /**
         * Reports a call in progress while any screen is attached, from attachCallScreen until
         * endCall or destruction detaches it.
         */
        @Override
        public boolean mtcCallDelegateIsCalling() {
            // 通话画面显示中为通话中
            return sCallScreen != null;
        }

        /**
         * True only for the number of the attached screen; a null number or no attached screen
         * gives false.
         */
        @Override
        public boolean mtcCallDelegateIsExisting(String number) {
            return number != null && number.equals(sNumber);
        }

        /**
         * Returns NO_CALL_ID until an outgoing or talking event records an id.
         */
        @Override
        public int mtcCallDelegateGetCallId() {
            return sCallId;
        }
    }
}
