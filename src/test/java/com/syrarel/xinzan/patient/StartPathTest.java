package com.syrarel.xinzan.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syrarel.xinzan.common.dao.DepartmentDao;
import com.syrarel.xinzan.common.dao.ProvinceCityDao;
import com.syrarel.xinzan.patient.ui.MainActivity;

import org.junit.Test;

import java.util.Map;

import standin.backend.Store;

/** The start path: splash, token check, settings and sync, then the home tab with the server's data. */
@org.robolectric.annotation.Config(qualifiers = "w360dp-h720dp")
public class StartPathTest extends AppTestBase {

    @Test
    public void splashLeadsToHomeTabWithServerDataAndSyncedTables() {
        MainActivity main = startApp();
        for (Map<String, Object> doctor : backend.store.table("doctors")) {
            if ("1".equals(doctor.get("recommend"))) {
                waitFor(() -> visibleTexts(main.getWindow().getDecorView()).contains(Store.str(doctor.get("name"))));
                break;
            }
        }
        assertTrue(visibleTexts(main.getWindow().getDecorView()).contains(main.getString(R.string.tab_bar_me)));
        waitFor(() -> DepartmentDao.getAll().size() == backend.store.table("departments").size());
        assertEquals(backend.store.table("cities").size(), ProvinceCityDao.getAll().size());
    }
}
