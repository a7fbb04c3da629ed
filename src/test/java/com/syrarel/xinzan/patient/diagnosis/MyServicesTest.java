/*
 * Drives the my-services tab end to end under Robolectric against the in-memory backend store, the
 * way a user would. Each test seeds rows straight into the store's tables through add and
 * question, signs the account in through the Me tab with servicesTab, then taps rows, history
 * entries and list pulls. customer seeds one running service of each kind, so a single account
 * fills every current list and every history. tapFirstRow checks which screen the next started
 * intent names and hands back the ParameterDto it carries, which the tests compare with store
 * rows. Two tests call refuse on an endpoint before the screen loads and answerAgain before
 * pulling the list up.
 */
package com.syrarel.xinzan.patient.diagnosis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.xinzan.common.dto.ChatParameterDto;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.responsedto.HomePageInfoResponseDto;
import com.syrarel.xinzan.patient.ui.BuyPrivateDoctorServiceFragment;
import com.syrarel.xinzan.patient.ui.AppointmentDetailFragment;
import com.syrarel.xinzan.patient.ui.DoctorDetailFragment;
import com.syrarel.xinzan.patient.ui.LoginActivity;
import com.syrarel.xinzan.patient.ui.MainActivity;
import com.syrarel.xinzan.patient.ui.PPhoneVideoAppointmentDetailFragment;
import com.syrarel.xinzan.patient.ui.PatientChatActivity;
import com.syrarel.xinzan.patient.ui.PatientVipChatActivity;
import com.syrarel.xinzan.patient.ui.ServiceHistoryImageTextFragment;
import com.syrarel.xinzan.patient.ui.ServiceHistoryPrivateDoctorFragment;
import com.syrarel.xinzan.patient.ui.ServiceHistoryXinzanDoctorFragment;
import com.syrarel.xinzan.patient.ui.TransferDetailFragment;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import standin.backend.Store;

/** The my-services tab: current services, my doctors and the seven service histories. */
public class MyServicesTest extends DiagnosisTestBase {

    /**
     * Counter mixed into every generated phone number, so that two accounts made within the same
     * 10 ms still get different numbers.
     */
    private static final AtomicInteger SEQ = new AtomicInteger();

    /** A new account (password 123456). */
    private static Store.Account account() {
        // The number is "135" plus eight zero-padded digits: millis / 10 plus the counter, modulo
        // 100000000. Example: millis 1700000000123 gives 170000000012; adding counter 1 gives
        // 170000000013; the modulo leaves 13, so the phone is "13500000013".
        return backend.store.newAccount("135" + String.format("%08d",
                (System.currentTimeMillis() / 10 + SEQ.incrementAndGet()) % 100000000), "123456");
    }

