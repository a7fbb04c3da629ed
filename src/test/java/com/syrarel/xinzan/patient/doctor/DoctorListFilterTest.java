/*
 * Drives the doctor list's drop-down buttons for location, department, sort order and service,
 * then checks the button labels, which rows show as chosen, and the doctors the list holds in
 * order. dropDown taps a button and takes the window Robolectric saw shown last; rows finds a list
 * inside it; choose taps a row either through its own click listener or through its list's item
 * click. select joins these for windows with a single list, while the location window has a
 * province list and a city list that tests drive one after the other.
 */
package com.syrarel.xinzan.patient.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syrarel.xinzan.common.component.DropDownListFirstLevelItemView;
import com.syrarel.xinzan.common.component.DropDownListItemView;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.ui.PDoctorListFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The doctor list's drop-down filters: location, department, sort order and service. */
public class DoctorListFilterTest extends DoctorTestBase {

    /** Taps a drop-down button and returns the window it opens. */
    static PopupWindow dropDown(PDoctorListFragment list, int button) {
        tap(list, button);
        // The latest popup is taken, so this must run straight after the tap; the assertion fails
        // if the tap opened nothing.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        // Lets the window lay out its rows, since row lookups only see rows that are shown.
        settle(100);
        return window;
    }

    static View rows(PopupWindow window, int listId) {
        return window.getContentView().findViewById(listId);
    }

    /** Taps the row with the text: location rows take the tap themselves, the others through their list. */
    static void choose(View rows, String text) {
        View row = row(rows, text);
        // Location rows carry their own listener; for any other row performClick would do nothing,
        // so the tap goes through the list's item click.
        if (row.hasOnClickListeners()) {
            row.performClick();
        } else {
            tapRow(rows, text);
        }
        // The wait covers the list reload that a choice starts.
        settle(600);
    }

    static void select(PDoctorListFragment list, int button, String text) {
        // Only for windows whose one list is ls_selections.
        choose(rows(dropDown(list, button), R.id.ls_selections), text);
    }

    static String label(PDoctorListFragment list, int id) {
        // The label lives in a textView inside the button, not on the button itself.
        return ((TextView) list.findViewById(id).findViewById(R.id.textView)).getText().toString();
    }

