package com.syrarel.xinzan.patient.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.syrarel.xinzan.common.dto.responsedto.PhoneVideoDetailResponseDto;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.ui.ChooseHealthRecordFragment;
import com.syrarel.xinzan.patient.ui.DoctorDetailFragment;
import com.syrarel.xinzan.patient.ui.PBuyPhoneVideoServiceFragment;
import com.syrarel.xinzan.patient.ui.PBuyServicePaymentFragment;

import org.junit.Test;

import java.util.Map;

import standin.backend.Store;

/** Booking a phone or video consultation: time, archive, minutes and phone, on to checkout. */
public class PhoneVideoBookingTest extends ServiceTestBase {

    /** Picks the first free time of the doctor in the time dialog. */
    static void pickFreeTime(PBuyPhoneVideoServiceFragment buy) {
        tap(buy, R.id.tv_select_time);
        DialogFragment d = dialog(buy, PBuyPhoneVideoServiceFragment.class.getSimpleName());
        GridView grid = (GridView) d.getDialog().findViewById(R.id.gv_time);
        for (int day = 0; day < 7 && !hasFree(grid); day++) {
            tapIn(d, R.id.btn_next_page);
        }
        tapItem(grid, o -> "1".equals(((PhoneVideoDetailResponseDto.WorkTime) o).getFreeFlag()));
    }

    private static boolean hasFree(GridView grid) {
        for (int i = 0; i < grid.getCount(); i++) {
            if ("1".equals(((PhoneVideoDetailResponseDto.WorkTime) grid.getItemAtPosition(i)).getFreeFlag())) {
                return true;
            }
        }
        return false;
    }

    /** Chooses the patient's (only) health archive on page 105 and comes back with it. */
    static void chooseArchive(PBuyPhoneVideoServiceFragment buy) {
        tap(buy, R.id.rl_choice_doc);
        ChooseHealthRecordFragment choose = open(buy, ChooseHealthRecordFragment.class);
        tap(choose, R.id.btn_finish);
        returnResult(buy, choose);
    }

    /** Holds the button down for a while, as a finger does. */
    static void hold(View button, long millis) {
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        settle(millis);
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + millis, MotionEvent.ACTION_UP, 1, 1, 0));
        settle(100);
    }

    @Test
    public void bookPhoneConsultationReachesCheckout() {
        Store.Account a = newPatient("张先生");
        DoctorDetailFragment detail = openDoctor(start(a), "1");
        PBuyPhoneVideoServiceFragment buy = buyService(detail, R.id.rl_phone_counseling, PBuyPhoneVideoServiceFragment.class);
        assertTrue(texts(buy), texts(buy).contains("20元/分钟"));
        assertEquals(a.phone, ((TextView) buy.findViewById(R.id.ed_phone_no)).getText().toString());

        pickFreeTime(buy);
        String time = ((TextView) buy.findViewById(R.id.tv_select_time)).getText().toString();
        assertTrue(time, time.matches("\\d\\d月\\d\\d日 .+ \\d\\d:\\d\\d"));
        chooseArchive(buy);
        assertTrue(texts(buy), ((TextView) buy.findViewById(R.id.tv_health_record)).getText().toString().startsWith("张先生"));
        hold(buy.findViewById(R.id.btn_increase), 300);
        int minutes = Integer.parseInt(((TextView) buy.findViewById(R.id.ed_appointment_duration)).getText().toString().replace("分钟", ""));
        assertTrue("minutes " + minutes, minutes > 5);
        assertEquals(String.valueOf(20 * minutes), ((TextView) buy.findViewById(R.id.tv_total_amount)).getText().toString());

        tap(buy, R.id.btn_confirm);
        PBuyServicePaymentFragment pay = open(buy, PBuyServicePaymentFragment.class);
        assertTrue(texts(pay), texts(pay).contains("李明") && texts(pay).contains(20 * minutes + ".00元"));

        // no balance: paid online, which the payment stand-in leaves unpaid, so the order is dropped
        choosePayment(pay, "支付宝");
        tap(pay, R.id.btn_buy);
        waitFor(() -> !rows("bookings", "patient_id", a.patientId).isEmpty()
                && "2".equals(rows("bookings", "patient_id", a.patientId).get(0).get("pay_state")));
        Map<String, Object> booking = rows("bookings", "patient_id", a.patientId).get(0);
        assertEquals(String.valueOf(minutes), booking.get("duration"));
        assertEquals(a.phone, booking.get("phone"));
        assertEquals("支付未完成", toast());
    }

    @Test
    public void bookingRulesTimePhoneMinutesAndArchive() {
        Store.Account a = newPatient("李女士");
        DoctorDetailFragment detail = openDoctor(start(a), "2");
        PBuyPhoneVideoServiceFragment buy = buyService(detail, R.id.rl_phone_counseling, PBuyPhoneVideoServiceFragment.class);
        tap(buy, R.id.btn_confirm);
        assertEquals("请选择预约时间", toast());

        // minutes stay within the doctor's limits: 5 to 20
        View reduce = buy.findViewById(R.id.btn_reduce);
        hold(reduce, 200);
        assertEquals("5分钟", ((TextView) buy.findViewById(R.id.ed_appointment_duration)).getText().toString());
        assertTrue(!reduce.isEnabled());
        hold(buy.findViewById(R.id.btn_increase), 4000);
        assertEquals("20分钟", ((TextView) buy.findViewById(R.id.ed_appointment_duration)).getText().toString());
        assertEquals("300", ((TextView) buy.findViewById(R.id.tv_total_amount)).getText().toString());

        pickFreeTime(buy);
        ((TextView) buy.findViewById(R.id.ed_phone_no)).setText("1234");
        tap(buy, R.id.btn_confirm);
        assertEquals("请输入正确的手机号码", toast());

        // without an archive the server refuses the booking at checkout
        ((TextView) buy.findViewById(R.id.ed_phone_no)).setText(a.phone);
        tap(buy, R.id.btn_confirm);
        PBuyServicePaymentFragment pay = open(buy, PBuyServicePaymentFragment.class);
        choosePayment(pay, "微信支付");
        tap(pay, R.id.btn_buy);
        waitFor(() -> "请选择健康档案".equals(toast()));
        assertTrue(rows("bookings", "patient_id", a.patientId).isEmpty());
    }
}
