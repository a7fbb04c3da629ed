package com.syrarel.xinzan.patient.payment;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrarel.xinzan.patient.AppTestBase;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.responsedto.HomePageInfoResponseDto;
import com.syrarel.xinzan.patient.ui.DoctorDetailFragment;
import com.syrarel.xinzan.patient.ui.MainActivity;

import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import standin.backend.ConsultApi;
import standin.backend.Store;

/** Paths shared by the payment tests: a fresh account, a doctor's page, a service bought from it. */
public abstract class PaymentTestBase extends AppTestBase {

    private static final AtomicInteger SEQ = new AtomicInteger();

    /** A new account (password 123456) with the given balance, as only a test may give one. */
    protected static Store.Account newAccount(String balance) {
        String phone;
        do {
            phone = "137" + String.format("%08d", (System.currentTimeMillis() / 10 + SEQ.incrementAndGet()) % 100000000);
        } while (backend.store.byPhone(phone) != null);
        Store.Account a = backend.store.newAccount(phone, "123456");
        a.balance = new BigDecimal(balance);
        return a;
    }

    /** Splash, then sign-in as the account: the main screen. */
    protected static MainActivity start(Store.Account a) {
        return signIn(startApp(), a.phone, "123456");
    }

    /** The home tab's recommended doctor with this id, tapped: the doctor's page. */
    protected static DoctorDetailFragment doctorDetail(MainActivity main, String doctorId) {
        tap(main, R.id.rl_tabbar_item1);
        settle(800);
        ListView lv = ((PullToRefreshListView) main.findViewById(R.id.lv_homepage_list)).getRefreshableView();
        waitFor(() -> lv.getCount() > lv.getHeaderViewsCount() + lv.getFooterViewsCount());
        for (int i = 0; i < lv.getCount(); i++) {
            Object item = lv.getItemAtPosition(i);
            if (item instanceof HomePageInfoResponseDto.Doctor
                    && doctorId.equals(((HomePageInfoResponseDto.Doctor) item).getDoctorId())) {
                lv.performItemClick(null, i, 0);
                DoctorDetailFragment d = follow(main, DoctorDetailFragment.class);
                settle(800);
                return d;
            }
        }
        throw new AssertionError("doctor " + doctorId + " not on the home tab");
    }

    /** A paid question of the account that the doctor has answered. */
    protected static Map<String, Object> answeredQuestion(Store.Account a, String doctorId) throws Exception {
        Map<String, Object> q = new LinkedHashMap<>();
        q.put("question_id", backend.store.nextId());
        q.put("patient_id", a.patientId);
        q.put("doctor_id", doctorId);
        q.put("question_content", "咳嗽一周了，需要做什么检查？");
        q.put("chat_type", "2");
        q.put("create_time", Store.now());
        q.put("evaluate_state", "2");
        backend.store.table("questions").add(q);
        ConsultApi.doctorReply(backend.store, (String) q.get("question_id"), doctorId, "先拍个胸片看看。");
        return q;
    }

    /** Taps a service row of the doctor's page and confirms the buy dialog: the next screen. */
    protected static <T extends Activity> T buyService(Activity detail, int rowId, Class<T> next) {
        tap(detail, rowId);
        DialogFragment dialog = (DialogFragment) detail.getFragmentManager().findFragmentByTag("BaseCommonActivity");
        dialog.getDialog().findViewById(R.id.btn_buy).performClick();
        T t = follow(detail, next);
        settle(800);
        return t;
    }

    /** Scrolls the list to its end and pulls it up, as a finger does: this asks for the next page. */
    protected static void pullUp(PullToRefreshListView list) {
        ListView lv = list.getRefreshableView();
        for (int i = 0; i < 20 && lv.getLastVisiblePosition() < lv.getCount() - 1; i++) {
            swipeUp(list);
        }
        swipeUp(list);
    }

    private static void swipeUp(PullToRefreshListView list) {
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        float y = list.getHeight() - 5;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 30, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 300, 0));
        settle(100);
    }

    protected static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    protected static String texts(Activity a) {
        return visibleTexts(a.getWindow().getDecorView());
    }
}
