package com.syrarel.xinzan.patient.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.ui.MainActivity;
import com.syrarel.xinzan.patient.ui.MyPrivilegeFragment;
import com.syrarel.xinzan.patient.ui.MyTaskFragment;
import com.syrarel.xinzan.patient.ui.UserCenterDetailFragment;

import org.junit.Test;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.backend.Store;

/** My privileges and level (5012) and my coin tasks (5013), from the personal centre. */
public class PrivilegeTaskTest extends MeTestBase {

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
        assertEquals("距下一等级还需78成长值", text(privilege, R.id.tv_grow_up_need_value));
        ListView levels = (ListView) privilege.findViewById(R.id.lv_level);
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
        waitFor(() -> daily.getAdapter() != null);

        // the phone is bound already and today's login is done
        assertEquals("提交一次分析报告\n10\n|", rows(newbie));
        assertTrue(rows(daily), rows(daily).startsWith("每日登录\n2\n|每日提交分析报告\n5\n|与好友分享资讯\n5\n|每日发表一个问题\n5\n|"));
        assertEquals("1", text(tasks, R.id.tv_complete_task_count));

        tapRow(newbie, 0);
        assertEquals(".ui.ChooseHealthRecordFragment", nextClass(tasks));
        tapRow(daily, 0);
        assertEquals("null", nextClass(tasks));
        tapRow(daily, 3);
        assertEquals(".ui.PStartQuestFragment", nextClass(tasks));
        tapRow(daily, 2);
        backTo(main);
        assertEquals(main.getString(R.string.tab_bar_discover), text(main, R.id.tv_caption));

        // the server has the report task done now: the newbie section goes, the count goes up
        synchronized (backend.store) {
            for (String task : new String[] {"6", "3"}) {
                Map<String, Object> done = new LinkedHashMap<>();
                done.put("patient_id", a.patientId);
                done.put("task_id", task);
                done.put("done_time", Store.now());
                backend.store.table("task_log").add(done);
            }
        }
        backTo(tasks);
        assertEquals(View.GONE, tasks.findViewById(R.id.ll_new_task).getVisibility());
        assertEquals("2", text(tasks, R.id.tv_complete_task_count));
    }
}
