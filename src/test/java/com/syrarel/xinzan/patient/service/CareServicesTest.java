/*
 * Walks patient journeys for outpatient visits, referrals, private-doctor packages and VIP cards
 * through the app's screens, checking both the visible text and the rows written to the in-memory
 * store. Static helpers open each booking screen from a doctor's detail page, fill in the
 * outpatient form with a date and a camera photo, and reach a visit's detail through the services
 * tab's history. Tests seed rows with add, newPatient or giveBalance before start launches the
 * main activity, so the screens load that data. Online payments stay unpaid until payingGateway is
 * called, which lets the package test check both the cancelled and the kept outcome.
 */
package com.syrarel.xinzan.patient.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrarel.xinzan.common.component.SelectPicActivity;
import com.syrarel.xinzan.common.dto.responsedto.CurrentServiceResponseDto;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.responsedto.MemSetmealListResponseDto;
import com.syrarel.xinzan.patient.responsedto.OutpatientHistoryResponseDto;
import com.syrarel.xinzan.patient.ui.AppointmentDetailFragment;
import com.syrarel.xinzan.patient.ui.BuyOutpatientServiceFragment;
import com.syrarel.xinzan.patient.ui.BuyPrivateDoctorServiceFragment;
import com.syrarel.xinzan.patient.ui.CompleteHealthRecordFragment;
import com.syrarel.xinzan.patient.ui.CreateHealthReportFragment;
import com.syrarel.xinzan.patient.ui.DoctorDetailFragment;
import com.syrarel.xinzan.patient.ui.MainActivity;
import com.syrarel.xinzan.patient.ui.PBuyPhoneVideoServiceFragment;
import com.syrarel.xinzan.patient.ui.PBuyServicePaymentFragment;
import com.syrarel.xinzan.patient.ui.PPhoneVideoAppointmentDetailFragment;
import com.syrarel.xinzan.patient.ui.ServiceHistoryAppointmentFragment;
import com.syrarel.xinzan.patient.ui.TransferDetailFragment;
import com.syrarel.xinzan.patient.ui.VipCardFragment;
import com.syrarel.xinzan.patient.ui.VipCardIntroductionFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import standin.backend.Store;

/** Outpatient visits, a doctor's referral, the private doctor's packages and the VIP card. */
public class CareServicesTest extends ServiceTestBase {

    /**
     * Opens the detail page of doctor doctorId, taps its outpatient entry, and returns the booking
     * screen that buyService opens.
     */
    static BuyOutpatientServiceFragment openBooking(MainActivity main, String doctorId) {
        return buyService(openDoctor(main, doctorId), R.id.rl_outpatient, BuyOutpatientServiceFragment.class);
    }

