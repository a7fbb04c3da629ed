package com.syrarel.xinzan.patient.doctor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrarel.xinzan.common.dao.DepartmentDao;
import com.syrarel.xinzan.common.dao.ProvinceCityDao;
import com.syrarel.xinzan.patient.AppTestBase;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.ui.DoctorDetailFragment;
import com.syrarel.xinzan.patient.ui.LoginActivity;
import com.syrarel.xinzan.patient.ui.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.backend.Store;

/**
 * Steps of the doctor pages that several tests take: opening screens, tapping rows, pulling lists.
 * The screen is a common phone's (360 x 740 dp), so lists show several rows.
 */
@Config(qualifiers = "w360dp-h740dp")
abstract class DoctorTestBase extends AppTestBase {

    /** Starts the app and waits until the start has copied departments and places into the local tables. */
    static MainActivity startSynced() {
        MainActivity main = startApp();
        try {
            waitFor(() -> DepartmentDao.getAll().size() == backend.store.table("departments").size()
                    && ProvinceCityDao.getAll().size() == backend.store.table("cities").size());
        } catch (AssertionError e) {
            throw new AssertionError("departments " + DepartmentDao.getAll().size() + " places "
                    + ProvinceCityDao.getAll().size() + " " + com.syrarel.xinzan.common.dao.BasicDataDao
                    .getAppSettingValue("departmentSynTime"), e);
        }
        return main;
    }

    private static int sPhone = (int) (System.currentTimeMillis() % 1000000);

    /** A new account of the stand-in, with its own phone number. */
    static Store.Account newAccount() {
        return backend.store.newAccount(String.format("1397%07d", ++sPhone), "123456");
    }

    /**
     * Logs in on the login screen that the given screen asked for, as the user does, and hands the
     * login screen's answer back to the screen that asked.
     */
    static void loginWhenAsked(Activity from, Store.Account a) {
        ShadowActivity.IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
        if (asked == null || !LoginActivity.class.getName().equals(asked.intent.getComponent().getClassName())) {
            throw new AssertionError("no login asked for: " + (asked == null ? null : asked.intent));
        }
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

    /** Lays the window out again, so lists show the rows their adapters were given. */
    static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown row whose texts contain the given text. */
    static View row(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (visibleTexts(child).contains(text)) {
                return child;
            }
        }
        throw new AssertionError("no row with " + text + " in " + visibleTexts(list));
    }

    /** Taps the shown row of the list whose texts contain the given text. */
    static void tapRow(View list, String text) {
        AdapterView<?> lv = (AdapterView<?>) list;
        View child = row(lv, text);
        int position = lv.getFirstVisiblePosition() + lv.indexOfChild(child);
        lv.performItemClick(child, position, lv.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags the list as a finger does: up at its end (load more) or down at its start (refresh). */
    static void pull(PullToRefreshListView list, boolean up) {
        float x = list.getWidth() / 2f;
        float from = up ? list.getHeight() * 0.8f : list.getHeight() * 0.2f;
        float step = (up ? -1 : 1) * list.getHeight() / 40f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 30; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, from + i * step, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, from + 30 * step, 0));
        settle(800);
    }

    /** Opens the home page's recommended doctor with the given name. */
    static DoctorDetailFragment openHomeDoctor(MainActivity main, String name) {
        PullToRefreshListView home = (PullToRefreshListView) main.findViewById(R.id.lv_homepage_list);
        tapRow(home.getRefreshableView(), name);
        return open(main, DoctorDetailFragment.class);
    }

    /** A doctor row of the stand-in, as the seed writes them. */
    static Map<String, Object> doctor(String id, String name, String department, String city) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("doctor_id", id);
        d.put("name", name);
        d.put("head_pic", "");
        d.put("department_id", department);
        d.put("department_name", Store.str(backend.store.find("departments", "department_id", department)
                .get("department_name")));
        d.put("doctor_title", "主治医师");
        d.put("hospital_name", "中心医院");
        d.put("city_id", city);
        d.put("specialty", "");
        d.put("recommend", "0");
        d.put("image_text_price", "10");
        d.put("recommend_index", "5.0");
        return d;
    }
}
