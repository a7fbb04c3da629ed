package com.syrarel.xinzan.patient.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.syrarel.xinzan.common.component.ShowBigPicActivity;
import com.syrarel.xinzan.common.dto.responsedto.CurrentServiceResponseDto;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.ui.MainActivity;
import com.syrarel.xinzan.patient.ui.TransferDetailFragment;

import org.junit.Test;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Map;

import standin.backend.Store;

/** The referral (transfer treatment) that a doctor made for the patient: its detail, photos and the service number. */
public class ReferralTest extends ServiceTestBase {

    @Test
    public void referralDetailShowsDoctorsPhotosAndServiceNumber() {
        Store.Account a = newPatient(null);
        String id;
        synchronized (backend.store) {
            // the referral as the doctor's side makes it: the test's data
            id = backend.store.nextId();
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("treatment_id", id);
            t.put("patient_id", a.patientId);
            t.put("doctor_id", "1");
            t.put("see_doctor_id", "2");
            t.put("price", "100");
            t.put("order_hosaddress", "中心医院门诊楼2层消化内科");
            t.put("start_date", LocalDate.now().plusDays(3) + " 09:00");
            t.put("treatment_cause", "反复上腹痛，需胃镜检查");
            t.put("treatment_timelimit", "7天");
            t.put("remarks", "请空腹就诊");
            t.put("pic_urls", "seed/treatment-1,seed/treatment-2");
            backend.store.table("treatments").add(t);
        }
        MainActivity main = start(a);
        tap(main, R.id.rl_tabbar_item2);
        settle(800);
        tapItem((ListView) main.findViewById(R.id.lv_current_transfer),
                o -> id.equals(((CurrentServiceResponseDto.CurrentOfflineOutpatient) o).getTreatmentId()));
        TransferDetailFragment detail = open(main, TransferDetailFragment.class);
        String shown = texts(detail);
        for (String s : new String[] {"李明", "王芳", "100元", "反复上腹痛，需胃镜检查", "7天", "中心医院门诊楼2层消化内科",
                "请空腹就诊", LocalDate.now().plusDays(3) + " 09:00"}) {
            assertTrue(s + " in " + shown, shown.contains(s));
        }

        GridView photos = (GridView) detail.findViewById(R.id.gv_images);
        assertEquals(2, photos.getCount());
        tapItem(photos, o -> "seed/treatment-2".equals(o));
        Intent big = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShowBigPicActivity.class.getName(), big.getComponent().getClassName());
        assertEquals(1, big.getIntExtra("position", -1));

        tap(detail, R.id.tv_contact_customer_service);
        assertTrue(visibleTexts(dialog(detail, TransferDetailFragment.class.getSimpleName()).getDialog().getWindow().getDecorView())
                .contains("4000000000"));
        tapIn(dialog(detail, TransferDetailFragment.class.getSimpleName()), R.id.btn_dialog_confirm);
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
    }
}
