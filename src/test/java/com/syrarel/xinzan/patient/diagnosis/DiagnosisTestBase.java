package com.syrarel.xinzan.patient.diagnosis;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.TextView;

import com.syrarel.xinzan.patient.AppTestBase;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.ui.LoginActivity;
import com.syrarel.xinzan.patient.ui.MainActivity;
import com.syrarel.xinzan.patient.ui.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Taps on texts as a user does, for the self-diagnosis and my-services screens; a tall phone, so
 * that the lists show their rows without scrolling.
 */
@Config(qualifiers = "w360dp-h1600dp")
public abstract class DiagnosisTestBase extends AppTestBase {

    /** Runs the looper, frames included, until the activity shows the text. */
    protected static View showing(Activity a, String text) {
        long end = System.currentTimeMillis() + 15000;
        View v;
        while ((v = find(a.getWindow().getDecorView(), text)) == null) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no \"" + text + "\" in:\n" + visibleTexts(a.getWindow().getDecorView()));
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return v;
    }

    /** Taps the shown text: the nearest view that takes clicks, or its row in a list. */
    protected static void tapText(Activity a, String text) {
        View c = showing(a, text);
        while (c != null) {
            ViewParent p = c.getParent();
            if (c.isClickable()) {
                c.performClick();
                break;
            }
            if (p instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) p;
                int pos = list.getPositionForView(c);
                list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
                break;
            }
            c = p instanceof View ? (View) p : null;
        }
        if (c == null) {
            throw new AssertionError("nothing takes a tap on " + text);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the activity that the given one asked for, as a user returns to it later. */
    protected static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
        Intent next = nextScreen(from, type);
        ActivityController<T> c = Robolectric.buildActivity(type, next).setup();
        settle(300);
        return c;
    }

    /**
     * Sign-in from the Me tab; the login screen, once finished, is destroyed as the system would
     * (the app opens one login screen at a time).
     */
    protected static MainActivity signedIn(MainActivity main, String phone) {
        tap(main, R.id.rl_tabbar_item5);
        tap(main, R.id.tv_login_register);
        ActivityController<LoginActivity> login = open(main, LoginActivity.class);
        ((TextView) login.get().findViewById(R.id.et_login_id)).setText(phone);
        ((TextView) login.get().findViewById(R.id.et_password)).setText("123456");
        tap(login.get(), R.id.btn_login);
        waitFor(() -> login.get().isFinishing());
        login.pause().stop().destroy();
        settle(300);
        return main;
    }

    /** Splash, then the main screen, whose life a test drives (a user leaving and coming back). */
    protected static ActivityController<MainActivity> mainScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        ActivityController<MainActivity> main = open(splash, MainActivity.class);
        settle(1000);
        return main;
    }

    /** Pulls the activity's list up past its end, as a user asks for the next page. */
    protected static void pullUp(Activity a) {
        pullUp(a.findViewById(R.id.lv_history_service));
    }

    /** Pulls the list or scroll view up past its end. */
    protected static void pullUp(View list) {
        float x = list.getWidth() / 2f;
        float y = list.getHeight() - 10;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 40; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 20, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 420, MotionEvent.ACTION_UP, x, y - 800, 0));
        settle(1000);
    }

    /** The shown texts of the activity. */
    protected static String texts(Activity a) {
        return visibleTexts(a.getWindow().getDecorView());
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
