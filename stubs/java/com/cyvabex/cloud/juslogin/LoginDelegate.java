/*
 * Stand-in for the video-call SDK's login delegate (com.cyvabex.cloud.juslogin.LoginDelegate),
 * whose jar the project does not hold and no package registry serves (the SDK's R.java in this
 * package is given). Plain stand-in written from this project's own callers: init succeeds, login
 * and logout are answered through the callback; there is no call server behind it.
 */
package com.cyvabex.cloud.juslogin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Static login state of the SDK. Answers reach the one callback last set, on the main thread,
 * after the call has returned.
 */
public final class LoginDelegate {

    private static final String TAG = "LoginDelegate";

    /** Login and logout answers. */
    public interface Callback {
        void mtcLoginOk();

        void mtcLoginDidFail();

        void mtcLogoutOk();

        void mtcLogouted();

        void mtcAuthRequire(String username, String realm);
    }

    /** Marker for the object that owns the SDK's initialisation. */
    public interface InitStat {
    }

    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static Callback sCallback;
    private static boolean sInited = false;
    private static boolean sLoggedIn = false;
    private static boolean sForeground = true;

    private LoginDelegate() {
    }

    public static void setCallback(Callback callback) {
        sCallback = callback;
    }

    /**
     * Initialises the SDK; 1 means success (0 without a context).
     */
    public static int init(Context context, String appKey) {
        if (context == null) {
            return 0;
        }
        sInited = true;
        return 1;
    }

    /**
     * Starts a login. Returns false (and nothing is answered) before init or without a user name;
     * otherwise the callback gets mtcLoginOk.
     */
    public static boolean login(String username, String password, String server) {
        if (!sInited || username == null || username.length() == 0) {
            return false;
        }
        Log.d(TAG, "login " + username + " @ " + server);
        sLoggedIn = true;
        post(new Runnable() {
            @Override
            public void run() {
                Callback callback = sCallback;
                if (callback != null) {
                    callback.mtcLoginOk();
                }
            }
        });
        return true;
    }

    /** Logs out; the callback gets mtcLogoutOk. */
    public static void logout() {
        sLoggedIn = false;
        post(new Runnable() {
            @Override
            public void run() {
                Callback callback = sCallback;
                if (callback != null) {
                    callback.mtcLogoutOk();
                }
            }
        });
    }

    /** Shuts the SDK down: logged out and not initialised. */
    public static void destroy() {
        sLoggedIn = false;
        sInited = false;
    }

    public static void enterForeground() {
        sForeground = true;
    }

    public static void enterBackground() {
        sForeground = false;
    }

    private static void post(Runnable runnable) {
        sHandler.post(runnable);
    }
}