    /**
     * Builds one row from alternating key/value arguments, keeping their order, and appends it to
     * the named table. Keys must be Strings at even positions and kv must have an even length, or
     * a ClassCastException or ArrayIndexOutOfBoundsException is thrown. Returns kv[1] as text,
     * which every caller here uses as the new row's id.
     */
    private static String add(String table, Object... kv) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            // LocalDate values are stored as their ISO text, such as 2024-05-01; all other values,
            // lists included, are stored as given.
            row.put((String) kv[i], kv[i + 1] instanceof LocalDate ? kv[i + 1].toString() : kv[i + 1]);
        }
        backend.store.table(table).add(row);
        return String.valueOf(kv[1]);
    }

    /**
     * Adds an open question (closed "0", empty close time) for the account and returns its
     * question_id, so that a VIP card row can point at it.
     */
    private static String question(Store.Account a, String doctorId, String type, String content) {
        return add("questions", "question_id", backend.store.nextId(), "patient_id", a.patientId, "doctor_id", doctorId,
                "question_content", content, "chat_type", type, "create_time", Store.now(), "close_time", "", "closed", "0",
                "refund_flg", "0", "evaluate_state", "2", "grade", "", "report_state", "0");
    }

    /** A new account holding one running service of each kind, as the buying endpoints store them. */
    private static Store.Account customer() {
        Store.Account a = account();
        String p = a.patientId;
        LocalDate today = LocalDate.now();
        // Tomorrow at 10:00 local time as epoch millis, the form that bookings and outpatient
        // orders get for their start and order dates.
        long tomorrow = today.plusDays(1).atTime(10, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        // Private doctor service with doctor "1", from today to 30 days on; the history test
        // expects "剩余31天" on its row.
        add("private_services", "buy_id", backend.store.nextId(), "patient_id", p, "doctor_id", "1", "cs_id", "106",
                "srvce_unit", "6", "start_date", today, "end_date", today.plusDays(30), "pay_state", "1");
        question(a, "2", "2", "孩子发烧两天了怎么办");
        // Two bookings: item "02" with doctor "3" and item "03" with doctor "2"; the
        // current-services test expects these items back as service_item.
        for (String[] kind : new String[][] {{"02", "3"}, {"03", "2"}}) {
            String id = backend.store.nextId();
            // buy_detail_id and buy_id get the same new id.
            add("bookings", "buy_detail_id", id, "buy_id", id, "patient_id", p, "doctor_id", kind[1], "srvce_item", kind[0],
                    "archive_id", "", "phone", a.phone, "start_date", tomorrow, "duration", "10", "used_duration", "0",
                    "price", "100.00", "state", "", "doctor_refuses", "", "redial_count", "0", "pay_state", "1");
        }
        add("outpatient_orders", "buy_id", backend.store.nextId(), "patient_id", p, "doctor_id", "2", "order_date", tomorrow,
                "phone", a.phone, "remarks", "", "pics", new ArrayList<>(), "price", "40.00", "status_value", "1",
                "status_name", "", "order_address", "中心医院门诊楼3层", "pay_state", "1");
        add("treatments", "treatment_id", backend.store.nextId(), "patient_id", p, "doctor_id", "1", "see_doctor_id", "2",
                "price", "100", "order_hosaddress", "中心医院门诊楼2层消化内科", "start_date", today.plusDays(1) + " 09:00",
                "treatment_cause", "反复上腹痛", "treatment_timelimit", "7天", "remarks", "", "pic_urls", "", "pay_state", "1");
        add("archives", "archive_id", backend.store.nextId(), "patient_id", p, "name", "本人");
        // The VIP card's question_id comes from a second question made inline with doctor "4", so
        // the card's row opens the chat for "会员咨询".
        add("vip_cards", "buy_id", backend.store.nextId(), "patient_id", p, "dues_id", "1", "rank", "1",
                "dues_level", "VIP银卡", "start_date", today, "end_date", today.plusDays(365), "doctor_id", "4",
                "question_id", question(a, "4", "4", "会员咨询"), "pay_state", "1");
        // A followed doctor "5", the only row the my-doctors list gets from this seed.
        add("attentions", "attention_id", backend.store.nextId(), "patient_id", p, "doctor_id", "5", "create_time", Store.now());
        return a;
    }

    /**
     * Starts the app, signs the account in, switches to the services tab and gives its loads 1000
     * ms to settle.
     */
    private static MainActivity servicesTab(Store.Account a) {
        MainActivity main = signedIn(startApp(), a.phone);
        tap(main, R.id.rl_tabbar_item2);
        settle(1000);
        return main;
    }

    private static ListView list(Activity a, int id) {
        View v = a.findViewById(id);
        // A PullToRefreshListView wraps the actual ListView; any other id is cast straight to
        // ListView, so a different view type fails with ClassCastException.
        return v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
    }

    /** Taps the list's first row; the screen it opens, with what it was handed. */
    private static ParameterDto tapFirstRow(Activity a, int listId, Class<? extends Activity> opens) {
        ListView lv = list(a, listId);
        // The first data row sits at the position just past the headers; getChildAt counts only
        // visible children, so the first visible position is subtracted.
        int pos = lv.getHeaderViewsCount();
        View row = lv.getChildAt(pos - lv.getFirstVisiblePosition());
        // Rows holding an rl_xinzan_doctor view take the tap on that view; all others go through
        // the list's item click.
        View tappable = row.findViewById(R.id.rl_xinzan_doctor);
        if (tappable != null) {
            tappable.performClick();
        } else {
            lv.performItemClick(row, pos, lv.getItemIdAtPosition(pos));
        }
        settle(300);
        // getNextStartedActivity removes the intent it returns, so each call sees only what this
        // tap started.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(opens.getName(), next.getComponent().getClassName());
        return (ParameterDto) next.getExtras().getSerializable("parameter_dto");
    }

    @Test
    public void aBoughtPrivateDoctorBringsTheUserBackToMyServicesShowingIt() {
        Store.Account a = account();
        a.balance = new BigDecimal("500");
        ActivityController<MainActivity> c = mainScreen();
        MainActivity main = signedIn(c.get(), a.phone);
        tap(main, R.id.rl_tabbar_item1);
        ListView home = list(main, R.id.lv_homepage_list);
        // Waits until the home list holds at least one entry beyond its headers and footers.
        waitFor(() -> home.getCount() > home.getHeaderViewsCount() + home.getFooterViewsCount());
        for (int i = 0; i < home.getCount(); i++) {
            Object item = home.getItemAtPosition(i);
            // Clicks every home entry that is doctor "1", passing no view.
            if (item instanceof HomePageInfoResponseDto.Doctor && "1".equals(((HomePageInfoResponseDto.Doctor) item).getDoctorId())) {
                home.performItemClick(null, i, 0);
            }
        }
        DoctorDetailFragment doctor = follow(main, DoctorDetailFragment.class);
        settle(800);
        tap(doctor, R.id.rl_private_doctor);
        ((DialogFragment) doctor.getFragmentManager().findFragmentByTag("BaseCommonActivity")).getDialog()
                .findViewById(R.id.btn_buy).performClick();
        BuyPrivateDoctorServiceFragment buy = follow(doctor, BuyPrivateDoctorServiceFragment.class);
        settle(800);
        tap(buy, R.id.btn_buy);
        settle(2000);
        // A completed purchase finishes both the purchase screen and the doctor screen.
        assertTrue(buy.isFinishing() && doctor.isFinishing());
        // Pausing and resuming the main screen stands for the user returning, which is when the
        // tab must show the new service.
        c.pause().resume();
        showing(main, "再次购买");
        showing(main, "李明");
        // compareTo, not equals, so that a balance such as 200.00 still matches 200: 500 less the
        // price leaves 200.
        assertEquals(0, new BigDecimal("200").compareTo(a.balance));
        tap(main, R.id.rb_my_doctor);
        showing(main, "已购买");
    }

    @Test
    public void currentServicesAndMyDoctorsEachLeadToTheirScreen() {
        Store.Account a = customer();
        MainActivity main = servicesTab(a);
        showing(main, "孩子发烧两天了怎么办");
        // With services present, the empty-state text is gone.
        assertEquals(View.GONE, main.findViewById(R.id.tv_no_current_service).getVisibility());
        assertEquals("1", tapFirstRow(main, R.id.lv_current_private_doctor, DoctorDetailFragment.class).getExtra("doctor_id"));
        // The VIP row's question id must lead back to the question made together with the card.
        assertEquals("会员咨询", backend.store.find("questions", "question_id", ((ChatParameterDto) tapFirstRow(main,
                R.id.lv_current_xinzan_doctor, PatientVipChatActivity.class)).getQuestionId()).get("question_content"));
        assertEquals("孩子发烧两天了怎么办", backend.store.find("questions", "question_id", ((ChatParameterDto) tapFirstRow(main,
                R.id.lv_current_image_text, PatientChatActivity.class)).getQuestionId()).get("question_content"));
        assertEquals("02", tapFirstRow(main, R.id.lv_current_phone, PPhoneVideoAppointmentDetailFragment.class).getExtra("service_item"));
        assertEquals("03", tapFirstRow(main, R.id.lv_current_video, PPhoneVideoAppointmentDetailFragment.class).getExtra("service_item"));
        Object treatment = tapFirstRow(main, R.id.lv_current_transfer, TransferDetailFragment.class).getExtra("treatment_id");
        // The treatment id handed to the detail screen must be a stored treatment of this patient.
        assertEquals(a.patientId, backend.store.find("treatments", "treatment_id", (String) treatment).get("patient_id"));

        tap(main, R.id.rb_my_doctor);
        showing(main, "刘洋");
        showing(main, "已关注");
        assertEquals("5", tapFirstRow(main, R.id.lv_my_doctor, DoctorDetailFragment.class).getExtra("doctor_id"));
    }

    @Test
    public void anAccountWithNothingRunningSeesWhyTheListsAreEmpty() {
        MainActivity main = servicesTab(account());
        showing(main, "暂无当前服务");
        tap(main, R.id.rb_my_doctor);
        showing(main, "抱歉，您还没有关注过医生");
        // With nothing running, the current-services scroll view is gone, not just empty.
        assertEquals(View.GONE, main.findViewById(R.id.sv_current_service).getVisibility());
    }

    @Test
    public void serviceHistoriesPageAndLeadToTheirItems() {
        Store.Account a = customer();
        // These 11 questions and the one customer adds make the 12 rows expected after two pages.
        for (int i = 1; i <= 11; i++) {
            question(a, "1", "2", "第" + i + "个问题");
        }
        MainActivity main = servicesTab(a);

        tap(main, R.id.rl_history_image_text);
        ServiceHistoryImageTextFragment images = follow(main, ServiceHistoryImageTextFragment.class);
        showing(images, "第11个问题");
        // The test takes two adapter entries to be non-data rows, so a first page of 10 shows as
        // 12 entries.
        assertEquals(10, list(images, R.id.lv_history_service).getAdapter().getCount() - 2);
        pullUp(images);
        showing(images, "孩子发烧两天了怎么办");
        assertEquals(12, list(images, R.id.lv_history_service).getAdapter().getCount() - 2);
        pullUp(images);
        // A pull with no rows left reports it by toast.
        assertEquals("没有更多记录了", ShadowToast.getTextOfLatestToast());
        assertTrue(((ChatParameterDto) tapFirstRow(images, R.id.lv_history_service, PatientChatActivity.class))
                .getQuestionId().length() > 0);

        // Each entry: the history row to tap, a text its list must show, and the screen its first
        // row opens.
        Object[][] histories = {
            {R.id.rl_history_private_doctor, "剩余31天", DoctorDetailFragment.class},
            {R.id.rl_history_phone, "赵强", PPhoneVideoAppointmentDetailFragment.class},
            {R.id.rl_history_video, "王芳", PPhoneVideoAppointmentDetailFragment.class},
            {R.id.rl_history_appointment, "中心医院门诊楼3层", AppointmentDetailFragment.class},
            {R.id.rl_history_transfer, "中心医院门诊楼2层消化内科", TransferDetailFragment.class},
            {R.id.rl_history_xinzan_doctor, "陈静", PatientVipChatActivity.class},
        };
        for (Object[] h : histories) {
            tap(main, (Integer) h[0]);
            Intent next = shadowOf(main).getNextStartedActivity();
            // The history screen is built from the started intent, since starting it does not
            // create it here.
            Activity history = org.robolectric.Robolectric.buildActivity(classOf(next), next).setup().get();
            showing(history, (String) h[1]);
            tapFirstRow(history, R.id.lv_history_service, (Class<? extends Activity>) h[2]);
        }
    }

    @Test
    public void aSessionEndedElsewhereSendsTheHistoryToLogin() {
        Store.Account a = customer();
        MainActivity main = servicesTab(a);
        // A token issued after sign-in is what this test relies on to end the app's session, so
        // the history's first load must show the expired-login toast and lead to LoginActivity.
        backend.store.issueToken(a);
        tap(main, R.id.rl_history_private_doctor);
        ServiceHistoryPrivateDoctorFragment history = follow(main, ServiceHistoryPrivateDoctorFragment.class);
        settle(1000);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        follow(history, LoginActivity.class);
    }

    @Test
    public void aPullUpAfterAFailedFirstLoadShowsTheFirstPage() throws IOException {
        Store.Account a = account();
        question(a, "2", "2", "孩子发烧两天了怎么办");
        MainActivity main = servicesTab(a);
        refuse("api/patient/myservices/getImageTextHistory");
        tap(main, R.id.rl_history_image_text);
        ServiceHistoryImageTextFragment images = follow(main, ServiceHistoryImageTextFragment.class);
        settle(1000);
        // The refused endpoint makes the first load end in the busy toast; the pull after
        // answerAgain must then fetch the first page, not a second one.
        assertEquals("系统繁忙，请稍后再试", ShadowToast.getTextOfLatestToast());
        answerAgain();
        pullUp(images);
        showing(images, "孩子发烧两天了怎么办");
    }

    @Test
    public void aPullUpAfterAFailedFirstLoadOffersToBindAVipDoctorWhenNoneIsBound() throws IOException {
        Store.Account a = account();
        // A VIP card with empty doctor_id and question_id, so the account holds a card but no
        // bound doctor.
        add("vip_cards", "buy_id", backend.store.nextId(), "patient_id", a.patientId, "dues_id", "1", "rank", "1",
                "dues_level", "VIP银卡", "start_date", LocalDate.now(), "end_date", LocalDate.now().plusDays(365),
                "doctor_id", "", "question_id", "", "pay_state", "1");
        MainActivity main = servicesTab(a);
        refuse("api/patient/myservices/getCardDoctorHistory");
        tap(main, R.id.rl_history_xinzan_doctor);
        ServiceHistoryXinzanDoctorFragment history = follow(main, ServiceHistoryXinzanDoctorFragment.class);
        settle(1000);
        answerAgain();
        pullUp(history);
        // the entry to bind a doctor, no doctor row
        assertEquals(View.VISIBLE, history.findViewById(R.id.ll_xinzan_vip).getVisibility());
        assertEquals(View.GONE, history.findViewById(R.id.lv_history_service).getVisibility());
    }

    @SuppressWarnings("unchecked")
    private static Class<Activity> classOf(Intent i) {
        try {
            // Loads the class the intent's component names; the unchecked cast holds only for
            // activities, and a name that does not load fails the test with an AssertionError.
            return (Class<Activity>) Class.forName(i.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
