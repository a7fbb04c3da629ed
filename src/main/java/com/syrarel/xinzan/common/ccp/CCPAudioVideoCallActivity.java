/*
 * Base class for call screens. It routes call events from the SDK, which reach it through
 * CCPHelper, into overridable hooks, and it manages the screen and audio state a call needs. The
 * handler is registered with CCPHelper on create. On destroy, its queued messages are dropped, it
 * is unregistered, the wake lock is released and the audio mode is restored. Each hook here only
 * logs, so subclasses add behaviour on top after calling super. The protected fields (call type,
 * connection flag, camera choice, local video container) are state that subclasses set and read.
 * Each enter/acquire helper is paired with a restore/release that is safe to call when nothing was
 * done.
 */
package com.syrarel.xinzan.common.ccp;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.CCP.phone.CameraCapbility;
import com.hisun.phone.core.voice.Device;
import com.hisun.phone.core.voice.DeviceListener;
import com.syrarel.acommon.log.WALog;
import com.syrarel.xinzan.common.ui.activity.BaseCommonActivity;

/**
 * 云通信(CCP)音视频通话画面的基类<br>
 * 把自己的Handler交给{@link CCPHelper}，CCPHelper转发的通话事件在handleNotifyMessage中
 * 分发给onCallProceeding、onCallAlerting、onCallAnswered、onCallReleased、onMakeCallFailed、
 * onCallVideoRatioChanged。子类覆写这些方法更新画面，并先调用super。
 * 另外提供通话中保持屏幕点亮(initPowerManager/releaseWakeLock)、通话音频模式(enterIncallMode)、
 * 摄像头分辨率选择(chooseCapabilityIndex)等共通处理。
 */
public abstract class CCPAudioVideoCallActivity extends BaseCommonActivity {

    /** 摄像头分辨率选择的上限：不超过VGA(640x480)中最大的分辨率 */
    private static final int PREFERRED_MAX_PIXELS = 640 * 480;

    /** 通话是否已接通 */
    protected boolean isConnect = false;

    /** 是否为来电 */
    protected boolean isIncomingCall = false;

    /** 通话类型（语音/视频） */
    protected Device.CallType mCallType = Device.CallType.VOICE;

    /** 当前使用的摄像头 */
    protected int cameraCurrentlyLocked = 0;

    /** 默认摄像头（1为前置） */
    protected int defaultCameraId = 0;

    /** 当前摄像头所选分辨率在CameraInfo.caps中的位置 */
    protected int mCameraCapabilityIndex = 0;

    /** 本地视频的显示区域 */
    protected ViewGroup v_local_video;

    /**
     * Created once and not reference counted, so one release() frees it however often acquire()
     * ran.
     */
    private PowerManager.WakeLock mWakeLock;

    private AudioManager mAudioManager;
    private boolean mInCallMode = false;
    /**
     * Original mode and speaker state, saved on entry and put back by exitIncallMode.
     */
    private int mOldAudioMode = AudioManager.MODE_NORMAL;
    private boolean mOldSpeakerphoneOn = false;

