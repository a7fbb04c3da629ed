package com.syrarel.xinzan.patient.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrarel.xinzan.common.dto.responsedto.PhoneVideoDetailResponseDto.WorkTime;
import com.syrarel.xinzan.patient.AppTestBase;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.responsedto.HomePageInfoResponseDto;
import com.syrarel.xinzan.patient.ui.ChooseHealthRecordFragment;
import com.syrarel.xinzan.patient.ui.DoctorDetailFragment;
import com.syrarel.xinzan.patient.ui.MainActivity;
import com.syrarel.xinzan.patient.ui.PBuyPhoneVideoServiceFragment;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import pay.standin.PaymentStandIn;
import standin.backend.PayApi;
import standin.backend.Store;

/** Steps that the service tests share: a fresh patient, the doctor's page, dialogs, results. */
abstract class ServiceTestBase extends AppTestBase {

    /**
     * Counter mixed into generated phone numbers, so two patients made in the same millisecond
     * still get different numbers; it is never reset between tests.
     */
    private static int seq;

    /** No payment service behind the payment stand-in, as for the app: payments stay unpaid. */
    @Before
    @After
    public void noPaymentService() {
        PaymentStandIn.gateway = (method, payInfo) -> PaymentStandIn.RESULT_CANCELLED;
    }

    /** A new patient and, when named, its health archive. */
    static Store.Account newPatient(String archiveName) {
        synchronized (backend.store) {
            String phone;
            do {
                // The number is "137" plus eight digits of (millis * 100 + seq) mod 100000000,
                // zero-padded by %08d: millis 1000 and seq 1 give 100001, so the phone is
                // "13700100001". The loop tries again while the store already has an account with
                // that phone.
                phone = String.format("137%08d", (System.currentTimeMillis() * 100 + ++seq) % 100000000L);
            } while (backend.store.byPhone(phone) != null);
            // start signs in with a.password, so tests need not repeat this fixed password.
            Store.Account a = backend.store.newAccount(phone, "123456");
            if (archiveName != null) {
                // The archive row carries the new account's patientId, so mine("archives", a)
                // finds it, and it takes a fresh id from the store's nextId.
                add("archives", "archive_id", backend.store.nextId(), "patient_id", a.patientId, "name", archiveName,
                        "sex", "1", "birthday", "1980-05-01");
            }
            return a;
        }
    }

