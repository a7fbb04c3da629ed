package com.syrarel.xinzan.patient.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrarel.xinzan.common.component.SelectPicActivity;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.responsedto.OutpatientHistoryResponseDto;
import com.syrarel.xinzan.patient.ui.AppointmentDetailFragment;
import com.syrarel.xinzan.patient.ui.BuyOutpatientServiceFragment;
import com.syrarel.xinzan.patient.ui.DoctorDetailFragment;
import com.syrarel.xinzan.patient.ui.MainActivity;
import com.syrarel.xinzan.patient.ui.PBuyServicePaymentFragment;
import com.syrarel.xinzan.patient.ui.ServiceHistoryAppointmentFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import standin.backend.Store;

/** Booking an outpatient visit (date, photos) through checkout, and the booked visit's detail. */
public class OutpatientTest extends ServiceTestBase {

    /** Fills in the booking: the description, the first date the picker offers, and a photo taken with the camera. */
    static String fillIn(BuyOutpatientServiceFragment buy, String description) throws IOException {
        ((TextView) buy.findViewById(R.id.ed_describe_disease)).setText(description);
        tap(buy, R.id.tv_visit_date);
        DialogFragment d = dialog(buy, BuyOutpatientServiceFragment.class.getSimpleName());
        NumberPicker days = (NumberPicker) d.getDialog().findViewById(R.id.date_day);
        String title = ((TextView) d.getDialog().findViewById(R.id.tv_title)).getText().toString();
        assertTrue(title, title.contains(days.getDisplayedValues()[0] + "日"));
        tapIn(d, R.id.btn_dialog_confirm);

        GridView photos = (GridView) buy.findViewById(R.id.gv_images);
        tapItem(photos, o -> "".equals(o));
        SelectPicActivity pick = open(buy, SelectPicActivity.class);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        tap(pick, R.id.btn_take_photo);
        Intent camera = shadowOf(pick).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        writePhoto(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(pick).receiveResult(camera, Activity.RESULT_OK, null);
        returnResult(buy, pick);
        return title;
    }

    static void writePhoto(File f) throws IOException {
        f.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff30a050);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Test
    public void bookOutpatientVisitReachesCheckout() throws IOException {
        Store.Account a = newPatient(null);
        DoctorDetailFragment detail = openDoctor(start(a), "1");
        BuyOutpatientServiceFragment buy = buyService(detail, R.id.rl_outpatient, BuyOutpatientServiceFragment.class);
        assertTrue(texts(buy), texts(buy).contains("50元/次") && texts(buy).contains(a.phone));
        String title = fillIn(buy, "膝关节疼痛两周");
        String date = ((TextView) buy.findViewById(R.id.tv_visit_date)).getText().toString();
        assertTrue(date + " / " + title, title.contains(date.substring(0, 6)));
        assertEquals(2, ((GridView) buy.findViewById(R.id.gv_images)).getCount());

        tap(buy, R.id.btn_confirm);
        PBuyServicePaymentFragment pay = open(buy, PBuyServicePaymentFragment.class);
        assertTrue(texts(pay), texts(pay).contains("50.00元"));
        choosePayment(pay, "支付宝");
        tap(pay, R.id.btn_buy);
        waitFor(() -> !rows("outpatient_orders", "patient_id", a.patientId).isEmpty()
                && "2".equals(rows("outpatient_orders", "patient_id", a.patientId).get(0).get("pay_state")));
        Map<String, Object> order = rows("outpatient_orders", "patient_id", a.patientId).get(0);
        assertEquals("膝关节疼痛两周", order.get("remarks"));
        assertEquals(new SimpleDateFormat("MM月dd日", Locale.CHINA).format(new Date(Long.parseLong(Store.str(order.get("order_date"))))),
                date.substring(0, 6));
        List<?> pics = (List<?>) order.get("pics");
        assertEquals(1, pics.size());
        assertTrue(backend.store.file(Store.str(pics.get(0))).length > 100);
    }

    @Test
    public void bookingNeedsDescriptionDateAndPhone() {
        Store.Account a = newPatient(null);
        DoctorDetailFragment detail = openDoctor(start(a), "2");
        BuyOutpatientServiceFragment buy = buyService(detail, R.id.rl_outpatient, BuyOutpatientServiceFragment.class);
        tap(buy, R.id.btn_confirm);
        assertEquals("请输入病情描述", toast());
        ((TextView) buy.findViewById(R.id.ed_describe_disease)).setText("胃胀");
        tap(buy, R.id.btn_confirm);
        assertEquals("请选择就诊日期", toast());
        tap(buy, R.id.btn_visit_date);
        tapIn(dialog(buy, BuyOutpatientServiceFragment.class.getSimpleName()), R.id.btn_dialog_confirm);
        ((TextView) buy.findViewById(R.id.ed_phone_no)).setText("0571");
        tap(buy, R.id.btn_confirm);
        assertEquals("请输入正确的手机号码", toast());
        assertEquals(null, shadowOf(buy).peekNextStartedActivity());
    }

    @Test
    public void bookedVisitDetailAndChangingIt() throws IOException {
        Store.Account a = newPatient(null);
        giveBalance(a, 100);
        MainActivity main = start(a);
        BuyOutpatientServiceFragment buy = buyService(openDoctor(main, "2"), R.id.rl_outpatient, BuyOutpatientServiceFragment.class);
        fillIn(buy, "腰痛");
        tap(buy, R.id.btn_confirm);
        PBuyServicePaymentFragment pay = open(buy, PBuyServicePaymentFragment.class);
        tap(pay, R.id.btn_buy);
        waitFor(() -> !rows("outpatient_orders", "patient_id", a.patientId).isEmpty()
                && "1".equals(rows("outpatient_orders", "patient_id", a.patientId).get(0).get("pay_state")));
        Map<String, Object> order = rows("outpatient_orders", "patient_id", a.patientId).get(0);

        tap(main, R.id.rl_tabbar_item2);
        tap(main, R.id.rl_history_appointment);
        Activity history = open(main, ServiceHistoryAppointmentFragment.class);
        ListView list = ((PullToRefreshListView) history.findViewById(R.id.lv_history_service)).getRefreshableView();
        tapItem(list, o -> Store.str(order.get("buy_id")).equals(((OutpatientHistoryResponseDto.Outpatient) o).getBuyId()));
        AppointmentDetailFragment visit = open(history, AppointmentDetailFragment.class);
        assertTrue(texts(visit), texts(visit).contains("王芳") && texts(visit).contains("中心医院")
                && texts(visit).contains("等待医生确认"));

        // "check record": the booking, changeable until the doctor confirms it
        tap(visit, R.id.tv_check_appointment_record);
        BuyOutpatientServiceFragment change = open(visit, BuyOutpatientServiceFragment.class);
        assertEquals("腰痛", ((TextView) change.findViewById(R.id.ed_describe_disease)).getText().toString());
        ((TextView) change.findViewById(R.id.ed_describe_disease)).setText("腰痛，久坐加重");
        tap(change, R.id.btn_update);
        waitFor(() -> "修改成功".equals(toast()));
        assertEquals("腰痛，久坐加重", order.get("remarks"));
        assertEquals(1, ((List<?>) order.get("pics")).size());
    }

    @Test
    public void doctorsAnswerShowsOnTheVisit() {
        Store.Account a = newPatient(null);
        Map<String, Object> refused = visit(a, "2", "医生当日停诊，请改约其他日期");
        Map<String, Object> agreed = visit(a, "3", "");
        MainActivity main = start(a);
        tap(main, R.id.rl_tabbar_item2);
        tap(main, R.id.rl_history_appointment);
        Activity history = open(main, ServiceHistoryAppointmentFragment.class);
        ListView list = ((PullToRefreshListView) history.findViewById(R.id.lv_history_service)).getRefreshableView();

        // refused: the reason, and the service number to call; the booking itself is not offered
        tapItem(list, o -> Store.str(refused.get("buy_id")).equals(((OutpatientHistoryResponseDto.Outpatient) o).getBuyId()));
        AppointmentDetailFragment visit = open(history, AppointmentDetailFragment.class);
        assertTrue(texts(visit), texts(visit).contains("预约未成功") && texts(visit).contains("医生当日停诊，请改约其他日期")
                && !texts(visit).contains("查看预约记录"));
        tap(visit, R.id.tv_call_service);
        tapIn(dialog(visit, AppointmentDetailFragment.class.getSimpleName()), R.id.btn_dialog_confirm);
        assertEquals("tel:4000000000", shadowOf(visit).getNextStartedActivity().getDataString());

        // agreed: the order code, date and place; the booking can be seen but no longer changed
        tapItem(list, o -> Store.str(agreed.get("buy_id")).equals(((OutpatientHistoryResponseDto.Outpatient) o).getBuyId()));
        visit = open(history, AppointmentDetailFragment.class);
        assertTrue(texts(visit), texts(visit).contains("医生已同意") && texts(visit).contains("MZ" + agreed.get("buy_id"))
                && texts(visit).contains("中心医院门诊楼2层消化内科") && !texts(visit).contains("联系客服"));
        tap(visit, R.id.tv_check_appointment_record);
        BuyOutpatientServiceFragment record = open(visit, BuyOutpatientServiceFragment.class);
        assertEquals("胃痛", ((TextView) record.findViewById(R.id.ed_describe_disease)).getText().toString());
        assertTrue(!record.findViewById(R.id.ed_describe_disease).isEnabled());
        assertEquals(android.view.View.GONE, record.findViewById(R.id.btn_update).getVisibility());
    }

    /** A paid visit with doctor 2 in three days that the doctor has answered (2 refused, 3 agreed): the test's data. */
    private static Map<String, Object> visit(Store.Account a, String status, String reason) {
        synchronized (backend.store) {
            String id = backend.store.nextId();
            Map<String, Object> o = new java.util.LinkedHashMap<>();
            o.put("buy_id", id);
            o.put("patient_id", a.patientId);
            o.put("doctor_id", "2");
            o.put("order_date", String.valueOf(System.currentTimeMillis() + 3 * 24 * 3600 * 1000L));
            o.put("phone", a.phone);
            o.put("remarks", "胃痛");
            o.put("pics", new java.util.ArrayList<>());
            o.put("price", "40.00");
            o.put("status_value", status);
            o.put("status_name", reason);
            o.put("order_address", "中心医院门诊楼2层消化内科");
            o.put("order_code", "MZ" + id);
            o.put("pay_state", "1");
            backend.store.table("outpatient_orders").add(o);
            return o;
        }
    }
}
