/*
 * Tests measurements of one archive entered through the health-record screen: blood pressure
 * together with the heart rate, and blood sugar. Each is saved through a form, stored as a
 * self_manage row and then shown in its history list, on the record screen and, for the heart
 * rate, in its own history. A third test feeds the blood-pressure form invalid inputs and checks
 * that each is refused with its own toast and nothing is stored.
 */
package com.syrarel.xinzan.patient.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.ui.HealthRecordFragment;
import com.syrarel.xinzan.patient.ui.HistoryBloodPressureFragment;
import com.syrarel.xinzan.patient.ui.HistoryBloodSugarFragment;
import com.syrarel.xinzan.patient.ui.HistoryHeartRateFragment;
import com.syrarel.xinzan.patient.ui.RecordBloodSugarFragment;
import com.syrarel.xinzan.patient.ui.RecordHeartRateFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import standin.backend.Store;

/** Self-management: blood pressure (with the heart rate) and blood sugar, recorded and listed. */
public class SelfManageTest extends HealthTestBase {

    /**
     * Sets all three fields in every call, so each refusal case fully replaces the previous one's
     * values.
     */
    static void values(RecordHeartRateFragment form, String systolic, String diastolic, String heartRate) {
        type(form, R.id.et_value1, systolic);
        type(form, R.id.et_value2, diastolic);
        type(form, R.id.et_value3, heartRate);
    }

    @Test
    public void bloodPressureIsRecordedWithItsCoinHintAndShownEverywhere() {
        Store.Account a = newPatient();
        String id = archive(a, "本人", "1", "1966-06-06");
        HealthRecordFragment record = detail(a);
        tap(record, R.id.rl_blood_pressure);
        HistoryBloodPressureFragment history = open(record, HistoryBloodPressureFragment.class);
        // A new archive has no blood-pressure history, so the empty message shows.
        assertTrue(texts(history), texts(history).contains("抱歉，您还没有血压数据"));
        tap(history, R.id.tv_right_text_btn);
        RecordHeartRateFragment form = open(history, RecordHeartRateFragment.class);
        tap(form, R.id.tv_select_time);
        tapDialog(form, R.id.tv_right);
        String time = ((TextView) form.findViewById(R.id.tv_select_time)).getText().toString();
        // Confirming the time dialog leaves the chosen time on the button as two-digit hours and
        // minutes.
        assertTrue(time, time.matches("\\d{2}:\\d{2}"));
        values(form, "128", "82", "75");
        tap(form, R.id.tv_right_text_btn);
        waitFor(form::isFinishing);
        assertEquals("记录成功", ShadowToast.getTextOfLatestToast());
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // value_time is today's date, a space and the picked time, e.g. picking 08:15 stores the
        // date followed by " 08:15".
        assertEquals(today + " " + time, rows("self_manage", "archive_id", id).get(0).get("value_time"));

        closed(form);
        // Saving a blood-pressure reading earns 15 coins, announced in the hint bar.
        assertTrue(hintBar(), hintBar().contains("获得15心赞币"));
        // The history shows systolic/diastolic as 128/82; the record screen adds the unit and the
        // heart rate with its own unit.
        waitFor(() -> texts(history).contains("128/82"));
        back(history);
        waitFor(() -> texts(record).contains("128/82mmHg"));
        assertTrue(texts(record), texts(record).contains("75次/分"));
        // The heart rate from the same form also reaches the heart-rate history.
        tap(record, R.id.rl_heart_rate);
        HistoryHeartRateFragment rates = open(record, HistoryHeartRateFragment.class);
        waitFor(() -> texts(rates).contains("75次/分"));
    }

    @Test
    public void bloodSugarHistoryListsNewestFirstRecordsAndDeletes() {
        Store.Account a = newPatient();
        String id = archive(a, "本人", "2", "1970-02-02");
        record(id, "04", "7.2", "2025-03-01 07:30");
        // Two readings of the same type, the second four days after the first.
        record(id, "04", "5.4", "2025-03-05 07:30");
        HealthRecordFragment record = detail(a);
        // The record screen shows the newer reading, 5.4, not the older 7.2.
        assertTrue(texts(record), texts(record).contains("5.4mmol/L"));
        tap(record, R.id.rl_blood_sugar);
        HistoryBloodSugarFragment history = open(record, HistoryBloodSugarFragment.class);
        ListView lv = (ListView) history.findViewById(R.id.lv_history_health_data);
        waitFor(() -> lv.getCount() == 2);
        // Row 0 holds the newer reading, so the list runs newest first, with value and time on two
        // lines.
        assertTrue(visibleTexts(row(lv, 0)).contains("5.4mmol/L\n2025-03-05 07:30"));

        row(lv, 0).performLongClick();
        tapDialog(history, R.id.btn_dialog_confirm);
        waitFor(() -> lv.getCount() == 1);
        // Deleting row 0 removes the 5.4 reading; one row remains in the store and 7.2 moves to
        // the top.
        assertEquals(1, rows("self_manage", "archive_id", id).size());
        assertTrue(visibleTexts(row(lv, 0)).contains("7.2mmol/L"));

        tap(history, R.id.tv_right_text_btn);
        RecordBloodSugarFragment form = open(history, RecordBloodSugarFragment.class);
        // The blood-sugar form needs only one value; the new reading goes to the top of the list
        // and becomes the record screen's latest.
        type(form, R.id.et_value1, "6.1");
        tap(form, R.id.tv_right_text_btn);
        waitFor(form::isFinishing);
        closed(form);
        waitFor(() -> lv.getCount() == 2);
        assertTrue(visibleTexts(row(lv, 0)).contains("6.1mmol/L"));
        back(history);
        waitFor(() -> texts(record).contains("6.1mmol/L"));
    }

    @Test
    public void implausibleMeasurementsAreRefused() {
        Store.Account a = newPatient();
        String id = archive(a, "本人", "1", "1959-09-19");
        HealthRecordFragment record = detail(a);
        tap(record, R.id.rl_blood_pressure);
        HistoryBloodPressureFragment history = open(record, HistoryBloodPressureFragment.class);
        tap(history, R.id.tv_right_text_btn);
        RecordHeartRateFragment form = open(history, RecordHeartRateFragment.class);
        // Each case is systolic, diastolic, heart rate and the expected toast: empty systolic,
        // systolic not above diastolic, a heart rate of 300 above the limit of 250, and "13o" with
        // a letter o, refused by the systolic range check.
        String[][] cases = {
            {"", "80", "70", "请输入收缩压"},
            {"80", "90", "70", "收缩压应高于舒张压"},
            {"130", "85", "300", "心率应在20到250之间"},
            {"13o", "85", "70", "收缩压应在40到300之间"},
        };
        for (String[] c : cases) {
            values(form, c[0], c[1], c[2]);
            tap(form, R.id.tv_right_text_btn);
            // Every expected toast differs, so the wait only ends on this case's toast and never
            // on the previous one.
            waitFor(() -> c[3].equals(ShadowToast.getTextOfLatestToast()));
        }
        // None of the four saves is accepted: the form stays open and no row is stored.
        assertFalse(form.isFinishing());
        assertTrue(rows("self_manage", "archive_id", id).isEmpty());
    }
}
