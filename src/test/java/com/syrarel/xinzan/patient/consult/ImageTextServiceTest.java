package com.syrarel.xinzan.patient.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrarel.xinzan.common.dao.DepartmentDao;
import com.syrarel.xinzan.common.dao.ProvinceCityDao;
import com.syrarel.xinzan.common.entity.DropDownListEntity;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.responsedto.CharityDoctorListResponseDto;
import com.syrarel.xinzan.patient.ui.ImageTextConsultDetailFragment;
import com.syrarel.xinzan.patient.ui.LoginActivity;
import com.syrarel.xinzan.patient.ui.MainActivity;
import com.syrarel.xinzan.patient.ui.PBuyServicePaymentFragment;
import com.syrarel.xinzan.patient.ui.VolunteerDoctorListFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

/** The doctor's image-text service page (111) and today's free clinic (138) that leads to it. */
public class ImageTextServiceTest extends ConsultTestBase {

    private static VolunteerDoctorListFragment freeClinic(MainActivity main) {
        tap(main, R.id.rl_tabbar_item1);
        tap(main, R.id.rl_volunteer_doctor);
        return open(main, VolunteerDoctorListFragment.class);
    }

    private static ListView doctors(VolunteerDoctorListFragment clinic) {
        return ((PullToRefreshListView) clinic.findViewById(R.id.lv_doctor_list)).getRefreshableView();
    }

    /** The names in the list, in order. */
    private static List<String> names(VolunteerDoctorListFragment clinic) {
        ListView list = doctors(clinic);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item != null) {
                names.add(((CharityDoctorListResponseDto.CharityDoctor) item).getName());
            }
        }
        return names;
    }

    /** Opens a filter's drop-down and picks the row with the given text. */
    private static void filter(VolunteerDoctorListFragment clinic, int buttonId, String option) {
        tap(clinic, buttonId);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView rows = (ListView) popup.getContentView().findViewById(R.id.ls_selections);
        for (int i = 0; i < rows.getCount(); i++) {
            if (option.equals(((DropDownListEntity) rows.getItemAtPosition(i)).getName())) {
                rows.performItemClick(null, i, i);
                settle(1000);
                return;
            }
        }
        throw new AssertionError("no option " + option);
    }

    /** Opens the location drop-down and taps the province, then the city (a row of each list). */
    private static void location(VolunteerDoctorListFragment clinic, String province, String city) {
        tap(clinic, R.id.btn_select_location);
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tapLocationRow((ListView) content.findViewById(R.id.lv_province), province);
        tapLocationRow((ListView) content.findViewById(R.id.lv_city), city);
        settle(1000);
    }

    private static void tapLocationRow(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (visibleTexts(row).trim().equals(name)) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no location " + name);
    }

    @Test
    public void freeClinicDoctorOpensServicePageWithCharityPriceAndBuyLeadsToCheckout() {
        MainActivity main = start(newPatient());
        VolunteerDoctorListFragment clinic = freeClinic(main);
        String list = texts(clinic);
        assertTrue(list, list.contains("赵强") && list.contains("5元") && list.contains("10元"));
        assertTrue(list, list.matches("(?s).*剩余\\d+个.*"));

        tapRow(doctors(clinic), 1);
        ImageTextConsultDetailFragment page = open(clinic, ImageTextConsultDetailFragment.class);
        String shown = texts(page);
        assertTrue(shown, shown.contains("赵强") && shown.contains("骨科") && shown.contains("妇幼保健院"));
        // the charity price while today's quota lasts, the usual price struck through
        assertEquals("5元/次", text(page, R.id.tv_sale_price_once));
        assertEquals("原价10元/次", text(page, R.id.tv_service_price_vol_once));
        assertEquals("5元", text(page, R.id.tv_price));
        assertTrue(text(page, R.id.tv_remaining_qty).matches("剩余\\d+个"));
        assertEquals(View.GONE, page.findViewById(R.id.tv_service_price_once).getVisibility());

        tap(page, R.id.btn_buy_it_now);
        PBuyServicePaymentFragment checkout = open(page, PBuyServicePaymentFragment.class);
        assertTrue(texts(checkout), texts(checkout).contains("赵强"));
    }

    @Test
    public void freeClinicFiltersByDepartmentAndCityAndSortsAndBuyingNeedsLogin() {
        MainActivity main = startApp();
        // the drop-downs offer the departments and cities that the start synced
        waitFor(() -> DepartmentDao.getAll().size() == backend.store.table("departments").size()
                && ProvinceCityDao.getAll().size() == backend.store.table("cities").size());
        VolunteerDoctorListFragment clinic = freeClinic(main);
        assertEquals("[赵强]", names(clinic).toString());

        filter(clinic, R.id.btn_select_department, "儿科");
        assertEquals("[]", names(clinic).toString());
        assertTrue(texts(clinic), texts(clinic).contains(clinic.getString(R.string.no_volunteer_doctor)));
        filter(clinic, R.id.btn_select_department, "骨科");
        assertEquals("[赵强]", names(clinic).toString());

        location(clinic, "北京市", "北京市");
        assertEquals("[]", names(clinic).toString());
        location(clinic, "广东省", "广州市");
        assertEquals("[赵强]", names(clinic).toString());

        filter(clinic, R.id.btn_sort, clinic.getString(R.string.service_filtrate3));
        assertEquals("[赵强]", names(clinic).toString());
        assertFalse(texts(clinic).contains(clinic.getString(R.string.no_volunteer_doctor)));

        // signed out, "buy" asks to log in first
        tapRow(doctors(clinic), 1);
        ImageTextConsultDetailFragment page = open(clinic, ImageTextConsultDetailFragment.class);
        tap(page, R.id.btn_buy_it_now);
        open(page, LoginActivity.class);
    }
}
