package com.syrarel.xinzan.patient.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrarel.xinzan.common.cyvabex.CyvaBexCallActivity;
import com.syrarel.xinzan.common.dto.responsedto.ConsultHistoryResponseDto;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.ui.DoctorDetailFragment;
import com.syrarel.xinzan.patient.ui.MainActivity;
import com.syrarel.xinzan.patient.ui.PBuyPhoneVideoServiceFragment;
import com.syrarel.xinzan.patient.ui.PBuyServicePaymentFragment;
import com.syrarel.xinzan.patient.ui.PPhoneConnectingActivity;
import com.syrarel.xinzan.patient.ui.PPhoneVideoAppointmentDetailFragment;
import com.syrarel.xinzan.patient.ui.ServiceHistoryPhoneFragment;
import com.syrarel.xinzan.patient.ui.ServiceHistoryVideoFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.Map;

import standin.backend.Store;

/** The appointment of a phone or video consultation: its detail, cancel, redial and the calls. */
public class PhoneVideoAppointmentTest extends ServiceTestBase {

    /** The appointment's detail, as the services tab's history of phone (or video) consultations opens it. */
    static PPhoneVideoAppointmentDetailFragment fromHistory(MainActivity main, boolean phone, Object buyDetailId) {
        tap(main, R.id.rl_tabbar_item2);
        tap(main, phone ? R.id.rl_history_phone : R.id.rl_history_video);
        Activity history = phone ? open(main, ServiceHistoryPhoneFragment.class) : open(main, ServiceHistoryVideoFragment.class);
        ListView list = ((PullToRefreshListView) history.findViewById(R.id.lv_history_service)).getRefreshableView();
        tapItem(list, o -> Store.str(buyDetailId).equals(((ConsultHistoryResponseDto.Consult) o).getBuyDetailId()));
        return open(history, PPhoneVideoAppointmentDetailFragment.class);
    }

    @Test
    public void paidBookingShowsAppointmentAndCancelRefunds() {
        Store.Account a = newPatient("王先生");
        giveBalance(a, 500);
        DoctorDetailFragment detail = openDoctor(start(a), "1");
        PBuyPhoneVideoServiceFragment buy = buyService(detail, R.id.rl_phone_counseling, PBuyPhoneVideoServiceFragment.class);
        PhoneVideoBookingTest.pickFreeTime(buy);
        PhoneVideoBookingTest.chooseArchive(buy);
        tap(buy, R.id.btn_confirm);
        PBuyServicePaymentFragment pay = open(buy, PBuyServicePaymentFragment.class);
        tap(pay, R.id.btn_buy);
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        PPhoneVideoAppointmentDetailFragment appointment = open(pay, PPhoneVideoAppointmentDetailFragment.class);
        String shown = texts(appointment);
        assertTrue(shown, shown.contains("李明") && shown.contains("电话咨询预约成功") && shown.contains("5分钟")
                && shown.contains("100元") && shown.contains(backend.store.settings.get("service_callback_tel").toString()));
        assertEquals(new BigDecimal("400.00"), a.balance.setScale(2));

        tap(appointment, R.id.btn_cancel_appointment);
        tapIn(dialog(appointment, PPhoneVideoAppointmentDetailFragment.class.getSimpleName()), R.id.btn_dialog_confirm);
        waitFor(() -> "取消成功".equals(toast()));
        Map<String, Object> booking = rows("bookings", "patient_id", a.patientId).get(0);
        assertEquals("3", booking.get("pay_state"));
        assertEquals(new BigDecimal("500.00"), a.balance.setScale(2));
    }

    @Test
    public void phoneRedialOpensConnectingScreenUntilRedialsRunOut() {
        Store.Account a = newPatient(null);
        Map<String, Object> missed = appointment(a, "2", "02", System.currentTimeMillis() - 3600 * 1000L);
        PPhoneVideoAppointmentDetailFragment appointment = fromHistory(start(a), true, missed.get("buy_detail_id"));
        assertTrue(texts(appointment), texts(appointment).contains("未接通") && texts(appointment).contains("重新拨打"));
        for (int i = 1; i <= 4; i++) {
            tap(appointment, R.id.btn_reconnection);
            PPhoneConnectingActivity connecting = open(appointment, PPhoneConnectingActivity.class);
            assertTrue(texts(connecting), texts(connecting).contains("王芳")
                    && texts(connecting).contains(backend.store.settings.get("service_callback_tel").toString()));
            if (i <= 3) {
                assertEquals(i, rows("callbacks", "buy_detail_id", missed.get("buy_detail_id")).size());
            } else {
                // the server allows three redials; the fourth is refused in a dialog that closes the screen
                settle(500);
                tapIn(dialog(connecting, PPhoneConnectingActivity.class.getSimpleName()), R.id.btn_dialog_confirm);
                assertTrue(texts(connecting), connecting.isFinishing());
                assertEquals(3, rows("callbacks", "buy_detail_id", missed.get("buy_detail_id")).size());
            }
        }
    }

    @Test
    public void videoRedialStartsTheVideoCall() {
        Store.Account a = newPatient(null);
        Map<String, Object> missed = appointment(a, "1", "03", System.currentTimeMillis() - 3600 * 1000L);
        PPhoneVideoAppointmentDetailFragment appointment = fromHistory(start(a), false, missed.get("buy_detail_id"));
        assertTrue(texts(appointment), texts(appointment).contains("重新发起视频"));
        tap(appointment, R.id.btn_reconnection);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CyvaBexCallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("李明", call.getStringExtra("to_name"));
        assertEquals(600, call.getIntExtra("duration", 0));
        assertEquals(1, rows("callbacks", "buy_detail_id", missed.get("buy_detail_id")).size());
    }
}
