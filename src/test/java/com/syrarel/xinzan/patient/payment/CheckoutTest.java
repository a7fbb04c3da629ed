package com.syrarel.xinzan.patient.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.TextView;

import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.ui.DoctorDetailFragment;
import com.syrarel.xinzan.patient.ui.PBuyServicePaymentFragment;
import com.syrarel.xinzan.patient.ui.PStartQuestFragment;

import org.junit.Test;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import standin.backend.Store;

/** Checkout (113110) of an image-text question from the doctor's page. */
public class CheckoutTest extends PaymentTestBase {

    /**
     * This returns the account's pay orders in table order. Callers take get(0) because a fresh
     * account starts with none.
     */
    private static List<Map<String, Object>> orders(Store.Account a) {
        return backend.store.table("pay_orders").stream()
                .filter(o -> a.patientId.equals(o.get("patient_id"))).collect(Collectors.toList());
    }

    /**
     * Goes home tab, then the doctor's page, then the image-text row and its buy dialog, returning
     * the payment screen once its amounts have loaded.
     */
    private static PBuyServicePaymentFragment checkout(Store.Account a, String doctorId) {
        DoctorDetailFragment detail = doctorDetail(start(a), doctorId);
        return buyService(detail, R.id.rl_image_text_consult, PBuyServicePaymentFragment.class);
    }

    private static String text(PBuyServicePaymentFragment p, int id) {
        return ((TextView) p.findViewById(id)).getText().toString();
    }

    @Test
    public void balanceThatCoversThePricePaysAndTheQuestionOpens() {
        Store.Account a = newAccount("100");
        PBuyServicePaymentFragment pay = checkout(a, "1");
        String shown = texts(pay);
        assertTrue(shown, shown.contains("李明医生的图文咨询") && shown.contains("支付宝"));
        // A balance of 100 covers the price of 30, so the balance box starts ticked, the balance
        // pays 30.00 and the online part is 0.00.
        assertEquals("30元", text(pay, R.id.tv_service_amount));
        assertTrue(((CheckBox) pay.findViewById(R.id.cb_balance_paid)).isChecked());
        assertEquals("30.00元", text(pay, R.id.tv_balance_pay_amount));
        assertEquals("0.00元", text(pay, R.id.tv_payment_amount));

        tap(pay, R.id.btn_buy);
        settle(1500);
        assertEquals("支付成功", toast());
        Map<String, Object> order = orders(a).get(0);
        assertEquals("1", order.get("pay_state"));
        assertEquals("30.00", order.get("balance_amount"));
        // 100 minus 30 leaves 70. compareTo ignores scale, so a stored 70.00 also passes.
        assertEquals(0, new BigDecimal("70").compareTo(a.balance));
        assertTrue(backend.store.table("trades").stream().anyMatch(t -> a.patientId.equals(t.get("patient_id"))
                && "-30.00".equals(t.get("trade_money"))));
        follow(pay, PStartQuestFragment.class);
    }

    @Test
    public void onlinePartStaysUnpaidAndTheOrderIsCancelled() {
        Store.Account a = newAccount("5");
        PBuyServicePaymentFragment pay = checkout(a, "2");
        // A balance of 5 does not cover this doctor's price, so it splits into 5.00 from the
        // balance and 15.00 online.
        assertEquals("5.00元", text(pay, R.id.tv_balance_pay_amount));
        assertEquals("15.00元", text(pay, R.id.tv_payment_amount));

        tap(pay, R.id.btn_buy);
        settle(1000);
        assertEquals("支付未完成", toast());
        Map<String, Object> order = orders(a).get(0);
        assertEquals("2", order.get("pay_state"));
        assertEquals("2", order.get("payment_method"));
        assertEquals("15.00", order.get("online_amount"));
        assertEquals(0, new BigDecimal("5").compareTo(a.balance));
        assertTrue(pay.findViewById(R.id.btn_buy).isEnabled());
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    @Test
    public void changedPriceIsReloadedAndAnUncoveredPriceIsRefused() {
        Map<String, Object> doctor = backend.store.find("doctors", "doctor_id", "1");
        Object price = doctor.get("image_text_price");
        try {
            Store.Account a = newAccount("40");
            PBuyServicePaymentFragment pay = checkout(a, "1");
            // The server price changes after the page has shown 30. Paying must be refused, the
            // page reloads with 35, and no order is written.
            doctor.put("image_text_price", "35");
            tap(pay, R.id.btn_buy);
            settle(1000);
            assertEquals("服务价格已更新，请确认新的价格后再支付", toast());
            assertEquals("35元", text(pay, R.id.tv_service_amount));
            assertEquals("35.00元", text(pay, R.id.tv_balance_pay_amount));
            assertTrue(orders(a).isEmpty());

            // A balance of 10 against the new price of 35 is refused before any order exists, and
            // the payment screen stays open.
            a.balance = new BigDecimal("10");
            tap(pay, R.id.btn_buy);
            settle(1000);
            assertEquals("余额不足，请选择支付方式支付剩余金额", toast());
            assertTrue(orders(a).isEmpty());
            assertFalse(pay.isFinishing());
        } finally {
            // The seeded price is restored even when an assertion fails, because the doctor row is
            // shared by every test.
            doctor.put("image_text_price", price);
        }
    }
}
