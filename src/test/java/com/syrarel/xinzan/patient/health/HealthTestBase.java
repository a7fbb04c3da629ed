/*
 * Shared steps for the health tests: seeding accounts and rows into the backend store, starting
 * and signing in, and a small screen stack that drives Robolectric activity lifecycles. open
 * builds the activity that the last screen started, pausing and stopping the one beneath and
 * recording who opened it and with which intent. closed and back end a finished screen, restarting
 * and resuming its opener around the delivery of any result. The three maps hold that stack for
 * one test and are cleared before each, and every read or write of the store takes its lock.
 */
package com.syrarel.xinzan.patient.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Service;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syrarel.xinzan.patient.AppTestBase;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.service.FloatNoticeService;
import com.syrarel.xinzan.patient.ui.ChooseHealthRecordFragment;
import com.syrarel.xinzan.patient.ui.HealthRecordFragment;
import com.syrarel.xinzan.patient.ui.MainActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import standin.backend.Store;

/** Steps the health tests share: patients with data, screens opened and closed with their lifecycle. */
abstract class HealthTestBase extends AppTestBase {

    private static final AtomicInteger SEQ = new AtomicInteger();
    /**
     * Keyed by identity, so each activity instance is its own entry whatever its equals does.
     */
    private static final Map<Activity, ActivityController<? extends Activity>> CONTROLLERS = new IdentityHashMap<>();
    private static final Map<Activity, Activity> OPENED_FROM = new IdentityHashMap<>();
    private static final Map<Activity, IntentForResult> OPENED_BY = new IdentityHashMap<>();
    /**
     * Kept from the latest start so that hintBar can read the service's floating view.
     */
    private static Service hintService;

    @Before
    public void forgetScreens() {
        CONTROLLERS.clear();
        OPENED_FROM.clear();
        OPENED_BY.clear();
    }

    static Store.Account newPatient() {
        synchronized (backend.store) {
            // Microseconds plus a counter, kept to 8 digits: n = 42 gives the phone number
            // 13700000042, and the counter keeps two calls within one microsecond apart.
            long n = (System.nanoTime() / 1000 + SEQ.incrementAndGet()) % 100000000L;
            return backend.store.newAccount("137" + String.format("%08d", n), "123456");
        }
    }

