package com.syrarel.xinzan.patient.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.activeandroid.query.Delete;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrarel.xinzan.common.dao.BasicDataDao;
import com.syrarel.xinzan.common.dao.DepartmentDao;
import com.syrarel.xinzan.common.dao.SearchHistoryDao;
import com.syrarel.xinzan.common.model.DepartmentModel;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.ui.MainActivity;
import com.syrarel.xinzan.patient.ui.PDoctorListFragment;
import com.syrarel.xinzan.patient.ui.PSearchDoctorFragment;
import com.syrarel.xinzan.patient.ui.PSearchDoctorHistoryActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Find a doctor: departments, the doctor list with its paging, keyword search and its history. */
public class FindDoctorTest extends DoctorTestBase {

    static PSearchDoctorFragment openFindDoctor(MainActivity main) {
        tap(main, R.id.rl_special_doctor);
        return open(main, PSearchDoctorFragment.class);
    }

    static PDoctorListFragment openDepartment(PSearchDoctorFragment find, String department) {
        tapRow(find.findViewById(R.id.gv_department), department);
        return open(find, PDoctorListFragment.class);
    }

    /** The doctors the list holds, in order (the rows beyond the screen too). */
    static List<String> doctors(PDoctorListFragment list) {
        ListView lv = ((PullToRefreshListView) list.findViewById(R.id.lv_doctor_list)).getRefreshableView();
        List<String> names = new ArrayList<>();
        if (lv.getAdapter() != null) {
            HeaderViewListAdapter adapter = (HeaderViewListAdapter) lv.getAdapter();
            for (int i = 0; i < adapter.getWrappedAdapter().getCount(); i++) {
                names.add(((com.syrarel.xinzan.common.dto.responsedto.DoctorListResponseDto.Doctor)
                        adapter.getWrappedAdapter().getItem(i)).getName());
            }
        }
        return names;
    }

    /** Types a keyword into the history page's box and presses the keyboard's search key. */
    static void search(PSearchDoctorHistoryActivity history, String keyword) {
        EditText box = (EditText) history.findViewById(R.id.et_search);
        box.setText(keyword);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void departmentTileListsItsDoctors() {
        MainActivity main = startSynced();
        PSearchDoctorFragment find = openFindDoctor(main);
        String shown = texts(find);
        for (Map<String, Object> d : backend.store.table("departments")) {
            assertTrue(shown, shown.contains((String) d.get("department_name")));
        }
        PDoctorListFragment list = openDepartment(find, "骨科");
        assertEquals("[赵强]", doctors(list).toString());
        assertTrue(texts(list).contains("骨科"));
    }

    @Test
    public void departmentsComeFromTheServerWhenNeverSynced() {
        MainActivity main = startSynced();
        new Delete().from(DepartmentModel.class).execute();
        BasicDataDao.delete("1", "departmentSynTime");
        PSearchDoctorFragment find = openFindDoctor(main);
        GridView grid = (GridView) find.findViewById(R.id.gv_department);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 6);
        layout(find);
        assertTrue(texts(find).contains("皮肤科"));
        assertEquals("[刘洋]", doctors(openDepartment(find, "皮肤科")).toString());
    }

    @Test
    public void doctorListPagesByPullingUp() {
        List<Map<String, Object>> added = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            Map<String, Object> d = doctor(String.valueOf(9200 + i), String.format("外科医生%02d", i), "4", "440300");
            d.put("recommend_index", String.valueOf(8.0 - i / 10.0));
            added.add(d);
        }
        backend.store.table("doctors").addAll(added);
        try {
            PDoctorListFragment list = openDepartment(openFindDoctor(startSynced()), "普外科");
            assertEquals(10, doctors(list).size());
            assertEquals("外科医生01", doctors(list).get(0));
            PullToRefreshListView lv = (PullToRefreshListView) list.findViewById(R.id.lv_doctor_list);
            lv.getRefreshableView().setSelection(9);
            settle(300);
            pull(lv, true);
            assertEquals(12, doctors(list).size());
            assertEquals("外科医生12", doctors(list).get(11));
            lv.getRefreshableView().setSelection(11);
            settle(300);
            pull(lv, true);
            assertEquals(list.getString(R.string.no_more_record), toast());
            assertEquals(12, doctors(list).size());
        } finally {
            backend.store.table("doctors").removeAll(added);
        }
    }

    @Test
    public void keywordSearchKeepsItsHistory() {
        MainActivity main = startSynced();
        PSearchDoctorFragment find = openFindDoctor(main);
        tap(find, R.id.tv_search);
        PSearchDoctorHistoryActivity history = open(find, PSearchDoctorHistoryActivity.class);
        assertEquals(View.GONE, history.findViewById(R.id.ll_clear_history).getVisibility());
        search(history, " 王芳 ");
        assertTrue(history.isFinishing());
        assertEquals("[王芳]", doctors(open(history, PDoctorListFragment.class)).toString());

        tap(find, R.id.tv_search);
        history = open(find, PSearchDoctorHistoryActivity.class);
        search(history, "妇幼");
        assertEquals("[陈静, 赵强]", doctors(open(history, PDoctorListFragment.class)).toString());

        // newest first; a row searches again, its delete button removes it, "clear" removes all
        tap(find, R.id.tv_search);
        history = open(find, PSearchDoctorHistoryActivity.class);
        ListView rows = (ListView) history.findViewById(R.id.lv_search_history);
        assertEquals("妇幼\n删除\n王芳\n删除\n", visibleTexts(rows));
        tapRow(rows, "王芳");
        assertEquals("[王芳]", doctors(open(history, PDoctorListFragment.class)).toString());
        tap(find, R.id.tv_search);
        history = open(find, PSearchDoctorHistoryActivity.class);
        rows = (ListView) history.findViewById(R.id.lv_search_history);
        row(rows, "妇幼").findViewById(R.id.btn_delete).performClick();
        layout(history);
        assertEquals("王芳\n删除\n", visibleTexts(rows));
        tap(history, R.id.ll_clear_history);
        assertEquals(0, SearchHistoryDao.getAllSearchHistoryList(1).size());
        assertEquals(View.GONE, history.findViewById(R.id.ll_clear_history).getVisibility());
        layout(history);
        assertEquals("", visibleTexts(rows));
    }

    @Test
    public void listSearchBoxSearchesAgainThroughTheHistoryPage() {
        PDoctorListFragment list = openDepartment(openFindDoctor(startSynced()), "心内科");
        assertEquals("[李明]", doctors(list).toString());
        list.findViewById(R.id.et_search).performClick();
        Intent asked = shadowOf(list).getNextStartedActivityForResult().intent;
        PSearchDoctorHistoryActivity history = (PSearchDoctorHistoryActivity) org.robolectric.Robolectric
                .buildActivity(PSearchDoctorHistoryActivity.class, asked).setup().get();
        search(history, "医院");
        assertEquals(Activity.RESULT_OK, shadowOf(history).getResultCode());
        shadowOf(list).receiveResult(asked, Activity.RESULT_OK, shadowOf(history).getResultIntent());
        settle(600);
        // the keyword keeps the department chosen before
        assertEquals("医院", ((TextView) list.findViewById(R.id.et_search)).getText().toString());
        assertEquals("[李明]", doctors(list).toString());
        assertFalse(texts(list).contains("刘洋"));
    }
}
