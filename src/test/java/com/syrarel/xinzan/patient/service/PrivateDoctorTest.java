package com.syrarel.xinzan.patient.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.ui.BuyPrivateDoctorServiceFragment;
import com.syrarel.xinzan.patient.ui.DoctorDetailFragment;
import com.syrarel.xinzan.patient.ui.MainActivity;
import com.syrarel.xinzan.patient.ui.PBuyPhoneVideoServiceFragment;
import com.syrarel.xinzan.patient.ui.PPhoneVideoAppointmentDetailFragment;

import org.junit.Test;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Map;

import standin.backend.Store;

/** A private doctor's packages, bought through the payment view, and what they make free. */
public class PrivateDoctorTest extends ServiceTestBase {

    /** Taps the package with the given name. */
    static void choosePackage(BuyPrivateDoctorServiceFragment buy, String name) {
        ViewGroup packages = (ViewGroup) buy.findViewById(R.id.fl_packages);
        for (int i = 0; i < packages.getChildCount(); i++) {
            View p = packages.getChildAt(i);
            if (name.equals(((TextView) p).getText().toString())) {
                p.performClick();
                return;
            }
        }
        throw new AssertionError("no package " + name + " in " + visibleTexts(packages));
    }

    static String text(BuyPrivateDoctorServiceFragment buy, int id) {
        return ((TextView) buy.findViewById(id)).getText().toString();
    }

    @Test
    public void packagePaidFromBalanceMakesPhoneConsultationFree() {
        Store.Account a = newPatient("赵女士");
        giveBalance(a, 100);
        MainActivity main = start(a);
        BuyPrivateDoctorServiceFragment buy = buyService(openDoctor(main, "2"), R.id.rl_private_doctor,
                BuyPrivateDoctorServiceFragment.class);
        assertTrue(texts(buy), texts(buy).contains("200元/月") && texts(buy).contains("周套餐") && texts(buy).contains("年度套餐"));
        assertEquals(LocalDate.now().plusDays(30).toString(), text(buy, R.id.tv_expiration_time));
        choosePackage(buy, "周套餐");
        assertEquals(LocalDate.now().plusDays(7).toString(), text(buy, R.id.tv_expiration_time));
        assertEquals("60.00元", text(buy, R.id.tv_balance_pay_amount));
        assertEquals("0.00元", text(buy, R.id.tv_payment_amount));
        tap(buy, R.id.btn_buy);
        waitFor(() -> "支付成功".equals(toast()));
        Map<String, Object> service = rows("private_services", "patient_id", a.patientId).get(0);
        assertEquals("1", service.get("pay_state"));
        assertEquals(LocalDate.now().plusDays(7).toString(), service.get("end_date"));
        assertEquals(new BigDecimal("40.00"), a.balance.setScale(2));
        settle(1500);

        // the doctor's phone consultation is now free: confirmed at once, without checkout
        DoctorDetailFragment detail = openDoctor(main, "2");
        assertEquals("免费", ((TextView) detail.findViewById(R.id.tv_phone_counseling_price)).getText().toString());
        PBuyPhoneVideoServiceFragment phone = buyService(detail, R.id.rl_phone_counseling, PBuyPhoneVideoServiceFragment.class);
        assertEquals(View.GONE, phone.findViewById(R.id.ll_payment_prompt).getVisibility());
        PhoneVideoBookingTest.pickFreeTime(phone);
        PhoneVideoBookingTest.chooseArchive(phone);
        tap(phone, R.id.btn_confirm);
        waitFor(() -> !rows("bookings", "patient_id", a.patientId).isEmpty());
        PPhoneVideoAppointmentDetailFragment appointment = open(phone, PPhoneVideoAppointmentDetailFragment.class);
        assertTrue(texts(appointment), texts(appointment).contains("王芳") && texts(appointment).contains("电话咨询预约成功")
                && texts(appointment).contains("0元"));
        Map<String, Object> booking = rows("bookings", "patient_id", a.patientId).get(0);
        assertEquals("1", booking.get("pay_state"));
        assertEquals("0", booking.get("price"));
    }

    @Test
    public void unpaidPackageIsCancelledAndPaidOneKept() {
        Store.Account a = newPatient(null);
        BuyPrivateDoctorServiceFragment buy = buyService(openDoctor(start(a), "1"), R.id.rl_private_doctor,
                BuyPrivateDoctorServiceFragment.class);
        // no balance: paid online (the first method is chosen), which the payment stand-in leaves
        // unpaid, so the order is cancelled
        tap(buy, R.id.btn_buy);
        waitFor(() -> "支付未完成".equals(toast()));
        waitFor(() -> "2".equals(rows("pay_orders", "patient_id", a.patientId).get(0).get("pay_state")));
        assertEquals("2", rows("private_services", "patient_id", a.patientId).get(0).get("pay_state"));

        // with a payment service that pays, the package is kept
        payingGateway();
        choosePayment(buy, "微信支付");
        tap(buy, R.id.btn_buy);
        waitFor(() -> "支付成功".equals(toast()));
        assertEquals("1", rows("private_services", "patient_id", a.patientId).get(1).get("pay_state"));
        assertEquals("3", rows("pay_orders", "patient_id", a.patientId).get(1).get("payment_method"));
    }
}
