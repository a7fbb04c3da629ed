/*
 * Runs one outgoing video consultation call. startCyvaBexCall packs the callee, duration and
 * business key into an Intent. doCreateEvent reads them back, registers this screen with
 * CyvaBexCallDelegate and places the call through MtcCallDelegate. The delegate then drives the
 * screen through onCallStateChanged, onCallTalking and onCallTermed. Every way out, whether
 * hang-up, timeout, failed call or remote end, goes through endCall, which runs once and closes
 * the screen after FINISH_DELAY.
 */
package com.syrarel.xinzan.common.cyvabex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.cyvabex.cloud.juscall.MtcCallDelegate;
import com.syrarel.acommon.core.BaseApplication;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.acommon.log.WALog;
import com.syrarel.xinzan.common.R;
import com.syrarel.xinzan.common.ui.activity.BaseCommonActivity;

import java.util.Locale;

/**
 * CyvaBex视频咨询的通话画面<br>
 * startCyvaBexCall打开本画面，画面通过SDK(MtcCallDelegate)呼叫医生。
 * 通话的状态由{@link CyvaBexCallDelegate}转来；接通后按购买的咨询时长倒计时，时间到了结束咨询。
 */
public class CyvaBexCallActivity extends BaseCommonActivity {

    /**
     * Keys written by startCyvaBexCall and read back by doCreateEvent; both sides must use these
     * same constants.
     */
    private static final String EXTRA_TO_ACCOUNT = "to_account";
    private static final String EXTRA_TO_NAME = "to_name";
    private static final String EXTRA_DURATION = "duration";
    private static final String EXTRA_BNS_KEY = "bns_key";

    /** 结束后关闭画面前的等待时间(毫秒) */
    private static final int FINISH_DELAY = 3000;

    private TextView tv_to_name;
    private TextView tv_call_tip;
    private TextView tv_call_time;
    private Button btn_call_hang_up;

    private String mToAccount;
    private String mToName;
    /** 咨询时长(秒)，0以下时不限制 */
    private int mDuration;
    /** 业务编号（购买明细ID） */
    private String mBnsKey;

    /**
     * mTalking holds only from onCallTalking until endCall or destruction. mEnded is set once by
     * endCall and never cleared, so a finished screen ignores all later events.
     */
    private boolean mTalking = false;
    private boolean mEnded = false;
    /** 剩余的秒数 */
    private int mRemainSeconds;

