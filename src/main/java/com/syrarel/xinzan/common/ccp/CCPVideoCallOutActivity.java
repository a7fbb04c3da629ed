/*
 * Runs the screen for placing an outgoing video call. A static starter packs caller and callee
 * display data into a parameter DTO as an intent extra. doCreateEvent reads the DTO back, binds
 * the views and picks a default camera. Pressing the agree button creates the local preview and
 * places the call through the device helper, keeping the returned call id; the call-state
 * callbacks then compare their id with it to update the tip, switch to the connected layout or
 * tear down. The isConnect flag is shared by these paths: it picks the layout to restore, decides
 * whether hang-up closes the screen at once, and keeps a statistics message repeating every four
 * seconds.
 */
package com.syrarel.xinzan.common.ccp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.CCP.phone.CameraInfo;
import com.hisun.phone.core.voice.Device;
import com.hisun.phone.core.voice.DeviceListener;
import com.hisun.phone.core.voice.model.CallStatisticsInfo;
import com.hisun.phone.core.voice.util.Log4Util;
import com.syrarel.acommon.kits.MessageKit;
import com.syrarel.acommon.kits.RequestKit;
import com.syrarel.acommon.log.WALog;
import com.syrarel.xinzan.common.R;

import org.webrtc.videoengine.ViERenderer;

public class CCPVideoCallOutActivity extends CCPAudioVideoCallActivity {
    /**
     * Set from getParameterDto in doCreateEvent. When it is null, the names, avatars and callee
     * account are never filled in, and mVoipAccount stays null.
     */
    CCPVideoCallOutParameterDto callOutParameterDto;

    /**
     * Holds the id returned by makeCall. Every call-state callback ignores events whose id differs
     * from it, and hang-up only releases a call when it is non-null.
     */
    private String mCurrentCallId;
    private String mVoipAccount;

    /**
     * The last remote resolution reported through onCallVideoRatioChanged. doResizeView takes its
     * aspect ratio from these two values.
     */
    private int mHeight;
    private int mWidth;

    /**
     * The full screen size in pixels, captured at the end of doCreateEvent. It becomes the fixed
     * buffer size of the local preview and, once a resolution arrives, of the remote surface.
     */
    private int mSurfaceViewWidth;
    private int mSurfaceViewHeight;

    private View v_root_layout;
    View v_video_layout;
    private SurfaceView sv_remote_video;
    View v_connecting_state;
    TextView tv_call_tip;

    ImageView iv_from_avatar;
    TextView tv_from_name;

    ImageView iv_to_avatar;
    TextView tv_to_name;

    private ImageButton btn_stop_video;
    private Button btn_call_agree;
    private Button btn_call_hang_up;

    private View btn_switch_camera;
    private View v_buttons;

    /**
     * Stays null when the device helper check fails, which leaves numberOfCameras at 0, so the
     * camera scan and camera switching do nothing.
     */
    CameraInfo[] cameraInfos;
    int numberOfCameras;

    /**
     * Both finishCalling variants post this with a 3000 ms delay, so the end-of-call tip stays
     * readable before the screen closes. Declined and busy calls remove it again.
     */
    final Runnable finish = new Runnable() {
        @Override
        public void run() {
            CCPVideoCallOutActivity.this.finish();
        }
    };

    /**
     * The given activity is used only as the launch context. The DTO travels as a serializable or
     * parcelable extra under the parameter_dto key.
     */
    public static void startActivity(Activity activity, String fromAvatarUrl, String fromName, String toAvatarUrl, String toName, String toSubVoipAccount) {
        Intent intent = new Intent(activity, CCPVideoCallOutActivity.class);
        intent.putExtra("parameter_dto", newParameterDto(fromAvatarUrl, fromName, toAvatarUrl, toName, toSubVoipAccount));
        activity.startActivity(intent);
    }

