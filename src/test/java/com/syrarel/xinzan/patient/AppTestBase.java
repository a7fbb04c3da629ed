package com.syrarel.xinzan.patient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import standin.backend.BackendStandIn;
import standin.backend.Store;

/**
 * Runs the app under Robolectric against the backend stand-in, which it reaches through the JDK
 * proxy setting, as the README's start command does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static BackendStandIn backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        if (Boolean.getBoolean("app.log")) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
        }
        // Each test class starts with the seed's data, whatever the classes before it stored.
        if (backend != null) {
            backend.stop();
        }
        backend = new BackendStandIn(Store.seeded());
        int port = backend.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /** The stand-in refuses the call at the given path, as a busy server does, until answerAgain(). */
    protected static void refuse(String path) {
        backend.route(path, c -> {
            throw new BackendStandIn.ApiError("API_E99999", "系统繁忙，请稍后再试");
        });
    }

    /**
     * After a route was made to refuse, a stand-in with its own answers, on the same data, takes
     * the place of the refusing one: the server answers again.
     */
    protected static void answerAgain() throws IOException {
        Store store = backend.store;
        backend.stop();
        backend = new BackendStandIn(store);
        System.setProperty("http.proxyPort", String.valueOf(backend.start(0)));
    }

    /**
     * The activities of this test that are not destroyed yet (2 resumed, 1 started, 0 created).
     * After the test they are ended as the system ends them (a finished activity is destroyed
     * too), so that no screen of this test stays registered for the next one.
     */
    private final java.util.Map<Activity, Integer> live = new java.util.LinkedHashMap<>();

    /**
     * Each test is a new start of the app: the static fields that the app keeps for the life of
     * its process (a login screen asked for, the data sync per token, the news tab's fragment, the
     * video-call helper) must not be those of an earlier test.
     */
    @org.junit.Before
    public void newProcess() throws ReflectiveOperationException {
        java.lang.reflect.Field created = com.syrarel.xinzan.patient.ui.LoginActivity.class.getDeclaredField("created");
        created.setAccessible(true);
        ((java.util.concurrent.atomic.AtomicBoolean) created.get(null)).set(false);
        java.lang.reflect.Field syncs = com.syrarel.xinzan.patient.service.SyncDataManager.class.getDeclaredField("INSTANCES");
        syncs.setAccessible(true);
        ((java.util.Map<?, ?>) syncs.get(null)).clear();
        java.lang.reflect.Field news = com.syrarel.xinzan.patient.config.ActivityFactory.class
                .getDeclaredField("pInformationListFragment");
        news.setAccessible(true);
        news.set(null, null);
        // the video-call helper of an earlier test was released with its application
        java.lang.reflect.Field calls = com.syrarel.xinzan.common.cyvabex.CyvaBexHelper.class.getDeclaredField("mInstance");
        calls.setAccessible(true);
        calls.set(null, null);
    }

    @org.junit.Before
    public void trackActivities() {
        org.robolectric.RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new android.app.Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, android.os.Bundle b) { live.put(a, 0); }
            public void onActivityStarted(Activity a) { live.put(a, 1); }
            public void onActivityResumed(Activity a) { live.put(a, 2); }
            public void onActivityPaused(Activity a) { live.put(a, 1); }
            public void onActivityStopped(Activity a) { live.put(a, 0); }
            public void onActivitySaveInstanceState(Activity a, android.os.Bundle b) { }
            public void onActivityDestroyed(Activity a) { live.remove(a); }
        });
    }

    /**
     * Ends the test's activities as the system ends them when the app goes away (a finished
     * activity is destroyed too), so that no screen of this test stays registered for the next.
     */
    @org.junit.After
    public void endActivities() {
        android.app.Instrumentation in = org.robolectric.shadows.ShadowInstrumentation.getInstrumentation();
        java.util.List<Activity> all = new java.util.ArrayList<>(live.keySet());
        java.util.Collections.reverse(all);
        for (Activity a : all) {
            Integer state = live.get(a);
            if (state == null) {
                continue;
            }
            if (state == 2) {
                in.callActivityOnPause(a);
            }
            if (state >= 1) {
                in.callActivityOnStop(a);
            }
            in.callActivityOnDestroy(a);
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (Volley answers on it), at most 30 s. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Launches SplashActivity as the launcher does and follows it to the main screen. */
    protected static com.syrarel.xinzan.patient.ui.MainActivity startApp() {
        com.syrarel.xinzan.patient.ui.SplashActivity splash =
                Robolectric.buildActivity(com.syrarel.xinzan.patient.ui.SplashActivity.class).setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        com.syrarel.xinzan.patient.ui.MainActivity main = follow(splash, com.syrarel.xinzan.patient.ui.MainActivity.class);
        settle(1000);
        return main;
    }

    /**
     * Signs in as a user does: the Me tab's "login / register", the phone and password, the login
     * button; returns the main screen once the server has answered.
     */
    protected static com.syrarel.xinzan.patient.ui.MainActivity signIn(
            com.syrarel.xinzan.patient.ui.MainActivity main, String phone, String password) {
        tap(main, R.id.rl_tabbar_item5);
        tap(main, R.id.tv_login_register);
        com.syrarel.xinzan.patient.ui.LoginActivity login =
                follow(main, com.syrarel.xinzan.patient.ui.LoginActivity.class);
        ((TextView) login.findViewById(R.id.et_login_id)).setText(phone);
        ((TextView) login.findViewById(R.id.et_password)).setText(password);
        tap(login, R.id.btn_login);
        waitFor(() -> !com.syrarel.xinzan.patient.dto.PatientLoginUserDto.i().getToken().isEmpty());
        settle(300);
        return main;
    }

    /** Taps the view with the given id, as a user would. */
    protected static void tap(Activity activity, int id) {
        View v = activity.findViewById(id);
        if (v == null) {
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper for the given time, letting answers and timers come in, and on until
     * no request of the app is in flight (at most 30 s more), however slow the machine is.
     */
    protected static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        long limit = end + 30000;
        while (System.currentTimeMillis() < end || (requestsInFlight() > 0 && System.currentTimeMillis() < limit)) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The requests that the app's Volley queue holds: sent, or answered and not yet delivered. */
    private static int requestsInFlight() {
        com.syrarel.acommon.core.BaseApplication app = com.syrarel.acommon.core.BaseApplication.i();
        if (app == null) {
            return 0;
        }
        try {
            java.lang.reflect.Field f = com.android.volley.RequestQueue.class.getDeclaredField("mCurrentRequests");
            f.setAccessible(true);
            java.util.Set<?> current = (java.util.Set<?>) f.get(app.getRequestQueue());
            synchronized (current) {
                return current.size();
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Takes the intent of the screen that the given one asked for (waiting for the server's answer), which must be of the type. */
    protected static Intent nextScreen(Activity from, Class<? extends Activity> type) {
        waitFor(() -> Shadows.shadowOf(from).peekNextStartedActivity() != null);
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        if (next.getComponent() == null || !type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " but got " + next);
        }
        return next;
    }

    /** Starts the activity that the given one asked for, created, started and resumed. */
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = nextScreen(from, type);
        ActivityController<T> c = Robolectric.buildActivity(type, next).setup();
        return c.get();
    }

    /** Makes the screen anew from its saved state, as the system does on a rotation; returns the new one. */
    protected static Activity recreate(Activity screen) {
        screen.recreate();
        settle(200);
        return ((ActivityController<?>) org.robolectric.util.ReflectionHelpers.getField(shadowOf(screen), "controller")).get();
    }

    /** The texts that the view tree shows, in order. */
    protected static String visibleTexts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), sb);
            }
        }
    }
}
