/*
 * Exercises the patient's health archives through the UI: reaching the list from My tasks or the
 * Me tab, picking an archive for a free question, creating a first or further archive, and
 * deleting one. Archives are seeded into the backend store before start signs the patient in.
 * Checks read both the screens' text and the store's rows, plus the locally kept person data.
 * askFreeQuestion brings a user to the archive choice, and askedFor reads back which archive the
 * stored question names.
 */
package com.syrarel.xinzan.patient.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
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
import com.syrarel.xinzan.patient.ui.PStartQuestFragment;
import com.syrarel.xinzan.patient.ui.PatientChatActivity;
import com.syrarel.xinzan.patient.ui.UserCenterDetailFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import standin.backend.Store;

/** The patient's archives: the list, choosing one for a question, creating and deleting. */
public class ArchivesTest extends HealthTestBase {

    /** My tasks' "submit a report" task leads to the archives too (the Me tab's row: {@link #archives}). */
    @Test
    public void myTasksLeadToTheArchivesWhereOneIsOpenedAndDeletedWithItsLocalData() {
        // A fresh account per test keeps the rows filtered by its patient id apart from other
        // tests' data.
        Store.Account a = newPatient();
        archive(a, "本人", "1", "1980-05-01");
        String father = archive(a, "父亲", "1", "1950-03-02");
        MainActivity main = start(a);
        // Tab item 5 is the Me tab; its user centre row leads to the centre, whose My tasks row
        // opens the task list.
        tap(main, R.id.rl_tabbar_item5);
        tap(main, R.id.rl_user_center);
        UserCenterDetailFragment center = open(main, UserCenterDetailFragment.class);
        tap(center, R.id.rl_my_task);
        MyTaskFragment tasks = open(center, MyTaskFragment.class);
        ListView taskList = (ListView) tasks.findViewById(R.id.lv_task_list);
        // The task list loads asynchronously, so its rows are counted only once some have arrived.
        waitFor(() -> taskList.getCount() > 0);
        for (int i = 0; i < taskList.getCount(); i++) {
            // The adapter builds a fresh view for each position (no view is recycled), so the task
            // can be found by its text even if it is not laid out.
            View task = taskList.getAdapter().getView(i, null, taskList);
            if (visibleTexts(task).contains("提交一次分析报告")) {
                taskList.performItemClick(task, i, i);
            }
        }
        ChooseHealthRecordFragment list = open(tasks, ChooseHealthRecordFragment.class);
        waitFor(() -> texts(list).contains("本人\n男，") && texts(list).contains("父亲"));
        // Reached from a task, the list offers no finish button, unlike the question flow, which
        // confirms its choice with that button.
        assertFalse(list.findViewById(R.id.btn_finish).isShown());

        ListView lv = (ListView) list.findViewById(R.id.lv_health_records);
        // Rows follow seeding order, so row 1 is the second archive seeded.
        row(lv, 1).performClick();
        HealthRecordFragment record = open(list, HealthRecordFragment.class);
        waitFor(() -> texts(record).contains("父亲"));
        // Opening the detail stores the archive's person data on the phone, which the later delete
        // must remove again.
        assertNotNull(PatientPersonDataDao.getByPk(father));
        back(record);

        // Edit mode shows each row's delete icon.
        tap(list, R.id.iv_edit);
        row(lv, 1).findViewById(R.id.iv_delete).performClick();
        // Deleting row 1 brings the list from 2 rows down to 1.
        waitFor(() -> lv.getCount() == 1);
        tap(list, R.id.tv_finish);
        assertFalse(texts(list).contains("父亲"));
        // Deletion removes both the backend archive row and the local person data kept under its
        // id.
        assertTrue(rows("archives", "archive_id", father).isEmpty());
        assertNull(PatientPersonDataDao.getByPk(father));
    }

    /** A free question typed on the home tab: next comes the choice of the archive. */
    static ChooseHealthRecordFragment askFreeQuestion(Store.Account a) {
        MainActivity main = start(a);
        // Tab item 1 is the home tab, where the free consult shortcut lives.
        tap(main, R.id.rl_tabbar_item1);
        tap(main, R.id.rl_free_consult);
        PStartQuestFragment quest = open(main, PStartQuestFragment.class);
        type(quest, R.id.ed_question_content, "最近总是失眠，有什么办法？");
        tap(quest, R.id.tv_right_text_btn);
        // peekNextStartedActivity leaves the started intent in place, so open can still take it.
        waitFor(() -> shadowOf(quest).peekNextStartedActivity() != null);
        return open(quest, ChooseHealthRecordFragment.class);
    }

    static String askedFor(Store.Account a) {
        // A new patient has asked exactly one question in these tests, so the first matching row
        // is it.
        return Store.str(rows("questions", "patient_id", a.patientId).get(0).get("archive_id"));
    }

