/*
 * A process-wide singleton that starts the cloud communication SDK, creates its Device, and turns
 * the SDK's connection and call callbacks into broadcasts or Handler messages. init or startInit
 * stores four credentials in CCPConfig, checks them, and calls CCPCall.init with this as listener.
 * The SDK then calls onInitialized, which builds the Device from a fixed server plus the stored
 * credentials and registers this class for VoIP events. Connection changes go out as broadcasts,
 * while most call events pass through sendTarget to whatever Handler setHandler last installed.
 * shutdown, onError and release tear the SDK down, and release also drops the singleton.
 */
package com.syrarel.xinzan.common.ccp;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.hisun.phone.core.voice.CCPCall;
import com.hisun.phone.core.voice.Device;
import com.hisun.phone.core.voice.DeviceListener;
import com.hisun.phone.core.voice.listener.OnVoIPListener;
import com.hisun.phone.core.voice.util.Log4Util;
import com.syrarel.acommon.BuildConfig;
import com.syrarel.acommon.core.BaseApplication;
import com.syrarel.acommon.kits.BroadcastKit;
import com.syrarel.acommon.log.WALog;
import com.syrarel.acommon.task.ThreadPoolManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 云通信相关操作的统一封装工具类。
 */
public class CCPHelper implements CCPCall.InitListener, DeviceListener, OnVoIPListener {
    /**
     * Used only by the log lines in the static init methods; everything else logs through WALog.
     */
    public static final String TAG = "CCPHelper";
    /**
     * The application context from BaseApplication.i(), used to start the SDK, build the
     * incoming-call PendingIntent and send broadcasts; release sets it to null.
     */
    private Context context;

    /** 连接云通信服务器 */
    public static final int WHAT_ON_CONNECT = 8192;
    /** 与云通信服务器断开连接 */
    public static final int WHAT_ON_DISCONNECT = 8193;
    /** 通话建立，拨打过程中或收到呼叫时触发该回调 */
    public static final int WHAT_ON_CALL_ALERTING = 8194;
    /** 通话已接通 */
    public static final int WHAT_ON_CALL_ANSWERED = 8195;
    /** 通话呼叫保持或取消呼叫保持 */
    public static final int WHAT_ON_CALL_PAUSED = 8196;
    /** 对方操作呼叫保持 */
    public static final int WHAT_ON_CALL_PAUSED_REMOTE = 8197;
    /** 当前通话释放 */
    public static final int WHAT_ON_CALL_RELEASED = 8198;
    /** 呼叫处理中 */
    public static final int WHAT_ON_CALL_PROCEEDING = 8199;
    /** 来去电话转移 */
    public static final int WHAT_ON_CALL_TRANSFERED = 8200;
    /** 拨打电话失败 */
    public static final int WHAT_ON_CALL_MAKECALL_FAILED = 8201;
    /** 初始化失败 */
    public static final int WHAT_INIT_ERROR = 8202;
    /** 验证码验证成功 */
    public static final int WHAT_ON_VERIFY_CODE_SUCCESS = 8282;
    /** 验证码验证失败 */
    public static final int WHAT_ON_VERIFY_CODE_FAILED = 8283;

    /** 聊天室sip消息 */
    public static final int WHAT_ON_CHATROOM_SIP_MESSAGE = 8284;
    /** 聊天室成员 */
    public static final int WHAT_ON_CHATROOM_MEMBERS = 8285;
    /** 聊天室列表 */
    public static final int WHAT_ON_CHATROOM_LIST = 8286;
    /** 邀请加入聊天室 */
    public static final int WHAT_ON_CHATROOM_INVITE = 8299;
    /**
     * These codes, like most in this list, are never sent by this class; each what value must stay
     * distinct, since one Handler tells messages apart only by it.
     */
    public static final int WHAT_ON_CHATROOM = 8298;
    public static final int WHAT_ON_CENTER_ANIM = 8301;
    public static final int WHAT_ON_MIKE_ANIM = 8300;
    public static final int WHAT_ON_VERIFY_CODE = 8302;
    public static final int WHAT_ON_DISMISS_DIALOG = 8266;
    public static final int WHAT_ON_CHATROOMING = 8314;
    /** 控制播放语音 */
    public static final int WHAT_ON_PLAY_MUSIC = 8270;
    /** 停止播放语音 */
    public static final int WHAT_ON_STOP_MUSIC = 8271;
    public static final int WHAT_ON_SET_MEMBER_SPEAK = 8316;
    public static final int WHAT_ON_CHATROOM_KICKMEMBER = 8315;
    /** 请求控麦中 */
    public static final int WHAT_ON_REQUEST_MIC_CONTROL = 8268;
    /** 释放控麦中 */
    public static final int WHAT_ON_RELEASE_MIC_CONTROL = 8269;
    /** 录音时间过短 */
    public static final int WHAT_ON_RECORD_TIMEOUT = 8234;
    public static final int WHAT_ON_AMPLITUDE = 8221;
    /** 录音文件上传结果 */
    public static final int WHAT_ON_UPLOAD_VOICE_RES = 8235;
    /** 播放完成 */
    public static final int WHAT_ON_PLAY_VOICE_FINISHING = 8236;
    /** 新的语音播放 */
    public static final int WHAT_ON_NEW_VOICE = 8220;
    /** 回拨状态通知 */
    public static final int WHAT_ON_CALL_BACKING = 8219;

