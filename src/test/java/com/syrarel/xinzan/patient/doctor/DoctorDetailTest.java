/*
 * Exercises the doctor detail page through Robolectric: each test opens a doctor from the home
 * list or a department list, taps service rows, and checks the buy dialog, the next started screen
 * or the latest toast. The helpers chain in order: tapService taps a row and looks up the dialog
 * the fragment manager holds under the tag "BaseCommonActivity", press clicks that dialog's buy
 * button, and assertLeadsTo reads the intent the click started. The follow test checks both the
 * buttons and the rows the server keeps in its "attentions" table. Rows added with add are undone
 * after each test by the base class.
 */
package com.syrarel.xinzan.patient.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.ui.BuyOutpatientServiceFragment;
import com.syrarel.xinzan.patient.ui.BuyPrivateDoctorServiceFragment;
import com.syrarel.xinzan.patient.ui.DoctorDetailFragment;
import com.syrarel.xinzan.patient.ui.MainActivity;
import com.syrarel.xinzan.patient.ui.PBuyPhoneVideoServiceFragment;
import com.syrarel.xinzan.patient.ui.PBuyServicePaymentFragment;
import com.syrarel.xinzan.patient.ui.PStartQuestFragment;

import org.junit.Test;

import java.util.Map;

import standin.backend.Store;

/** The doctor's page: its services and where each leads, and following the doctor. */
public class DoctorDetailTest extends DoctorTestBase {

    /** Taps a service row and returns the buy dialog it shows (null when it shows none). */
    static DialogFragment tapService(DoctorDetailFragment detail, int row) {
        // The wait lets the dialog be added before it is looked up by tag.
        tap(detail, row);
        settle(200);
        // The cast of a missing fragment gives null, which tests read as "no dialog shown" and
        // check with assertNull.
        return (DialogFragment) detail.getFragmentManager().findFragmentByTag("BaseCommonActivity");
    }

    /**
     * Needs a dialog from tapService that is not null, since it reaches into the dialog's own view
     * tree.
     */
    static void press(DialogFragment dialog) {
        dialog.getDialog().findViewById(R.id.btn_buy).performClick();
        settle(200);
    }

