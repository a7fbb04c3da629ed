/*
 * Stand-in for the CCP VoIP SDK's entry point (com.hisun.phone.core.voice.CCPCall), which no
 * package registry serves. Plain stand-in written from this project's own callers: init is
 * answered through its listener and the device it creates connects at once; there is no VoIP
 * server behind it.
 */
package com.hisun.phone.core.voice;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Starts and stops the SDK. Listeners are called on the SDK's own thread (one thread for all
 * events, in order), never on the caller's.
 */
public final class CCPCall {

    /** Answer of {@link #init(Context, InitListener)}. */
    public interface InitListener {
        void onInitialized();

        void onError(Exception exception);
    }

    private static boolean sInitialized = false;
    private static Device sDevice;
    private static ExecutorService sSdkThread;

    private CCPCall() {
    }

    public static synchronized boolean isInitialized() {
        return sInitialized;
    }

    /** Starts the SDK; the listener gets onInitialized. */
    public static synchronized void init(Context context, final InitListener listener) {
        sInitialized = true;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onInitialized();
            }
        });
    }

    /**
     * Creates the device and connects it: the listener gets onConnected, or onDisconnect with
     * AUTHADDRESSFAILED when the VoIP account ("ccp_key_sid"/"ccp_key_pwd") is missing.
     */
    public static synchronized Device createDevice(DeviceListener listener, Map<String, String> params) {
        if (!sInitialized) {
            throw new IllegalStateException("CCPCall.init has not been called");
        }
        if (sDevice != null) {
            sDevice.dispose();
        }
        sDevice = new Device(listener, params);
        sDevice.connect();
        return sDevice;
    }

    /** Stops the SDK; the device's calls end without further events. */
    public static synchronized void shutdown() {
        sInitialized = false;
        if (sDevice != null) {
            sDevice.dispose();
            sDevice = null;
        }
    }

    /** Runs an event on the SDK thread. */
    static synchronized void post(Runnable event) {
        if (sSdkThread == null) {
            sSdkThread = Executors.newSingleThreadExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "ccp-sdk");
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
        sSdkThread.execute(event);
    }
}
