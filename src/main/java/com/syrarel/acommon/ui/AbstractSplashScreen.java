package com.syrarel.acommon.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import cn.jpush.android.api.InstrumentedActivity;

import com.syrarel.acommon.kits.ApplicationKit;
import com.syrarel.xinzan.common.R;

/**
 * Shows the splash layout for about one second, then calls gotoLogIn(). A touch ends the wait
 * early, and Back is swallowed.
 */
public abstract class AbstractSplashScreen extends InstrumentedActivity {
    public static final String PREFS_NAME = "together";
    private static final String TAG = "SplashScreen";
    // The thread to process splash screen events
    private Thread mSplashThread;
    private final int DOWNLOAD_SUCCESS = 0;
    private final int DOWNLOAD_FAILED = 1;

    protected abstract int getSplashViewResId();

    protected abstract void gotoLogIn();

    /**
     * The transition is overridden right after startActivity so it applies to this switch. The
     * splash then finishes itself.
     */
    protected void gotoActivity(final Class clazz, final Bundle bundle) {
        Intent i = new Intent(this, clazz);
        i.putExtras(bundle);
        startActivity(i);

        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_left);

        ApplicationKit.finish(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = View.inflate(this, getSplashViewResId(), null);
        setContentView(view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mSplashThread != null && mSplashThread.isAlive()) {
            return;
        }
        // A new thread starts on onResume unless one is still running. It waits on its own monitor, the same object
        // onTouchEvent notifies, and then calls gotoLogIn() on this worker thread.
        mSplashThread = new Thread() {
            @Override
            public void run() {
                try {
                    synchronized (this) {
                        // Wait given period of time or exit on touch
                        wait(1000);
                    }
                } catch (InterruptedException ex) {
                }

                // Run next activity
                gotoLogIn();
            }
        };

        mSplashThread.start();
    }

    /**
     * Processes splash screen touch events
     */
    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        if (evt.getAction() == MotionEvent.ACTION_DOWN) {
            // notifyAll needs the monitor held; waking the thread skips the rest of the one-second
            // wait.
            synchronized (mSplashThread) {
                mSplashThread.notifyAll();
            }
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        boolean flag;

        switch (keyCode) {
            // Back is consumed, so the splash cannot be left before the hand-off.
            case KeyEvent.KEYCODE_BACK:
                flag = true;
                break;
            default:
                flag = super.onKeyDown(keyCode, event);
                break;
        }
        return flag;
    }
}
