package com.syrarel.xinzan.patient.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.syrarel.xinzan.common.dao.PatientPersonDataDao;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.ui.ChooseHealthRecordFragment;
import com.syrarel.xinzan.patient.ui.CreateHealthReportFragment;
import com.syrarel.xinzan.patient.ui.HealthRecordFragment;
import com.syrarel.xinzan.patient.ui.MainActivity;
import com.syrarel.xinzan.patient.ui.MyTaskFragment;
import com.syrarel.xinzan.patient.ui.UserCenterDetailFragment;
import com.syrarel.xinzan.patient.ui.PStartQuestFragment;
import com.syrarel.xinzan.patient.ui.PatientChatActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import standin.backend.Store;

/** The patient's archives: the list, choosing one for a question, creating and deleting. */
public class ArchivesTest extends HealthTestBase {

    @Test
    public void meTabListsArchivesOpensOneAndDeletesItWithItsLocalData() {
        Store.Account a = newPatient();
        archive(a, "本人", "1", "1980-05-01");
        String father = archive(a, "父亲", "1", "1950-03-02");
        ChooseHealthRecordFragment list = archives(start(a));
        String texts = texts(list);
        assertTrue(texts, texts.contains("本人") && texts.contains("父亲") && texts.contains("男，"));

        ListView lv = (ListView) list.findViewById(R.id.lv_health_records);
        row(lv, 1).performClick();
        HealthRecordFragment record = open(list, HealthRecordFragment.class);
        waitFor(() -> texts(record).contains("父亲"));
        assertNotNull(PatientPersonDataDao.getByPk(father));
        back(record);

        tap(list, R.id.iv_edit);
        row(lv, 1).findViewById(R.id.iv_delete).performClick();
        waitFor(() -> lv.getCount() == 1);
        tap(list, R.id.tv_finish);
        assertFalse(texts(list).contains("父亲"));
        assertTrue(rows("archives", "archive_id", father).isEmpty());
        assertNull(PatientPersonDataDao.getByPk(father));
    }

    @Test
    public void myTasksReportTaskLeadsToTheArchives() {
        Store.Account a = newPatient();
        archive(a, "本人", "1", "1980-05-01");
        MainActivity main = start(a);
        tap(main, R.id.rl_tabbar_item5);
        tap(main, R.id.rl_user_center);
        UserCenterDetailFragment center = open(main, UserCenterDetailFragment.class);
        tap(center, R.id.rl_my_task);
        MyTaskFragment tasks = open(center, MyTaskFragment.class);
        ListView lv = (ListView) tasks.findViewById(R.id.lv_task_list);
        waitFor(() -> lv.getCount() > 0);
        for (int i = 0; i < lv.getCount(); i++) {
            android.view.View task = lv.getAdapter().getView(i, null, lv);
            if (visibleTexts(task).contains("提交一次分析报告")) {
                lv.performItemClick(task, i, i);
            }
        }
        ChooseHealthRecordFragment list = open(tasks, ChooseHealthRecordFragment.class);
        waitFor(() -> texts(list).contains("本人"));
        assertTrue(texts(list).contains("请选择要完善的健康档案"));
        assertFalse(list.findViewById(R.id.btn_finish).isShown());
    }

    @Test
    public void questionIsAskedForTheChosenArchive() {
        Store.Account a = newPatient();
        archive(a, "本人", "1", "1980-05-01");
        String mother = archive(a, "母亲", "2", "1955-08-08");
        MainActivity main = start(a);
        tap(main, R.id.rl_tabbar_item1);
        tap(main, R.id.rl_free_consult);
        PStartQuestFragment quest = open(main, PStartQuestFragment.class);
        type(quest, R.id.ed_question_content, "最近总是失眠，有什么办法？");
        tap(quest, R.id.tv_right_text_btn);
        waitFor(() -> org.robolectric.Shadows.shadowOf(quest).peekNextStartedActivity() != null);
        ChooseHealthRecordFragment choose = open(quest, ChooseHealthRecordFragment.class);

        ListView lv = (ListView) choose.findViewById(R.id.lv_health_records);
        assertTrue(((RadioButton) row(lv, 0).findViewById(R.id.rb_select)).isChecked());
        row(lv, 1).performClick();
        assertTrue(((RadioButton) row(lv, 1).findViewById(R.id.rb_select)).isChecked());
        tap(choose, R.id.btn_finish);
        waitFor(choose::isFinishing);
        open(choose, PatientChatActivity.class);
        assertEquals(mother, Store.str(rows("questions", "patient_id", a.patientId).get(0).get("archive_id")));
    }

    @Test
    public void firstArchiveIsTheUsersOwnAndOpensItsDetail() {
        Store.Account a = newPatient();
        ChooseHealthRecordFragment list = archives(start(a));
        assertTrue(texts(list), texts(list).contains("您还没有健康档案"));
        tap(list, R.id.btn_create);
        CreateHealthReportFragment create = open(list, CreateHealthReportFragment.class);
        TextView name = (TextView) create.findViewById(R.id.ed_call_name);
        assertEquals("本人", name.getText().toString());
        assertFalse(name.isEnabled());

        tap(create, R.id.rb_female);
        tap(create, R.id.tv_birthday);
        tapDialog(create, R.id.tv_right);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(today, ((TextView) create.findViewById(R.id.tv_birthday)).getText().toString());
        tap(create, R.id.btn_submit);
        waitFor(create::isFinishing);
        HealthRecordFragment record = open(create, HealthRecordFragment.class);
        waitFor(() -> texts(record).contains("女，0岁"));
        assertEquals("2", Store.str(rows("archives", "patient_id", a.patientId).get(0).get("sex")));

        back(record);
        waitFor(() -> ((ListView) list.findViewById(R.id.lv_health_records)).getCount() == 1);
        assertTrue(texts(list).contains("本人"));
    }

    @Test
    public void newArchiveNeedsNameAndBirthdayAndIsCapped() {
        Store.Account a = newPatient();
        for (int i = 1; i <= 6; i++) {
            archive(a, "家人" + i, "1", "1990-01-0" + i);
        }
        ChooseHealthRecordFragment list = archives(start(a));
        tap(list, R.id.ll_create_record);
        CreateHealthReportFragment create = open(list, CreateHealthReportFragment.class);
        TextView name = (TextView) create.findViewById(R.id.ed_call_name);
        assertTrue(name.isEnabled());

        tap(create, R.id.btn_submit);
        assertEquals("请输入称呼", ShadowToast.getTextOfLatestToast());
        name.setText("外婆");
        tap(create, R.id.btn_submit);
        assertEquals("请选择出生日期", ShadowToast.getTextOfLatestToast());

        tap(create, R.id.tv_birthday);
        tapDialog(create, R.id.tv_right);
        tap(create, R.id.btn_submit);
        waitFor(() -> "健康档案最多只能创建6份".equals(ShadowToast.getTextOfLatestToast()));
        name.setText("一二三四五六七八九十十一");
        tap(create, R.id.btn_submit);
        waitFor(() -> "称呼不能超过10个字".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(create.isFinishing());
        assertEquals(6, rows("archives", "patient_id", a.patientId).size());
    }
}
