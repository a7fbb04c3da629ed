/*
 * Drives the home tab through the UI with helpers inherited from DoctorTestBase: the feed's
 * recommended doctors, a banner tap, a pull to refresh that picks up a doctor added to the backend
 * afterwards, opening a doctor's detail, and the four shortcut rows. Each test begins from
 * startApp and checks the visible text of the screen that each tap opened.
 */
package com.syrarel.xinzan.patient.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.xinzan.common.component.bannerview.ViewFlow;
import com.syrarel.xinzan.common.ui.activity.WebActivity;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.ui.DoctorDetailFragment;
import com.syrarel.xinzan.patient.ui.MainActivity;
import com.syrarel.xinzan.patient.ui.PSearchDoctorFragment;
import com.syrarel.xinzan.patient.ui.PStartQuestFragment;
import com.syrarel.xinzan.patient.ui.VipCardFragment;
import com.syrarel.xinzan.patient.ui.VolunteerDoctorListFragment;

import org.junit.Test;

import java.util.Map;

/** The home tab: banners, recommended doctors, pull to refresh and the four shortcuts. */
public class HomeTest extends DoctorTestBase {

    @Test
    public void homeFeedShowsBannersAndRecommendedDoctorsAndOpensThem() {
        MainActivity main = startApp();
        String home = texts(main);
        // The feed lists the recommended doctors only, so the doctor that the shortcut test finds
        // on the volunteer list must not appear here.
        assertTrue(home, home.contains("李明") && home.contains("王芳"));
        assertFalse(home, home.contains("赵强"));

        // a banner's tap opens the page its link names, on the server
        ViewFlow banners = (ViewFlow) main.findViewById(R.id.viewflow);
        ((ViewGroup) banners).getChildAt(((ViewGroup) banners).getChildCount() / 2).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The link travels inside the ParameterDto serialized under "parameter_dto", and the
        // extra's key is used exactly as the app writes it.
        String url = (String) ((ParameterDto) web.getSerializableExtra("parameter_dto")).getExtra("downlaod_path");
        assertTrue(url, url.startsWith("http://web.clinic-service.example/html/"));

        // a doctor that the server recommends later shows after a pull to refresh
        Map<String, Object> added = doctor("9101", "孙悦", "2", "310100");
        // Setting recommend to "1" is what makes the added doctor one the feed is expected to list
        // after the refresh.
        added.put("recommend", "1");
        add("doctors", added);
        pull((PullToRefreshListView) main.findViewById(R.id.lv_homepage_list), false);
        assertTrue(texts(main).contains("孙悦"));

        // openHomeDoctor finds the feed row by the doctor's name and returns the detail screen it
        // opens.
        DoctorDetailFragment detail = openHomeDoctor(main, "王芳");
        String shown = texts(detail);
        assertTrue(shown, shown.contains("王芳") && shown.contains("中心医院"));
    }

    @Test
    public void homeShortcutsOpenTheirScreens() {
        MainActivity main = startApp();
        // Each tap starts a screen from the main activity, and open checks that the started class
        // is the expected one before its text is read.
        tap(main, R.id.rl_private_doctor);
        assertTrue(texts(open(main, VipCardFragment.class)).contains("VIP卡"));
        tap(main, R.id.rl_free_consult);
        assertTrue(texts(open(main, PStartQuestFragment.class)).contains("我要提问"));
        tap(main, R.id.rl_special_doctor);
        assertTrue(texts(open(main, PSearchDoctorFragment.class)).contains("心内科"));
        tap(main, R.id.rl_volunteer_doctor);
        String volunteers = texts(open(main, VolunteerDoctorListFragment.class));
        assertTrue(volunteers, volunteers.contains("今日义诊") && volunteers.contains("赵强"));
    }
}