    /**
     * Public so callers can build the same DTO without launching the screen. Duration is never set
     * here, so it stays 0.
     */
    public static CCPVideoCallOutParameterDto newParameterDto(String fromAvatarUrl, String fromName, String toAvatarUrl, String toName, String toSubVoipAccount) {
        CCPVideoCallOutParameterDto parameterDto = new CCPVideoCallOutParameterDto();
        parameterDto.setFromAvatarUrl(fromAvatarUrl);
        parameterDto.setFromName(fromName);
        parameterDto.setToAvatarUrl(toAvatarUrl);
        parameterDto.setToName(toName);
        parameterDto.setToSubVoipAccount(toSubVoipAccount);
        return parameterDto;
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);
        // Marks the call as outgoing video before any device setup, since later base-class logic
        // may read these fields.
        this.isIncomingCall = false;
        this.mCallType = Device.CallType.VIDEO;

        // The cast throws ClassCastException if getParameterDto returns a ParameterDto of another
        // type.
        callOutParameterDto = (CCPVideoCallOutParameterDto) getParameterDto();

        initPowerManager();
        enterIncallMode();

        // This order is required: initResourceRefs fills names and avatars from the DTO read just
        // above, and initialize then checks the callee account.
        initResourceRefs();
        initialize();

        if (checkDeviceHelper()) {
            cameraInfos = getDeviceHelper().getCameraInfo();
        }

        if (cameraInfos != null) {
            numberOfCameras = cameraInfos.length;
        }