    /** Adds a row (key, value, ...) to a stand-in table, as data made earlier; returns its first value. */
    static String seed(String table, Object... keysAndValues) {
        Map<String, Object> r = new LinkedHashMap<>();
        // Arguments come as key, value pairs; the returned first value is the id passed first,
        // such as archive_id.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            r.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        synchronized (backend.store) {
            backend.store.table(table).add(r);
        }
        return Store.str(keysAndValues[1]);
    }

    static String archive(Store.Account a, String name, String sex, String birthday) {
        // Returns the new archive's id, since archive_id is the first pair.
        return seed("archives", "archive_id", backend.store.nextId(), "patient_id", a.patientId, "name", name,
                "sex", sex, "birthday", birthday);
    }

    /** A self-management record (item 03 blood pressure and heart rate, 04 blood sugar). */
    static void record(String archiveId, String item, String v1, String time) {
        // Every record shares value2 85 and value3 70.
        seed("self_manage", "self_manage_id", backend.store.nextId(), "archive_id", archiveId, "item_type", item,
                "value1", v1, "value2", "85", "value3", "70", "value_time", time);
    }

    static void doctorsReport(String archiveId, String outline, String state) {
        seed("reports", "report_id", backend.store.nextId(), "archive_id", archiveId, "condition_outline", outline,
                "condition_state", state, "insert_dt", "2025-02-02 10:00:00", "manage_flg", "0", "doctor_id", "3",
                "doctor_name", "李明", "pics", new ArrayList<>());
    }

    static List<Map<String, Object>> rows(String table, String column, Object value) {
        synchronized (backend.store) {
            // Matching compares the Store.str forms of both values, and the result is a new list
            // collected while the lock is held.
            return backend.store.table(table).stream().filter(r -> Store.str(value).equals(Store.str(r.get(column))))
                    .collect(Collectors.toList());
        }
    }

    /** Starts the app (and the hint bar service that MainActivity starts) and signs the patient in. */
    static MainActivity start(Store.Account a) {
        MainActivity main = startApp();
        // MainActivity's start of the notice service is taken from the application's queue and
        // only created, so it must be read right after startApp.
        hintService = Robolectric.buildService(FloatNoticeService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().get();
        return signIn(main, a.phone, a.password);
    }

    /** The Me tab's health record row: the patient's archives. */
    static ChooseHealthRecordFragment archives(MainActivity main) {
        tap(main, R.id.rl_tabbar_item5);
        tap(main, R.id.rl_health_record);
        return open(main, ChooseHealthRecordFragment.class);
    }

    /** The first archive's detail, once loaded. */
    static HealthRecordFragment detail(Store.Account a) {
        ChooseHealthRecordFragment list = archives(start(a));
        row((ListView) list.findViewById(R.id.lv_health_records), 0).performClick();
        HealthRecordFragment record = open(list, HealthRecordFragment.class);
        waitFor(() -> ((TextView) record.findViewById(R.id.tv_sex_age)).length() > 0);
        return record;
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Opens the screen that the given one started; the one beneath pauses as on Android. */
    static <T extends Activity> T open(Activity from, Class<T> type) {
        // Robolectric queues each start in both lists, so both are taken to keep them in step for
        // the next open.
        IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.intent.getComponent().getClassName());
        // a screen that finished itself as it opened this one leaves it above its own caller
        Activity under = from;
        // When a chooser finished itself as it opened chat, the chooser is ended and the chat is
        // placed above the chooser's own opener.
        while (under.isFinishing() && OPENED_FROM.containsKey(under)) {
            under = end(under);
        }
        // The screen beneath pauses before the new one is set up and stops after it, in the order
        // Android uses.
        ActivityController<? extends Activity> below = under.isFinishing() ? null : CONTROLLERS.get(under);
        if (below != null) {
            below.pause();
        }
        ActivityController<T> c = Robolectric.buildActivity(type, next.intent).setup();
        if (below != null) {
            below.stop();
        }
        CONTROLLERS.put(c.get(), c);
        OPENED_FROM.put(c.get(), under);
        OPENED_BY.put(c.get(), next);
        // Lets the new screen's background loading run before it is returned.
        settle(500);
        return c.get();
    }

    /** Destroys a finished screen and hands its result to the one that opened it, which it returns. */
    private static Activity end(Activity screen) {
        Activity below = OPENED_FROM.remove(screen);
        IntentForResult by = OPENED_BY.remove(screen);
        CONTROLLERS.remove(screen).pause().stop().destroy();
        // A request code of -1 marks a plain start, which gets no result; only starts for a result
        // pass the finished screen's code and intent back.
        if (by.requestCode >= 0) {
            shadowOf(below).receiveResult(by.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        }
        return below;
    }

    /** The screen has finished itself: the one below restarts, gets the result and resumes. */
    static void closed(Activity screen) {
        assertTrue(screen.getClass().getSimpleName() + " is still open", screen.isFinishing());
        // The controller is null when the opener is the startApp main activity, which has no
        // controller here; then only the screen itself is ended.
        ActivityController<? extends Activity> c = CONTROLLERS.get(OPENED_FROM.get(screen));
        if (c != null) {
            // The opener restarts, then receives the result, then resumes, as Android delivers a
            // result before the resume.
            c.restart();
        }
        end(screen);
        if (c != null) {
            c.resume();
        }
        settle(500);
    }

    static void back(Activity screen) {
        tap(screen, R.id.iv_back);
        closed(screen);
    }

    static DialogFragment dialog(Activity a) {
        settle(200);
        // Returns the first added dialog fragment; get throws when none is showing.
        return (DialogFragment) a.getFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DialogFragment && f.isAdded()).findFirst().get();
    }

    static void tapDialog(Activity a, int id) {
        dialog(a).getDialog().findViewById(id).performClick();
        settle(300);
    }

    static View row(ListView list, int position) {
        settle(200);
        // Children cover only the laid-out rows, so the position is made relative to the first
        // visible one.
        View v = list.getChildAt(position - list.getFirstVisiblePosition());
        if (v == null) {
            throw new AssertionError("no row " + position + " of " + list.getCount());
        }
        return v;
    }

    static String texts(Activity a) {
        return visibleTexts(a.getWindow().getDecorView());
    }

    /** The floating hint bar's text while it shows. */
    static String hintBar() {
        // The hint bar's view is a private field of the service and is read by reflection.
        return visibleTexts(ReflectionHelpers.<View>getField(hintService, "mFloatLayout"));
    }
}
