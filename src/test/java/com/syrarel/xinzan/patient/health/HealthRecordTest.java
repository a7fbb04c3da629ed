/*
 * Covers an archive's detail screen: shown self-management values and doctor's reports, height and
 * weight set through the digit-wheel dialog, and habit boxes saved on each tap to both the backend
 * and the local DAO. It also checks that refused saves leave the screen showing what is stored.
 * Data is seeded before detail opens the first archive, and pick turns the wheels and confirms the
 * way a user does.
 */
package com.syrarel.xinzan.patient.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.syrarel.xinzan.common.dao.PatientLiveHabitDao;
import com.syrarel.xinzan.common.dao.PatientPersonDataDao;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.ui.HealthRecordFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.backend.Store;

/** An archive's detail: personal data, living habits, health data and the medical reports. */
public class HealthRecordTest extends HealthTestBase {

    /** Turns the dialog's digit wheels to the given values, as the user does, and confirms. */
    static void pick(Activity a, int... values) {
        // Wheels run hundreds, tens, ones, then the decimal, filled from the first; pick(1, 7, 5)
        // gives 175 and pick(0, 6, 8, 5) gives 68.5, while any wheels not given keep their values.
        int[] wheels = {R.id.bai_wei, R.id.shi_wei, R.id.ge_wei, R.id.xiaoshu_wei};
        for (int i = 0; i < values.length; i++) {
            ((NumberPicker) dialog(a).getDialog().findViewById(wheels[i])).setValue(values[i]);
        }
        tapDialog(a, R.id.tv_right);
    }

    @Test
    public void detailShowsTheArchiveAndSavesPersonalDataAndHabits() {
        Store.Account a = newPatient();
        String id = archive(a, "本人", "1", "1980-05-01");
        // Of the two blood-pressure records, the later one is shown: value1 130 with the seeded
        // value2 85 gives 130/85mmHg, and value3 70 gives the heart rate.
        record(id, "03", "118", "2025-01-01 08:00");
        record(id, "03", "130", "2025-02-01 08:00");
        record(id, "04", "5.6", "2025-02-01 07:00");
        doctorsReport(id, "高血压复诊", "血压控制尚可");
        HealthRecordFragment record = detail(a);
        String texts = texts(record);
        for (String shown : new String[] {"本人", "男，", "130/85mmHg", "70次/分", "5.6mmol/L", "高血压复诊", "李明医生"}) {
            assertTrue(shown + " in " + texts, texts.contains(shown));
        }

        tap(record, R.id.rl_height);
        pick(record, 1, 7, 5);
        // The save goes to the server asynchronously, so the test waits for the stature column to
        // change.
        waitFor(() -> "175".equals(Store.str(rows("person_data", "archive_id", id).get(0).get("stature"))));
        tap(record, R.id.rl_weight);
        pick(record, 0, 6, 8, 5);
        waitFor(() -> "68.5".equals(Store.str(rows("person_data", "archive_id", id).get(0).get("weight"))));
        assertTrue(texts(record), texts(record).contains("175cm") && texts(record).contains("68.5kg"));
        // The local copy of the person data is updated too.
        assertEquals("175", PatientPersonDataDao.getByPk(id).getHeight());

        tap(record, R.id.cb_smoke);
        tap(record, R.id.cb_sleep_regular);
        // Once the second box has been saved locally, both taps have been processed: smoke is 1
        // and the untouched drink stays 0.
        waitFor(() -> "1".equals(PatientLiveHabitDao.getByPk(id).getSleepRegular()));
        Map<String, Object> habits = rows("live_habits", "archive_id", id).get(0);
        assertEquals("1", habits.get("smoke"));
        assertEquals("0", habits.get("drink"));

        // the coins that completing the archive earned are hinted on the list it returns to
        back(record);
        // Going back shows the floating hint bar with the coins that filling in the archive
        // earned.
        assertTrue(hintBar(), hintBar().contains("获得15心赞币"));
    }

    @Test
    public void refusedChangesLeaveTheShownDataAsSaved() {
        Store.Account a = newPatient();
        String id = archive(a, "本人", "2", "1992-11-20");
        HealthRecordFragment record = detail(a);
        tap(record, R.id.rl_height);
        // Confirming the untouched wheels sends a height outside 30 to 250, which is refused, so
        // the shown height stays empty.
        tapDialog(record, R.id.tv_right);
        waitFor(() -> "身高应在30到250之间".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", ((TextView) record.findViewById(R.id.tv_height)).getText().toString());

        tap(record, R.id.cb_smoke);
        waitFor(() -> "1".equals(PatientLiveHabitDao.getByPk(id).getSmoke()));

        // the archive is deleted elsewhere meanwhile: a ticked habit is refused and the boxes show the saved habits
        synchronized (backend.store) {
            backend.store.table("archives").removeIf(r -> id.equals(r.get("archive_id")));
        }
        tap(record, R.id.cb_drink);
        waitFor(() -> "该健康档案不存在或已删除".equals(ShadowToast.getTextOfLatestToast()));
        // The refused drink box is unticked again, while smoke keeps the value saved before.
        assertFalse(((CheckBox) record.findViewById(R.id.cb_drink)).isChecked());
        assertTrue(((CheckBox) record.findViewById(R.id.cb_smoke)).isChecked());
    }
}
