/*
 * Tests the privileges screen and the coin-task screen reached from the personal centre. The
 * privileges test sets the coins before login and checks level, growth value, progress to the next
 * level and the level list. The task test checks which newbie and daily tasks show, what tapping
 * them starts, and how the screen changes once the backend logs tasks as done. The last test signs
 * in by quick login with an account that has no phone, binds one with the SMS code the backend
 * stores, and checks the level-up dialog and the new progress.
 */
package com.syrarel.xinzan.patient.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.view.View;
import android.widget.ListView;

import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.ui.BindPhoneNumberFragment;
import com.syrarel.xinzan.patient.ui.LoginActivity;
import com.syrarel.xinzan.patient.ui.MainActivity;
import com.syrarel.xinzan.patient.ui.MyPrivilegeFragment;
import com.syrarel.xinzan.patient.ui.MyTaskFragment;
import com.syrarel.xinzan.patient.ui.UserCenterDetailFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import standin.backend.Store;

/** My privileges and level (5012) and my coin tasks (5013), from the personal centre. */
public class PrivilegeTaskTest extends MeTestBase {

    /**
     * Opens the personal centre from the Me tab of the given main screen.
     */
    private static UserCenterDetailFragment centre(MainActivity main) {
        meTab(main);
        tap(main, R.id.rl_user_center);
        return open(main, UserCenterDetailFragment.class);
    }

    @Test
    public void privilegesShowTheLevelTheCoinsAndWhatTheNextLevelNeeds() {
        Store.Account a = newAccount();
        a.name = "孙七";
        a.coin = 120;
        UserCenterDetailFragment centre = centre(start(a));
        tap(centre, R.id.rl_my_privilege);
        MyPrivilegeFragment privilege = open(centre, MyPrivilegeFragment.class);
        waitFor(() -> text(privilege, R.id.tv_grow_up_value).length() > 0);

        // the day's first login brought 2 coins: 122, level 2 (from 50), level 3 from 200
        assertEquals("孙七", text(privilege, R.id.tv_nick_name));
        assertEquals("LV2", text(privilege, R.id.tv_level));
        assertEquals("122", text(privilege, R.id.tv_grow_up_value));
        assertEquals("122/200", text(privilege, R.id.tv_progressbar_value));
        // 200 minus 122 leaves 78.
        assertEquals("距下一等级还需78成长值", text(privilege, R.id.tv_grow_up_need_value));
        ListView levels = (ListView) privilege.findViewById(R.id.lv_level);
        // Five levels are listed; each row holds the level and its privilege and, from level 2 on,
        // the growth it needs.
        assertEquals(5, levels.getAdapter().getCount());
        assertTrue(rows(levels), rows(levels).startsWith("LV1\n免费提问\n|LV2\n健康档案可建8份\n需50成长值\n|"));
    }

    @Test
    public void tasksShowTheirStateAndTheirShortcutsLeadToTheirScreens() {
        Store.Account a = newAccount();
        MainActivity main = start(a);
        UserCenterDetailFragment centre = centre(main);
        tap(centre, R.id.rl_my_task);
        MyTaskFragment tasks = open(centre, MyTaskFragment.class);
        ListView newbie = (ListView) tasks.findViewById(R.id.lv_task_list);
        ListView daily = (ListView) tasks.findViewById(R.id.lv_day_task_list);
        // The daily list gets its adapter once the tasks have loaded; the newbie list is read only
        // after that.
        waitFor(() -> daily.getAdapter() != null);

        // the phone is bound already and today's login is done
        assertEquals("提交一次分析报告\n10\n|", rows(newbie));
        // Daily tasks with their coins; only the login is done, hence the count of 1.
        assertTrue(rows(daily), rows(daily).startsWith("每日登录\n2\n|每日提交分析报告\n5\n|与好友分享资讯\n5\n|每日发表一个问题\n5\n|"));
        assertEquals("1", text(tasks, R.id.tv_complete_task_count));

        // The report task leads to choosing a health record; daily login starts nothing, so
        // nextClass gives "null"; posting a question starts the question screen.
        tapRow(newbie, 0);
        assertEquals(".ui.ChooseHealthRecordFragment", nextClass(tasks));
        tapRow(daily, 0);
        assertEquals("null", nextClass(tasks));
        tapRow(daily, 3);
        assertEquals(".ui.PStartQuestFragment", nextClass(tasks));
        // the server has the report task done now: the newbie section goes, the count goes up
        synchronized (backend.store) {
            for (String task : new String[] {"6", "3"}) {
                // Each log row needs the patient, the task id and a done time.
                Map<String, Object> done = new LinkedHashMap<>();
                done.put("patient_id", a.patientId);
                done.put("task_id", task);
                done.put("done_time", Store.now());
                backend.store.table("task_log").add(done);
            }
        }
        // Coming back makes the task screen load the tasks again, so the new log rows show.
        backTo(tasks);
        assertEquals(View.GONE, tasks.findViewById(R.id.ll_new_task).getVisibility());
        assertEquals(rows(daily), "2", text(tasks, R.id.tv_complete_task_count));

        // sharing news: back to the main screen, on the news tab
        tapRow(daily, 2);
        assertTrue(tasks.isFinishing());
        backTo(main);
        // The main screen's caption names the tab now shown.
        assertEquals(main.getString(R.string.tab_bar_discover), text(main, R.id.tv_caption));
    }

