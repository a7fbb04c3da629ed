package com.syrarel.xinzan.patient.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.os.Bundle;
import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrarel.xinzan.patient.AppTestBase;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.ui.DoctorDetailFragment;
import com.syrarel.xinzan.patient.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import pay.standin.PaymentStandIn;
import standin.backend.PayApi;
import standin.backend.Store;

/** Steps that the service tests share: a fresh patient, the doctor's page, dialogs, results. */
abstract class ServiceTestBase extends AppTestBase {

    private static final AtomicInteger SEQ = new AtomicInteger();
    private static final PaymentStandIn.Gateway UNPAID = PaymentStandIn.gateway;

    /** The activities of the test not destroyed yet: 2 resumed, 1 started, 0 created. */
    private final Map<Activity, Integer> live = new LinkedHashMap<>();

    @Before
    public void trackActivities() {
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { live.put(a, 0); }
            public void onActivityStarted(Activity a) { live.put(a, 1); }
            public void onActivityResumed(Activity a) { live.put(a, 2); }
            public void onActivityPaused(Activity a) { live.put(a, 1); }
            public void onActivityStopped(Activity a) { live.put(a, 0); }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { live.remove(a); }
        });
    }

    /** Ends the test's screens as the system does when the app goes away; the payment service is none again. */
    @After
    public void endActivities() {
        PaymentStandIn.gateway = UNPAID;
        Instrumentation in = ShadowInstrumentation.getInstrumentation();
        List<Activity> all = new ArrayList<>(live.keySet());
        Collections.reverse(all);
        for (Activity a : all) {
            Integer state = live.get(a);
            if (state != null) {
                if (state == 2) {
                    in.callActivityOnPause(a);
                }
                if (state >= 1) {
                    in.callActivityOnStop(a);
                }
                in.callActivityOnDestroy(a);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A new patient of the stand-in with a unique phone number, and one health archive. */
    static Store.Account newPatient(String archiveName) {
        synchronized (backend.store) {
            String phone;
            do {
                phone = String.format("137%08d", (System.currentTimeMillis() * 100 + SEQ.incrementAndGet()) % 100000000L);
            } while (backend.store.byPhone(phone) != null);
            Store.Account a = backend.store.newAccount(phone, "123456");
            if (archiveName != null) {
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("archive_id", backend.store.nextId());
                r.put("patient_id", a.patientId);
                r.put("name", archiveName);
                r.put("sex", "1");
                r.put("birthday", "1980-05-01");
                backend.store.table("archives").add(r);
            }
            return a;
        }
    }

    /** Starts the app and signs the patient in; the main screen shows the home tab. */
    static MainActivity start(Store.Account a) {
        MainActivity main = signIn(startApp(), a.phone, a.password);
        tap(main, R.id.rl_tabbar_item1);
        settle(500);
        return main;
    }

    /**
     * An appointment of the patient with the doctor as the server keeps a confirmed one (the
     * private doctor's free kind), starting at the given time: the test's own data.
     */
    static Map<String, Object> appointment(Store.Account a, String doctorId, String item, long start) {
        synchronized (backend.store) {
            String id = backend.store.nextId();
            Map<String, Object> r = new LinkedHashMap<>();
            for (Object[] kv : new Object[][] {{"buy_detail_id", id}, {"buy_id", id}, {"patient_id", a.patientId},
                    {"doctor_id", doctorId}, {"srvce_item", item}, {"archive_id", ""}, {"phone", a.phone},
                    {"start_date", start}, {"duration", "10"}, {"used_duration", "0"}, {"price", "0"},
                    {"pay_state", "1"}, {"state", ""}, {"doctor_refuses", ""}, {"redial_count", "0"}}) {
                r.put((String) kv[0], kv[1]);
            }
            backend.store.table("bookings").add(r);
            return r;
        }
    }

    /** Gives the account money on its balance (as a test only may). */
    static void giveBalance(Store.Account a, int yuan) {
        synchronized (backend.store) {
            a.balance = a.balance.add(BigDecimal.valueOf(yuan));
        }
    }

    /** Puts a payment service behind the payment stand-in that pays and reports it to the server. */
    static void payingGateway() {
        PaymentStandIn.gateway = (method, payInfo) -> {
            String tradeNo = payInfo.substring(payInfo.indexOf("trade_no=") + 9).split("&")[0];
            return PayApi.settle(backend.store, tradeNo) ? PaymentStandIn.RESULT_PAID : PaymentStandIn.RESULT_FAILED;
        };
    }

    /** The rows of a table of the stand-in whose column holds the value. */
    static List<Map<String, Object>> rows(String table, String column, Object value) {
        synchronized (backend.store) {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> r : backend.store.table(table)) {
                if (Store.str(value).equals(Store.str(r.get(column)))) {
                    out.add(r);
                }
            }
            return out;
        }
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

    /** The dialog fragment that the activity shows under the tag. */
    static DialogFragment dialog(Activity a, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment f = a.getFragmentManager().findFragmentByTag(tag);
        if (!(f instanceof DialogFragment) || ((DialogFragment) f).getDialog() == null) {
            throw new AssertionError("no dialog " + tag);
        }
        return (DialogFragment) f;
    }

    /** Taps a view of a shown dialog fragment. */
    static void tapIn(DialogFragment d, int id) {
        View v = d.getDialog().findViewById(id);
        if (v == null) {
            throw new AssertionError("no view " + d.getResources().getResourceEntryName(id) + " in dialog");
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the list's item whose data the test picks, as a finger on its row does. */
    static void tapItem(AdapterView<?> list, java.util.function.Predicate<Object> which) {
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item != null && which.test(item)) {
                View row = list.getAdapter().getView(i, null, list);
                list.performItemClick(row, i, list.getItemIdAtPosition(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no such item among " + list.getCount());
    }

    /** Opens the home page's recommended doctor with the given id. */
    static DoctorDetailFragment openDoctor(MainActivity main, String doctorId) {
        ListView home = ((PullToRefreshListView) main.findViewById(R.id.lv_homepage_list)).getRefreshableView();
        tapItem(home, o -> doctorId.equals(
                ((com.syrarel.xinzan.patient.responsedto.HomePageInfoResponseDto.Doctor) o).getDoctorId()));
        return open(main, DoctorDetailFragment.class);
    }

    /** Taps a service row of the doctor's page and the dialog's button, opening the service's screen. */
    static <T extends Activity> T buyService(DoctorDetailFragment detail, int row, Class<T> type) {
        tap(detail, row);
        tapIn(dialog(detail, "BaseCommonActivity"), R.id.btn_buy);
        return open(detail, type);
    }

    /** Chooses an online payment method of the payment view by its name (支付宝, 微信支付 ...). */
    static void choosePayment(Activity a, String name) {
        ListView methods = (ListView) a.findViewById(R.id.lv_payment_method);
        for (int i = 0; i < methods.getCount(); i++) {
            View row = methods.getAdapter().getView(i, null, methods);
            if (visibleTexts(row).contains(name)) {
                row.findViewById(R.id.rb_select).performClick();
                return;
            }
        }
        throw new AssertionError("no payment method " + name + " in " + visibleTexts(methods));
    }

    /** Hands the result that the finished screen set back to the screen that started it for one. */
    static void returnResult(Activity from, Activity finished) {
        ShadowActivity s = shadowOf(finished);
        if (!finished.isFinishing()) {
            throw new AssertionError(finished.getClass().getSimpleName() + " did not finish");
        }
        shadowOf(from).receiveResult(finished.getIntent(), s.getResultCode(), s.getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
