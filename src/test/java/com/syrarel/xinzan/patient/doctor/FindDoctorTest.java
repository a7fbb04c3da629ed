/*
 * Covers finding a doctor: the department tiles, opening a department's doctor list, paging that
 * list by pulling up, and keyword search through the history page and the list's own search box.
 * search types into the history page's box and fires the keyboard's search action; searchFromList
 * does the same through a history page started for a result and hands its answer back as the
 * framework would. Tests check the doctors each list holds in order, toasts, and the local search
 * history table.
 */
package com.syrarel.xinzan.patient.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;

import com.activeandroid.query.Delete;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrarel.xinzan.common.dao.BasicDataDao;
import com.syrarel.xinzan.common.dao.SearchHistoryDao;
import com.syrarel.xinzan.common.model.DepartmentModel;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.ui.PDoctorListFragment;
import com.syrarel.xinzan.patient.ui.PSearchDoctorFragment;
import com.syrarel.xinzan.patient.ui.PSearchDoctorHistoryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

/** Find a doctor: departments, the doctor list's paging, keyword search and its history. */
public class FindDoctorTest extends DoctorTestBase {

    /** Types a keyword into the history page's box and presses the keyboard's search key. */
    static void search(PSearchDoctorHistoryActivity history, String keyword) {
        EditText box = (EditText) history.findViewById(R.id.et_search);
        box.setText(keyword);
        // The editor action runs the box's action listener as the keyboard's search key would; the
        // keyword goes in exactly as typed, spaces included.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    static PSearchDoctorHistoryActivity openHistory(PSearchDoctorFragment find) {
        tap(find, R.id.tv_search);
        return open(find, PSearchDoctorHistoryActivity.class);
    }

    @Test
    public void departmentTileListsItsDoctors() {
        PSearchDoctorFragment find = openFindDoctor(startSynced());
        assertTrue(texts(find), texts(find).contains("心内科") && texts(find).contains("皮肤科"));
        PDoctorListFragment list = openDepartment(find, "骨科");
        assertEquals("[赵强]", doctors(list));
        assertTrue(texts(list).contains("妇幼保健院"));
    }

    @Test
    public void departmentsComeFromTheServerWhenNeverSynced() {
        com.syrarel.xinzan.patient.ui.MainActivity main = startSynced();
        // Deletes every local department and the department sync time, so the page has nothing
        // synced and must ask the server.
        new Delete().from(DepartmentModel.class).execute();
        BasicDataDao.delete("1", "departmentSynTime");
        PSearchDoctorFragment find = openFindDoctor(main);
        GridView grid = (GridView) find.findViewById(R.id.gv_department);
        // Waits until the grid holds six tiles fetched from the server before tapping one.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 6);
        settle(100);
        assertEquals("[刘洋]", doctors(openDepartment(find, "皮肤科")));
    }

    @Test
    public void doctorListPagesByPullingUp() {
        // Twelve doctors in department "4", ids 9201 to 9212; recommend_index runs from 7.9 for i
        // = 1 down to 6.8 for i = 12, so they list in number order.
        for (int i = 1; i <= 12; i++) {
            Map<String, Object> d = doctor(String.valueOf(9200 + i), String.format("外科医生%02d", i), "4", "440300");
            d.put("recommend_index", String.valueOf(8.0 - i / 10.0));
            add("doctors", d);
        }
        PDoctorListFragment list = openDepartment(openFindDoctor(startSynced()), "普外科");
        // The first page stops at the tenth doctor.
        assertTrue(doctors(list), doctors(list).startsWith("[外科医生01,") && doctors(list).endsWith("外科医生10]"));
        PullToRefreshListView lv = (PullToRefreshListView) list.findViewById(R.id.lv_doctor_list);
        // Pulling at row 9 appends the eleventh and twelfth.
        pullUpAt(lv, 9);
        assertTrue(doctors(list), doctors(list).endsWith("外科医生10, 外科医生11, 外科医生12]"));
        // With no more doctors, the pull only shows the toast and leaves the list unchanged.
        pullUpAt(lv, 11);
        assertEquals(list.getString(R.string.no_more_record), toast());
        assertTrue(doctors(list), doctors(list).endsWith("外科医生11, 外科医生12]"));
    }