    /** The description, the first date that the picker offers, and a photo taken with the camera. */
    static void fillIn(BuyOutpatientServiceFragment buy, String description) throws IOException {
        ((TextView) buy.findViewById(R.id.ed_describe_disease)).setText(description);
        // The visit date comes from a dialog with a day picker. Confirming without scrolling takes
        // the picker's first displayed day.
        tap(buy, R.id.tv_visit_date);
        DialogFragment d = dialog(buy, "BuyOutpatientServiceFragment");
        String firstDay = ((NumberPicker) d.getDialog().findViewById(R.id.date_day)).getDisplayedValues()[0];
        tapIn(d, R.id.btn_dialog_confirm);
        // startsWith with offset 3 checks that the day label appears from the fourth character of
        // the date field, so a three-character prefix comes before it.
        assertTrue(text(buy, R.id.tv_visit_date).startsWith(firstDay, 3));

        // The grid item equal to the empty string is the add entry, and tapping it opens the
        // picture chooser.
        tapItem((GridView) buy.findViewById(R.id.gv_images), o -> "".equals(o));
        SelectPicActivity pick = open(buy, SelectPicActivity.class);
        // External storage is reported as mounted before the take-photo tap, so the chooser sees
        // storage available when it builds the camera intent.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        tap(pick, R.id.btn_take_photo);
        Intent camera = shadowOf(pick).getNextStartedActivity();
        // A photo file is written at the path the camera intent asked for, so the result handed
        // back to the chooser refers to a real file.
        photo(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(pick).receiveResult(camera, Activity.RESULT_OK, null);
        returnResult(buy, pick);
        // The count of two is the taken photo plus the empty add entry.
        assertEquals(2, ((GridView) buy.findViewById(R.id.gv_images)).getCount());
    }

    /** The visit's detail, as the services tab's history of outpatient visits opens it. */
    static AppointmentDetailFragment fromHistory(MainActivity main, Object buyId) {
        // The history list is matched on buy id through Store.str, so an id stored as a number or
        // as a string compares as text.
        tap(main, R.id.rl_tabbar_item2);
        tap(main, R.id.rl_history_appointment);
        Activity history = open(main, ServiceHistoryAppointmentFragment.class);
        ListView list = ((PullToRefreshListView) history.findViewById(R.id.lv_history_service)).getRefreshableView();
        tapItem(list, o -> Store.str(buyId).equals(((OutpatientHistoryResponseDto.Outpatient) o).getBuyId()));
        return open(history, AppointmentDetailFragment.class);
    }

    @Test
    public void bookOutpatientVisitReachesCheckout() throws IOException {
        Store.Account a = newPatient(null);
        BuyOutpatientServiceFragment buy = openBooking(start(a), "1");
        shows(buy, "50元/次", a.phone);
        // The description is validated before the visit date. The first confirm therefore reports
        // the missing description, and the second, with text filled in, reports the missing date.
        tap(buy, R.id.btn_confirm);
        assertEquals("请输入病情描述", toast());
        ((TextView) buy.findViewById(R.id.ed_describe_disease)).setText("膝关节疼痛两周");
        tap(buy, R.id.btn_confirm);
        assertEquals("请选择就诊日期", toast());
        fillIn(buy, "膝关节疼痛两周");
        tap(buy, R.id.btn_confirm);
        PBuyServicePaymentFragment pay = open(buy, PBuyServicePaymentFragment.class);
        shows(pay, "50.00元");
        // This patient has no balance and pays with 支付宝. The wait expects pay_state "2" on the
        // order, the same state the package test reaches when an online payment is left
        // unfinished, and the booking's data is still stored with it.
        choosePayment(pay, "支付宝");
        tap(pay, R.id.btn_buy);
        waitFor(() -> !mine("outpatient_orders", a).isEmpty() && "2".equals(mine("outpatient_orders", a).get(0).get("pay_state")));
        Map<String, Object> order = mine("outpatient_orders", a).get(0);
        assertEquals("膝关节疼痛两周", order.get("remarks"));
        // order_date is stored as epoch milliseconds in text. Formatting it with the
        // month-day-weekday pattern in the Chinese locale must reproduce the date field exactly.
        assertEquals(text(buy, R.id.tv_visit_date), new SimpleDateFormat("MM月dd日 E", Locale.CHINA)
                .format(new Date(Long.parseLong(Store.str(order.get("order_date"))))));
        List<?> pics = (List<?>) order.get("pics");
        // Only the one camera photo is uploaded, not the add entry. A stored file of over 100
        // bytes shows that real image data reached the store.
        assertEquals(1, pics.size());
        assertTrue(backend.store.file(Store.str(pics.get(0))).length > 100);
    }

    @Test
    public void bookedVisitDetailAndChangingIt() throws IOException {
        Store.Account a = newPatient(null);
        // With a balance of 100, the checkout's preselected method pays from the balance, and the
        // order reaches pay_state "1" rather than "2".
        giveBalance(a, 100);
        MainActivity main = start(a);
        BuyOutpatientServiceFragment buy = openBooking(main, "2");
        fillIn(buy, "腰痛");
        tap(buy, R.id.btn_confirm);
        tap(open(buy, PBuyServicePaymentFragment.class), R.id.btn_buy);
        waitFor(() -> !mine("outpatient_orders", a).isEmpty() && "1".equals(mine("outpatient_orders", a).get(0).get("pay_state")));
        Map<String, Object> order = mine("outpatient_orders", a).get(0);

        // The visit is paid but not yet confirmed by the doctor, so its detail reads 等待医生确认 and
        // still offers the booking record.
        AppointmentDetailFragment visit = fromHistory(main, order.get("buy_id"));
        shows(visit, "王芳", "中心医院", "等待医生确认");
        // "check record": the booking, which can be changed until the doctor confirms it
        tap(visit, R.id.tv_check_appointment_record);
        BuyOutpatientServiceFragment change = open(visit, BuyOutpatientServiceFragment.class);
        assertEquals("腰痛", text(change, R.id.ed_describe_disease));
        ((TextView) change.findViewById(R.id.ed_describe_disease)).setText("腰痛，久坐加重");
        tap(change, R.id.btn_update);
        waitFor(() -> "修改成功".equals(toast()));
        // The assertions read the map fetched before the change, so the update must modify the
        // stored row in place. The picture list still has one entry, so editing the description
        // keeps the photo.
        assertEquals("腰痛，久坐加重", order.get("remarks"));
        assertEquals(1, ((List<?>) order.get("pics")).size());
    }

    @Test
    public void refusedVisitShowsReasonAndServiceNumber() {
        Store.Account a = newPatient(null);
        // the doctor's side refused the paid visit: the test's data
        Object id = backend.store.nextId();
        // The refused order is seeded straight into the store, with status_value "2" and the
        // reason in status_name. Its date is three days ahead: 3 * 24 * 3600 * 1000L is
        // 259,200,000 ms, computed as a long.
        add("outpatient_orders", "buy_id", id, "patient_id", a.patientId, "doctor_id", "2", "phone", a.phone,
                "order_date", String.valueOf(System.currentTimeMillis() + 3 * 24 * 3600 * 1000L), "remarks", "胃痛",
                "pics", new ArrayList<>(), "price", "40.00", "status_value", "2", "status_name", "医生当日停诊，请改约其他日期",
                "order_address", "中心医院门诊楼2层消化内科", "pay_state", "1");
        AppointmentDetailFragment visit = fromHistory(start(a), id);
        shows(visit, "预约未成功", "医生当日停诊，请改约其他日期");
        // Unlike a visit that is waiting, a refused visit offers no link to view the booking
        // record.
        assertTrue(!texts(visit).contains("查看预约记录"));
        tap(visit, R.id.tv_call_service);
        // Calling the service number goes through a confirm dialog. Only after confirming does the
        // fragment start a dial intent whose data is tel: plus the number.
        tapIn(dialog(visit, "AppointmentDetailFragment"), R.id.btn_dialog_confirm);
        assertEquals("tel:4000000000", shadowOf(visit).getNextStartedActivity().getDataString());
    }

    @Test
    public void referralDetailShowsDoctorsPhotosAndServiceNumber() {
        Store.Account a = newPatient(null);
        String id = backend.store.nextId();
        // start_date is today plus three days as an ISO date with " 09:00" appended, and the
        // detail must show exactly that text.
        String date = LocalDate.now().plusDays(3) + " 09:00";
        add("treatments", "treatment_id", id, "patient_id", a.patientId, "doctor_id", "1", "see_doctor_id", "2",
                "price", "100", "order_hosaddress", "中心医院门诊楼2层消化内科", "start_date", date,
                "treatment_cause", "反复上腹痛，需胃镜检查", "treatment_timelimit", "7天", "remarks", "请空腹就诊",
                "pic_urls", "seed/treatment-1,seed/treatment-2");
        MainActivity main = start(a);
        tap(main, R.id.rl_tabbar_item2);
        // The pause lets the services tab load its current lists before the transfer row is looked
        // up.
        settle(800);
        tapItem((ListView) main.findViewById(R.id.lv_current_transfer),
                o -> id.equals(((CurrentServiceResponseDto.CurrentOfflineOutpatient) o).getTreatmentId()));
        TransferDetailFragment detail = open(main, TransferDetailFragment.class);
        shows(detail, "李明", "王芳", "100元", "反复上腹痛，需胃镜检查", "7天", "中心医院门诊楼2层消化内科", "请空腹就诊", date);

        tapItem((GridView) detail.findViewById(R.id.gv_images), o -> "seed/treatment-2".equals(o));
        // Tapping the second picture opens a viewer at position 1, its zero-based index in the
        // comma-separated pic_urls.
        assertEquals(1, shadowOf(detail).getNextStartedActivity().getIntExtra("position", -1));

        tap(detail, R.id.tv_contact_customer_service);
        tapIn(dialog(detail, "TransferDetailFragment"), R.id.btn_dialog_confirm);
        assertEquals("tel:4000000000", shadowOf(detail).getNextStartedActivity().getDataString());
    }

    static BuyPrivateDoctorServiceFragment openPackages(MainActivity main, String doctorId) {
        return buyService(openDoctor(main, doctorId), R.id.rl_private_doctor, BuyPrivateDoctorServiceFragment.class);
    }

    @Test
    public void packagePaidFromBalanceMakesPhoneConsultationFree() {
        Store.Account a = newPatient("赵女士");
        giveBalance(a, 100);
        MainActivity main = start(a);
        BuyPrivateDoctorServiceFragment buy = openPackages(main, "2");
        shows(buy, "200元/月", "周套餐", "年度套餐");
        ViewGroup packages = (ViewGroup) buy.findViewById(R.id.fl_packages);
        // Choosing the first package, the weekly one, sets the expiry to today plus seven days.
        packages.getChildAt(0).performClick();
        assertEquals("周套餐", ((TextView) packages.getChildAt(0)).getText().toString());
        assertEquals(LocalDate.now().plusDays(7).toString(), text(buy, R.id.tv_expiration_time));
        // The amount left to pay is 0.00元 because the balance of 100 covers the package. The later
        // balance of 40.00 means 60 was taken from it.
        assertEquals("0.00元", text(buy, R.id.tv_payment_amount));
        tap(buy, R.id.btn_buy);
        waitFor(() -> "支付成功".equals(toast()));
        assertEquals("1", mine("private_services", a).get(0).get("pay_state"));
        assertEquals(LocalDate.now().plusDays(7).toString(), mine("private_services", a).get(0).get("end_date"));
        // setScale(2) is needed because BigDecimal.equals also compares scale, so 40 and 40.00
        // would differ.
        assertEquals(new BigDecimal("40.00"), a.balance.setScale(2));
        // The pause lets the payment's follow-up work finish before the doctor's page is opened
        // again.
        settle(1500);

        // the doctor's phone consultation is now free: confirmed at once, without checkout
        DoctorDetailFragment detail = openDoctor(main, "2");
        assertEquals("免费", text(detail, R.id.tv_phone_counseling_price));
        PBuyPhoneVideoServiceFragment phone = buyService(detail, R.id.rl_phone_counseling, PBuyPhoneVideoServiceFragment.class);
        // With the package active, the phone booking hides its payment prompt, and confirming
        // skips checkout and goes straight to the appointment detail.
        assertEquals(View.GONE, phone.findViewById(R.id.ll_payment_prompt).getVisibility());
        pickFreeTime(phone);
        chooseArchive(phone);
        tap(phone, R.id.btn_confirm);
        waitFor(() -> !mine("bookings", a).isEmpty());
        shows(open(phone, PPhoneVideoAppointmentDetailFragment.class), "王芳", "电话咨询预约成功", "0元");
        assertEquals("1", mine("bookings", a).get(0).get("pay_state"));
        assertEquals("0", mine("bookings", a).get(0).get("price"));
    }

    @Test
    public void unpaidPackageIsCancelledAndPaidOneKept() {
        Store.Account a = newPatient(null);
        BuyPrivateDoctorServiceFragment buy = openPackages(start(a), "1");
        // no balance: paid online (the first method), which the payment stand-in leaves unpaid: cancelled
        tap(buy, R.id.btn_buy);
        waitFor(() -> "支付未完成".equals(toast()));
        // When payment is left unfinished, both the payment order and the package end in pay_state
        // "2".
        waitFor(() -> "2".equals(mine("pay_orders", a).get(0).get("pay_state")));
        assertEquals("2", mine("private_services", a).get(0).get("pay_state"));
        // with a payment service that pays, the package is kept
        payingGateway();
        choosePayment(buy, "微信支付");
        tap(buy, R.id.btn_buy);
        waitFor(() -> "支付成功".equals(toast()));
        // The second attempt adds new rows at index 1 and does not reuse the cancelled ones.
        // Choosing 微信支付 stores payment_method "3".
        assertEquals("1", mine("private_services", a).get(1).get("pay_state"));
        assertEquals("3", mine("pay_orders", a).get(1).get("payment_method"));
    }

    static VipCardFragment openPlans(MainActivity main) {
        // The plans screen is reached from the home tab's private-doctor entry, not from a
        // doctor's page.
        tap(main, R.id.rl_tabbar_item1);
        tap(main, R.id.rl_private_doctor);
        return open(main, VipCardFragment.class);
    }

    @Test
    public void plansAndMembersGoLookStartsTheService() {
        Store.Account a = newPatient(null);
        giveBalance(a, 300);
        MainActivity main = start(a);
        VipCardFragment plans = openPlans(main);
        shows(plans, "VIP银卡", "199元", "电话咨询：2次", "VIP金卡", "599元", "门诊预约：3次（主任医师）");
        // The member banner is hidden before any card has been bought.
        assertEquals(View.GONE, plans.findViewById(R.id.rl_have_vip_card).getVisibility());

        // a member first: the silver card, paid from the balance
        tapItem((ListView) plans.findViewById(R.id.lv_mem_setmeal_list),
                o -> "1".equals(((MemSetmealListResponseDto.MemSetmeal) o).getDuesId()));
        VipCardIntroductionFragment intro = open(plans, VipCardIntroductionFragment.class);
        tap(intro, R.id.btn_go_pay);
        tap(open(intro, PBuyServicePaymentFragment.class), R.id.btn_buy);
        // A card row with pay_state "1" marks a paid membership; the pause after it lets the
        // purchase's follow-up screens settle.
        waitFor(() -> !mine("vip_cards", a).isEmpty() && "1".equals(mine("vip_cards", a).get(0).get("pay_state")));
        settle(1500);

        // A new plans screen is opened so that membership is loaded again, and this time the
        // banner must be visible.
        VipCardFragment member = openPlans(main);
        assertEquals(View.VISIBLE, member.findViewById(R.id.rl_have_vip_card).getVisibility());
        tap(member, R.id.tv_go_look);
        // Go look starts its screen asynchronously, so the test waits for a started activity
        // before opening it.
        waitFor(() -> shadowOf(member).peekNextStartedActivity() != null);
        CompleteHealthRecordFragment start = open(member, CompleteHealthRecordFragment.class);
        // Without a completed health record, the started screen first shows a dialog asking for
        // one.
        assertTrue(texts(dialog(start, "CompleteHealthRecordFragment")).contains("请先完善健康档案"));
        Map<String, Object> card = mine("vip_cards", a).get(0);
        // The card is tied to doctor 3 or doctor 4, and the test accepts either.
        assertTrue(card.toString(), "3".equals(card.get("doctor_id")) || "4".equals(card.get("doctor_id")));
        // without an archive, completing it starts a new one
        tap(start, R.id.btn_complete_health_record);
        open(start, CreateHealthReportFragment.class);
    }
}
