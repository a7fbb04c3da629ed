package com.syrarel.xinzan.patient.doctor;

import static com.syrarel.xinzan.patient.doctor.FindDoctorTest.doctors;
import static com.syrarel.xinzan.patient.doctor.FindDoctorTest.openDepartment;
import static com.syrarel.xinzan.patient.doctor.FindDoctorTest.openFindDoctor;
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

import java.util.LinkedHashMap;
import java.util.Map;

/** The doctor list's drop-down filters: location, department, sort order and service. */
public class DoctorListFilterTest extends DoctorTestBase {

    /** Opens the drop-down of the given button and returns its window. */
    static PopupWindow dropDown(PDoctorListFragment list, int button) {
        tap(list, button);
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        layout(list);
        return window;
    }

    static AdapterView<?> rows(PopupWindow window, int listId) {
        return (AdapterView<?>) window.getContentView().findViewById(listId);
    }

    /** Taps the row with the given text: location rows take the tap themselves, others through the list. */
    static void choose(AdapterView<?> rows, String text) {
        View row = row(rows, text);
        if (row.hasOnClickListeners()) {
            row.performClick();
        } else {
            tapRow(rows, text);
        }
        settle(600);
    }

    static void select(PDoctorListFragment list, int button, String text) {
        choose(rows(dropDown(list, button), R.id.ls_selections), text);
    }

    static String label(PDoctorListFragment list, int button) {
        return ((TextView) list.findViewById(button).findViewById(R.id.textView)).getText().toString();
    }

    /** The rows that show as chosen. */
    static String checked(AdapterView<?> rows) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            boolean on = row instanceof DropDownListItemView ? ((DropDownListItemView) row).mCheck
                    : ((DropDownListFirstLevelItemView) row).mCheck;
            if (on) {
                sb.append(visibleTexts(row).trim());
            }
        }
        return sb.toString();
    }

    @Test
    public void filtersNarrowTheListAndSortOrdersIt() {
        Map<String, Object> appraise = new LinkedHashMap<>();
        appraise.put("evaluate_id", "9301");
        appraise.put("to_id", "3");
        appraise.put("user_login", "周**");
        appraise.put("grade", "1");
        backend.store.table("appraises").add(appraise);
        try {
            PDoctorListFragment list = openDepartment(openFindDoctor(startSynced()), "骨科");
            select(list, R.id.btn_select_department, "全部科室");
            assertTrue(doctors(list).containsAll(java.util.Arrays.asList("李明", "王芳", "赵强", "陈静", "刘洋")));

            AdapterView<?> provinces = rows(dropDown(list, R.id.btn_select_location), R.id.lv_province);
            choose(provinces, "广东省");
            choose(rows(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow(), R.id.lv_city), "广州市");
            assertEquals("广州市", label(list, R.id.btn_select_location));
            assertEquals("[陈静, 赵强]", doctors(list).toString());

            select(list, R.id.btn_serivce_filtrate, "私人医生");
            assertEquals("[赵强]", doctors(list).toString());
            select(list, R.id.btn_serivce_filtrate, "全部服务");
            assertEquals("[陈静, 赵强]", doctors(list).toString());

            // by evaluations: the one evaluated comes first
            select(list, R.id.btn_sort, "评价最多");
            assertEquals("评价最多", label(list, R.id.btn_sort));
            assertEquals("[赵强, 陈静]", doctors(list).toString());
            assertTrue(texts(list), texts(list).indexOf("赵强") < texts(list).indexOf("陈静"));
        } finally {
            backend.store.table("appraises").remove(appraise);
        }
    }

    /** DropDownButton and its windows: the preset choice, one choice at a time, "all", province then city. */
    @Test
    public void dropDownSelectionRules() {
        PDoctorListFragment list = openDepartment(openFindDoctor(startSynced()), "骨科");
        // the department given by the tile is the preset choice
        assertEquals("骨科", label(list, R.id.btn_select_department));
        PopupWindow window = dropDown(list, R.id.btn_select_department);
        assertEquals("骨科", checked(rows(window, R.id.ls_selections)));
        assertEquals(list.getResources().getColor(R.color.green),
                ((TextView) list.findViewById(R.id.btn_select_department).findViewById(R.id.textView)).getCurrentTextColor());
        choose(rows(window, R.id.ls_selections), "儿科");
        assertFalse(window.isShowing());
        assertEquals(list.getResources().getColor(R.color.dimgray),
                ((TextView) list.findViewById(R.id.btn_select_department).findViewById(R.id.textView)).getCurrentTextColor());
        assertEquals("儿科", label(list, R.id.btn_select_department));
        assertEquals("[陈静]", doctors(list).toString());
        // one choice at a time
        window = dropDown(list, R.id.btn_select_department);
        assertEquals("儿科", checked(rows(window, R.id.ls_selections)));
        choose(rows(window, R.id.ls_selections), "全部科室");
        assertEquals("全部科室", label(list, R.id.btn_select_department));

        // a province shows its cities under an "all" row; the label changes only once a city row is chosen
        window = dropDown(list, R.id.btn_select_location);
        assertEquals("", visibleTexts(rows(window, R.id.lv_city)));
        choose(rows(window, R.id.lv_province), "广东省");
        layout(list);
        assertEquals("全部地区\n广州市\n深圳市\n", visibleTexts(rows(window, R.id.lv_city)));
        assertEquals("全部地区", label(list, R.id.btn_select_location));
        assertTrue(window.isShowing());
        // the city list's "all" row chooses the whole province
        choose(rows(window, R.id.lv_city), "全部地区");
        assertEquals("广东省", label(list, R.id.btn_select_location));
        assertEquals("[陈静, 赵强]", doctors(list).toString());
        // reopened, the province chosen is marked; the province list's "all" row clears the place
        window = dropDown(list, R.id.btn_select_location);
        assertEquals("广东省", checked(rows(window, R.id.lv_province)));
        choose(rows(window, R.id.lv_province), "全部地区");
        assertEquals("全部地区", label(list, R.id.btn_select_location));
        assertTrue(doctors(list).containsAll(java.util.Arrays.asList("李明", "王芳", "赵强", "陈静", "刘洋")));
    }
}
