package com.syrarel.xinzan.patient.doctor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrarel.xinzan.common.dao.DepartmentDao;
import com.syrarel.xinzan.common.dao.ProvinceCityDao;
import com.syrarel.xinzan.common.dto.responsedto.DoctorListResponseDto;
import com.syrarel.xinzan.patient.AppTestBase;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.ui.DoctorDetailFragment;
import com.syrarel.xinzan.patient.ui.LoginActivity;
import com.syrarel.xinzan.patient.ui.MainActivity;
import com.syrarel.xinzan.patient.ui.PDoctorListFragment;
import com.syrarel.xinzan.patient.ui.PSearchDoctorFragment;

import org.junit.After;
import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import standin.backend.Store;

/**
 * Steps that the doctor pages' tests share. The screen is a common phone's (360 x 740 dp), so
 * lists show several rows.
 */
@Config(qualifiers = "w360dp-h740dp")
abstract class DoctorTestBase extends AppTestBase {

    private static int sPhone = (int) (System.currentTimeMillis() % 1000000);

    /**
     * Starts the app and waits until its data sync (which begins 5 s after the start) has copied
     * departments and places into its tables.
     */
    static MainActivity startSynced() {
        MainActivity main = startApp();
        for (int i = 0; i < 3 && !synced(); i++) {
            try {
                waitFor(DoctorTestBase::synced);
            } catch (AssertionError slow) {
                // a busy machine: wait on
            }
        }
        Assert.assertTrue("not synced", synced());
        return main;
    }

    static boolean synced() {
        return DepartmentDao.getAll().size() == backend.store.table("departments").size()
                && ProvinceCityDao.getAll().size() == backend.store.table("cities").size();
    }

    static Store.Account newAccount() {
        return backend.store.newAccount(String.format("1397%07d", ++sPhone), "123456");
    }

    /** Logs in on the login screen that the given screen asked for and hands its answer back. */
    static void loginWhenAsked(Activity from, Store.Account a) {
        ShadowActivity.IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
        Assert.assertEquals(LoginActivity.class.getName(), asked.intent.getComponent().getClassName());
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class, asked.intent).setup();
        LoginActivity login = c.get();
        ((TextView) login.findViewById(R.id.et_login_id)).setText(a.phone);
        ((TextView) login.findViewById(R.id.et_password)).setText(a.password);
        tap(login, R.id.btn_login);
        waitFor(login::isFinishing);
        shadowOf(from).receiveResult(asked.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        c.pause().stop().destroy();
        settle(600);
    }

    /** Follows the screen that the given one started and lets its first answers come in. */
    static <T extends Activity> T open(Activity from, Class<T> type) {
        T next = follow(from, type);
        settle(600);
        return next;
    }

    static String texts(Activity a) {
        return visibleTexts(a.getWindow().getDecorView());
    }

    static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** The shown row whose texts contain the given text. */
    static View row(View list, String text) {
        AdapterView<?> lv = (AdapterView<?>) list;
        for (int i = 0; i < lv.getChildCount(); i++) {
            if (visibleTexts(lv.getChildAt(i)).contains(text)) {
                return lv.getChildAt(i);
            }
        }
        throw new AssertionError("no row with " + text + " in " + visibleTexts(lv));
    }

    /** Taps the shown row of the list whose texts contain the given text. */
    static void tapRow(View list, String text) {
        AdapterView<?> lv = (AdapterView<?>) list;
        View child = row(lv, text);
        int position = lv.getFirstVisiblePosition() + lv.indexOfChild(child);
        lv.performItemClick(child, position, lv.getItemIdAtPosition(position));
        settle(100);
    }

    /** Drags the list as a finger does: up at its end (more) or down at its start (refresh). */
    static void pull(PullToRefreshListView list, boolean up) {
        float x = list.getWidth() / 2f;
        float from = list.getHeight() * (up ? 0.8f : 0.2f);
        float step = (up ? -1 : 1) * list.getHeight() / 40f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 30; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, from + i * step, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, from + 30 * step, 0));
        settle(800);
    }

    /** Scrolls the list to the given row and pulls up there. */
    static void pullUpAt(PullToRefreshListView list, int position) {
        list.getRefreshableView().setSelection(position);
        settle(300);
        pull(list, true);
    }

    static DoctorDetailFragment openHomeDoctor(MainActivity main, String name) {
        tapRow(((PullToRefreshListView) main.findViewById(R.id.lv_homepage_list)).getRefreshableView(), name);
        return open(main, DoctorDetailFragment.class);
    }

    static PSearchDoctorFragment openFindDoctor(MainActivity main) {
        tap(main, R.id.rl_special_doctor);
        return open(main, PSearchDoctorFragment.class);
    }

    static PDoctorListFragment openDepartment(PSearchDoctorFragment find, String department) {
        tapRow(find.findViewById(R.id.gv_department), department);
        return open(find, PDoctorListFragment.class);
    }

    /** A doctor through find a doctor and the department's list. */
    static DoctorDetailFragment openListedDoctor(MainActivity main, String department, String name) {
        PDoctorListFragment list = openDepartment(openFindDoctor(main), department);
        tapRow(((PullToRefreshListView) list.findViewById(R.id.lv_doctor_list)).getRefreshableView(), name);
        return open(list, DoctorDetailFragment.class);
    }

    /** The items of a pull-to-refresh list (the rows beyond the screen too), each as the function names it. */
    static String items(Activity a, int listId, Function<Object, String> name) {
        AdapterView<?> lv = ((PullToRefreshListView) a.findViewById(listId)).getRefreshableView();
        List<String> names = new ArrayList<>();
        Adapter adapter = lv.getAdapter() == null ? null : ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            names.add(name.apply(adapter.getItem(i)));
        }
        return names.toString();
    }

    /** The doctors the list holds, in order. */
    static String doctors(PDoctorListFragment list) {
        return items(list, R.id.lv_doctor_list, d -> ((DoctorListResponseDto.Doctor) d).getName());
    }

    /** A row for the stand-in's tables. */
    static Map<String, Object> record(Object... keyValues) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            r.put((String) keyValues[i], keyValues[i + 1]);
        }
        return r;
    }

    /** A doctor as the seed writes them, offering image-text consultation. */
    static Map<String, Object> doctor(String id, String name, String department, String city) {
        return record("doctor_id", id, "name", name, "department_id", department, "doctor_title", "主治医师",
                "hospital_name", "中心医院", "city_id", city, "image_text_price", "10", "recommend_index", "5.0");
    }

    private final List<Runnable> mUndo = new ArrayList<>();

    /** Adds rows to a table of the stand-in for this test only. */
    @SafeVarargs
    final void add(String table, Map<String, Object>... rows) {
        synchronized (backend.store) {
            for (Map<String, Object> row : rows) {
                backend.store.table(table).add(row);
                mUndo.add(() -> backend.store.table(table).remove(row));
            }
        }
    }

    @After
    public void removeAdded() {
        synchronized (backend.store) {
            mUndo.forEach(Runnable::run);
        }
    }
}
