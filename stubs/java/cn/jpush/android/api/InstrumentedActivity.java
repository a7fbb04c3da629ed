/*
 * Stand-in for the JPush push SDK's activity base (cn.jpush.android.api.InstrumentedActivity),
 * which no package registry serves. Written from this project's own callers.
 */
package cn.jpush.android.api;

import android.app.Activity;

/**
 * An Activity that reports its resume and pause to {@link JPushInterface}.
 */
public class InstrumentedActivity extends Activity {

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }
}