    /** 实时对讲接收通知消息 */
    public static final int WHAT_ON_INTERPHONE = 8250;
    /** 实时对讲申请控麦 */
    public static final int WHAT_ON_CONTROL_MIC = 8251;
    /** 实时对讲申请放麦 */
    public static final int WHAT_ON_RELEASE_MIC = 8252;
    /** 实时对讲sip消息 */
    public static final int WHAT_ON_INTERPHONE_SIP_MESSAGE = 8254;
    /** 实时对讲成员通知 */
    public static final int WHAT_ON_INTERPHONE_MEMBERS = 8253;

    /** 发送多媒体消息回调 */
    public static final int WHAT_ON_SEND_MEDIAMSG_RES = 8330;

    /** 收到来电/媒体协商的消息 */
    public static final int WHAT_ON_RECEIVE_SYSTEM_EVENTS = 8332;
    /** 收到发送视频图像比例改变通知 */
    public static final int WHAT_ON_CALLVIDEO_RATIO_CHANGED = 8242;
    /** 新短信的到达 */
    public static final int WHAT_ON_NEW_MEDIAMSG = 8331;
    /** 呼叫转接成功 */
    public static final int WHAT_ON_CALL_TRANSFERSTATESUCCEED = 8333;

    /** 直拨 */
    public static final String VALUE_DIAL_MODE_DIRECT="direct_talk";
    /** 免费通话 使用VoIP方式进行语音通话 */
    public static final String VALUE_DIAL_MODE_FREE = "voip_talk";
    /** 回拨 */
    public static final String VALUE_DIAL_MODE_BACK = "back_talk";
    /** 视频通话 使用VoIP方式进行视频通话 */
    public static final String VALUE_DIAL_MODE_VEDIO = "vedio_talk";

    public static final String VALUE_DIAL_SOURCE_PHONE = "srcPhone";
    public static final String VALUE_DIAL_VOIP_INPUT = "VoIPInput";

    public static final String DIAL_MODE = "mode";  //拨打电话时传递的参数

    /**
     * Created lazily by i(); release resets it to null, so the next i() builds a fresh helper with
     * no Handler or Device.
     */
    private static CCPHelper mInstance;

    /**
     * Null until onInitialized has built it; shutdown, onError and release reset it to null, so
     * getDevice can return null.
     */
    private Device device;

    /**
     * Synchronized, so the startInit pool thread and another caller cannot both build an instance.
     */
    public static synchronized CCPHelper i() {
        if (mInstance == null) {
            mInstance = new CCPHelper(BaseApplication.i());
        }
        return mInstance;
    }

    /** 初始化CCP云通讯服务 */
    public static void init(String subAccount, String subAccountPassword, String subVoipAccount, String subVoipPassword){
        // The credentials are stored before the check because createDevice reads them back from
        // CCPConfig later, in the SDK callback.
        CCPConfig.i().setSubAccount(subAccount);
        CCPConfig.i().setSubAccountPassword(subAccountPassword);
        CCPConfig.i().setSubVoipAccount(subVoipAccount);
        CCPConfig.i().setSubVoipPassword(subVoipPassword);
        // With an invalid set, any running SDK session is stopped and the Device dropped rather
        // than left on the old credentials.
        if (!CCPConfig.i().isValidConfig()) {
            Log.d(TAG, "CCP配置无效");
            CCPHelper.i().shutdown();
        } else {
            i().init();
        }
    }

