package com.syrarel.acommon.kits;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;

import com.syrarel.acommon.core.BaseApplication;

/**
 * 广播工具类<br>
 * 使用应用的Context发送和接收广播。Local broadcasts stay inside this process.
 */
public class BroadcastKit {

    private static Context getContext() {
        return BaseApplication.i().getApplicationContext();
    }

    /**
     * 发送广播
     */
    public static void sendBroadcast(Intent intent) {
        getContext().sendBroadcast(intent);
    }

    /**
     * 发送有序广播。Receivers get it one at a time by priority, and any of them may abort it.
     */
    public static void sendOrderedBroadcast(Intent intent) {
        getContext().sendOrderedBroadcast(intent, null);
    }

    /**
     * 发送应用内广播
     */
    public static void sendLocalBroadcast(Intent intent) {
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * 注册广播接收器
     *
     * @param receiver 接收器
     * @param action   要接收的Action
     */
    public static void registerReceiver(BroadcastReceiver receiver, String action) {
        IntentFilter filter = new IntentFilter(action);
        if (Build.VERSION.SDK_INT >= 33) {
            // The broadcasts come from this application only.
            getContext().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getContext().registerReceiver(receiver, filter);
        }
    }

    /**
     * 注销广播接收器。A receiver that is not registered is ignored.
     */
    public static void unregisterReceiver(BroadcastReceiver receiver) {
        try {
            getContext().unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // not registered
        }
    }

    /**
     * 注册应用内广播接收器
     */
    public static void registerLocalReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, filter);
    }

    /**
     * 注销应用内广播接收器
     */
    public static void unregisterLocalReceiver(BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
    }
}
