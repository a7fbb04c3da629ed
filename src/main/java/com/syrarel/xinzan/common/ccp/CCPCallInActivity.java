/*
 * Incoming-call screen built on the base call activity. On create it reads the call id, caller and
 * call type from the Intent, keeps the screen awake, enters call audio mode, binds its views and
 * starts the ringtone. It closes at once when there is no call id. Answering stops the ring, adds
 * a local video surface for video calls and accepts through the SDK. The answered, released and
 * failed events are acted on only when they carry mCurrentCallId. They either switch the layout to
 * the connected state or show an end message and close the screen 3 seconds later through the
 * shared finish runnable. Hanging up releases the SDK call; before connection the screen closes
 * immediately.
 */
package com.syrarel.xinzan.common.ccp;

import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hisun.phone.core.voice.Device;
import com.hisun.phone.core.voice.DeviceListener;
import com.syrarel.acommon.log.WALog;
import com.syrarel.xinzan.common.R;

import org.webrtc.videoengine.ViERenderer;

import java.io.Serializable;

/**
 * 云通信(CCP)的来电画面<br>
 * CCPHelper把本画面设为Device的来电Intent，来电时由SDK打开。Intent中带有来电的通话ID、
 * 来电方和通话类型。接听后显示视频，挂断或对方挂断后显示提示，3秒后关闭画面。
 */
public class CCPCallInActivity extends CCPAudioVideoCallActivity {

    /** 来电Intent的参数：通话ID */
    public static final String EXTRA_CALL_ID = "com.ccp.phone.callid";
    /** 来电Intent的参数：来电方 */
    public static final String EXTRA_CALLER = "com.ccp.phone.caller";
    /** 来电Intent的参数：通话类型(Device.CallType) */
    public static final String EXTRA_CALL_TYPE = "com.ccp.phone.calltype";

    /**
     * Events with any other call id are ignored, so events for other calls do not affect this
     * screen.
     */
    private String mCurrentCallId;
    private String mCaller;

    private View v_connecting_state;
    private View v_video_layout;
    private TextView tv_call_tip;
    private TextView tv_from_name;
    private SurfaceView sv_remote_video;
    private Button btn_call_agree;
    private Button btn_call_hang_up;

    /**
     * Null whenever no ringtone is playing, which makes stopRing safe to repeat.
     */
    private Ringtone mRingtone;

    /**
     * 同一个实例用于延时关闭和取消
     */
    final Runnable finish = new Runnable() {
        @Override
        public void run() {
            // Posted on the call handler, whose pending callbacks the base class removes on
            // destroy, so it does not run after the screen is gone.
            CCPCallInActivity.this.finish();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.ccp_call_in_activity;
    }

    @Override
    public String getScreenId() {
        return "";
    }

    @Override
    public String getScreenTitle() {
        return "来电";
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);
        // Set after super because the base class starts with false.
        this.isIncomingCall = true;

        mCurrentCallId = getIntent().getStringExtra(EXTRA_CALL_ID);
        mCaller = getIntent().getStringExtra(EXTRA_CALLER);
        Serializable callType = getIntent().getSerializableExtra(EXTRA_CALL_TYPE);
        // A missing or wrongly typed extra is not a CallType, so the call defaults to VIDEO.
        this.mCallType = callType instanceof Device.CallType ? (Device.CallType) callType : Device.CallType.VIDEO;

        // mCallType must be set before these: enterIncallMode picks the speaker from it, and
        // initResourceRefs picks the tip text from it.
        initPowerManager();
        enterIncallMode();
        initResourceRefs();

        // 没有通话ID时无法接听
        if (TextUtils.isEmpty(mCurrentCallId)) {
            WALog.d(TAG, "来电没有通话ID");
            finish();
            return;
        }
        startRing();
    }

    private void initResourceRefs() {
        v_connecting_state = findViewById(R.id.v_connecting_state);
        v_connecting_state.setVisibility(View.VISIBLE);

        tv_call_tip = (TextView) findViewById(R.id.tv_call_tip);
        tv_call_tip.setText(mCallType == Device.CallType.VIDEO ? "视频来电..." : "语音来电...");

        tv_from_name = (TextView) findViewById(R.id.tv_from_name);
        tv_from_name.setText(mCaller);

        btn_call_agree = (Button) findViewById(R.id.btn_call_agree);
        btn_call_agree.setOnClickListener(this);

        btn_call_hang_up = (Button) findViewById(R.id.btn_call_hang_up);
        btn_call_hang_up.setOnClickListener(this);

        v_video_layout = findViewById(R.id.v_video_layout);
        v_video_layout.setVisibility(View.GONE);

        sv_remote_video = (SurfaceView) findViewById(R.id.sv_remote_video);
        v_local_video = (RelativeLayout) findViewById(R.id.v_local_video);

        // Only the remote view is bound now; the local view is added once the call is answered. If
        // the SDK is not ready, binding waits until then.
        if (checkDeviceHelper()) {
            getDeviceHelper().setVideoView(sv_remote_video, null);
        }
    }

