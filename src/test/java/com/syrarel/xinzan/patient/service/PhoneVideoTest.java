/*
 * Covers phone and video consultations: booking and checkout, cancellation, redials, an incoming
 * video call, and the illness-description chat, all against the in-memory store. A Robolectric
 * shadow of MediaRecorder, registered through @Config, writes bytes to the output path when the
 * recorder stops, so a held record button yields a non-empty file to upload. Helpers open the
 * booking screen from a doctor's page and reach an appointment detail through the phone or video
 * history list. Tests seed appointments and archives before start launches the app. refuse,
 * answerAgain and payingGateway control failures and payments, and each must be called before the
 * action it should affect.
 */
package com.syrarel.xinzan.patient.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrarel.xinzan.common.cyvabex.CyvaBexCallActivity;
import com.syrarel.xinzan.common.cyvabex.CyvaBexVideoCallOutActivity;
import com.syrarel.xinzan.common.dto.ImMessageInputToolDto;
import com.syrarel.xinzan.common.dto.responsedto.ConsultHistoryResponseDto;
import com.syrarel.xinzan.common.dto.responsedto.CurrentServiceResponseDto;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.dto.PatientLoginUserDto;
import com.syrarel.xinzan.patient.ui.ChooseHealthRecordFragment;
import com.syrarel.xinzan.patient.ui.MainActivity;
import com.syrarel.xinzan.patient.ui.PBuyPhoneVideoServiceFragment;
import com.syrarel.xinzan.patient.ui.PBuyServicePaymentFragment;
import com.syrarel.xinzan.patient.ui.PPhoneConnectingActivity;
import com.syrarel.xinzan.patient.ui.PPhoneVideoAppointmentDetailFragment;
import com.syrarel.xinzan.patient.ui.PPhoneVideoIllnessDescriptionFragment;
import com.syrarel.xinzan.patient.ui.ServiceHistoryPhoneFragment;
import com.syrarel.xinzan.patient.ui.ServiceHistoryVideoFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import cn.jpush.android.api.JPushInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import standin.backend.Store;

/** Phone and video consultations: booking, the appointment (cancel, redial, calls), the illness description. */
@Config(shadows = PhoneVideoTest.DeviceRecorder.class)
public class PhoneVideoTest extends ServiceTestBase {

    /** The device's recorder writes the recording to the file it was given. */
    @Implements(MediaRecorder.class)
    public static class DeviceRecorder extends ShadowMediaRecorder {
        /**
         * stop first calls super.stop so the base shadow records the stop, then writes to
         * getOutputPath, the path the recorder was given.
         */
        @Implementation
        @Override
        protected void stop() {
            super.stop();
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                // A fixed twelve bytes makes the recording non-empty, so the upload that follows
                // has content.
                out.write(new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p', 'M', '4', 'A', ' '});
            } catch (IOException e) {
                // stop() declares no checked exception, so an IOException is rethrown unchecked
                // and a failed write fails the test.
                throw new IllegalStateException(e);
            }
        }
    }

    static PBuyPhoneVideoServiceFragment openBooking(MainActivity main, String doctorId) {
        return buyService(openDoctor(main, doctorId), R.id.rl_phone_counseling, PBuyPhoneVideoServiceFragment.class);
    }

    /** The appointment's detail, as the services tab's history of phone or video consultations opens it. */
    static PPhoneVideoAppointmentDetailFragment fromHistory(MainActivity main, boolean phone, Object buyDetailId) {
        tap(main, R.id.rl_tabbar_item2);
        // The phone flag picks both the history entry and the history screen class, and the two
        // must agree for open to find the started screen.
        tap(main, phone ? R.id.rl_history_phone : R.id.rl_history_video);
        Activity history = phone ? open(main, ServiceHistoryPhoneFragment.class) : open(main, ServiceHistoryVideoFragment.class);
        ListView list = ((PullToRefreshListView) history.findViewById(R.id.lv_history_service)).getRefreshableView();
        tapItem(list, o -> Store.str(buyDetailId).equals(((ConsultHistoryResponseDto.Consult) o).getBuyDetailId()));
        return open(history, PPhoneVideoAppointmentDetailFragment.class);
    }