    @Test
    public void bindPhoneTaskOfAQqAccountLevelsUpAndTheDialogLeadsToThePrivileges() {
        // a QQ account without a phone, 40 coins: the day's login brings 2, binding 20 (level 2 from 50)
        String device = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        // A random 16-character device id is set as ANDROID_ID, and the account's quick-login id
        // is the prefix plus that id, so the quick-login button finds this account.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, device);
        Store.Account a;
        synchronized (backend.store) {
            // No phone and no password: only quick login reaches this account.
            a = backend.store.newAccount(null, null);
            a.quickLoginId = "QQ" + device;
            a.quickLoginType = "1";
            a.coin = 40;
        }
        MainActivity main = launch();
        meTab(main);
        tap(main, R.id.tv_login_register);
        LoginActivity login = open(main, LoginActivity.class);
        tap(login, R.id.login_button_qq);
        waitFor(() -> next(login) != null);
        // Without a phone the quick login is sent on to binding one; backTo returns to the main
        // screen without binding.
        assertEquals(".ui.BindPhoneNumberFragment", nextClass(login));
        backTo(main);

        UserCenterDetailFragment centre = centre(main);
        // The centre shows the phone as unbound.
        assertTrue(texts(centre), texts(centre).contains("未绑定"));
        tap(centre, R.id.rl_my_task);
        MyTaskFragment tasks = open(centre, MyTaskFragment.class);
        ListView newbie = (ListView) tasks.findViewById(R.id.lv_task_list);
        waitFor(() -> newbie.getAdapter() != null);
        // Unlike a phone account, the newbie list starts with the bind task (20 coins) before the
        // report task.
        assertEquals("绑定手机号\n20\n|提交一次分析报告\n10\n|", rows(newbie));
        tapRow(newbie, 0);
        BindPhoneNumberFragment bind = open(tasks, BindPhoneNumberFragment.class);
        String phone = freshPhone();
        type(bind, R.id.et_mobile, phone);
        tap(bind, R.id.btn_get_valid_code);
        // The code is taken from the security_codes rows once one for this phone exists.
        waitFor(() -> code(phone) != null);
        type(bind, R.id.et_valid_code, code(phone));
        tap(bind, R.id.btn_confirm);
        waitFor(bind::isFinishing);
        // Binding sets the account's phone in the store and finishes both the bind and the task
        // screens.
        assertEquals(phone, a.phone);
        assertTrue(tasks.isFinishing());

        // back on the Me tab: the new level and its privilege, and a way to see them all
        backTo(main);
        // On return the main screen shows a dialog with the new level and its first privilege.
        View level = dialog(main).getDialog().getWindow().getDecorView();
        assertTrue(visibleTexts(level), visibleTexts(level).startsWith("LV2\n健康档案可建8份\n"));
        tapDialog(main, R.id.tv_view);
        MyPrivilegeFragment privilege = open(main, MyPrivilegeFragment.class);
        waitFor(() -> text(privilege, R.id.tv_grow_up_value).length() > 0);
        // 40 + 2 + 20 = 62 toward level 3's 200.
        assertEquals("62/200", text(privilege, R.id.tv_progressbar_value));
    }

    /** The code that the stand-in's SMS gateway sent to bind the phone. */
    private static String code(String phone) {
        // Looks for a row of this phone with code type 4; the first match wins, and null is
        // returned until one is written.
        synchronized (backend.store) {
            for (Map<String, Object> row : backend.store.table("security_codes")) {
                if (phone.equals(row.get("phone")) && "4".equals(row.get("code_type"))) {
                    return Store.str(row.get("code"));
                }
            }
        }
        return null;
    }
}
