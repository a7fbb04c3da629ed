/*
 * Stand-in for the CCP VoIP SDK's device (com.hisun.phone.core.voice.Device), which no package
 * registry serves. Plain stand-in written from this project's own callers: a call made is reported
 * proceeding, alerting and answered in turn, a call released is reported released, and the
 * cameras are this device's (android.hardware.Camera). No media is sent.
 */
package com.hisun.phone.core.voice;

import android.app.PendingIntent;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceView;

import com.CCP.phone.CameraCapbility;
import com.CCP.phone.CameraInfo;
import com.hisun.phone.core.voice.listener.OnVoIPListener;
import com.hisun.phone.core.voice.model.CallStatisticsInfo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A connected VoIP device, made by {@link CCPCall#createDevice}. Events go to the listeners on the
 * SDK thread. One call at a time.
 */
public class Device {

    private static final String TAG = "CCPDevice";
    /** Pause between the steps of a call, so each state can be seen. */
    private static final long STEP_MS = 300;
    private static final AtomicInteger sCallCounter = new AtomicInteger();

    public enum CallType {
        VOICE,
        VIDEO
    }

    public enum Rotate {
        Rotate_Auto
    }

    private final DeviceListener mDeviceListener;
    private final Map<String, String> mParams;
    private volatile OnVoIPListener mVoIPListener;
    private volatile boolean mConnected = false;
    private volatile boolean mDisposed = false;
    private PendingIntent mIncomingIntent;
    private SurfaceView mRemoteView;
    private SurfaceView mLocalView;
    private int mCameraIndex = 0;
    private int mCapabilityIndex = 0;

    /** The running call: its id, type and whether it has been answered. */
    private volatile String mCallId;
    private volatile CallType mCallType;
    private volatile boolean mAnswered;

    Device(DeviceListener listener, Map<String, String> params) {
        mDeviceListener = listener;
        mParams = params;
    }

    /** Connects to the (absent) server: onConnected, or onDisconnect without a VoIP account. */
    void connect() {
        final boolean hasAccount = isSet("ccp_key_sid") && isSet("ccp_key_pwd");
        CCPCall.post(new Runnable() {
            @Override
            public void run() {
                if (mDisposed) {
                    return;
                }
                if (hasAccount) {
                    mConnected = true;
                    mDeviceListener.onConnected();
                } else {
                    mDeviceListener.onDisconnect(DeviceListener.Reason.AUTHADDRESSFAILED);
                }
            }
        });
    }

    /** After shutdown: no more events. */
    void dispose() {
        mDisposed = true;
        mConnected = false;
        mCallId = null;
    }

    public void setOnVoIPListener(OnVoIPListener listener) {
        mVoIPListener = listener;
    }

    /** Where an incoming call would be shown. The stand-in has no incoming calls. */
    public void setIncomingIntent(PendingIntent intent) {
        mIncomingIntent = intent;
    }

    /** Views for the remote and the local picture. */
    public void setVideoView(SurfaceView remoteView, SurfaceView localView) {
        mRemoteView = remoteView;
        mLocalView = localView;
    }

    /**
     * Calls the account. Returns the call id, or null when the device is not connected, a call is
     * running or there is no account to call. The listener then gets onCallProceeding,
     * onCallAlerting and onCallAnswered with that id.
     */
    public String makeCall(CallType callType, String callee) {
        if (!mConnected || mDisposed || callee == null || callee.length() == 0 || mCallId != null) {
            return null;
        }
        final String callId = "call-" + sCallCounter.incrementAndGet();
        mCallId = callId;
        mCallType = callType;
        mAnswered = false;
        Log.d(TAG, "makeCall " + callType + " to " + callee + " -> " + callId);
        CCPCall.post(new Runnable() {
            @Override
            public void run() {
                if (!step(callId)) {
                    return;
                }
                mVoIPListener.onCallProceeding(callId);
                if (!step(callId)) {
                    return;
                }
                mVoIPListener.onCallAlerting(callId);
                if (!step(callId)) {
                    return;
                }
                mAnswered = true;
                mVoIPListener.onCallAnswered(callId);
            }
        });
        return callId;
    }

    /** Answers an incoming call; the listener gets onCallAnswered. */
    public void acceptCall(final String callId) {
        mCallId = callId;
        mAnswered = true;
        CCPCall.post(new Runnable() {
            @Override
            public void run() {
                OnVoIPListener listener = mVoIPListener;
                if (!mDisposed && listener != null) {
                    listener.onCallAnswered(callId);
                }
            }
        });
    }

    /** Hangs up; the listener gets onCallReleased. */
    public void releaseCall(final String callId) {
        if (callId == null || !callId.equals(mCallId)) {
            return;
        }
        mCallId = null;
        mAnswered = false;
        CCPCall.post(new Runnable() {
            @Override
            public void run() {
                OnVoIPListener listener = mVoIPListener;
                if (!mDisposed && listener != null) {
                    listener.onCallReleased(callId);
                }
            }
        });
    }

    /**
     * Answer to a media update request (1 accepts). The stand-in's calls keep their type, so
     * there is nothing to change.
     */
    public void answerCallTypeUpdate(String callId, int action) {
        Log.d(TAG, "answerCallTypeUpdate " + callId + " " + action);
    }

    /** This device's cameras, or an empty array when it has none. */
    public CameraInfo[] getCameraInfo() {
        int count;
        try {
            count = Camera.getNumberOfCameras();
        } catch (RuntimeException e) {
            return new CameraInfo[0];
        }
        CameraInfo[] infos = new CameraInfo[count];
        for (int i = 0; i < count; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            infos[i] = new CameraInfo(info.facing, readCapabilities(i));
        }
        return infos;
    }

    /** Picks the camera and its preview size (index into CameraInfo.caps) for the call. */
    public void selectCamera(int cameraIndex, int capabilityIndex, int fps, Rotate rotate, boolean force) {
        mCameraIndex = cameraIndex;
        mCapabilityIndex = capabilityIndex;
    }

    /**
     * Statistics of the answered call of that type, or null. No media travels through the
     * stand-in, so nothing is lost or delayed: both values are 0.
     */
    public CallStatisticsInfo getCallStatistics(CallType callType) {
        if (mCallId == null || !mAnswered || mCallType != callType) {
            return null;
        }
        return new CallStatisticsInfo(0, 0);
    }

    /** Network use of a call, as text; null when it is not the running call. */
    public String getNetworkStatistic(String callId) {
        if (callId == null || !callId.equals(mCallId)) {
            return null;
        }
        return "callId=" + callId + ", sent=0, received=0";
    }

    private boolean step(String callId) {
        try {
            Thread.sleep(STEP_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
        return !mDisposed && callId.equals(mCallId) && mVoIPListener != null;
    }

    private boolean isSet(String key) {
        String value = mParams == null ? null : mParams.get(key);
        return value != null && value.trim().length() > 0;
    }

    private static CameraCapbility[] readCapabilities(int cameraId) {
        Camera camera = null;
        try {
            camera = Camera.open(cameraId);
            Camera.Parameters parameters = camera.getParameters();
            List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
            int maxFps = 0;
            List<int[]> ranges = parameters.getSupportedPreviewFpsRange();
            if (ranges != null) {
                for (int[] range : ranges) {
                    maxFps = Math.max(maxFps, range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX] / 1000);
                }
            }
            if (sizes == null) {
                return new CameraCapbility[0];
            }
            CameraCapbility[] caps = new CameraCapbility[sizes.size()];
            for (int i = 0; i < caps.length; i++) {
                caps[i] = new CameraCapbility(sizes.get(i).width, sizes.get(i).height, maxFps);
            }
            return caps;
        } catch (RuntimeException e) {
            // No permission or the camera is in use.
            return new CameraCapbility[0];
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
    }
}