    @Test
    public void bookPhoneConsultationThroughCheckout() {
        Store.Account a = newPatient("张先生");
        PBuyPhoneVideoServiceFragment buy = openBooking(start(a), "1");
        shows(buy, "20元/分钟", a.phone);
        pickFreeTime(buy);
        chooseArchive(buy);
        assertTrue(text(buy, R.id.tv_health_record).startsWith("张先生"));
        // Holding increase for 300 ms raises the minutes by an amount that depends on the repeat
        // rate, so the value is read back and only required to exceed 5.
        hold(buy.findViewById(R.id.btn_increase), 300);
        int minutes = Integer.parseInt(text(buy, R.id.ed_appointment_duration).replace("分钟", ""));
        assertTrue("minutes " + minutes, minutes > 5);
        // The total is 20 per minute times the minutes; for example, 8 minutes gives "160".
        assertEquals(String.valueOf(20 * minutes), text(buy, R.id.tv_total_amount));

        tap(buy, R.id.btn_confirm);
        PBuyServicePaymentFragment pay = open(buy, PBuyServicePaymentFragment.class);
        // Checkout shows the same total with two decimals and 元, for example 160.00元.
        shows(pay, "李明", 20 * minutes + ".00元");
        // no balance: paid online, which the payment stand-in leaves unpaid, so the booking is dropped
        choosePayment(pay, "支付宝");
        tap(pay, R.id.btn_buy);
        // The dropped booking ends in pay_state "2" and the toast reports 支付未完成.
        waitFor(() -> !mine("bookings", a).isEmpty() && "2".equals(mine("bookings", a).get(0).get("pay_state")));
        assertEquals("支付未完成", toast());

        // paid: the appointment opens; cancelled before its time, the money goes to the balance
        payingGateway();
        // Retrying from the same checkout creates a second booking, which is why later checks read
        // index 1.
        tap(pay, R.id.btn_buy);
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        PPhoneVideoAppointmentDetailFragment appointment = open(pay, PPhoneVideoAppointmentDetailFragment.class);
        shows(appointment, "李明", "电话咨询预约成功", minutes + "分钟", 20 * minutes + "元", "4000000001");
        tap(appointment, R.id.btn_cancel_appointment);
        tapIn(dialog(appointment, "PPhoneVideoAppointmentDetailFragment"), R.id.btn_dialog_confirm);
        waitFor(() -> "取消成功".equals(toast()));
        // Cancelling sets pay_state "3" and refunds the whole price into a balance that started
        // empty, so the balance equals 20 * minutes. compareTo ignores BigDecimal scale.
        assertEquals("3", mine("bookings", a).get(1).get("pay_state"));
        assertEquals(0, a.balance.compareTo(BigDecimal.valueOf(20 * minutes)));
    }

    @Test
    public void archiveDeletedWhileAnotherIsChosenStillFinishesTheChoice() {
        Store.Account a = newPatient("本人");
        add("archives", "archive_id", backend.store.nextId(), "patient_id", a.patientId, "name", "母亲",
                "sex", "2", "birthday", "1955-08-08");
        PBuyPhoneVideoServiceFragment buy = openBooking(start(a), "1");
        tap(buy, R.id.rl_choice_doc);
        ChooseHealthRecordFragment choose = open(buy, ChooseHealthRecordFragment.class);
        ListView records = (ListView) choose.findViewById(R.id.lv_health_records);
        // the last archive chosen, then the other one deleted in edit mode
        records.getChildAt(1).performClick();
        tap(choose, R.id.iv_edit);
        records.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        // The deletion completes asynchronously, so the test waits for the count to drop to one.
        waitFor(() -> records.getCount() == 1);
        // tv_finish is tapped first, then 完成 must close the screen. returnResult then delivers the
        // chooser's result to the booking screen.
        tap(choose, R.id.tv_finish);
        // 完成 closes the screen, handing back no deleted archive
        tap(choose, R.id.btn_finish);
        assertTrue("完成 did nothing", choose.isFinishing());
        returnResult(buy, choose);
        assertFalse(text(buy, R.id.tv_health_record).contains("本人"));
    }