    @Test
    public void keywordSearchKeepsItsHistory() {
        PSearchDoctorFragment find = openFindDoctor(startSynced());
        PSearchDoctorHistoryActivity history = openHistory(find);
        // With no history yet, the clear row is hidden.
        assertEquals(View.GONE, history.findViewById(R.id.ll_clear_history).getVisibility());
        // The spaces around the keyword are trimmed, and the search finds just that doctor.
        search(history, " 王芳 ");
        // The history page finishes itself once a search is made.
        assertTrue(history.isFinishing());
        assertEquals("[王芳]", doctors(open(history, PDoctorListFragment.class)));
        history = openHistory(find);
        // The keyword matches a hospital name, so two doctors are listed.
        search(history, "妇幼");
        assertEquals("[陈静, 赵强]", doctors(open(history, PDoctorListFragment.class)));

        // newest first; a row searches again, its delete button removes it, "clear" removes all
        history = openHistory(find);
        View rows = history.findViewById(R.id.lv_search_history);
        // Each entry shows with its delete button, newest first.
        assertEquals("妇幼\n删除\n王芳\n删除\n", visibleTexts(rows));
        tapRow(rows, "王芳");
        assertEquals("[王芳]", doctors(open(history, PDoctorListFragment.class)));
        history = openHistory(find);
        rows = history.findViewById(R.id.lv_search_history);
        row(rows, "妇幼").findViewById(R.id.btn_delete).performClick();
        settle(100);
        assertEquals("王芳\n删除\n", visibleTexts(rows));
        tap(history, R.id.ll_clear_history);
        // The local history table is emptied, not only the rows on screen.
        assertEquals(0, SearchHistoryDao.getAllSearchHistoryList(1).size());
        assertEquals(View.GONE, history.findViewById(R.id.ll_clear_history).getVisibility());
        // Waits for the list to redraw before checking that it is empty.
        settle(100);
        assertEquals("", visibleTexts(rows));
    }

    /** Taps the list's search box, searches on the history page it opens and hands the keyword back. */
    static void searchFromList(PDoctorListFragment list, String keyword) {
        // The tap starts the history page for a result; that page is built from the same intent
        // and its result is handed back to the list.
        list.findViewById(R.id.et_search).performClick();
        Intent asked = shadowOf(list).getNextStartedActivityForResult().intent;
        PSearchDoctorHistoryActivity history =
                Robolectric.buildActivity(PSearchDoctorHistoryActivity.class, asked).setup().get();
        search(history, keyword);
        // A search must finish the page with RESULT_OK, or the list would get nothing back.
        assertEquals(Activity.RESULT_OK, shadowOf(history).getResultCode());
        shadowOf(list).receiveResult(asked, Activity.RESULT_OK, shadowOf(history).getResultIntent());
        settle(600);
    }

    @Test
    public void listSearchBoxSearchesAgainThroughTheHistoryPage() {
        PDoctorListFragment list = openDepartment(openFindDoctor(startSynced()), "心内科");
        // the keyword keeps the department chosen before
        searchFromList(list, "医院");
        assertEquals("医院", ((EditText) list.findViewById(R.id.et_search)).getText().toString());
        // The keyword and the department chosen before both apply.
        assertEquals("[李明]", doctors(list));
        searchFromList(list, "妇幼");
        // When no doctor matches, the list is empty and the page shows the no-match text.
        assertEquals("[]", doctors(list));
        assertTrue(texts(list).contains(list.getString(R.string.no_meet_conditions_doctor)));
    }
}