    @Override
    protected void doDestroyEvent() {
        stopRing();
        // releaseWakeLock checks isHeld, so the second call made in super does nothing.
        releaseWakeLock();
        super.doDestroyEvent();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键不离开来电画面，需要接听或挂断
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void doClickEvent(int id) {
        if (id == R.id.btn_call_agree) {
            acceptCall();
        } else if (id == R.id.btn_call_hang_up) {
            doHandUpReleaseCall();
        }
    }

    /**
     * 接听来电
     */
    private void acceptCall() {
        stopRing();
        // Disabled first so a double tap cannot accept twice, even on the failure paths below.
        btn_call_agree.setEnabled(false);
        if (!checkDeviceHelper()) {
            tv_call_tip.setText("连线失败。");
            // No call can be released without a device, so the screen just closes after 3 seconds.
            getCallHandler().postDelayed(finish, 3000);
            return;
        }
        if (mCallType == Device.CallType.VIDEO) {
            // Created only for video calls. setZOrderOnTop makes the local SurfaceView draw above
            // the remote one.
            SurfaceView localSurfaceView = ViERenderer.CreateLocalRenderer(this);
            // 本地画面显示在远端画面之上
            localSurfaceView.setZOrderOnTop(true);
            v_local_video.addView(localSurfaceView);
            getDeviceHelper().setVideoView(sv_remote_video, localSurfaceView);
        }
        tv_call_tip.setText("接通中...");
        // Any exception from the SDK counts as a failed answer.
        if (!answerIncomingCall(getDeviceHelper(), mCurrentCallId)) {
            finishCalling("连线失败。");
        }
    }

    /**
     * 通过SDK的Device.acceptCall(String)接听来电。
     */
    private boolean answerIncomingCall(Device device, String callId) {
        try {
            device.acceptCall(callId);
            return true;
        } catch (Exception e) {
            WALog.e("接听来电失败", e);
        }
        return false;
    }

    @Override
    protected void doHandUpReleaseCall() {
        super.doHandUpReleaseCall();
        stopRing();
        try {
            // Skipped when there is no call id or no device; any SDK exception is swallowed so the
            // screen can still close.
            if (mCurrentCallId != null && checkDeviceHelper()) {
                getDeviceHelper().releaseCall(mCurrentCallId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 接通前挂断时直接关闭，接通后由onCallReleased显示结束提示后关闭
        if (!isConnect) {
            finish();
        }
    }

    @Override
    protected void onCallAnswered(String callid) {
        super.onCallAnswered(callid);
        // The isConnect check makes a repeated answered event a no-op. For voice calls the
        // connecting panel stays visible and shows the call tip.
        if (callid != null && callid.equals(mCurrentCallId) && !isConnect) {
            isConnect = true;
            stopRing();
            v_connecting_state.setVisibility(mCallType == Device.CallType.VIDEO ? View.GONE : View.VISIBLE);
            v_video_layout.setVisibility(mCallType == Device.CallType.VIDEO ? View.VISIBLE : View.GONE);
            btn_call_agree.setVisibility(View.GONE);
            tv_call_tip.setText(mCallType == Device.CallType.VIDEO ? "视频咨询中" : "通话中");
        }
    }

    @Override
    protected void onCallReleased(String callid) {
        super.onCallReleased(callid);
        if (callid != null && callid.equals(mCurrentCallId)) {
            // The message depends on whether the call had connected: connected calls show that the
            // consultation ended, others show that the caller hung up.
            finishCalling(isConnect ? "视频咨询结束" : "对方已挂断");
        }
    }

    @Override
    protected void onMakeCallFailed(String callid, DeviceListener.Reason reason) {
        super.onMakeCallFailed(callid, reason);
        if (callid != null && callid.equals(mCurrentCallId)) {
            finishCalling("连线失败。");
        }
    }

    @Override
    protected void handleNotifyMessage(Message msg) {
        super.handleNotifyMessage(msg);
        // 手机来电时挂断
        if (msg.what == CCPHelper.WHAT_ON_RECEIVE_SYSTEM_EVENTS) {
            doHandUpReleaseCall();
        }
    }

    /**
     * 显示结束提示，3秒后关闭
     */
    private void finishCalling(String tip) {
        stopRing();
        // Cleared so a later doHandUpReleaseCall, for example from a system event, closes the
        // screen at once instead of waiting.
        isConnect = false;
        v_video_layout.setVisibility(View.GONE);
        v_connecting_state.setVisibility(View.VISIBLE);
        // Removes the local renderer that acceptCall added for a video call.
        v_local_video.removeAllViews();
        btn_call_agree.setEnabled(false);
        btn_call_hang_up.setEnabled(false);
        tv_call_tip.setText(tip);
        getCallHandler().postDelayed(finish, 3000);
    }

    /**
     * 播放来电铃声
     */
    private void startRing() {
        try {
            Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            // Without a default ringtone URI no sound plays, and mRingtone stays null.
            mRingtone = uri == null ? null : RingtoneManager.getRingtone(this, uri);
            if (mRingtone != null) {
                mRingtone.play();
            }
        } catch (Exception e) {
            WALog.e("来电铃声播放失败", e);
        }
    }

    private void stopRing() {
        if (mRingtone != null) {
            try {
                mRingtone.stop();
            } catch (Exception e) {
                WALog.e("来电铃声停止失败", e);
            }
            mRingtone = null;
        }
    }
}
