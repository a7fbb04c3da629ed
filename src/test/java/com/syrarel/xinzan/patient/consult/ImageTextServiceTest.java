/*
 * Tests the free-clinic doctor list from the home tab and the doctor's image-text service page it
 * opens, through the UI and against the backend store. freeClinic opens the list, and firstDoctor
 * taps position 1 of the list's inner ListView and follows the page that starts. filter works the
 * drop-downs shown in popup windows, and listsDoctor checks that exactly one of the seeded doctor
 * or the empty-list message is shown after each change.
 */
package com.syrarel.xinzan.patient.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrarel.xinzan.common.dao.DepartmentDao;
import com.syrarel.xinzan.common.dao.ProvinceCityDao;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.ui.ImageTextConsultDetailFragment;
import com.syrarel.xinzan.patient.ui.LoginActivity;
import com.syrarel.xinzan.patient.ui.MainActivity;
import com.syrarel.xinzan.patient.ui.PBuyServicePaymentFragment;
import com.syrarel.xinzan.patient.ui.VolunteerDoctorListFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The doctor's image-text service page (111) and today's free clinic (138) that leads to it. */
public class ImageTextServiceTest extends ConsultTestBase {

    private static VolunteerDoctorListFragment freeClinic(MainActivity main) {
        tap(main, R.id.rl_tabbar_item1);
        tap(main, R.id.rl_volunteer_doctor);
        return open(main, VolunteerDoctorListFragment.class);
    }

    private static ImageTextConsultDetailFragment firstDoctor(VolunteerDoctorListFragment clinic) {
        // Position 1 of the refreshable list is the one tapped; the tests rely on it being the
        // seeded doctor.
        tapRow(((PullToRefreshListView) clinic.findViewById(R.id.lv_doctor_list)).getRefreshableView(), 1);
        return open(clinic, ImageTextConsultDetailFragment.class);
    }

    /** Opens a filter's drop-down and taps the row with each text in turn (a province, then its city). */
    private static void filter(VolunteerDoctorListFragment clinic, int buttonId, String... options) {
        tap(clinic, buttonId);
        // The drop-down is the application's latest popup window; its content view holds the
        // lists.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The location filter has two lists, filled in order (province, then city), so it takes
        // two options; the others take one, from a single list.
        int[] lists = buttonId == R.id.btn_select_location ? new int[] {R.id.lv_province, R.id.lv_city} : new int[] {R.id.ls_selections};
        for (int n = 0; n < options.length; n++) {
            ListView list = (ListView) popup.findViewById(lists[n]);
            int i = 0;
            // Rows are built through the adapter rather than read from laid-out children, so
            // options below the visible part are found too.
            while (!visibleTexts(list.getAdapter().getView(i, null, list)).trim().equals(options[n])) {
                i++;
            }
            View row = list.getAdapter().getView(i, null, list);
            // Rows that carry their own click listener are clicked directly; plain rows go through
            // the list's item click, with the position used as id.
            if (row.hasOnClickListeners()) {
                row.performClick();
            } else {
                list.performItemClick(row, i, i);
            }
        }
        // Waits for the doctor list to reload under the new filter.
        settle(1000);
    }

    private static boolean listsDoctor(VolunteerDoctorListFragment clinic) {
        String shown = texts(clinic);
        // Exactly one of the two texts must be present: the doctor's name or the no-doctor
        // message.
        assertTrue(shown, shown.contains("赵强") != shown.contains(clinic.getString(R.string.no_volunteer_doctor)));
        return shown.contains("赵强");
    }

    @Test
    public void freeClinicDoctorOpensServicePageWithCharityPriceAndBuyLeadsToCheckout() {
        MainActivity main = start(newPatient());
        VolunteerDoctorListFragment clinic = freeClinic(main);
        // The list shows the charity price and the usual price, and the remaining quota matches a
        // number pattern.
        shows(clinic, "赵强", "5元", "10元");
        assertTrue(texts(clinic).matches("(?s).*剩余\\d+个.*"));

        ImageTextConsultDetailFragment page = firstDoctor(clinic);
        shows(page, "赵强", "骨科", "妇幼保健院");
        // the charity price while today's quota lasts, the usual price struck through
        assertEquals("5元/次", text(page, R.id.tv_sale_price_once));
        assertEquals("原价10元/次", text(page, R.id.tv_service_price_vol_once));
        assertEquals("5元", text(page, R.id.tv_price));
        assertTrue(text(page, R.id.tv_remaining_qty).matches("剩余\\d+个"));
        // While the charity price applies, the plain usual-price view is hidden.
        assertEquals(View.GONE, page.findViewById(R.id.tv_service_price_once).getVisibility());

        tap(page, R.id.btn_buy_it_now);
        shows(open(page, PBuyServicePaymentFragment.class), "赵强");
    }

    @Test
    public void freeClinicFiltersByDepartmentAndCityAndSortsAndBuyingNeedsLogin() {
        // The app is started without signing in; the waitFor that follows holds until the local
        // department and city tables match the server's, so the drop-downs are complete.
        MainActivity main = startApp();
        // the drop-downs offer the departments and cities that the start synced
        waitFor(() -> DepartmentDao.getAll().size() == backend.store.table("departments").size()
                && ProvinceCityDao.getAll().size() == backend.store.table("cities").size());
        VolunteerDoctorListFragment clinic = freeClinic(main);
        assertTrue(listsDoctor(clinic));
        // Pediatrics hides the doctor and orthopedics brings them back; Beijing then hides them
        // and Guangzhou shows them again, and the sort keeps them listed.
        filter(clinic, R.id.btn_select_department, "儿科");
        assertFalse(listsDoctor(clinic));
        filter(clinic, R.id.btn_select_department, "骨科");
        assertTrue(listsDoctor(clinic));
        filter(clinic, R.id.btn_select_location, "北京市", "北京市");
        assertFalse(listsDoctor(clinic));
        filter(clinic, R.id.btn_select_location, "广东省", "广州市");
        assertTrue(listsDoctor(clinic));
        filter(clinic, R.id.btn_sort, clinic.getString(R.string.service_filtrate3));
        assertTrue(listsDoctor(clinic));

        // signed out, "buy" asks to log in first
        ImageTextConsultDetailFragment page = firstDoctor(clinic);
        tap(page, R.id.btn_buy_it_now);
        open(page, LoginActivity.class);
    }
}