    /** 在线程池中初始化CCP云通讯服务 */
    public static void startInit(final String subAccount, final String subAccountPassword, final String subVoipAccount, final String subVoipPassword){
        CCPConfig.i().setSubAccount(subAccount);
        CCPConfig.i().setSubAccountPassword(subAccountPassword);
        CCPConfig.i().setSubVoipAccount(subVoipAccount);
        CCPConfig.i().setSubVoipPassword(subVoipPassword);
        // The credentials are written on the caller's thread, but the check and SDK start run
        // later on a pool thread, so this returns before initialization begins.
        ThreadPoolManager.i().execute(new Runnable() {
            @Override
            public void run() {
                if (!CCPConfig.i().isValidConfig()) {
                    Log.d(TAG, "CCP配置无效");
                    CCPHelper.i().shutdown();
                } else {
                    CCPHelper.i().init();
                }
            }
        });
    }


    private CCPHelper(Context context) {
        this.context = context;
    }

    /**
     * 开启Log调试
     * 开始初始化CCPCall的过程，使用{@link Context}对象
     */
    public void init() {
        // Repeated calls are no-ops once the SDK reports itself initialized; success is signalled
        // only later through onInitialized, not on return.
        if (!CCPCall.isInitialized()) {
            Log4Util.init(true);
            CCPCall.init(context, this);
            WALog.d( "开始云通信的初始化。");
        } else {
            WALog.d( "云通信已经初始化过了，无需再初始化。");
        }
    }

    /**
     * 关闭云通信服务并释放Device。
     */
    public void shutdown() {
        // CCPCall.shutdown runs only if the SDK is up, but device is cleared either way.
        if (CCPCall.isInitialized()) {
            CCPCall.shutdown();
        }
        device = null;
    }

    public Device getDevice() {
        return device;
    }

    /** 接受通知和出错 */
    @Override
    public void onReceiveEvents(CCPEvents events) {
        WALog.d( "接收到CCP事件：" + events);
        // Only an incoming system call is forwarded, as an empty Bundle; every other event is only
        // logged.
        if (events == CCPEvents.SYSCallComing) {
            Bundle bundle = new Bundle();
            sendTarget(WHAT_ON_RECEIVE_SYSTEM_EVENTS, bundle);
        }
    }
    /**
     * The single receiver for all sendTarget messages; setHandler replaces it, and while it is
     * null sendTarget waits.
     */
    private Handler handler;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Start of the current wait; as a field it is overwritten by each sendTarget call.
     */
    long sendStartTime = 0;

    /** 等待handler就绪（最多3.2秒）后发送消息 */
    private void sendTarget(int what, Object obj) {
        sendStartTime = System.currentTimeMillis();
        // Waits up to 200 * 16 = 3200 ms, polling every 80 ms (about 40 checks), blocking the
        // thread that delivered the callback; an interrupt just re-checks the condition, so the
        // time limit still ends the wait.
        while (handler == null && (System.currentTimeMillis() - sendStartTime < 200 * 16)) {
            WALog.d("[CCPHelper] " + "handler is null, activity maybe destory, wait...");
            try {
                Thread.sleep(80);
            } catch (InterruptedException e) {
                continue;
            }
        }

        // The field is read once into a local so that a setHandler(null) between the check and the
        // use cannot lead to a null dereference.
        Handler target = handler;
        // If no Handler appeared within the wait, the event is dropped and only logged.
        if (target == null) {
            WALog.d("[CCPHelper] " + "handler is null, need adapter it.");
        } else {
            // Message.obtain reuses a pooled Message bound to target, and sendToTarget queues it
            // on that Handler's thread.
            Message msg = Message.obtain(target);
            msg.what = what;
            msg.obj = obj;
            msg.sendToTarget();
        }
    }

    @Override
    public void onConnected() {
        WALog.d( "连接到云通信平台成功");
        // Unlike the other connection events, success is sent through BroadcastKit rather than
        // context.sendBroadcast.
        BroadcastKit.sendBroadcast(new Intent(CCPIntentAction.INTENT_CONNECT_CCP));
    }