    /**
     * 每秒更新剩余时间，时间到了结束咨询
     */
    private final Runnable mCountDown = new Runnable() {
        @Override
        public void run() {
            if (!mTalking) {
                return;
            }
            // With a duration of 125, the first tick one second after connecting leaves 124 and
            // shows 02:04. When the count reaches 0 the call ends instead of scheduling another
            // tick.
            mRemainSeconds--;
            showRemainTime();
            if (mRemainSeconds <= 0) {
                endCall("咨询时间已到，视频咨询结束");
            } else {
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Posted by endCall so the end message stays visible for FINISH_DELAY before the screen
     * closes.
     */
    private final Runnable mFinish = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    /**
     * 发起视频咨询：打开通话画面，由画面通过SDK呼叫对方
     *
     * @param toAccount 对方的账号
     * @param toName    对方的名字
     * @param duration  咨询时长(秒)
     * @param bnsKey    业务编号（购买明细ID）
     */
    public static void startCyvaBexCall(String toAccount, String toName, int duration, String bnsKey) {
        Context context = BaseApplication.i();
        // SDK未初始化时先初始化
        CyvaBexHelper.i().init();

        Intent intent = new Intent(context, CyvaBexCallActivity.class);
        // Needed because the Context used to start the screen may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_TO_ACCOUNT, toAccount);
        intent.putExtra(EXTRA_TO_NAME, toName);
        intent.putExtra(EXTRA_DURATION, duration);
        intent.putExtra(EXTRA_BNS_KEY, bnsKey);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cyvabex_call_activity;
    }

    @Override
    public String getScreenId() {
        return "";
    }

    @Override
    public String getScreenTitle() {
        return "视频咨询";
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        Intent intent = getIntent();
        mToAccount = intent.getStringExtra(EXTRA_TO_ACCOUNT);
        mToName = intent.getStringExtra(EXTRA_TO_NAME);
        // A missing duration reads as 0, which means the call runs without a countdown.
        mDuration = intent.getIntExtra(EXTRA_DURATION, 0);
        mBnsKey = intent.getStringExtra(EXTRA_BNS_KEY);
        mRemainSeconds = mDuration;

        tv_to_name = (TextView) findViewById(R.id.tv_to_name);
        tv_call_tip = (TextView) findViewById(R.id.tv_call_tip);
        tv_call_time = (TextView) findViewById(R.id.tv_call_time);
        btn_call_hang_up = (Button) findViewById(R.id.btn_call_hang_up);
        btn_call_hang_up.setOnClickListener(this);

        tv_to_name.setText(mToName);
        tv_call_time.setVisibility(View.GONE);

        WALog.d(TAG, "视频咨询 to = " + mToAccount + ", duration = " + mDuration + ", bnsKey = " + mBnsKey);
        // A blank account ends the call before the screen is attached to the delegate, so no call
        // events reach it and it closes after FINISH_DELAY.
        if (StringKit.isBlank(mToAccount)) {
            endCall("呼叫失败或者对方不在线！");
            return;
        }

        // 通话事件转到本画面后再呼叫
        CyvaBexCallDelegate.attachCallScreen(this, mToAccount);
        tv_call_tip.setText("正在呼叫...");
        // If the SDK refuses the call, endCall also detaches the screen that was attached just
        // above.
        if (!MtcCallDelegate.call(mToAccount, mToName, true)) {
            endCall("呼叫失败或者对方不在线！");
        }
    }

    @Override
    protected void doClickEvent(int id) {
        if (id == R.id.btn_call_hang_up) {
            // The end message depends on whether the call had connected when the button was
            // pressed.
            endCall(mTalking ? "视频咨询结束" : "已挂断");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键不离开通话画面，需要用挂断按钮
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void doDestroyEvent() {
        // Cancels both pending runnables so nothing runs after destruction. Detaching clears the
        // delegate only if this screen is still the one registered.
        mTalking = false;
        mHandler.removeCallbacks(mCountDown);
        mHandler.removeCallbacks(mFinish);
        CyvaBexCallDelegate.detachCallScreen(this);
        super.doDestroyEvent();
    }

    /**
     * 通话状态变化（呼叫中、等待接听、连接中）
     */
    void onCallStateChanged(String tip) {
        // Ignored once connected or ended, so a late state event cannot replace the talking or end
        // message.
        if (!mEnded && !mTalking) {
            tv_call_tip.setText(tip);
        }
    }

    /**
     * 通话接通，开始倒计时
     */
    void onCallTalking() {
        // Guards against a repeated talking event posting a second countdown, which would tick
        // twice per second.
        if (mEnded || mTalking) {
            return;
        }
        mTalking = true;
        tv_call_tip.setText("视频咨询中");
        // A duration of 0 or less means unlimited: no timer is shown or started.
        if (mDuration > 0) {
            tv_call_time.setVisibility(View.VISIBLE);
            showRemainTime();
            mHandler.postDelayed(mCountDown, 1000);
        }
    }

    /**
     * 通话结束
     */
    void onCallTermed(String tip) {
        endCall(tip);
    }

    private void showRemainTime() {
        // Negative values clamp to zero; 125 renders as 02:05.
        int seconds = Math.max(0, mRemainSeconds);
        tv_call_time.setText(String.format(Locale.CHINA, "剩余时间 %02d:%02d", seconds / 60, seconds % 60));
    }

    /**
     * 结束通话，显示提示后关闭画面
     */
    private void endCall(String tip) {
        // Only the first end counts; later requests from the delegate, the button or the timer
        // stop here.
        if (mEnded) {
            return;
        }
        mEnded = true;
        mTalking = false;
        mHandler.removeCallbacks(mCountDown);
        // Detaching at once makes the delegate drop further events during the closing delay, and
        // the disabled button blocks another end request.
        CyvaBexCallDelegate.detachCallScreen(this);
        tv_call_tip.setText(tip);
        btn_call_hang_up.setEnabled(false);
        mHandler.postDelayed(mFinish, FINISH_DELAY);
    }
}