    /** The rows that show as chosen. */
    static String checked(View rows) {
        // Only shown rows are checked, and each must be one of the two item view types. Texts are
        // joined with no separator, so one expected name proves one row is marked.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ((AdapterView<?>) rows).getChildCount(); i++) {
            View row = ((AdapterView<?>) rows).getChildAt(i);
            if (row instanceof DropDownListItemView ? ((DropDownListItemView) row).mCheck
                    : ((DropDownListFirstLevelItemView) row).mCheck) {
                sb.append(visibleTexts(row).trim());
            }
        }
        return sb.toString();
    }

    @Test
    public void filtersNarrowTheListAndSortOrdersIt() {
        // One evaluation for doctor "3", so the most-evaluated sort below puts that doctor ahead
        // of the other.
        add("appraises", record("evaluate_id", "9301", "to_id", "3", "user_login", "周**", "grade", "1"));
        PDoctorListFragment list = openDepartment(openFindDoctor(startSynced()), "骨科");
        // All departments first, so the location filter acts on the whole list.
        select(list, R.id.btn_select_department, "全部科室");
        assertTrue(doctors(list), doctors(list).contains("刘洋"));
        PopupWindow window = dropDown(list, R.id.btn_select_location);
        choose(rows(window, R.id.lv_province), "广东省");
        choose(rows(window, R.id.lv_city), "广州市");
        assertEquals("广州市", label(list, R.id.btn_select_location));
        assertEquals("[陈静, 赵强]", doctors(list));
        // The service filter is reset to all before sorting, so the sort sees both doctors again.
        select(list, R.id.btn_serivce_filtrate, "私人医生");
        assertEquals("[赵强]", doctors(list));
        select(list, R.id.btn_serivce_filtrate, "全部服务");
        // by evaluations: the one evaluated comes first
        select(list, R.id.btn_sort, "评价最多");
        assertEquals("评价最多", label(list, R.id.btn_sort));
        assertEquals("[赵强, 陈静]", doctors(list));
    }

    /** DropDownButton and its windows: the preset choice, one choice at a time, "all", province then city. */
    @Test
    public void dropDownSelectionRules() {
        PDoctorListFragment list = openDepartment(openFindDoctor(startSynced()), "骨科");
        assertEquals("骨科", label(list, R.id.btn_select_department));
        PopupWindow window = dropDown(list, R.id.btn_select_department);
        // The department whose tile opened the list is already marked as chosen.
        assertEquals("骨科", checked(rows(window, R.id.ls_selections)));
        choose(rows(window, R.id.ls_selections), "儿科");
        // Choosing a row closes the window.
        assertFalse(window.isShowing());
        assertEquals("儿科", label(list, R.id.btn_select_department));
        assertEquals("[陈静]", doctors(list));
        window = dropDown(list, R.id.btn_select_department);
        assertEquals("儿科", checked(rows(window, R.id.ls_selections)));
        choose(rows(window, R.id.ls_selections), "全部科室");
        assertEquals("全部科室", label(list, R.id.btn_select_department));

        // a province shows its cities under an "all" row; the label changes once a city row is chosen
        window = dropDown(list, R.id.btn_select_location);
        // Before a province is chosen the city list is empty.
        assertEquals("", visibleTexts(rows(window, R.id.lv_city)));
        choose(rows(window, R.id.lv_province), "广东省");
        // An extra wait so the city list shows its rows before they are read.
        settle(100);
        assertEquals("全部地区\n广州市\n深圳市\n", visibleTexts(rows(window, R.id.lv_city)));
        // Choosing a province alone leaves the label on the all-places text; only a city row
        // changes it.
        assertEquals("全部地区", label(list, R.id.btn_select_location));
        assertTrue(window.isShowing());
        choose(rows(window, R.id.lv_city), "全部地区");
        // The city list's "all" row labels the button with the province and filters by the whole
        // province.
        assertEquals("广东省", label(list, R.id.btn_select_location));
        assertEquals("[陈静, 赵强]", doctors(list));
        // reopened, the province chosen is marked; the province list's "all" row clears the place
        window = dropDown(list, R.id.btn_select_location);
        assertEquals("广东省", checked(rows(window, R.id.lv_province)));
        // The province list's "all" row clears the place, so doctors from other provinces come
        // back.
        choose(rows(window, R.id.lv_province), "全部地区");
        assertEquals("全部地区", label(list, R.id.btn_select_location));
        assertTrue(doctors(list), doctors(list).contains("李明") && doctors(list).contains("陈静"));
    }

    /** Reopened after a city was chosen: another province, then the first again, lists the first's cities. */
    @Test
    public void provinceTappedAgainListsItsOwnCities() {
        PDoctorListFragment list = openDepartment(openFindDoctor(startSynced()), "骨科");
        PopupWindow window = dropDown(list, R.id.btn_select_location);
        choose(rows(window, R.id.lv_province), "广东省");
        choose(rows(window, R.id.lv_city), "广州市");
        window = dropDown(list, R.id.btn_select_location);
        // Another province replaces the city rows with its own.
        choose(rows(window, R.id.lv_province), "北京市");
        assertEquals("全部地区\n北京市\n", visibleTexts(rows(window, R.id.lv_city)));
        // Tapping the first province again lists its own cities, not those left from the other
        // province.
        choose(rows(window, R.id.lv_province), "广东省");
        assertEquals("全部地区\n广州市\n深圳市\n", visibleTexts(rows(window, R.id.lv_city)));
        choose(rows(window, R.id.lv_city), "广州市");
        assertEquals("广州市", label(list, R.id.btn_select_location));
        assertEquals("[赵强]", doctors(list));
    }
}