    /**
     * Time of the last generic disconnect broadcast; 0 means none has been sent yet.
     */
    private long currentTime =0;
    @Override
    public void onDisconnect(Reason error) {
        WALog.d("连接断开");
        if (error == Reason.KICKEDOFF) {
            WALog.d("Login account in other places.");
            context.sendBroadcast(new Intent(CCPIntentAction.INTENT_KICKEDOFF));
        } else if (error == Reason.INVALIDPROXY) {
            WALog.d(error.getValue());
            context.sendBroadcast(new Intent(CCPIntentAction.INTENT_INVALIDPROXY));
        } else {
            // Generic disconnects broadcast at most once per 5 * 60 * 1000 = 300000 ms: drops at 0
            // s and 120 s give one broadcast, and a drop at 301 s gives another. Kick-off and
            // invalid-proxy drops always broadcast and leave the timer alone.
            if (currentTime == 0 ||System.currentTimeMillis() - currentTime > 5 * 60 * 1000) {
                context.sendBroadcast(new Intent(CCPIntentAction.INTENT_DISCONNECT_CCP));
                currentTime = System.currentTimeMillis();
            }
            WALog.d("[CCPHelper - onDisconnect]" + "Can't connect the cloud communication platform, please check whether the network connection,");
        }
    }

    @Override
    public void onFirewallPolicyEnabled() {
        WALog.d("onFirewallPolicyEnabled");
        Intent intent = new Intent(CCPIntentAction.INTENT_P2P_ENABLED);
        context.sendBroadcast(intent);
    }

    //==========================InitListener===================================
    /**
     * 初始化成功后会回调该方法。
     */
    @Override
    public void onInitialized() {
        WALog.d("CCP初始化成功");
        try {
            // A failure while building the Device goes to onError, which shuts the SDK down and
            // clears device.
            createDevice();
        } catch (Exception e) {
            onError(e);
        }
    }

    @Override
    public void onError(Exception exception) {
        WALog.e( "CCP初始化失败",exception);
        // Reached on SDK init failure and on createDevice failure; unlike shutdown(), it calls
        // CCPCall.shutdown without checking isInitialized.
        CCPCall.shutdown();
        device = null;
    }

    private void createDevice() throws Exception {
        Map<String, String> map = new HashMap<>();
        // Host and port are fixed here; the account fields and user agent come from what init or
        // startInit stored in CCPConfig.
        map.put("ccp_key_ip", "app.cloopen.com");
        map.put("ccp_key_port", "8883");
        map.put("ccp_key_sid", CCPConfig.i().getSubVoipAccount());
        map.put("ccp_key_pwd", CCPConfig.i().getSubVoipPassword());
        map.put("ccp_key_subid", CCPConfig.i().getSubAccount());
        map.put("ccp_key_subpwd", CCPConfig.i().getSubAccountPassword());
        map.put("ccp_key_useragent", CCPConfig.i().getUserAgent());

        device = CCPCall.createDevice(this, map);

        // 设置 Device 回调
        Intent intent = new Intent(context, CCPCallInActivity.class);
        // With request code 0 and FLAG_UPDATE_CURRENT, each new Device reuses one PendingIntent
        // with updated contents instead of adding another.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        device.setIncomingIntent(pendingIntent);
        // From here on the SDK delivers call events to the onCall* methods below.
        device.setOnVoIPListener(this);
        WALog.d( "CCP创建Device完成");
    }

    @Override
    public void onCallProceeding(String callid) {
        WALog.d("onCallProceeding()");
        // Each call-state callback forwards only the callid String as msg.obj.
        sendTarget(WHAT_ON_CALL_PROCEEDING, callid);
    }

    @Override
    public void onCallAlerting(String callid) {
        WALog.d("onCallAlerting()");
        sendTarget(WHAT_ON_CALL_ALERTING, callid);
    }

    @Override
    public void onCallReleased(String callid) {
        WALog.d("onCallReleased()");
        sendTarget(WHAT_ON_CALL_RELEASED, callid);
    }

    @Override
    public void onCallAnswered(String callid) {
        WALog.d("onCallAnswered()");
        sendTarget(WHAT_ON_CALL_ANSWERED, callid);
    }

