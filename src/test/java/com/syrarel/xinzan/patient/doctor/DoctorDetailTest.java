package com.syrarel.xinzan.patient.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;

import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.ui.BuyOutpatientServiceFragment;
import com.syrarel.xinzan.patient.ui.BuyPrivateDoctorServiceFragment;
import com.syrarel.xinzan.patient.ui.DoctorDetailFragment;
import com.syrarel.xinzan.patient.ui.MainActivity;
import com.syrarel.xinzan.patient.ui.PBuyPhoneVideoServiceFragment;
import com.syrarel.xinzan.patient.ui.PBuyServicePaymentFragment;
import com.syrarel.xinzan.patient.ui.PDoctorListFragment;
import com.syrarel.xinzan.patient.ui.PStartQuestFragment;

import org.junit.Test;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.backend.Store;

/** The doctor's page: its services and where each leads, and following the doctor. */
public class DoctorDetailTest extends DoctorTestBase {

    /** A doctor that the home page does not show: through find a doctor and the department's list. */
    static DoctorDetailFragment openListedDoctor(MainActivity main, String department, String name) {
        PDoctorListFragment list = FindDoctorTest.openDepartment(FindDoctorTest.openFindDoctor(main), department);
        tapRow(((com.handmark.pulltorefresh.library.PullToRefreshListView) list.findViewById(R.id.lv_doctor_list))
                .getRefreshableView(), name);
        return open(list, DoctorDetailFragment.class);
    }

    /** Taps a service row and returns the buy dialog it shows (null when it shows none). */
    static DialogFragment tapService(DoctorDetailFragment detail, int row) {
        tap(detail, row);
        settle(200);
        return (DialogFragment) detail.getFragmentManager().findFragmentByTag("BaseCommonActivity");
    }

    /** Taps the dialog's button. */
    static void press(DialogFragment dialog) {
        dialog.getDialog().findViewById(R.id.btn_buy).performClick();
        settle(200);
    }

    /** Taps the dialog's button and returns the screen it opened. */
    static Intent buy(DoctorDetailFragment detail, DialogFragment dialog) {
        press(dialog);
        return shadowOf(detail).getNextStartedActivity();
    }

    static void assertOpens(Class<?> type, Intent intent) {
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void serviceRowsLeadWhereTheCodeSendsThemAfterLogin() {
        MainActivity main = startApp();
        DoctorDetailFragment detail = openHomeDoctor(main, "李明");
        String shown = texts(detail);
        assertTrue(shown, shown.contains("30元/次") && shown.contains("20元/分钟") && shown.contains("300元/月"));
        DialogFragment dialog = tapService(detail, R.id.rl_image_text_consult);
        String asked = visibleTexts(dialog.getDialog().getWindow().getDecorView());
        assertTrue(asked, asked.contains("李明医生的图文咨询") && asked.contains("30元/次"));
        // signed out, buying asks for a login first; back from it, the page loads again
        press(dialog);
        loginWhenAsked(detail, newAccount());
        assertTrue(texts(detail).contains("30元/次"));
        assertOpens(PBuyServicePaymentFragment.class, buy(detail, tapService(detail, R.id.rl_image_text_consult)));
        assertOpens(PBuyPhoneVideoServiceFragment.class, buy(detail, tapService(detail, R.id.rl_phone_counseling)));
        Intent video = buy(detail, tapService(detail, R.id.rl_video_counseling));
        assertOpens(PBuyPhoneVideoServiceFragment.class, video);
        assertOpens(BuyPrivateDoctorServiceFragment.class, buy(detail, tapService(detail, R.id.rl_private_doctor)));
        assertOpens(BuyOutpatientServiceFragment.class, buy(detail, tapService(detail, R.id.rl_outpatient)));
    }

    @Test
    public void closedServicesAndABoughtPrivateDoctorChangeTheRows() {
        MainActivity main = startSynced();
        Store.Account a = newAccount();
        signIn(main, a.phone, a.password);
        tap(main, R.id.rl_tabbar_item1);
        // 陈静 offers no video consultation
        DoctorDetailFragment detail = openListedDoctor(main, "儿科", "陈静");
        assertNull(tapService(detail, R.id.rl_video_counseling));
        assertEquals("陈静医生暂未开通视频咨询服务", toast());

        // with 王芳 as private doctor, image-text is free and leads straight to a question
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("order_id", backend.store.nextId());
        order.put("doctor_id", "2");
        order.put("patient_id", a.patientId);
        order.put("srvce_item", "04");
        order.put("end_date", "");
        backend.store.table("orders").add(order);
        try {
            detail = openHomeDoctor(main, "王芳");
            assertEquals("免费", ((android.widget.TextView) detail.findViewById(R.id.tv_image_text_price)).getText());
            DialogFragment dialog = tapService(detail, R.id.rl_image_text_consult);
            assertEquals(detail.getString(R.string.btn_quest_now),
                    ((android.widget.TextView) dialog.getDialog().findViewById(R.id.btn_buy)).getText());
            assertOpens(PStartQuestFragment.class, buy(detail, dialog));
            assertNull(tapService(detail, R.id.rl_private_doctor));
            assertEquals("您已购买王芳医生的私人医生服务，无需重复购买", toast());
        } finally {
            backend.store.table("orders").remove(order);
        }
    }

    @Test
    public void followingIsKeptByTheServer() {
        MainActivity main = startApp();
        DoctorDetailFragment detail = openHomeDoctor(main, "王芳");
        // signed out, following asks for a login first
        tap(detail, R.id.btn_follow);
        Store.Account a = newAccount();
        loginWhenAsked(detail, a);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_follow).getVisibility());
        String fans = ((android.widget.TextView) detail.findViewById(R.id.tv_followers_count)).getText().toString();
        tap(detail, R.id.btn_follow);
        settle(600);
        assertEquals("关注成功", toast());
        assertNotNull(attention(a, "2"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_unfollow).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.btn_follow).getVisibility());

        detail = openHomeDoctor(main, "王芳");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_unfollow).getVisibility());
        assertEquals(String.valueOf(Integer.parseInt(fans) + 1),
                ((android.widget.TextView) detail.findViewById(R.id.tv_followers_count)).getText().toString());
        tap(detail, R.id.btn_unfollow);
        settle(600);
        assertEquals("已取消关注", toast());
        assertNull(attention(a, "2"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_follow).getVisibility());
    }

    static Map<String, Object> attention(Store.Account a, String doctorId) {
        for (Map<String, Object> row : backend.store.table("attentions")) {
            if (a.patientId.equals(Store.str(row.get("patient_id"))) && doctorId.equals(Store.str(row.get("doctor_id")))) {
                return row;
            }
        }
        return null;
    }
}
