package com.syrarel.xinzan.patient.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.ui.DoctorDetailFragment;
import com.syrarel.xinzan.patient.ui.ExpressGratitudeFragment;
import com.syrarel.xinzan.patient.ui.ExpressGratitudeSucceedFragment;
import com.syrarel.xinzan.patient.ui.PBuyServicePaymentFragment;
import com.syrarel.xinzan.patient.ui.MainActivity;
import com.syrarel.xinzan.patient.ui.PGratitudeWallFragment;
import com.syrarel.xinzan.patient.ui.PatientChatActivity;
import com.syrarel.xinzan.patient.ui.ServiceHistoryImageTextFragment;

import org.junit.Test;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pay.standin.PaymentStandIn;
import standin.backend.PayApi;
import standin.backend.Store;

/** Gratitude to a doctor (1134) through checkout item 20, its success page (11341), the wall (1133). */
public class GratitudeTest extends PaymentTestBase {

    /**
     * Opens the gratitude page from the doctor's page and lets its first load finish before it is
     * used.
     */
    private static ExpressGratitudeFragment gratitude(DoctorDetailFragment detail) {
        tap(detail, R.id.btn_express_gratitude);
        ExpressGratitudeFragment g = follow(detail, ExpressGratitudeFragment.class);
        settle(500);
        return g;
    }

    /**
     * Fills in the amount and message, submits, and returns the payment screen once its amounts
     * have loaded.
     */
    private static PBuyServicePaymentFragment submit(ExpressGratitudeFragment g, String amount, String message) {
        ((EditText) g.findViewById(R.id.ed_amount)).setText(amount);
        ((EditText) g.findViewById(R.id.ed_message)).setText(message);
        tap(g, R.id.tv_right_text_btn);
        PBuyServicePaymentFragment pay = follow(g, PBuyServicePaymentFragment.class);
        settle(800);
        return pay;
    }

