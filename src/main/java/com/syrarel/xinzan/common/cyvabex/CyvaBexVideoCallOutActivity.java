/*
 * Runs the calling side of a video consultation. A static starter packs the caller, the callee and
 * the redial data into a parameter DTO under the intent extra "parameter_dto", and doCreateEvent
 * reads it back before binding views. CCP device events are matched against mCurrentCallId and
 * switch the screen between the connecting panel and the video layout. An answer starts a
 * statistics loop through handler message 11, which runs only while isConnect is true. The end
 * paths share one delayed finish Runnable, and the redial button swaps this screen for a CyvaBex
 * call after a successful server request.
 */
package com.syrarel.xinzan.common.cyvabex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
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
import com.cyvabex.cloud.juscall.MtcCallDelegate;
import com.syrarel.acommon.dto.LoginUserDto;
import com.syrarel.acommon.dto.ResponseDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.ApplicationKit;
import com.syrarel.acommon.kits.RequestKit;
import com.syrarel.acommon.log.WALog;
import com.syrarel.xinzan.common.R;
import com.syrarel.xinzan.common.ccp.CCPAudioVideoCallActivity;
import com.syrarel.xinzan.common.dto.requestdto.RedialRequestDto;
import com.syrarel.xinzan.common.dto.responsedto.RedialResponseDto;

/**
 * Outgoing video call screen. It shows caller and callee, tracks the call through the CCP device
 * events, and on redial hands the call over to CyvaBexCallActivity while it listens for CyvaBex
 * call callbacks.
 */
public class CyvaBexVideoCallOutActivity extends CCPAudioVideoCallActivity implements MtcCallDelegate.Callback {

    ImageView           iv_from_avatar;

    TextView            tv_from_name;

    ImageView           iv_to_avatar;

    TextView            tv_to_name;

    View                v_video_layout;

    private SurfaceView sv_remote_video;

    private ImageButton btn_stop_video;

    private Button      btn_call_agree;

    private Button      btn_call_hang_up;

    private View        btn_switch_camera;

    private View        v_buttons;

    /**
     * Call id that the CCP event handlers compare the incoming callid against; events with another
     * id skip the id-specific handling.
     */
    private String      mCurrentCallId;

    TextView            tv_call_tip;

    private String      mVoipAccount;

    /**
     * mSurfaceViewWidth and mSurfaceViewHeight are handed to the remote surface's setFixedSize
     * whenever the remote video ratio changes.
     */
    private int         mSurfaceViewWidth;

    private int         mSurfaceViewHeight;

    /**
     * Last reported remote video size; doResizeView scales the remote view's height from these two
     * values.
     */
    private int         mWidth, mHeight;

    /**
     * Indexed by cameraCurrentlyLocked when switching cameras; numberOfCameras is the modulus of
     * that cycle, so both must describe the same camera list.
     */
    CameraInfo[]        cameraInfos;

    int                 numberOfCameras;

    private View        v_root_layout;

    View                v_connecting_state;

    /**
     * Filled from the intent extra in doCreateEvent; initResourceRefs and initialize check it for
     * null, but the redial click handler reads it directly.
     */
    CyvaBexVideoCallOutParameterDto callOutParameterDto;

    /**
     * Creates the launch intent from the caller activity; all call data travels as one DTO extra
     * rather than as separate extras.
     */
    public static void startActivity(Activity activity, String fromAvatarUrl, String fromName, String toAvatarUrl, String toName, String toAccount, int duration, String bnsKey,
            String phoneVideoInfoApiUrl, String redialUrl) {
        Intent intent = new Intent(activity, CyvaBexVideoCallOutActivity.class);
        intent.putExtra("parameter_dto", newParameterDto(fromAvatarUrl, fromName, toAvatarUrl, toName, toAccount, duration, bnsKey, phoneVideoInfoApiUrl, redialUrl));
        activity.startActivity(intent);
    }