    /**
     * 接收CCPHelper转发的通话事件，也用于子类的延时处理
     */
    private final Handler mCallHandler = new Handler(Looper.getMainLooper()) {
        // Exceptions from a handler, such as a cast failing on an unexpected msg.obj, are logged
        // instead of crashing the app.
        @Override
        public void handleMessage(Message msg) {
            try {
                handleNotifyMessage(msg);
            } catch (Exception e) {
                WALog.e("通话事件处理有异常：" + msg.what, e);
            }
        }
    };

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        // super runs first so the base screen setup is done before the window flags and the
        // handler are set.
        super.doCreateEvent(savedInstanceState);
        // 通话中保持屏幕点亮，锁屏时也显示
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        // 通话事件发送到本画面
        CCPHelper.i().setHandler(mCallHandler);
    }

    @Override
    protected void doDestroyEvent() {
        // A null token removes all pending callbacks and messages, including delayed finish
        // runnables posted by subclasses. This matters because the handler outlives the activity
        // on the main looper.
        mCallHandler.removeCallbacksAndMessages(null);
        CCPHelper.i().setHandler(null);
        releaseWakeLock();
        exitIncallMode();
        super.doDestroyEvent();
    }

    /**
     * 处理CCPHelper转发的消息。子类覆写时先调用super，再处理自己的消息。
     */
    protected void handleNotifyMessage(Message msg) {
        Bundle bundle;
        // The casts assume CCPHelper sends a String call id for the first four events and a Bundle
        // for the last two.
        switch (msg.what) {
            case CCPHelper.WHAT_ON_CALL_PROCEEDING:
                onCallProceeding((String) msg.obj);
                break;
            case CCPHelper.WHAT_ON_CALL_ALERTING:
                onCallAlerting((String) msg.obj);
                break;
            case CCPHelper.WHAT_ON_CALL_ANSWERED:
                onCallAnswered((String) msg.obj);
                break;
            case CCPHelper.WHAT_ON_CALL_RELEASED:
                onCallReleased((String) msg.obj);
                break;
            case CCPHelper.WHAT_ON_CALL_MAKECALL_FAILED:
                bundle = (Bundle) msg.obj;
                // The reason is null when the bundle lacks it; the base hook handles null.
                onMakeCallFailed(bundle.getString("com.ccp.phone.callid"),
                        (DeviceListener.Reason) bundle.getSerializable("com.ccp.phone.reason"));
                break;
            case CCPHelper.WHAT_ON_CALLVIDEO_RATIO_CHANGED:
                bundle = (Bundle) msg.obj;
                // Bundle.getInt returns 0 for a missing key, so the hook can receive 0x0.
                onCallVideoRatioChanged(bundle.getString("com.ccp.phone.callid"),
                        bundle.getInt("width"), bundle.getInt("height"));
                break;
            default:
                break;
        }
    }

    /**
     * 呼叫处理中
     */
    protected void onCallProceeding(String callid) {
        WALog.d(TAG, "onCallProceeding callid = " + callid);
    }

    /**
     * 对方振铃中
     */
    protected void onCallAlerting(String callid) {
        WALog.d(TAG, "onCallAlerting callid = " + callid);
    }

    /**
     * 通话已接通
     */
    protected void onCallAnswered(String callid) {
        WALog.d(TAG, "onCallAnswered callid = " + callid);
    }

    /**
     * 通话已释放（挂断）
     */
    protected void onCallReleased(String callid) {
        WALog.d(TAG, "onCallReleased callid = " + callid);
    }

    /**
     * 呼叫失败
     */
    protected void onMakeCallFailed(String callid, DeviceListener.Reason reason) {
        WALog.d(TAG, "onMakeCallFailed callid = " + callid
                + ", reason = " + (reason == null ? null : reason.getValue()));
    }

    /**
     * 视频分辨率变化（"宽x高"形式）
     */
    @Deprecated
    protected void onCallVideoRatioChanged(String callid, String resolution) {
        WALog.d(TAG, "onCallVideoRatioChanged callid = " + callid + ", resolution = " + resolution);
    }

    /**
     * 视频分辨率变化
     */
    protected void onCallVideoRatioChanged(String callid, int width, int height) {
        WALog.d(TAG, "onCallVideoRatioChanged callid = " + callid + ", width = " + width + ", height = " + height);
    }

    /**
     * 挂断通话。子类覆写时先调用super，再释放自己的通话。
     */
    protected void doHandUpReleaseCall() {
        // Only logs here; subclasses release the SDK call after calling super.
        WALog.d(TAG, "doHandUpReleaseCall isConnect = " + isConnect);
    }

    /**
     * 云通信的Device是否可以使用
     */
    protected boolean checkDeviceHelper() {
        return getDeviceHelper() != null;
    }

    /**
     * 云通信的Device，初始化完成前为null
     */
    protected Device getDeviceHelper() {
        // Null until the SDK has finished starting up, so callers test checkDeviceHelper() first.
        return CCPHelper.i().getDevice();
    }

    /**
     * 通话事件的Handler
     */
    protected Handler getCallHandler() {
        return mCallHandler;
    }

    /**
     * 通话中保持屏幕点亮
     */
    protected void initPowerManager() {
        if (mWakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // Without a PowerManager no lock is taken; releaseWakeLock already tolerates a null
            // lock.
            if (pm == null) {
                return;
            }
            // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired, not only keeps
            // it on.
            mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                    | PowerManager.ACQUIRE_CAUSES_WAKEUP, "xinzan:" + TAG);
            mWakeLock.setReferenceCounted(false);
        }
        // The isHeld check makes repeated calls harmless.
        if (!mWakeLock.isHeld()) {
            mWakeLock.acquire();
        }
    }

    /**
     * 释放屏幕点亮的锁
     */
    protected void releaseWakeLock() {
        try {
            if (mWakeLock != null && mWakeLock.isHeld()) {
                mWakeLock.release();
            }
        } catch (Exception e) {
            WALog.e("releaseWakeLock", e);
        }
    }

    /**
     * 进入通话的音频模式，视频通话时打开扬声器。画面销毁时恢复原来的设置。
     */
    protected void enterIncallMode() {
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }
        // The mInCallMode guard stops a second call from overwriting the saved originals with call
        // settings.
        if (mAudioManager == null || mInCallMode) {
            return;
        }
        mOldAudioMode = mAudioManager.getMode();
        mOldSpeakerphoneOn = mAudioManager.isSpeakerphoneOn();
        mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        // Video calls use the loudspeaker; voice calls use the earpiece.
        mAudioManager.setSpeakerphoneOn(mCallType == Device.CallType.VIDEO);
        // Points the volume keys at the call stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        mInCallMode = true;
    }

    private void exitIncallMode() {
        // Does nothing unless enterIncallMode actually switched modes.
        if (mAudioManager != null && mInCallMode) {
            mAudioManager.setMode(mOldAudioMode);
            mAudioManager.setSpeakerphoneOn(mOldSpeakerphoneOn);
            mInCallMode = false;
        }
    }

    /**
     * 屏幕的宽和高(像素)
     *
     * @return {宽, 高}
     */
    protected int[] decodeDisplayMetrics() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /**
     * 从摄像头支持的分辨率中选择视频通话用的分辨率，结果设置到mCameraCapabilityIndex<br>
     * 选择不超过640x480的分辨率中最大的，都超过时选择最小的。
     */
    protected void chooseCapabilityIndex(CameraCapbility[] caps) {
        // An empty or missing list falls back to index 0.
        if (caps == null || caps.length == 0) {
            mCameraCapabilityIndex = 0;
            return;
        }
        // -1 means no resolution fits under the limit.
        int bestIndex = -1;
        int bestPixels = 0;
        int smallestIndex = 0;
        int smallestPixels = Integer.MAX_VALUE;
        for (int i = 0; i < caps.length; i++) {
            // Null entries are skipped; if all are null, index 0 is chosen.
            if (caps[i] == null) {
                continue;
            }
            int pixels = caps[i].width * caps[i].height;
            // The strict comparison keeps the earlier index when sizes tie. For 1280x720, 640x480
            // and 320x240, index 1 (307200 pixels) wins. For only 1280x720 and 1920x1080, nothing
            // fits, so the smallest, 1280x720, is chosen.
            if (pixels <= PREFERRED_MAX_PIXELS && pixels > bestPixels) {
                bestPixels = pixels;
                bestIndex = i;
            }
            if (pixels < smallestPixels) {
                smallestPixels = pixels;
                smallestIndex = i;
            }
        }
        mCameraCapabilityIndex = bestIndex >= 0 ? bestIndex : smallestIndex;
    }
}