    @Test
    public void bookingRulesTimePhoneAndMinutes() {
        Store.Account a = newPatient("李女士");
        PBuyPhoneVideoServiceFragment buy = openBooking(start(a), "2");
        tap(buy, R.id.btn_confirm);
        assertEquals("请选择预约时间", toast());
        // the minutes stay within the doctor's limits, 5 to 20
        View reduce = buy.findViewById(R.id.btn_reduce);
        // Holding reduce for 200 ms drives the minutes to the lower limit of 5 and disables the
        // button.
        hold(reduce, 200);
        assertEquals("5分钟", text(buy, R.id.ed_appointment_duration));
        assertTrue(!reduce.isEnabled());
        // 4000 ms of increase reaches the upper limit of 20. A total of 300 means this doctor
        // charges 15 per minute.
        hold(buy.findViewById(R.id.btn_increase), 4000);
        assertEquals("20分钟", text(buy, R.id.ed_appointment_duration));
        assertEquals("300", text(buy, R.id.tv_total_amount));

        pickFreeTime(buy);
        ((TextView) buy.findViewById(R.id.ed_phone_no)).setText("1234");
        tap(buy, R.id.btn_confirm);
        assertEquals("请输入正确的手机号码", toast());
        assertEquals(null, shadowOf(buy).peekNextStartedActivity());
    }

    @Test
    public void timeDialogShowsTheSameDayWhenTheScreenIsRecreated() {
        PBuyPhoneVideoServiceFragment buy = openBooking(start(newPatient(null)), "2");
        tap(buy, R.id.tv_select_time);
        // The visible text of the time dialog is captured, the screen is recreated, and the
        // restored dialog must show the same text.
        String day = visibleTexts(dialog(buy, "PBuyPhoneVideoServiceFragment").getDialog().getWindow().getDecorView());
        Activity again = recreate(buy);
        assertEquals(day, visibleTexts(dialog(again, "PBuyPhoneVideoServiceFragment").getDialog().getWindow().getDecorView()));
    }

    @Test
    public void redialsOfMissedAppointments() {
        Store.Account a = newPatient(null);
        // Both appointments are seeded one hour in the past: type "02" is opened from the phone
        // history and type "03" from the video history.
        Object phone = appointment(a, "2", "02", System.currentTimeMillis() - 3600 * 1000L).get("buy_detail_id");
        Object video = appointment(a, "1", "03", System.currentTimeMillis() - 3600 * 1000L).get("buy_detail_id");
        MainActivity main = start(a);
        PPhoneVideoAppointmentDetailFragment appointment = fromHistory(main, true, phone);
        shows(appointment, "未接通", "重新拨打");
        tap(appointment, R.id.btn_view_description);
        PPhoneVideoIllnessDescriptionFragment none = open(appointment, PPhoneVideoIllnessDescriptionFragment.class);
        shows(none, "暂无病情描述");
        assertEquals(View.GONE, none.findViewById(R.id.messageInputToolBox).getVisibility());
        // phone: the connecting screen asks for the call-back; three redials, the fourth is refused
        for (int i = 1; i <= 4; i++) {
            tap(appointment, R.id.btn_reconnection);
            PPhoneConnectingActivity connecting = open(appointment, PPhoneConnectingActivity.class);
            shows(connecting, "王芳", "4000000001");
            if (i == 4) {
                // On the fourth try, a refusal dialog appears after a pause, and confirming it
                // closes the connecting screen.
                settle(500);
                tapIn(dialog(connecting, "PPhoneConnectingActivity"), R.id.btn_dialog_confirm);
                assertTrue(connecting.isFinishing());
            }
            assertEquals(Math.min(i, 3), rows("callbacks", "buy_detail_id", phone).size());
        }
        // video: the call screen calls the doctor for the appointment's minutes
        appointment = fromHistory(main, false, video);
        shows(appointment, "重新发起视频");
        tap(appointment, R.id.btn_reconnection);
        // The call screen is started from the application context, so the application's shadow,
        // not the fragment's, records the intent.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The video redial passes a duration extra of 600 and stores exactly one callback row for
        // that appointment.
        assertEquals(600, call.getIntExtra("duration", 0));
        assertEquals(1, rows("callbacks", "buy_detail_id", video).size());
        // The call screen is built from the recorded intent and must show the doctor's name.
        shows(Robolectric.buildActivity(CyvaBexCallActivity.class, call).setup().get(), "李明");
    }

    @Test
    public void doctorsVideoCallPushOpensTheCallScreenWhoseCameraSwitchStaysUsable() {
        Store.Account a = newPatient(null);
        Object video = appointment(a, "1", "03", System.currentTimeMillis()).get("buy_detail_id");
        MainActivity main = start(a);
        // the doctor calls at the appointment's time: the push (type 46) opens the video call screen
        assertTrue(JPushInterface.deliverMessage(main, PatientLoginUserDto.i().getToken(), "视频咨询",
                "{\"msgTp\":\"46\",\"bnsKey\":\"" + video + "\"}"));
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The started intent is used to build the outgoing video call screen directly.
        CyvaBexVideoCallOutActivity out = Robolectric.buildActivity(CyvaBexVideoCallOutActivity.class, call).setup().get();
        shows(out, "李明");
        // no second camera known: switching does nothing, and the button stays usable
        assertTrue(out.findViewById(R.id.btn_switch_camera).isShown());
        tap(out, R.id.btn_switch_camera);
        // After a switch tap with no second camera known, the button must still be enabled.
        assertTrue("switch camera left disabled", out.findViewById(R.id.btn_switch_camera).isEnabled());
    }