    @Test
    public void questionIsAskedForTheChosenArchive() {
        Store.Account a = newPatient();
        archive(a, "本人", "1", "1980-05-01");
        String mother = archive(a, "母亲", "2", "1955-08-08");
        ChooseHealthRecordFragment choose = askFreeQuestion(a);
        ListView lv = (ListView) choose.findViewById(R.id.lv_health_records);
        // The first archive starts out selected; clicking row 1 moves the selection there.
        assertTrue(((RadioButton) row(lv, 0).findViewById(R.id.rb_select)).isChecked());
        row(lv, 1).performClick();
        assertTrue(((RadioButton) row(lv, 1).findViewById(R.id.rb_select)).isChecked());
        tap(choose, R.id.btn_finish);
        // The chooser finishes itself as it starts the chat, so open walks past it to the screen
        // beneath.
        waitFor(choose::isFinishing);
        open(choose, PatientChatActivity.class);
        assertEquals(mother, askedFor(a));
    }

    @Test
    public void archiveCreatedWhileAskingGoesOnToTheQuestion() {
        Store.Account a = newPatient();
        ChooseHealthRecordFragment choose = askFreeQuestion(a);
        // With no archive yet, the chooser's create button is used and the new archive goes
        // straight on to the question.
        tap(choose, R.id.btn_create);
        CreateHealthReportFragment create = open(choose, CreateHealthReportFragment.class);
        tap(create, R.id.tv_birthday);
        tapDialog(create, R.id.tv_right);
        tap(create, R.id.btn_submit);
        waitFor(create::isFinishing);
        open(create, PatientChatActivity.class);
        // The new patient had no archives before, so the only row is the one just created.
        assertEquals(Store.str(rows("archives", "patient_id", a.patientId).get(0).get("archive_id")), askedFor(a));
    }

    @Test
    public void firstArchiveIsTheUsersOwnAndOpensItsDetail() {
        Store.Account a = newPatient();
        ChooseHealthRecordFragment list = archives(start(a));
        // The list shows its empty-state text before any archive exists.
        assertTrue(texts(list), texts(list).contains("您还没有健康档案"));
        tap(list, R.id.btn_create);
        CreateHealthReportFragment create = open(list, CreateHealthReportFragment.class);
        TextView name = (TextView) create.findViewById(R.id.ed_call_name);
        // The first archive's name is fixed to the user's own and cannot be edited.
        assertEquals("本人", name.getText().toString());
        assertFalse(name.isEnabled());

        tap(create, R.id.rb_female);
        tap(create, R.id.tv_birthday);
        tapDialog(create, R.id.tv_right);
        // Confirming the birthday dialog without turning anything picks today, so the detail then
        // shows an age of 0.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(today, ((TextView) create.findViewById(R.id.tv_birthday)).getText().toString());
        tap(create, R.id.btn_submit);
        waitFor(create::isFinishing);
        HealthRecordFragment record = open(create, HealthRecordFragment.class);
        waitFor(() -> texts(record).contains("女，0岁"));

        back(record);
        // Going back reloads the list, which must now hold that one archive.
        waitFor(() -> ((ListView) list.findViewById(R.id.lv_health_records)).getCount() == 1);
        assertTrue(texts(list).contains("本人"));
    }

    @Test
    public void newArchiveNeedsNameAndBirthdayAndIsCapped() {
        Store.Account a = newPatient();
        // Six archives, with birthdays on days 01 to 06, reach the limit that the server enforces.
        for (int i = 1; i <= 6; i++) {
            archive(a, "家人" + i, "1", "1990-01-0" + i);
        }
        ChooseHealthRecordFragment list = archives(start(a));
        tap(list, R.id.ll_create_record);
        CreateHealthReportFragment create = open(list, CreateHealthReportFragment.class);
        TextView name = (TextView) create.findViewById(R.id.ed_call_name);
        // The name is editable because this is not the first archive.
        assertTrue(name.isEnabled());

        // Validation runs in order: a missing name is reported first, then a missing birthday.
        tap(create, R.id.btn_submit);
        assertEquals("请输入称呼", ShadowToast.getTextOfLatestToast());
        name.setText("外婆");
        tap(create, R.id.btn_submit);
        assertEquals("请选择出生日期", ShadowToast.getTextOfLatestToast());

        tap(create, R.id.tv_birthday);
        tapDialog(create, R.id.tv_right);
        tap(create, R.id.btn_submit);
        // With both fields valid, the seventh archive is refused by the server's limit of six.
        waitFor(() -> "健康档案最多只能创建6份".equals(ShadowToast.getTextOfLatestToast()));
        // This name is 11 characters, one over the 10-character limit.
        name.setText("一二三四五六七八九十十一");
        tap(create, R.id.btn_submit);
        waitFor(() -> "称呼不能超过10个字".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(create.isFinishing());
        // No refused attempt added a row, and the screen stays open.
        assertEquals(6, rows("archives", "patient_id", a.patientId).size());
    }
}
