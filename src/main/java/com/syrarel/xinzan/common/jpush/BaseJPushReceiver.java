/*
 * Routes each JPush broadcast by its action to an overridable handler, and only logs connection
 * changes and unknown actions. onReceive saves the context in mContext and passes intents that
 * have extras to JPushKit.printReceivedInfo. It catches any exception thrown during dispatch, so
 * the exception is logged rather than thrown out of the receiver. The default handlers only log,
 * except the opened handler, which launches the app with the notification extras.
 */
package com.syrarel.xinzan.common.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

/**
 * JPush推送的广播接收基类<br>
 * 按广播的Action分发给doMessageReceivedEvent(自定义消息)、doNotificationReceivedEvent(收到通知)、
 * doNotificationOpenedEvent(点击通知)，子类覆写这些方法进行处理。
 */
public abstract class BaseJPushReceiver extends BroadcastReceiver {

    /**
     * The tag is built from the runtime class, so log lines show the subclass name.
     */
    protected final String TAG = getClass().getSimpleName();

    /** 本次接收广播的Context */
    protected Context mContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The context is stored before the null check, so mContext is updated even for an intent
        // that is then ignored.
        mContext = context;
        if (intent == null || intent.getAction() == null) {
            return;
        }
        if (intent.getExtras() != null) {
            JPushKit.printReceivedInfo(intent);
        }

        String action = intent.getAction();
        // Only the dispatch is guarded here. The printReceivedInfo call above runs outside this
        // try.
        try {
            if (JPushInterface.ACTION_REGISTRATION_ID.equals(action)) {
                doRegistrationEvent(context, intent);
            } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
                // 自定义消息
                doMessageReceivedEvent(context, intent);
            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
                // 收到通知
                doNotificationReceivedEvent(context, intent);
            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
                // 用户点击了通知
                doNotificationOpenedEvent(context, intent);
            } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(action)) {
                boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
                Log.d(TAG, "JPush连接状态变化：" + connected);
            } else {
                Log.d(TAG, "未处理的推送广播：" + action);
            }
        } catch (Exception e) {
            // 推送消息的处理错误不影响应用
            Log.e(TAG, "推送消息处理失败：" + action, e);
        }
    }

    /**
     * 注册成功，取得RegistrationId
     */
    protected void doRegistrationEvent(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // When there are no extras the id is null, and it is logged as the text null.
        String regId = bundle == null ? null : bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
        Log.d(TAG, "JPush注册成功 RegistrationId：" + regId);
    }

    /**
     * 收到自定义消息
     */
    public void doMessageReceivedEvent(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Log.d(TAG, "收到自定义消息：" + (bundle == null ? null : bundle.getString(JPushInterface.EXTRA_MESSAGE)));
    }

    /**
     * 收到通知
     */
    public void doNotificationReceivedEvent(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Missing extras yield 0, just as Bundle.getInt returns 0 for an absent key.
        int notificationId = bundle == null ? 0 : bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
        Log.d(TAG, "收到通知 ID：" + notificationId);
    }

    /**
     * 用户点击了通知，默认打开应用
     */
    public void doNotificationOpenedEvent(Context context, Intent intent) {
        Log.d(TAG, "用户点击了通知");
        // This is null when the package has no launcher activity, and then nothing is started.
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launchIntent != null) {
            // NEW_TASK is required when starting an activity from a receiver's non-Activity
            // context.
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            if (intent.getExtras() != null) {
                // Forwarding the push extras lets the launched activity read the notification's
                // payload.
                launchIntent.putExtras(intent.getExtras());
            }
            context.startActivity(launchIntent);
        }
    }
}
