/*
 * Helpers around the JPush client: one writes a received push intent's extras to the debug log,
 * the other registers the device alias and retries once on failure. They hold no shared state; the
 * retry flag lives in each callback.
 */
package com.syrarel.xinzan.common.jpush;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.syrarel.acommon.BuildConfig;

import java.util.Set;

public class JPushKit {

    public static void printReceivedInfo(Intent intent) {
        if (BuildConfig.DEBUG) {
            Bundle bundle = intent.getExtras();
            StringBuilder sb = new StringBuilder();
            // Extras are read by type: the notification id as int, the connection-change flag as
            // boolean, and any other key as string.
            for (String key : bundle.keySet()) {
                if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                    sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
                } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                    sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
                } else {
                    sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
                }
            }
            Log.d("JPush", "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + sb.toString());
        }
    }

    public static void setAlias(final Context context, String alias) {
        // 别名即登录令牌，不写入日志
        Log.d("JPush", "设置别名");
        // A null alias is sent as an empty string.
        JPushInterface.setAlias(context, alias == null ? "" : alias, new TagAliasCallback() {
            // Belongs to this callback instance; the retry passes this same instance, so the
            // second result sees true and setAlias is called at most twice.
            private boolean retried;

            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
                // Only the logging depends on a debug build; the retry runs in every build.
                if (BuildConfig.DEBUG) {
                    if (code == 0) {
                        // 如果结果订置为 0， 则意味着 Alias 被服务器端接受。
                        Log.d("JPush", "设置别名结果成功。[" + code + "]");
                    } else {
                        Log.d("JPush", "设置别名结果失败。[" + code + "]");
                    }
                }
                // A non-zero code calls again once with the same callback. The alias here is the
                // callback's parameter, which shadows the method
                // argument.
                if (code != 0 && !retried) {
                    retried = true;
                    // 如果出现网络异常，或服务器忙碌的情况，可以根据自己的需求进行重试
                    JPushInterface.setAlias(context, alias, this);
                }
            }
        });
    }

}
