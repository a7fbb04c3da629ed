/*
 * Drives the app's start through Robolectric and checks the result from two sides: what the main
 * screen shows against backend.store's tables, and which screens the splash starts. Each test
 * begins at the splash. The first follows startApp() to MainActivity. The second keeps the
 * splash's controller so it can replay the screen going off and on.
 */
package com.syrarel.xinzan.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.syrarel.xinzan.common.dao.DepartmentDao;
import com.syrarel.xinzan.common.dao.ProvinceCityDao;
import com.syrarel.xinzan.patient.ui.MainActivity;
import com.syrarel.xinzan.patient.ui.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import standin.backend.Store;

/** The start path: splash, token check, settings and sync, then the home tab with the server's data. */
@org.robolectric.annotation.Config(qualifiers = "w360dp-h720dp")
public class StartPathTest extends AppTestBase {

    @Test
    public void splashLeadsToHomeTabWithServerDataAndSyncedTables() {
        MainActivity main = startApp();
        // Only the first doctor whose recommend field is "1" is awaited. If no row has it, nothing
        // is awaited and the test goes straight on to the Me tab check.
        for (Map<String, Object> doctor : backend.store.table("doctors")) {
            if ("1".equals(doctor.get("recommend"))) {
                waitFor(() -> visibleTexts(main.getWindow().getDecorView()).contains(Store.str(doctor.get("name"))));
                break;
            }
        }
        assertTrue(visibleTexts(main.getWindow().getDecorView()).contains(main.getString(R.string.tab_bar_me)));
        waitFor(() -> DepartmentDao.getAll().size() == backend.store.table("departments").size());
        // There is no wait here: once the department count matches, the cities are expected to be
        // stored already.
        assertEquals(backend.store.table("cities").size(), ProvinceCityDao.getAll().size());
    }

    @Test
    public void screenOffAndOnDuringTheSplashOpensTheMainScreenOnce() {
        ActivityController<SplashActivity> splash =
                Robolectric.buildActivity(SplashActivity.class).create().start().postCreate(null).resume();
        // the screen goes off and on again right away, well within the splash's second
        splash.pause().stop().restart().start().resume().visible();
        waitFor(() -> shadowOf(splash.get()).peekNextStartedActivity() != null);
        settle(2000);
        int mains = 0;
        // getNextStartedActivity takes each intent off the queue, so the loop counts every start.
        // That includes a second MainActivity that the two-second settle would let through.
        for (Intent next; (next = shadowOf(splash.get()).getNextStartedActivity()) != null; ) {
            if (MainActivity.class.getName().equals(next.getComponent().getClassName())) {
                mains++;
            }
        }
        assertEquals(1, mains);
    }
}