    @Test
    public void describeIllnessWithTextPhotoAndVoice() throws IOException {
        Store.Account a = newPatient(null);
        // The phone appointment is seeded a day ahead, so it appears in the services tab's current
        // phone list.
        Object id = appointment(a, "1", "02", System.currentTimeMillis() + 24 * 3600 * 1000L).get("buy_detail_id");
        MainActivity main = start(a);
        tap(main, R.id.rl_tabbar_item2);
        settle(800);
        tapItem((ListView) main.findViewById(R.id.lv_current_phone),
                o -> Store.str(id).equals(((CurrentServiceResponseDto.CurrentPhone) o).getBuyDetailId()));
        PPhoneVideoAppointmentDetailFragment detail = open(main, PPhoneVideoAppointmentDetailFragment.class);
        tap(detail, R.id.btn_add_description);
        PPhoneVideoIllnessDescriptionFragment describe = open(detail, PPhoneVideoIllnessDescriptionFragment.class);
        shows(describe, "请描述您的病情");

        ((TextView) describe.findViewById(R.id.et_input)).setText("头痛三天，夜间加重");
        tap(describe, R.id.btn_send);
        waitFor(() -> rows("illness_describes", "buy_detail_id", id).size() == 1);
        // a photo picked from the gallery, refused by a busy server, then sent again from its mark
        tap(describe, R.id.btn_more_tools);
        settle(400);
        // The tools grid is matched by view id rather than position, so the image picker is found
        // even if the tools are ordered differently.
        tapItem((GridView) describe.findViewById(R.id.gv_more_tools),
                o -> ((ImMessageInputToolDto) o).getViewId() == R.id.btn_pick_image);
        Intent pick = shadowOf(describe).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File f = photo(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/illness.jpg"));
        // The endpoint is refused before the picked image arrives, so the upload it triggers fails
        // and its row shows the failed mark.
        refuse("api/patient/phonevideo/addIllnessDescribe");
        shadowOf(describe).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        ListView messages = ((PullToRefreshListView) describe.findViewById(R.id.ls_message)).getRefreshableView();
        waitFor(() -> failedMark(messages) != null);
        answerAgain();
        // Once answers are allowed again, tapping the mark resends the image, which becomes the
        // second stored row.
        failedMark(messages).performClick();
        waitFor(() -> rows("illness_describes", "buy_detail_id", id).size() == 2);
        // a voice message: the record button held for a few seconds
        tap(describe, R.id.btn_audio_or_text);
        settle(400);
        // The record button is held for 4000 ms. The shadow recorder writes the file on stop, and
        // the third row stores a voice message whose duration is above 1.
        hold(describe.findViewById(R.id.btn_record), 4000);
        waitFor(() -> rows("illness_describes", "buy_detail_id", id).size() == 3);

        List<Map<String, Object>> stored = rows("illness_describes", "buy_detail_id", id);
        assertEquals("头痛三天，夜间加重", stored.get(0).get("msgcontent"));
        // The photo row's msgcontent is a key for a stored file, and the voice row's
        // voice_duration is stored as text and parsed here.
        assertTrue(backend.store.file(Store.str(stored.get(1).get("msgcontent"))).length > 0);
        assertTrue(Integer.parseInt(Store.str(stored.get(2).get("voice_duration"))) > 1);
        // read back when the page opens again
        tap(detail, R.id.btn_add_description);
        shows(open(detail, PPhoneVideoIllnessDescriptionFragment.class), "头痛三天，夜间加重");
    }

    /** The send-failed mark that a message row shows, or null while no row shows one. */
    static View failedMark(ListView messages) {
        // Only the child views currently laid out are checked, so a failed row scrolled out of
        // view is not found and null is returned.
        for (int i = 0; i < messages.getChildCount(); i++) {
            View mark = messages.getChildAt(i).findViewById(R.id.iv_send_failed);
            if (mark != null && mark.getVisibility() == View.VISIBLE) {
                return mark;
            }
        }
        return null;
    }
}