    /** The test's own row in a table of the stand-in. */
    static Map<String, Object> add(String table, Object... kv) {
        // kv alternates column name and value, and the LinkedHashMap keeps them in the order
        // given. An odd-length kv throws ArrayIndexOutOfBoundsException at kv[i + 1], and a
        // non-String name throws ClassCastException.
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            r.put((String) kv[i], kv[i + 1]);
        }
        synchronized (backend.store) {
            backend.store.table(table).add(r);
        }
        return r;
    }

    static List<Map<String, Object>> rows(String table, String column, Object value) {
        List<Map<String, Object>> out = new ArrayList<>();
        synchronized (backend.store) {
            for (Map<String, Object> r : backend.store.table(table)) {
                // Both the wanted value and the cell go through Store.str before equals, so the
                // match is on that text form, not on the Java types of the two values.
                if (Store.str(value).equals(Store.str(r.get(column)))) {
                    out.add(r);
                }
            }
        }
        return out;
    }

    static List<Map<String, Object>> mine(String table, Store.Account a) {
        return rows(table, "patient_id", a.patientId);
    }

    /** A confirmed ten-minute appointment (the private doctor's free kind). */
    static Map<String, Object> appointment(Store.Account a, String doctorId, String item, long start) {
        // One new id serves as both buy_detail_id and buy_id of the booking row.
        String id = backend.store.nextId();
        return add("bookings", "buy_detail_id", id, "buy_id", id, "patient_id", a.patientId, "doctor_id", doctorId,
                "srvce_item", item, "archive_id", "", "phone", a.phone, "start_date", start, "duration", "10",
                "used_duration", "0", "price", "0", "pay_state", "1", "state", "", "doctor_refuses", "", "redial_count", "0");
    }

    /** Starts the app and signs in; the home tab shows. */
    static MainActivity start(Store.Account a) {
        MainActivity main = signIn(startApp(), a.phone, a.password);
        // After sign-in the first tab bar item is tapped explicitly, so the test starts on the
        // home tab whatever screen signIn ends on.
        tap(main, R.id.rl_tabbar_item1);
        settle(500);
        return main;
    }

    /** Money on the balance, as only a test may give. */
    static void giveBalance(Store.Account a, int yuan) {
        synchronized (backend.store) {
            // BigDecimal is immutable, so the sum is assigned back to the account field under the
            // store lock.
            a.balance = a.balance.add(BigDecimal.valueOf(yuan));
        }
    }

    /** A payment service that pays, and tells the server so. */
    static void payingGateway() {
        // The trade number is the text after "trade_no=" up to the next '&': "a=1&trade_no=77&b=2"
        // gives "77". If PayApi.settle accepts it, the gateway answers RESULT_PAID; otherwise it
        // answers RESULT_FAILED.
        PaymentStandIn.gateway = (method, payInfo) -> PayApi.settle(backend.store,
                payInfo.substring(payInfo.indexOf("trade_no=") + 9).split("&")[0])
                ? PaymentStandIn.RESULT_PAID : PaymentStandIn.RESULT_FAILED;
    }

    static <T extends Activity> T open(Activity from, Class<T> type) {
        // Follows the screen that from started, then settles so the new activity's startup work
        // has run before it is returned.
        T next = follow(from, type);
        settle(600);
        return next;
    }

    static String texts(Activity a) {
        return visibleTexts(a.getWindow().getDecorView());
    }

    static void shows(Activity a, String... parts) {
        for (String p : parts) {
            // Each part only needs to be a substring of the joined visible texts; the first part
            // that is missing fails with the whole text in the message.
            if (!texts(a).contains(p)) {
                throw new AssertionError(p + " not shown in " + texts(a));
            }
        }
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String toast() {
        // String.valueOf turns "no toast yet" into the text "null", so callers can compare strings
        // without a null check.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    static DialogFragment dialog(Activity a, String tag) {
        // The looper is idled first so a dialog fragment shown by work just posted is attached
        // before the lookup. The lookup fails if the fragment is missing or its dialog has not
        // been created.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment d = (DialogFragment) a.getFragmentManager().findFragmentByTag(tag);
        if (d == null || d.getDialog() == null) {
            throw new AssertionError("no dialog " + tag);
        }
        return d;
    }

    static String texts(DialogFragment d) {
        return visibleTexts(d.getDialog().getWindow().getDecorView());
    }

    static void tapIn(DialogFragment d, int id) {
        d.getDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the item that the test picks by its data. */
    static void tapItem(AdapterView<?> list, Predicate<Object> which) {
        // Walks adapter positions in order and clicks the first non-null item the predicate
        // accepts. The clicked view is a new one from getView with no convertView. If no item
        // matches, it throws with the item count.
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item != null && which.test(item)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getItemIdAtPosition(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no such item among " + list.getCount());
    }

    static DoctorDetailFragment openDoctor(MainActivity main, String doctorId) {
        ListView home = ((PullToRefreshListView) main.findViewById(R.id.lv_homepage_list)).getRefreshableView();
        // Every non-null item tested on the home list is cast to HomePageInfoResponseDto.Doctor;
        // an item of another type would throw ClassCastException inside the predicate.
        tapItem(home, o -> doctorId.equals(((HomePageInfoResponseDto.Doctor) o).getDoctorId()));
        return open(main, DoctorDetailFragment.class);
    }

    /** A service row of the doctor's page, then the dialog's button. */
    static <T extends Activity> T buyService(DoctorDetailFragment detail, int row, Class<T> type) {
        tap(detail, row);
        // The service dialog is found under the fragment tag "BaseCommonActivity", and its buy
        // button leads to the screen of the given type.
        tapIn(dialog(detail, "BaseCommonActivity"), R.id.btn_buy);
        return open(detail, type);
    }

    static void choosePayment(Activity a, String name) {
        ListView methods = (ListView) a.findViewById(R.id.lv_payment_method);
        for (int i = 0; i < methods.getCount(); i++) {
            // Each row is built fresh from the adapter, so clicking its rb_select works only
            // through listeners the adapter sets on that view. The first row whose visible text
            // contains name wins.
            View row = methods.getAdapter().getView(i, null, methods);
            if (visibleTexts(row).contains(name)) {
                row.findViewById(R.id.rb_select).performClick();
                return;
            }
        }
        throw new AssertionError("no payment method " + name);
    }

    /** Hands the finished screen's result back to its caller. */
    static void returnResult(Activity from, Activity finished) {
        // Robolectric does not pass a finished activity's result back on its own. receiveResult
        // matches the finished activity's starting intent to the request from made and delivers
        // the result code and intent to from's onActivityResult.
        shadowOf(from).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void hold(View button, long millis) {
        long t = SystemClock.uptimeMillis();
        // The press and the release are both at (1, 1). The release is stamped t + millis, so the
        // view sees a press lasting exactly millis, while settle and idleFor let timers posted for
        // that long run in between.
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        settle(millis);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + millis, MotionEvent.ACTION_UP, 1, 1, 0));
        settle(100);
    }

    /** Picks the first free time of the time dialog. */
    static void pickFreeTime(PBuyPhoneVideoServiceFragment buy) {
        tap(buy, R.id.tv_select_time);
        DialogFragment d = dialog(buy, "PBuyPhoneVideoServiceFragment");
        GridView grid = (GridView) d.getDialog().findViewById(R.id.gv_time);
        Predicate<Object> free = o -> "1".equals(((WorkTime) o).getFreeFlag());
        // Looks at up to seven pages of the time grid and taps the first item whose free flag is
        // "1". When a page has none, it turns to the next page. If seven pages pass without one,
        // it returns without picking a time.
        for (int day = 0; day < 7; day++) {
            for (int i = 0; i < grid.getCount(); i++) {
                if (free.test(grid.getItemAtPosition(i))) {
                    tapItem(grid, free);
                    return;
                }
            }
            tapIn(d, R.id.btn_next_page);
        }
    }

    /** Chooses the (only) health archive on page 105. */
    static void chooseArchive(PBuyPhoneVideoServiceFragment buy) {
        tap(buy, R.id.rl_choice_doc);
        // The archive screen opens from the buy screen, and its finish button ends it. Its result
        // then has to be handed back by hand through returnResult.
        ChooseHealthRecordFragment choose = open(buy, ChooseHealthRecordFragment.class);
        tap(choose, R.id.btn_finish);
        returnResult(buy, choose);
    }

    /** A picture as the camera or gallery leaves it. */
    static File photo(File f) throws IOException {
        // A 40 by 30 bitmap filled with one opaque colour is written as JPEG at quality 90. The
        // parent folders are made first, and try-with-resources closes the stream even when
        // compress throws.
        f.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff30a050);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }
}