    /**
     * Pause events are only logged; WHAT_ON_CALL_PAUSED and WHAT_ON_CALL_PAUSED_REMOTE are never
     * sent by this class.
     */
    @Override
    public void onCallPaused(String callid) {
        WALog.d("onCallPaused()");

    }

    @Override
    public void onCallPausedByRemote(String callid) {
        WALog.d("onCallPausedByRemote()");
    }

    @Override
    public void onMakeCallFailed(String callid, Reason reason) {
        if (BuildConfig.DEBUG) {
            WALog.d("CCPHelper", "onMakeCallFailed: " +
                    "callid = " + callid
                    + ", reason.getStatus() = " + reason.getStatus()
                    + ", reason.getValue() = " + reason.getValue());
        }
        // The Handler reads the callid with getString and the Reason with getSerializable under
        // these exact keys.
        Bundle bundle = new Bundle();
        bundle.putString("com.ccp.phone.callid", callid);
        bundle.putSerializable("com.ccp.phone.reason", reason);
        sendTarget(WHAT_ON_CALL_MAKECALL_FAILED, bundle);
    }

    @Override
    public void onCallTransfered(String callid, String destination) {
        WALog.d("onCallTransfered()");
        Bundle bundle = new Bundle();
        bundle.putString("com.ccp.phone.callid", callid);
        // Readers must use the destination key exactly as spelled here.
        bundle.putString("com.ccp.phone.destionation", destination);
        sendTarget(WHAT_ON_CALL_TRANSFERED, bundle);
    }

    @Override
    public void onCallback(int state, String self, String dest) {
        WALog.d("onCallback()");
        Bundle bundle = new Bundle();
        // The callback state int is passed through unchanged under the cbstate key.
        bundle.putInt("com.ccp.phone.cbstate", state);
        bundle.putString("com.ccp.phone.selfphone", self);
        bundle.putString("com.ccp.phone.destphone", dest);
        sendTarget(WHAT_ON_CALL_BACKING, bundle);
    }

    @Override
    public void onCallMediaUpdateRequest(String callId, int mediaType) {
        WALog.d("[onCallMediaUpdateRequest ]  callid=" + callId + ", reason=" + mediaType);
        // Each request is answered at once with the fixed value 1 and never reaches the Handler.
        getDevice().answerCallTypeUpdate(callId, 1);
    }

    @Override
    public void onSwitchCallMediaTypeRequest(String s, Device.CallType callType) {

    }

    @Override
    public void onCallMediaUpdateResponse(String callId, int mediaType) {
        WALog.d("[onCallMediaUpdateResponse ]  callid=" + callId + ", reason=" + mediaType);
    }

    @Override
    public void onSwitchCallMediaTypeResponse(String s, Device.CallType callType) {

    }

    @Override
    public void onCallVideoRatioChanged(String callId, String resolution) {

    }

    //回调返回视频图像比例，该函数是对视频宽和高分别通知
    @Override
    public void onCallVideoRatioChanged(String callid, int width, int height) {
        WALog.d( "[" + "onCallVideoRatioChanged " + "]  callid=" + callid  + ", width=" + width + " , height=" + height);
        // Width and height go under the plain keys "width" and "height", unlike the prefixed keys
        // used elsewhere.
        Bundle bundle = new Bundle();
        bundle.putString("com.ccp.phone.callid", callid);
        bundle.putInt("width", width);
        bundle.putInt("height", height);
        sendTarget(WHAT_ON_CALLVIDEO_RATIO_CHANGED, bundle);
    }

    //回调音视频初始化失败
    @Override
    public void onCallMediaInitFailed(String callId, int errorCode) {

        WALog.d( "[onCallMediaInitFailed ]  callid=" + callId + ", reason=" + errorCode);
    }

    @Override
    public void onCallMediaInitFailed(String s, Device.CallType callType) {

    }

    @Override
    public void onTransferStateSucceed(String s, boolean b) {
        // Only a successful transfer is forwarded, with s as msg.obj; a false result is dropped
        // silently.
        if(b)
            sendTarget(WHAT_ON_CALL_TRANSFERSTATESUCCEED, s);
    }


    /**
     * Clears context, device, handler and the singleton, then calls CCPCall.shutdown without the
     * isInitialized check used by shutdown(); the next i() starts from a new helper.
     */
    public void release() {
        context = null;
        device = null;
        handler = null;
        mInstance = null;
        CCPCall.shutdown();
    }
}
