/*
 * Stand-in for the JPush push SDK (cn.jpush.android.api.JPushInterface), which no package registry
 * serves. Plain stand-in written from this project's own callers: it keeps the push on/off state
 * and the alias, answers setAlias with success, and hands the app the messages given to
 * {@link #deliverMessage} as the SDK hands on what its push server sends (there is no push server).
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Push entry point. The stopped state and the alias are kept in the app's preferences, so they
 * survive a restart as the SDK's own state does.
 */
public class JPushInterface {

    private static final String TAG = "JPush";
    private static final String PREFS = "jpush_standin";
    private static final String KEY_STOPPED = "push_stopped";
    private static final String KEY_ALIAS = "alias";

    /** Broadcast actions a push receiver gets (this stand-in sends MESSAGE_RECEIVED). */
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

    /** Extras of those broadcasts. */
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    private static boolean sDebugMode = false;
    private static boolean sInitialized = false;

    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }

    public static void init(Context context) {
        sInitialized = true;
        if (sDebugMode) {
            Log.d(TAG, "init (stand-in, no push server); stopped=" + isPushStopped(context));
        }
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, true).apply();
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, false).apply();
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean(KEY_STOPPED, false);
    }

    /**
     * Keeps the alias and answers the callback with code 0 (accepted) on the main thread, after
     * this call has returned.
     */
    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        prefs(context).edit().putString(KEY_ALIAS, alias).apply();
        if (sDebugMode) {
            Log.d(TAG, "setAlias (stand-in): accepted");
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, alias, null);
                }
            });
        }
    }

    /** Statistics hook for a resumed activity; the stand-in only logs it in debug mode. */
    public static void onResume(Context context) {
        if (sDebugMode && sInitialized) {
            Log.v(TAG, "onResume " + context.getClass().getSimpleName());
        }
    }

    /** Statistics hook for a paused activity; the stand-in only logs it in debug mode. */
    public static void onPause(Context context) {
        if (sDebugMode && sInitialized) {
            Log.v(TAG, "onPause " + context.getClass().getSimpleName());
        }
    }

    /**
     * A custom message from the push server for the device's alias, handed on as the SDK does: an
     * ACTION_MESSAGE_RECEIVED broadcast to the app's own receivers (category: the package name)
     * with EXTRA_MESSAGE and EXTRA_EXTRA (the message's key / value pairs as JSON). Nothing
     * arrives while push is stopped or for another alias.
     *
     * @return whether the message was handed on
     */
    public static boolean deliverMessage(Context context, String alias, String message, String extraJson) {
        if (isPushStopped(context) || alias == null || !alias.equals(prefs(context).getString(KEY_ALIAS, null))) {
            return false;
        }
        Intent intent = new Intent(ACTION_MESSAGE_RECEIVED);
        intent.addCategory(context.getPackageName());
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_MESSAGE, message);
        intent.putExtra(EXTRA_EXTRA, extraJson);
        context.sendBroadcast(intent);
        return true;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext() != null
                ? context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