        // Picks the camera whose index field equals 1 and chooses its capability. If several
        // cameras match, the last one wins; if none match, defaultCameraId keeps its prior value.
        // For example, cameras at positions 0 and 1 with index values 0 and 1 give defaultCameraId
        // 1.
        for (int i = 0; i < numberOfCameras; i++) {
            if (cameraInfos[i].index == 1) {
                defaultCameraId = i;
                chooseCapabilityIndex(cameraInfos[i].caps);
            }
        }

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mSurfaceViewWidth = dm.widthPixels;
        mSurfaceViewHeight = dm.heightPixels;
    }

    private void initResourceRefs() {
        v_connecting_state = findViewById(R.id.v_connecting_state);
        // The screen starts on the connecting panel. The video layout and the remote surface stay
        // hidden until alerting, answering or a resolution report reveals them.
        v_connecting_state.setVisibility(View.VISIBLE);

        tv_call_tip = (TextView) findViewById(R.id.tv_call_tip);

        iv_from_avatar = (ImageView) findViewById(R.id.iv_from_avatar);
        tv_from_name = (TextView) findViewById(R.id.tv_from_name);
        iv_to_avatar = (ImageView) findViewById(R.id.iv_to_avatar);
        tv_to_name = (TextView) findViewById(R.id.tv_to_name);

        // With no DTO, the avatars and names keep whatever the layout shows by default.
        if (callOutParameterDto != null) {
            RequestKit.showImage(iv_from_avatar, callOutParameterDto.getFromAvatarUrl());
            RequestKit.showImage(iv_to_avatar, callOutParameterDto.getToAvatarUrl());
            tv_from_name.setText(callOutParameterDto.getFromName());
            tv_to_name.setText(callOutParameterDto.getToName());
        }

        btn_stop_video = (ImageButton) findViewById(R.id.btn_stop_video);
        btn_stop_video.setOnClickListener(this);

        btn_call_agree = (Button) findViewById(R.id.btn_call_agree);
        btn_call_agree.setOnClickListener(this);

        btn_call_hang_up = (Button) findViewById(R.id.btn_call_hang_up);
        btn_call_hang_up.setOnClickListener(this);

        v_video_layout = findViewById(R.id.v_video_layout);
        v_video_layout.setVisibility(View.GONE);

        sv_remote_video = (SurfaceView) findViewById(R.id.sv_remote_video);
        sv_remote_video.setVisibility(View.INVISIBLE);

        // This callback only logs the surface lifecycle; drawing into the surface is handed to the
        // device helper below.
        sv_remote_video.getHolder().addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                WALog.d(TAG, "sv_remote_video surfaceCreated");
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder,
                                       int format, int width, int height) {
                WALog.d(TAG, "sv_remote_video surfaceChanged format=" + format
                        + ", width = " + width + ", height = " + height);
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                WALog.d(TAG, "sv_remote_video surfaceDestroyed");
            }
        });

        v_local_video = (RelativeLayout) findViewById(R.id.v_local_video);

        btn_switch_camera = findViewById(R.id.btn_switch_camera);
        btn_switch_camera.setOnClickListener(this);

        v_buttons = findViewById(R.id.v_buttons);
        v_root_layout = findViewById(R.id.v_root_layout);

        // Fixes the remote buffer at 720x1280 until onCallVideoRatioChanged resets it to the
        // screen size.
        sv_remote_video.getHolder().setFixedSize(720, 1280);
        // Registers the remote surface during setup, so remote frames already have a target when
        // the call connects.
        if (checkDeviceHelper()) {
            // 设置远端视频显示的 SurfaceView
            getDeviceHelper().setVideoView(sv_remote_video, null);
        }
    }


    /**
     * A DTO with a null callee account closes the screen. doCreateEvent still finishes its
     * remaining steps after that. An empty account passes this check and reaches makeCall.
     */
    private void initialize() {
        if (callOutParameterDto != null) {
            mVoipAccount = callOutParameterDto.getToSubVoipAccount();
            if (mVoipAccount == null) {
                finish();
            }
        }
    }

    @Override
    protected void doDestroyEvent() {
        // Releases the wake lock before the base class tears down.
        releaseWakeLock();
        super.doDestroyEvent();
    }

    @Override
    protected void doHandUpReleaseCall() {
        super.doHandUpReleaseCall();
        Log4Util.d(TAG, "[VideoActivity] onClick: Voip talk hand up, CurrentCallId " + mCurrentCallId);
        try {
            if (mCurrentCallId != null && checkDeviceHelper()) {
                // 挂断电话
                getDeviceHelper().releaseCall(mCurrentCallId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!isConnect) {
            finish();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Reveals the video layout, hides the connecting panel and raises the button bar, so the
     * buttons draw above the video surfaces.
     */
    private void afterAgree() {
        v_video_layout.setVisibility(View.VISIBLE);
        v_connecting_state.setVisibility(View.GONE);
        v_buttons.bringToFront();
    }

    @Override
    public void doClickEvent(int id) {
        if (id == R.id.btn_call_agree) {
            // Disabled while dialing so a second press cannot place another call. It is re-enabled
            // only when makeCall yields no id.
            btn_call_agree.setEnabled(false);
            // A new preview surface is made on each press, and the container is cleared first, so
            // only one preview exists. setZOrderOnTop puts it above the remote SurfaceView.
            SurfaceView mLocalSurfaceView = ViERenderer.CreateLocalRenderer(this);
            mLocalSurfaceView.setZOrderOnTop(true);
            mLocalSurfaceView.getHolder().setFixedSize(mSurfaceViewWidth, mSurfaceViewHeight);
            v_local_video.removeAllViews();
            v_local_video.addView(mLocalSurfaceView);
            mLocalSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {

                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    WALog.d(TAG, "mLocalSurfaceView surfaceCreated");
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format,
                                           int width, int height) {
                    WALog.d(TAG, "mLocalSurfaceView surfaceChanged format=" + format + ", width = " + width + ", height = " + height);
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    WALog.d(TAG, "mLocalSurfaceView surfaceDestroyed");
                }
            });
            v_video_layout.setVisibility(View.VISIBLE);

            if (checkDeviceHelper()) {
                mCurrentCallId = getDeviceHelper().makeCall(Device.CallType.VIDEO, mVoipAccount);
            }

            // A null or empty id means the call was not placed: the button is re-armed and a
            // failure toast is shown. If the helper check fails, the id from any earlier attempt
            // is kept.
            if (TextUtils.isEmpty(mCurrentCallId)) {
                btn_call_agree.setEnabled(true);
                MessageKit.showToast("呼叫失败或者对方不在线！");
            } else {
                btn_call_agree.setEnabled(false);
            }
        } else if (id == R.id.btn_stop_video || id == R.id.btn_call_hang_up) {
            doHandUpReleaseCall();
        } else if (id == R.id.btn_switch_camera) {
            // A device with a single camera ignores the switch. The position cycles modulo the
            // camera count: with 2 cameras, 0 goes to 1 and back to 0; with 3 cameras, 2 goes to
            // 0. The button is disabled while the camera changes to block re-entry.
            if (numberOfCameras > 1) {
                btn_switch_camera.setEnabled(false);
                cameraCurrentlyLocked = (cameraCurrentlyLocked + 1) % numberOfCameras;
                chooseCapabilityIndex(cameraInfos[cameraCurrentlyLocked].caps);

                if (checkDeviceHelper()) {
                    getDeviceHelper().selectCamera(cameraCurrentlyLocked, mCameraCapabilityIndex, 15, Device.Rotate.Rotate_Auto, false);
                    // defaultCameraId becomes 1 only when position 1 is selected; any other
                    // position maps to 0.
                    if (cameraCurrentlyLocked == 1) {
                        defaultCameraId = 1;
                    } else {
                        defaultCameraId = 0;
                    }
                }
                btn_switch_camera.setEnabled(true);
            }
        }
    }

    @Override
    protected void onCallAlerting(String callid) {
        super.onCallAlerting(callid);

        afterAgree();

        Log4Util.d(TAG, "[VideoActivity] handleMessage: voip alerting!!");
        if (callid != null && callid.equals(mCurrentCallId)) {
            tv_call_tip.setText("正在等待对方接受...");
        }
    }

    @Override
    protected void onCallProceeding(String callid) {
        super.onCallProceeding(callid);

        Log4Util.d(TAG, "[VideoActivity] handleMessage: voip on call proceeding!!");
        if (callid != null && callid.equals(mCurrentCallId)) {
            tv_call_tip.setText("视频问诊，接通中...");
        }
    }

    @Override
    protected void onCallAnswered(String callid) {
        super.onCallAnswered(callid);

        Log4Util.d(TAG, "[VideoActivity] handleMessage: voip on call answered!!");
        if (callid != null && callid.equals(mCurrentCallId)) {
            if (!isConnect) {
                initResVideoSuccess();
            }
        }

        if (getCallHandler() != null) {
            getCallHandler().sendMessage(getCallHandler().obtainMessage(11));
        }
    }

    @Override
    protected void onCallReleased(String callid) {
        super.onCallReleased(callid);

        Log4Util.d(TAG, "[VideoActivity] handleMessage: voip on call released!!");
        if (callid != null && callid.equals(mCurrentCallId)) {
            finishCalling();
        }
    }

    @Override
    protected void onMakeCallFailed(String callid, DeviceListener.Reason reason) {
        // The generic failure tip and the layout change apply to any id. For the current call,
        // finishCalling then replaces the tip with one for the reason.
        super.onMakeCallFailed(callid, reason);

        Log.d(TAG, "handleMessage: voip on call makecall failed!!");
        tv_call_tip.setText("连线失败。");
        v_video_layout.setVisibility(View.VISIBLE);
        v_connecting_state.setVisibility(View.GONE);
        if (callid != null && callid.equals(mCurrentCallId)) {
            finishCalling(reason);
        }
    }

    @Override
    protected void handleNotifyMessage(Message msg) {
        super.handleNotifyMessage(msg);

        // Case 11 queues itself again after 4000 ms only while isConnect is true, so the loop
        // stops once a finishCalling clears the flag. A system-event message hangs up the call.
        switch (msg.what) {
            case 11:
                if (checkDeviceHelper()) {
                    CallStatisticsInfo statisticInfo = getDeviceHelper().getCallStatistics(Device.CallType.VIDEO);
                    if (statisticInfo != null) {
                        statisticInfo.getFractionLost();
                        statisticInfo.getRttMs();

                        getDeviceHelper().getNetworkStatistic(mCurrentCallId);
                    }

                    // 通话中每 4 秒重新统计一次
                    if (isConnect) {
                        Message callMessage = getCallHandler().obtainMessage(11);
                        getCallHandler().sendMessageDelayed(callMessage, 4000);
                    }
                }
                break;
            case CCPHelper.WHAT_ON_RECEIVE_SYSTEM_EVENTS:
                doHandUpReleaseCall();
                break;
        }

    }

    /**
     * Sets isConnect first, so later answers and hang-up take the connected path. The local
     * preview shrinks to a 240x320 pixel window; the cast requires its parent to be a FrameLayout.
     */
    private void initResVideoSuccess() {
        isConnect = true;
        v_connecting_state.setVisibility(View.GONE);
        v_video_layout.setVisibility(View.VISIBLE);
        btn_switch_camera.setVisibility(View.VISIBLE);
        btn_stop_video.setVisibility(View.VISIBLE);
        btn_stop_video.setEnabled(true);

        FrameLayout.LayoutParams localLayoutParams = (FrameLayout.LayoutParams) v_local_video.getLayoutParams();
        localLayoutParams.width = 240;
        localLayoutParams.height = 320;
        v_local_video.setLayoutParams(localLayoutParams);
        v_root_layout.invalidate();
    }

    /**
     * Ends a call that was released. A connected call gets the connecting panel back with an end
     * tip and loses its preview; an unconnected one only disables hang-up. The finally block
     * clears isConnect even if a view call throws, which also ends the statistics loop.
     */
    private void finishCalling() {
        try {
            btn_switch_camera.setVisibility(View.GONE);
            // 结束视频回拨模块
            if (isConnect) {
                v_video_layout.setVisibility(View.GONE);
                v_connecting_state.setVisibility(View.VISIBLE);
                tv_call_tip.setText("视频咨询结束");
                v_local_video.removeAllViews();
                v_local_video.setVisibility(View.GONE);
                btn_stop_video.setEnabled(false);
            } else {
                btn_call_hang_up.setEnabled(false);
                tv_call_tip.setText("已挂断");
            }

            getCallHandler().postDelayed(finish, 3000);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            isConnect = false;
        }
    }

    /**
     * Parses a "WIDTHxHEIGHT" string and passes it to the int overload, so "640x480" gives width
     * 640 and height 480. Empty text or text without an x is ignored. "480x" splits into one part,
     * and the resulting index exception is caught and dropped.
     */
    @Deprecated
    @Override
    protected void onCallVideoRatioChanged(String callid, String resolution) {
        super.onCallVideoRatioChanged(callid, resolution);
        if (TextUtils.isEmpty(resolution) || !resolution.contains("x"))
            return;
        String[] ss = resolution.split("x");
        try {
            onCallVideoRatioChanged(callid, Integer.parseInt(ss[0]), Integer.parseInt(ss[1]));
        } catch (Exception e) {
            return;
        }
    }

    @Override
    protected void onCallVideoRatioChanged(String callid, int width, int height) {
        super.onCallVideoRatioChanged(callid, width, height);
        try {
            mWidth = width;
            mHeight = height;

            if (sv_remote_video != null) {
                WALog.d(TAG, "mSurfaceViewWidth = " + mSurfaceViewWidth);
                WALog.d(TAG, "mSurfaceViewHeight = " + mSurfaceViewHeight);

                sv_remote_video.getHolder().setFixedSize(mSurfaceViewWidth, mSurfaceViewHeight);
                sv_remote_video.setVisibility(View.VISIBLE);
            }

            int[] display = decodeDisplayMetrics();
            if (mWidth < display[0]) {
                if (mHeight < display[1]) {

                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Ends a call after a failure. The local preview is always removed, and the close is scheduled
     * first. For declined or busy calls the close is cancelled and hang-up re-enabled, so the
     * screen stays until the user presses it; doHandUpReleaseCall then finishes at once because
     * isConnect is false.
     */
    private void finishCalling(DeviceListener.Reason reason) {
        try {
            btn_switch_camera.setVisibility(View.GONE);
            v_local_video.removeAllViews();
            v_local_video.setVisibility(View.GONE);

            if (isConnect) {
                v_video_layout.setVisibility(View.GONE);
                v_connecting_state.setVisibility(View.VISIBLE);
                isConnect = false;
                btn_stop_video.setEnabled(false);
            } else {
                btn_call_hang_up.setEnabled(false);
            }
            isConnect = false;

            getCallHandler().postDelayed(finish, 3000);

            if (reason == DeviceListener.Reason.DECLINED || reason == DeviceListener.Reason.BUSY) {
                getCallHandler().removeCallbacks(finish);
                btn_call_hang_up.setEnabled(true);
                tv_call_tip.setText("对方拒绝,视频通话结束...");
            } else if (reason == DeviceListener.Reason.CALLMISSED) {
                tv_call_tip.setText(getString(R.string.voip_calling_timeout));
            } else if (reason == DeviceListener.Reason.MAINACCOUNTPAYMENT) {
                tv_call_tip.setText(getString(R.string.voip_call_fail_no_cash));
            } else if (reason == DeviceListener.Reason.UNKNOWN) {
                tv_call_tip.setText(getString(R.string.voip_calling_finish));
            } else if (reason == DeviceListener.Reason.NOTRESPONSE) {
                tv_call_tip.setText(getString(R.string.voip_call_fail));
            } else if (reason == DeviceListener.Reason.VERSIONNOTSUPPORT) {
                tv_call_tip.setText(getString(R.string.str_video_not_support));
            } else if (reason == DeviceListener.Reason.OTHERVERSIONNOTSUPPORT) {
                tv_call_tip.setText(getString(R.string.str_other_voip_not_support));
            } else {
                showFailReasonTip(reason);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives a tip for reasons the chain above does not match; any reason not listed here gets the
     * network-instability message.
     */
    private void showFailReasonTip(DeviceListener.Reason reason) {
        // 显示错误提示
        if (reason == DeviceListener.Reason.AUTHADDRESSFAILED) {
            tv_call_tip.setText(getString(R.string.voip_call_fail_connection_failed_auth));
        } else if (reason == DeviceListener.Reason.MAINACCOUNTPAYMENT) {
            tv_call_tip.setText(getString(R.string.voip_call_fail_no_pay_account));
        } else if (reason == DeviceListener.Reason.MAINACCOUNTINVALID) {
            tv_call_tip.setText(getString(R.string.voip_call_fail_not_find_appid));
        } else if (reason == DeviceListener.Reason.CALLERSAMECALLED) {
            tv_call_tip.setText(getString(R.string.voip_call_fail_not_online_only_call));
        } else if (reason == DeviceListener.Reason.SUBACCOUNTPAYMENT) {
            tv_call_tip.setText(getString(R.string.voip_call_auth_failed));
        } else {
            tv_call_tip.setText(getString(R.string.voip_calling_network_instability));
        }
    }

    /**
     * Keeps the remote aspect ratio at a given width using integer math. For a 640x480 remote and
     * a width of 1080, the height is 480*1080/640 = 810. A resolution must have been reported
     * first, since mWidth of 0 throws ArithmeticException.
     */
    private void doResizeView(int width) {
        if (sv_remote_video != null) {
            ViewGroup.LayoutParams p = sv_remote_video
                    .getLayoutParams();
            p.width = width;
            p.height = mHeight * width / mWidth;
            sv_remote_video.setLayoutParams(p);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.ccp_video_call_out_activity;
    }

    @Override
    public String getScreenId() {
        return "";
    }

    @Override
    public String getScreenTitle() {
        return "视频呼出";
    }
}
