package com.syrarel.xinzan.patient.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.responsedto.MemSetmealListResponseDto;
import com.syrarel.xinzan.patient.ui.CompleteHealthRecordFragment;
import com.syrarel.xinzan.patient.ui.CreateHealthReportFragment;
import com.syrarel.xinzan.patient.ui.MainActivity;
import com.syrarel.xinzan.patient.ui.PBuyServicePaymentFragment;
import com.syrarel.xinzan.patient.ui.VipCardFragment;
import com.syrarel.xinzan.patient.ui.VipCardIntroductionFragment;

import org.junit.Test;

import java.util.Map;

import standin.backend.Store;

/** The VIP card plans; a member's "go look" starts the service with a dedicated doctor. */
public class VipCardTest extends ServiceTestBase {

    static VipCardFragment openPlans(MainActivity main) {
        tap(main, R.id.rl_tabbar_item1);
        tap(main, R.id.rl_private_doctor);
        return open(main, VipCardFragment.class);
    }

    @Test
    public void plansAndMembersGoLookStartsTheService() {
        Store.Account a = newPatient(null);
        giveBalance(a, 300);
        MainActivity main = start(a);
        VipCardFragment plans = openPlans(main);
        String shown = texts(plans);
        assertTrue(shown, shown.contains("VIP银卡") && shown.contains("199元") && shown.contains("电话咨询：2次")
                && shown.contains("VIP金卡") && shown.contains("599元") && shown.contains("门诊预约：3次（主任医师）"));
        assertEquals(View.GONE, plans.findViewById(R.id.rl_have_vip_card).getVisibility());

        // a member first: the silver card, paid from the balance
        tapItem((ListView) plans.findViewById(R.id.lv_mem_setmeal_list),
                o -> "1".equals(((MemSetmealListResponseDto.MemSetmeal) o).getDuesId()));
        VipCardIntroductionFragment intro = open(plans, VipCardIntroductionFragment.class);
        assertTrue(shadowOf((WebView) intro.findViewById(R.id.wv_super_private_doctor_introduce)).getLastLoadedUrl()
                .endsWith("html/vip/1.html"));
        tap(intro, R.id.btn_go_pay);
        PBuyServicePaymentFragment pay = open(intro, PBuyServicePaymentFragment.class);
        tap(pay, R.id.btn_buy);
        waitFor(() -> !rows("vip_cards", "patient_id", a.patientId).isEmpty()
                && "1".equals(rows("vip_cards", "patient_id", a.patientId).get(0).get("pay_state")));
        settle(1500);

        plans = openPlans(main);
        assertEquals(View.VISIBLE, plans.findViewById(R.id.rl_have_vip_card).getVisibility());
        tap(plans, R.id.tv_go_look);
        waitFor(() -> shadowOf(plans).peekNextStartedActivity() != null);
        CompleteHealthRecordFragment start = open(plans, CompleteHealthRecordFragment.class);
        assertTrue(visibleTexts(dialog(start, CompleteHealthRecordFragment.class.getSimpleName()).getDialog().getWindow()
                .getDecorView()).contains("请先完善健康档案"));
        Map<String, Object> card = rows("vip_cards", "patient_id", a.patientId).get(0);
        assertTrue(card.toString(), "3".equals(card.get("doctor_id")) || "4".equals(card.get("doctor_id")));
        assertTrue(!rows("questions", "question_id", card.get("question_id")).isEmpty());

        // without an archive, completing it starts a new one
        tap(start, R.id.btn_complete_health_record);
        open(start, CreateHealthReportFragment.class);
    }
}