    /**
     * Rows are matched on the message text alone, so callers pass a message made unique with the
     * patient id.
     */
    private static List<Map<String, Object>> wishes(String remarks) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> k : backend.store.table("kindly_feelings")) {
            if (remarks.equals(k.get("remarks"))) {
                out.add(k);
            }
        }
        return out;
    }

    @Test
    public void gratitudePaidFromBalanceThenFollowTheDoctor() {
        Store.Account a = newAccount("50");
        String words = "谢谢王医生" + a.patientId;
        // A balance of 50 pays the gratitude of 20 in full, leaving 30, and the success page
        // follows directly.
        PBuyServicePaymentFragment pay = submit(gratitude(doctorDetail(start(a), "2")), "20", words);
        String shown = texts(pay);
        assertTrue(shown, shown.contains("王芳医生的感谢心意") && shown.contains("20元"));
        tap(pay, R.id.btn_buy);
        settle(1500);

        assertEquals(1, wishes(words).size());
        assertEquals("20.00", wishes(words).get(0).get("price"));
        assertEquals(0, new BigDecimal("30").compareTo(a.balance));
        ExpressGratitudeSucceedFragment done = follow(pay, ExpressGratitudeSucceedFragment.class);
        assertTrue(texts(done).contains("您的心意已送达王芳医生"));
        tap(done, R.id.btn_follow);
        settle(500);
        assertTrue(backend.store.table("attentions").stream()
                .anyMatch(r -> a.patientId.equals(r.get("patient_id")) && "2".equals(String.valueOf(r.get("doctor_id")))));
        assertEquals("关注成功", toast());
    }

    /** From the chat of a closed, well evaluated question: the amount is required; only a paid gratitude counts. */
    @Test
    public void gratitudeFromTheChatNeedsAnAmountAndOnlyAPaidOneCounts() throws Exception {
        Store.Account a = newAccount("0");
        Map<String, Object> q = answeredQuestion(a, "1");
        // Seeded as evaluated with grade "1" and closed, so the question appears in the history
        // list and its chat offers the closed-question gratitude button.
        q.put("evaluate_state", "1");
        q.put("grade", "1");
        q.put("closed", "1");
        MainActivity main = start(a);
        tap(main, R.id.rl_tabbar_item2);
        tap(main, R.id.rl_history_image_text);
        ServiceHistoryImageTextFragment history = follow(main, ServiceHistoryImageTextFragment.class);
        ListView lv = ((PullToRefreshListView) history.findViewById(R.id.lv_history_service)).getRefreshableView();
        waitFor(() -> rows(lv) > 0);
        // Positions passed to performItemClick count the header views, so getHeaderViewsCount() is
        // the first data row.
        lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
        PatientChatActivity chat = follow(history, PatientChatActivity.class);
        waitFor(() -> chat.findViewById(R.id.btn_question_closed_express_gratitude).isShown());
        tap(chat, R.id.btn_question_closed_express_gratitude);
        ExpressGratitudeFragment g = follow(chat, ExpressGratitudeFragment.class);
        settle(500);

        // E001 is a template with a {0} slot, filled with the amount field's name. An empty amount
        // and "0" must both raise it and start no screen.
        String required = g.getString(R.string.E001).replace("{0}", g.getString(R.string.msg_gratitude_amount));
        for (String amount : new String[] {"", "0"}) {
            ((EditText) g.findViewById(R.id.ed_amount)).setText(amount);
            tap(g, R.id.tv_right_text_btn);
            assertEquals(required, toast());
            assertNull(shadowOf(g).getNextStartedActivity());
        }

        String words = "心意" + a.patientId;
        PBuyServicePaymentFragment pay = submit(g, "30", words);
        // With the default gateway the online payment is left incomplete. No gratitude row exists
        // yet, but an unpaid order for the gratitude item does.
        tap(pay, R.id.btn_buy);
        settle(1000);
        assertEquals("支付未完成", toast());
        assertTrue(wishes(words).isEmpty());
        Map<String, Object> order = backend.store.table("pay_orders").stream()
                .filter(o -> a.patientId.equals(o.get("patient_id"))).findFirst().get();
        assertEquals("20", order.get("srvce_item"));
        assertEquals("2", order.get("pay_state"));

        // a payment service that completes the payment (a test's own gateway)
        PaymentStandIn.Gateway unpaid = PaymentStandIn.gateway;
        // The regex keeps what follows trade_no= up to the next &, so "a=1&trade_no=77&b=2" gives
        // "77". That order is then settled in the store, and paid is reported only when settle
        // returns true.
        PaymentStandIn.gateway = (method, payInfo) -> PayApi.settle(backend.store,
                payInfo.replaceAll(".*trade_no=([^&]*).*", "$1")) ? PaymentStandIn.RESULT_PAID : PaymentStandIn.RESULT_FAILED;
        try {
            // The buy is retried on the same payment screen, and this time the swapped gateway
            // completes it.
            tap(pay, R.id.btn_buy);
            settle(1500);
        } finally {
            PaymentStandIn.gateway = unpaid;
        }
        // The paid row carries the amount entered and links back to the question the gratitude was
        // sent from.
        assertEquals("30.00", wishes(words).get(0).get("price"));
        assertEquals(q.get("question_id"), wishes(words).get(0).get("question_id"));
        ExpressGratitudeSucceedFragment done = follow(pay, ExpressGratitudeSucceedFragment.class);
        assertTrue(done.findViewById(R.id.btn_follow).isShown());
    }

    @Test
    public void gratitudeWallPagesFromTheLastEntry() {
        // Twelve wall entries for doctor 2 are appended to the shared table and removed again in
        // finally.
        List<Map<String, Object>> added = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            Map<String, Object> k = new LinkedHashMap<>();
            k.put("wish_id", backend.store.nextId());
            k.put("doctor_id", "2");
            k.put("head_pic", "");
            k.put("user_login", "患者" + i);
            k.put("remarks", "墙上的心意" + i);
            k.put("price", "5.00");
            added.add(k);
        }
        backend.store.table("kindly_feelings").addAll(added);
        try {
            Store.Account a = newAccount("0");
            DoctorDetailFragment detail = doctorDetail(start(a), "2");
            tap(detail, R.id.rl_gratitude_wall);
            PGratitudeWallFragment wall = follow(detail, PGratitudeWallFragment.class);
            settle(800);
            PullToRefreshListView list = (PullToRefreshListView) wall.findViewById(R.id.lv_gratitude_list);
            ListView lv = list.getRefreshableView();
            String shown = texts(wall);
            assertTrue(shown, shown.contains("墙上的心意12") && shown.contains("患者12"));
            // The first page shows the newest entries. The trailing newline keeps the check to
            // entry 2 itself, which must wait for a later page.
            assertFalse(shown, shown.contains("墙上的心意2\n"));
            // The row count before pulling lets the wait below detect that the next page has
            // arrived.
            int firstPage = rows(lv);

            pullUp(list);
            waitFor(() -> rows(lv) > firstPage);
            List<String> remarks = new ArrayList<>();
            for (int i = 0; i < lv.getCount(); i++) {
                if (lv.getItemAtPosition(i) instanceof com.syrarel.xinzan.common.dto.KindlyFeelingsDto) {
                    remarks.add(((com.syrarel.xinzan.common.dto.KindlyFeelingsDto) lv.getItemAtPosition(i)).getRemarks());
                }
            }
            // After paging, the newest entry is still first, the oldest has been reached, and no
            // remark appears twice, which a page repeating its boundary entry would break.
            assertEquals("墙上的心意12", remarks.get(0));
            assertTrue(remarks.toString(), remarks.contains("墙上的心意1"));
            assertEquals(remarks.size(), new java.util.HashSet<>(remarks).size());
        } finally {
            // removeAll drops exactly the maps added here, so other tests see the seeded wall.
            backend.store.table("kindly_feelings").removeAll(added);
        }
    }

    /**
     * getCount includes header and footer views, so they are subtracted to count data rows only.
     */
    private static int rows(ListView lv) {
        return lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }
}