    /**
     * Copies each argument into a new DTO as given, with no checks; null values are stored and
     * dealt with later by the screen.
     */
    public static CyvaBexVideoCallOutParameterDto newParameterDto(String fromAvatarUrl, String fromName, String toAvatarUrl, String toName, String toAccount, int duration, String bnsKey,
            String phoneVideoInfoApiUrl, String redialUrl) {
        CyvaBexVideoCallOutParameterDto parameterDto = new CyvaBexVideoCallOutParameterDto();
        parameterDto.setFromAvatarUrl(fromAvatarUrl);
        parameterDto.setFromName(fromName);
        parameterDto.setToAvatarUrl(toAvatarUrl);
        parameterDto.setToName(toName);
        parameterDto.setToAccount(toAccount);
        parameterDto.setDuration(duration);
        parameterDto.setBnsKey(bnsKey);
        parameterDto.setPhoneVideoInfoApiUrl(phoneVideoInfoApiUrl);
        parameterDto.setRedialUrl(redialUrl);
        return parameterDto;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ccp_video_call_out_activity;
    }

    @Override
    public String getScreenId() {
        return "";
    }

    /**
     * Order matters here: the parameter DTO must be read before initResourceRefs fills names and
     * avatars, and initialize runs after the views exist because it may close the screen when no
     * callee account is present.
     */
    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);
        // Marks this screen as the outgoing side of a video call for the inherited call handling
        // before any views or devices are set up.
        isIncomingCall = false;
        mCallType = Device.CallType.VIDEO;
        callOutParameterDto = (CyvaBexVideoCallOutParameterDto) getParameterDto();
        // The wake lock set up here is released again in doDestroyEvent.
        initPowerManager();
        enterIncallMode();
        initResourceRefs();
        initialize();
        // Done after initResourceRefs, because that is where btn_call_agree is looked up; the
        // redial button is always shown on this screen.
        btn_call_agree.setVisibility(View.VISIBLE);
    }

    @Override
    public String getScreenTitle() {
        return "视频咨询";
    }

    /**
     * Looks up every view, registers this activity as the click listener so that doClickEvent gets
     * the ids, and sets the starting state: connecting panel shown, video layout gone and remote
     * surface invisible until the call is answered.
     */
    private void initResourceRefs() {
        v_connecting_state = findViewById(R.id.v_connecting_state);
        v_connecting_state.setVisibility(View.VISIBLE);

        tv_call_tip = (TextView) findViewById(R.id.tv_call_tip);

        iv_from_avatar = (ImageView) findViewById(R.id.iv_from_avatar);
        tv_from_name = (TextView) findViewById(R.id.tv_from_name);
        iv_to_avatar = (ImageView) findViewById(R.id.iv_to_avatar);
        tv_to_name = (TextView) findViewById(R.id.tv_to_name);

        // With no DTO the names and avatars keep whatever the layout defines.
        if (null != callOutParameterDto) {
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

        /** video UI */
        v_video_layout = findViewById(R.id.v_video_layout);
        v_video_layout.setVisibility(View.GONE);

        sv_remote_video = (SurfaceView) findViewById(R.id.sv_remote_video);
        sv_remote_video.setVisibility(View.INVISIBLE);
        // The surface callbacks only log; nothing in this class waits on surface creation.
        sv_remote_video.getHolder().addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                WALog.d(TAG, "sv_remote_video surfaceCreated");
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                WALog.d(TAG, "sv_remote_video surfaceChanged format=" + format + ", width = " + width + ", height = " + height);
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

        // Sets a 720 by 1280 buffer before the surface goes to the device helper;
        // onCallVideoRatioChanged later replaces this size.
        sv_remote_video.getHolder().setFixedSize(720, 1280); //设置Surface分辨率  

        // The remote surface is registered only when a device helper is available; null is passed
        // as the second view.
        if (checkDeviceHelper()) {
            getDeviceHelper().setVideoView(sv_remote_video, null);
        }

    }

    /**
     * Closes the screen when the DTO has no callee account. With a null DTO, mVoipAccount stays
     * null and the screen stays open.
     */
    private void initialize() {
        if (null != callOutParameterDto) {
            mVoipAccount = callOutParameterDto.getToAccount();
            if (mVoipAccount == null) {
                finish();
            }
        }
    }

    /**
     * The wake lock is released before the superclass tears down.
     */
    @Override
    protected void doDestroyEvent() {
        releaseWakeLock();
        super.doDestroyEvent();
    }

    /**
     * Releases the device call only when a call id is known. Exceptions are printed and swallowed,
     * so the UI step after them still runs. The screen is closed at once only when the call never
     * connected.
     */
    @Override
    protected void doHandUpReleaseCall() {
        super.doHandUpReleaseCall();
        Log4Util.d(TAG, "[VideoActivity] onClick: Voip talk hand up, CurrentCallId " + mCurrentCallId);
        try {
            if (mCurrentCallId != null && checkDeviceHelper()) {
                getDeviceHelper().releaseCall(mCurrentCallId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!isConnect) {
            finish();
        }

    }

    /**
     * The first back press is consumed and does nothing, so back cannot leave a running call;
     * repeated back events and every other key go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * Dispatches on view id: redial, stop or hang up, and camera switch.
     */
    @Override
    public void doClickEvent(int id) {
        if (id == R.id.btn_call_agree) { // 选择重新拨号
            // Disabled while the redial request is in flight so that repeated taps cannot send
            // duplicate requests; onAfterResponse enables it again.
            btn_call_agree.setEnabled(false);

            // The request carries the logged-in user's token and uses the DTO's bnsKey as the buy
            // detail id.
            RedialRequestDto requestDto = new RedialRequestDto();
            requestDto.setToken(LoginUserDto.i().getToken());
            requestDto.setBuyDetailId(callOutParameterDto.getBnsKey());
            RequestKit.sendRequest(callOutParameterDto.getRedialUrl(), requestDto, new BaseResponseListener(this, RedialResponseDto.getType()) {

                @Override
                protected void processSuccess(ResponseDto responseDto) {
                    super.processSuccess(responseDto);

                    // This activity is registered as the CyvaBex callback before the new call
                    // screen starts and before this screen is finished.
                    MtcCallDelegate.setCallback(CyvaBexVideoCallOutActivity.this);

                    // The new call screen gets the same callee account, name, duration and key
                    // that this screen was started with.
                    CyvaBexCallActivity.startCyvaBexCall(callOutParameterDto.getToAccount(), callOutParameterDto.getToName(), callOutParameterDto.getDuration(), callOutParameterDto.getBnsKey());

                    ApplicationKit.finish(CyvaBexVideoCallOutActivity.this);

                }

                // A failed redial only goes through the base listener's handling; this screen
                // stays open with the button enabled again.
                @Override
                protected void processFailure(ResponseDto responseDto) {
                    super.processFailure(responseDto);
                }

                @Override
                protected void onAfterResponse() {
                    super.onAfterResponse();
                    btn_call_agree.setEnabled(true);
                }

            });

        } else if (id == R.id.btn_stop_video || id == R.id.btn_call_hang_up) {
            // The stop-video and hang-up buttons share one release path.
            doHandUpReleaseCall();
        } else if (id == R.id.btn_switch_camera) {
            // With fewer than two known cameras there is nothing to switch to, so the button does nothing.
            if (numberOfCameras <= 1) {
                return;
            }
            btn_switch_camera.setEnabled(false);
            // Cycles through the cameras by index; with two cameras, index 1 becomes (1 + 1) % 2 =
            // 0 and index 0 becomes 1.
            cameraCurrentlyLocked = (cameraCurrentlyLocked + 1) % numberOfCameras;

            //根据当前选择的摄像头的索引设置该摄像头的分辨率
            chooseCapabilityIndex(cameraInfos[cameraCurrentlyLocked].caps);

            if (checkDeviceHelper()) {
                // The device helper gets the new camera index, the capability index, 15, automatic
                // rotation and false.
                getDeviceHelper().selectCamera(cameraCurrentlyLocked, mCameraCapabilityIndex, 15, Device.Rotate.Rotate_Auto, false);
                // defaultCameraId follows the index only for camera 1; any other index, such as a
                // third camera at 2, sets it to 0.
                if (cameraCurrentlyLocked == 1) {
                    defaultCameraId = 1;
                } else {
                    defaultCameraId = 0;
                }
            }

            // Enabled again whether or not a device helper was present.
            btn_switch_camera.setEnabled(true);
        }
    }

    /**
     * Shows the waiting text only for the call this screen tracks.
     */
    @Override
    protected void onCallAlerting(String callid) {
        super.onCallAlerting(callid);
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

    /**
     * The isConnect guard lets the video UI switch run only once per connection. The statistics
     * message is sent even when the id does not match, which starts the polling loop.
     */
    @Override
    protected void onCallAnswered(String callid) {
        super.onCallAnswered(callid);
        Log4Util.d(TAG, "[VideoActivity] handleMessage: voip on call answered!!");
        if (callid != null && callid.equals(mCurrentCallId) && !isConnect) { // 开始连接视频
            initResVideoSuccess();
        }
        if (getCallHandler() != null) {
            getCallHandler().sendMessage(getCallHandler().obtainMessage(11));
        }
    }

    /**
     * Finishing runs only for the tracked call; releases of other call ids are logged and ignored.
     */
    @Override
    protected void onCallReleased(String callid) {
        super.onCallReleased(callid);
        Log4Util.d(TAG, "[VideoActivity] handleMessage: voip on call released!!");
        if (callid != null && callid.equals(mCurrentCallId)) {
            finishCalling();
        }
    }

    /**
     * The failure text and the layout switch apply to any callid; the reason-specific text and the
     * delayed close apply only to the tracked call.
     */
    @Override
    protected void onMakeCallFailed(String callid, DeviceListener.Reason reason) {
        super.onMakeCallFailed(callid, reason);
        Log.d(TAG, "handleMessage: voip on call makecall failed!!");
        tv_call_tip.setText("连线失败。");
        v_video_layout.setVisibility(View.VISIBLE);
        v_connecting_state.setVisibility(View.GONE);

        if (callid != null && callid.equals(mCurrentCallId)) {
            finishCalling(reason);
        }
    }

    /**
     * Message 11 is the statistics loop: each run reads loss, round-trip time and network
     * statistics (the reads are not kept), then posts itself again. Once finishCalling clears
     * isConnect, the next run stops posting and the loop ends.
     */
    @Override
    protected void handleNotifyMessage(Message msg) {
        super.handleNotifyMessage(msg);
        switch (msg.what) {
            /**
             * Get call statistics information
             */
            case 11:
                if (checkDeviceHelper()) {
                    // poll call statistics every 4 seconds while the video call is connected
                    CallStatisticsInfo callStatistics = getDeviceHelper().getCallStatistics(Device.CallType.VIDEO);
                    if (callStatistics != null) {
                        callStatistics.getFractionLost();
                        callStatistics.getRttMs();
                        getDeviceHelper().getNetworkStatistic(mCurrentCallId);
                    }
                    if (isConnect) {
                        // For example, a run at 0 ms posts the next run for 4000 ms later, and so
                        // on until isConnect is false.
                        Message callMessage = getCallHandler().obtainMessage(11);
                        getCallHandler().sendMessageDelayed(callMessage, 4000);
                    }
                }
                break;

        }
    }

    /**
     * 初始化视频UI
     */
    private void initResVideoSuccess() {
        // Setting isConnect first stops repeat answered events from redoing this setup and keeps
        // the statistics loop going.
        isConnect = true;
        v_connecting_state.setVisibility(View.GONE);
        v_video_layout.setVisibility(View.VISIBLE);
        btn_switch_camera.setVisibility(View.VISIBLE);
        btn_stop_video.setVisibility(View.VISIBLE);

        btn_stop_video.setEnabled(true);
        // The local preview shrinks to a fixed 240 by 320 pixels; the cast assumes that
        // v_local_video's parent is a FrameLayout.
        FrameLayout.LayoutParams localLayoutParams = (FrameLayout.LayoutParams) v_local_video.getLayoutParams();
        localLayoutParams.width = 240;
        localLayoutParams.height = 320;
        v_local_video.setLayoutParams(localLayoutParams);
        v_root_layout.invalidate();
    }

    /**
     * Ends a released call. A connected call hides the video and shows an end message; an
     * unconnected one disables hang-up and shows a hung-up message. Either way the shared finish
     * Runnable closes the screen 3 seconds later.
     */
    private void finishCalling() {
        try {
            btn_switch_camera.setVisibility(View.GONE);
            if (isConnect) { // 已接通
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
            // Cleared in finally so that the statistics loop stops even when a view update above
            // throws.
            isConnect = false;
        }
    }

    @Override
    @Deprecated
    protected void onCallVideoRatioChanged(String callid, String resolution) {
        // Parses a "WIDTHxHEIGHT" string and passes it on to the int overload; "640x480" gives 640
        // and 480. Bad input such as "640x" or "axb" throws inside the try and is ignored.
        super.onCallVideoRatioChanged(callid, resolution);
        if (!TextUtils.isEmpty(resolution)) {
            if (resolution.contains("x")) {
                String[] split = resolution.split("x");
                try {
                    onCallVideoRatioChanged(callid, Integer.parseInt(split[0]), Integer.parseInt(split[1]));
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Stores the reported remote size, applies the stored surface size to the remote holder and
     * makes the remote video visible; any exception is swallowed.
     */
    @Override
    protected void onCallVideoRatioChanged(String callid, int width, int height) {
        super.onCallVideoRatioChanged(callid, width, height);
        try {
            mWidth = width;
            this.mHeight = height;
            if (sv_remote_video != null) {
                WALog.d(TAG, "mSurfaceViewWidth = " + mSurfaceViewWidth);
                WALog.d(TAG, "mSurfaceViewHeight = " + mSurfaceViewHeight);
                sv_remote_video.getHolder().setFixedSize(mSurfaceViewWidth, mSurfaceViewHeight);
                sv_remote_video.setVisibility(View.VISIBLE);
            }
            int[] decodeDisplayMetrics = decodeDisplayMetrics();
            if (mWidth < decodeDisplayMetrics[0]) {
                int videoHeight = this.mHeight;
                int displayHeight = decodeDisplayMetrics[1];
            }
        } catch (Exception e) {
        }

    }

    /**
     * Ends a failed call with a reason-specific message. The local preview is cleared in both
     * branches, and a close is scheduled in 3 seconds. Reasons not matched here fall through to
     * ThirdSquareError for their text.
     */
    private void finishCalling(DeviceListener.Reason paramReason) {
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
            // A declined or busy call cancels the scheduled close and enables hang-up again, so
            // the screen stays open until the user hangs up.
            if (paramReason == DeviceListener.Reason.DECLINED || paramReason == DeviceListener.Reason.BUSY) {
                getCallHandler().removeCallbacks(finish);
                btn_call_hang_up.setEnabled(true);
                tv_call_tip.setText("对方拒绝,视频通话结束...");
            } else if (paramReason == DeviceListener.Reason.CALLMISSED) {
                tv_call_tip.setText(getString(R.string.voip_calling_timeout));
            } else if (paramReason == DeviceListener.Reason.MAINACCOUNTPAYMENT) {
                tv_call_tip.setText(getString(R.string.voip_call_fail_no_cash));
            } else if (paramReason == DeviceListener.Reason.UNKNOWN) {
                tv_call_tip.setText(getString(R.string.voip_calling_finish));
            } else if (paramReason == DeviceListener.Reason.NOTRESPONSE) {
                tv_call_tip.setText(getString(R.string.voip_call_fail));
            } else if (paramReason == DeviceListener.Reason.VERSIONNOTSUPPORT) { //主叫视频版本不支持
                tv_call_tip.setText(getString(R.string.str_video_not_support));
            } else if (paramReason == DeviceListener.Reason.OTHERVERSIONNOTSUPPORT) { //被叫视频版本不支持
                tv_call_tip.setText(getString(R.string.str_other_voip_not_support));
            } else {
                ThirdSquareError(paramReason);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the message for the reasons that finishCalling(Reason) does not handle itself;
     * anything unmatched shows the network-instability text.
     */
    private void ThirdSquareError(DeviceListener.Reason paramReason) {
        if (paramReason == DeviceListener.Reason.AUTHADDRESSFAILED) {
            tv_call_tip.setText(getString(R.string.voip_call_fail_connection_failed_auth));
        } else if (paramReason == DeviceListener.Reason.MAINACCOUNTPAYMENT) {
            tv_call_tip.setText(getString(R.string.voip_call_fail_no_pay_account));
        } else if (paramReason == DeviceListener.Reason.MAINACCOUNTINVALID) {
            tv_call_tip.setText(getString(R.string.voip_call_fail_not_find_appid));
        } else if (paramReason == DeviceListener.Reason.CALLERSAMECALLED) {
            tv_call_tip.setText(getString(R.string.voip_call_fail_not_online_only_call));
        } else if (paramReason == DeviceListener.Reason.SUBACCOUNTPAYMENT) {
            tv_call_tip.setText(getString(R.string.voip_call_auth_failed));
        } else {
            tv_call_tip.setText(getString(R.string.voip_calling_network_instability));
        }
    }

    /**
     * Sets the remote view to the given width and scales the height to keep the remote aspect
     * ratio: with 640 by 480 video and a width of 720, the height is 480 * 720 / 640 = 540.
     * Integer division applies, and mWidth must be nonzero.
     */
    private void doResizeView(int paramInt) {
        if (sv_remote_video != null) {
            ViewGroup.LayoutParams localLayoutParams = sv_remote_video.getLayoutParams();
            localLayoutParams.width = paramInt;
            localLayoutParams.height = mHeight * paramInt / mWidth;
            sv_remote_video.setLayoutParams(localLayoutParams);
        }
    }

    /**
     * One shared instance, so that removeCallbacks(finish) cancels exactly the close that
     * postDelayed scheduled.
     */
    final Runnable finish = new Runnable() {

        @Override
        public void run() {
            CyvaBexVideoCallOutActivity.this.finish();
        }
    };

    /**
     * The CyvaBex callbacks registered during redial mostly just log the events they receive.
     */
    @Override
    public void mtcCallDelegateIncoming(int callId) {
        Log.d(TAG, "mtcCallDelegateIncoming() callId = " + callId);
    }

    @Override
    public void mtcCallDelegateCall(String number, String displayName, String info, boolean video) {
        Log.d(TAG, "mtcCallDelegateCall() number = " + number + ", displayName = " + displayName + ", info = " + info + ", video = " + video);
    }

    /**
     * Refer-in events are accepted and ignored.
     */
    @Override
    public void mtcCallDelegateReferIn(int callId, boolean video) {

    }

    @Override
    public void mtcCallDelegateOutgoing(int callId) {
        Log.d(TAG, "mtcCallDelegateOutgoing() callId = " + callId);
    }

    @Override
    public void mtcCallDelegateAlerted(int callId, int alertType) {
        Log.d(TAG, "mtcCallDelegateAlerted() callId = " + callId + ", alertType = " + alertType);
    }

    @Override
    public void mtcCallDelegateConnecting(int callId) {
        Log.d(TAG, "mtcCallDelegateConnecting() callId = " + callId);
    }

    @Override
    public void mtcCallDelegateTalking(int callId) {
        Log.d(TAG, "mtcCallDelegateTalking() callId = " + callId);
    }

    @Override
    public void mtcCallDelegateTermed(int callId, int statusCode, String reason) {
        Log.d(TAG, "mtcCallDelegateAlerted() callId = " + callId + ", statusCode = " + statusCode + ", reason = " + reason);
    }

    @Override
    public void mtcCallDelegateTermAll() {
        Log.d(TAG, "mtcCallDelegateTermAll()");
    }

    @Override
    public void mtcCallDelegateLogouted() {
        Log.d(TAG, "mtcCallDelegateLogouted()");
    }

    @Override
    public void mtcCallDelegateStartPreview() {
        Log.d(TAG, "mtcCallDelegateStartPreview()");
    }

    @Override
    public void mtcCallDelegateStartVideo(int callId) {
        Log.d(TAG, "mtcCallDelegateStartVideo() callId = " + callId);
    }

    /**
     * A stopped CyvaBex video closes this screen 3 seconds later through the shared finish
     * Runnable.
     */
    @Override
    public void mtcCallDelegateStopVideo(int callId) {
        getCallHandler().postDelayed(finish, 3000);
    }

    @Override
    public void mtcCallDelegateNetStaChanged(int callId, boolean video, boolean send, int status) {
        Log.d(TAG, "mtcCallDelegateNetStaChanged() callId = " + callId + ", video = " + video + ", send = " + send + ", status = " + status);
    }

    @Override
    public void mtcCallDelegateInfo(int callId, String info) {
        Log.d(TAG, "mtcCallDelegateInfo() callId = " + callId + ", info = " + info);
    }

    @Override
    public void mtcCallDelegateVideoReceiveStaChanged(int callId, int status) {
        Log.d(TAG, "mtcCallDelegateVideoReceiveStaChanged() callId = " + callId + ", status = " + status);
    }

    @Override
    public void mtcCallDelegatePhoneCallBegan() {
        Log.d(TAG, "mtcCallDelegatePhoneCallBegan()");
    }

    @Override
    public void mtcCallDelegatePhoneCallEnded() {
        Log.d(TAG, "mtcCallDelegatePhoneCallEnded()");
    }

    @Override
    public boolean mtcCallDelegateIsCalling() {
        Log.d(TAG, "mtcCallDelegateIsCalling()");
        // These CyvaBex queries always report no active call, no existing call and call id 0.
        return false;
    }

    @Override
    public boolean mtcCallDelegateIsExisting(String number) {
        Log.d(TAG, "mtcCallDelegateIsExisting() number = " + number);
        return false;
    }

    /**
     * Always reports call id 0.
     */
    @Override
    public int mtcCallDelegateGetCallId() {
        Log.d(TAG, "mtcCallDelegateGetCallId()");
        return 0;
    }

}