    /** Taps the row, then the dialog's button, and checks the screen that opens. */
    static void assertLeadsTo(Class<?> type, DoctorDetailFragment detail, int row) {
        press(tapService(detail, row));
        // getNextStartedActivity takes the intent off the queue, so each call checks only the
        // screen its own press started.
        assertEquals(type.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    static String text(DoctorDetailFragment detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void serviceRowsLeadWhereTheCodeSendsThemAfterLogin() {
        // startApp without waiting for sync, and signed out, so the first purchase must ask for a
        // login.
        DoctorDetailFragment detail = openHomeDoctor(startApp(), "李明");
        String shown = texts(detail);
        // The whole page text is the failure message, so a missing price shows what was there
        // instead.
        assertTrue(shown, shown.contains("30元/次") && shown.contains("20元/分钟") && shown.contains("300元/月"));
        DialogFragment dialog = tapService(detail, R.id.rl_image_text_consult);
        String asked = visibleTexts(dialog.getDialog().getWindow().getDecorView());
        assertTrue(asked, asked.contains("李明医生的图文咨询") && asked.contains("30元/次"));
        // signed out, buying asks for a login first; back from it, the page loads again
        press(dialog);
        // Takes the login intent the page started for a result, signs in with a fresh account, and
        // hands the result back so the page reloads.
        loginWhenAsked(detail, newAccount());
        assertLeadsTo(PBuyServicePaymentFragment.class, detail, R.id.rl_image_text_consult);
        // Phone and video rows both lead to the same purchase screen.
        assertLeadsTo(PBuyPhoneVideoServiceFragment.class, detail, R.id.rl_phone_counseling);
        assertLeadsTo(PBuyPhoneVideoServiceFragment.class, detail, R.id.rl_video_counseling);
        assertLeadsTo(BuyPrivateDoctorServiceFragment.class, detail, R.id.rl_private_doctor);
        assertLeadsTo(BuyOutpatientServiceFragment.class, detail, R.id.rl_outpatient);
    }

    @Test
    public void buyDialogShowsItsServiceAgainWhenTheScreenIsRecreated() {
        DoctorDetailFragment detail = openHomeDoctor(startApp(), "李明");
        tapService(detail, R.id.rl_image_text_consult);
        // Recreating builds a new activity, so the restored dialog is looked up in the new
        // activity's fragment manager rather than the old page's.
        Activity again = recreate(detail);
        DialogFragment dialog = (DialogFragment) again.getFragmentManager().findFragmentByTag("BaseCommonActivity");
        String asked = visibleTexts(dialog.getDialog().getWindow().getDecorView());
        assertTrue(asked, asked.contains("李明医生的图文咨询") && asked.contains("30元/次"));
    }

    @Test
    public void closedServicesAndABoughtPrivateDoctorChangeTheRows() {
        // A synced start is needed because openListedDoctor goes through the department tiles,
        // which come from the synced tables.
        MainActivity main = startSynced();
        Store.Account a = newAccount();
        signIn(main, a.phone, a.password);
        tap(main, R.id.rl_tabbar_item1);
        // 陈静 offers no video consultation
        DoctorDetailFragment detail = openListedDoctor(main, "儿科", "陈静");
        // With the service not offered, tapping the row shows no dialog, only a toast.
        assertNull(tapService(detail, R.id.rl_video_counseling));
        assertEquals("陈静医生暂未开通视频咨询服务", toast());

        // with 王芳 as private doctor, image-text is free and leads straight to a question
        add("orders", record("order_id", backend.store.nextId(), "doctor_id", "2",
                "patient_id", a.patientId, "srvce_item", "04", "end_date", ""));
        // The page is opened again after the order row for doctor "2" is added, so it loads that
        // order.
        detail = openHomeDoctor(main, "王芳");
        assertEquals("免费", text(detail, R.id.tv_image_text_price));
        DialogFragment dialog = tapService(detail, R.id.rl_image_text_consult);
        // With the order in place the dialog's button reads btn_quest_now instead of a buy label,
        // and pressing it opens the question screen directly.
        assertEquals(detail.getString(R.string.btn_quest_now),
                ((TextView) dialog.getDialog().findViewById(R.id.btn_buy)).getText().toString());
        press(dialog);
        assertEquals(PStartQuestFragment.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // The private doctor row refuses a second purchase: no dialog, only the toast below.
        assertNull(tapService(detail, R.id.rl_private_doctor));
        assertEquals("您已购买王芳医生的私人医生服务，无需重复购买", toast());
    }

    @Test
    public void followingIsKeptByTheServer() {
        MainActivity main = startApp();
        DoctorDetailFragment detail = openHomeDoctor(main, "王芳");
        // signed out, following asks for a login first
        tap(detail, R.id.btn_follow);
        Store.Account a = newAccount();
        loginWhenAsked(detail, a);
        // Read after login but before following, as the baseline for the count checked on the
        // reopened page.
        String fans = text(detail, R.id.tv_followers_count);
        tap(detail, R.id.btn_follow);
        // The longer wait covers the follow request's round trip before the toast and the table
        // are read.
        settle(600);
        assertEquals("关注成功", toast());
        assertEquals(1, attentions(a));
        assertEquals(View.GONE, detail.findViewById(R.id.btn_follow).getVisibility());

        // A fresh page reads the follow from the server: unfollow shows, and a baseline of "3"
        // must now read "4".
        DoctorDetailFragment again = openHomeDoctor(main, "王芳");
        assertEquals(View.VISIBLE, again.findViewById(R.id.btn_unfollow).getVisibility());
        assertEquals(String.valueOf(Integer.parseInt(fans) + 1), text(again, R.id.tv_followers_count));
        tap(again, R.id.btn_unfollow);
        settle(600);
        assertEquals("已取消关注", toast());
        assertEquals(0, attentions(a));
        assertEquals(View.VISIBLE, again.findViewById(R.id.btn_follow).getVisibility());
        // the first page still offers to unfollow: the server refuses, having no such follow
        tap(detail, R.id.btn_unfollow);
        settle(600);
        assertEquals("您尚未关注该医生", toast());
    }

    /**
     * Counts the "attentions" rows whose patient is the account and whose doctor is "2", comparing
     * both through Store.str; a duplicate row counts again, so 1 after following proves exactly
     * one row was written.
     */
    static int attentions(Store.Account a) {
        int n = 0;
        for (Map<String, Object> row : backend.store.table("attentions")) {
            n += a.patientId.equals(Store.str(row.get("patient_id"))) && "2".equals(Store.str(row.get("doctor_id"))) ? 1 : 0;
        }
        return n;
    }
}
