/*
 * Tests the Me tab of the main screen and the personal centre it opens. The first test checks that
 * the signed-out tab offers login, then signs in and checks that name, level and coins appear and
 * that each row starts its screen. The second changes the account in the backend after login and
 * checks that the centre shows the new values, so the centre fetches them anew.
 */
package com.syrarel.xinzan.patient.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.ui.MainActivity;
import com.syrarel.xinzan.patient.ui.UserCenterDetailFragment;

import org.junit.Test;

import standin.backend.Store;

/** The Me tab (tab 5) and the personal centre (501). */
public class MeTabTest extends MeTestBase {

    @Test
    public void meTabOffersLoginThenShowsTheUserAndOpensItsRows() {
        Store.Account a = newAccount();
        a.name = "王五";
        MainActivity main = launch();
        View me = meTab(main);
        String signedOut = visibleTexts(me);
        assertTrue(signedOut, signedOut.contains(main.getString(R.string.lbl_tv_login_register)));
        assertFalse(signedOut, signedOut.contains("王五"));

        // backTo resumes the main screen as if the login screen had closed.
        signIn(main, a.phone, "123456");
        backTo(main);
        String signedIn = visibleTexts(meTab(main));
        // A new account shows level 1 and 2 coins, the day's first-login reward.
        assertTrue(signedIn, signedIn.contains("王五\nLV1\n金币：2\n"));
        assertFalse(signedIn, signedIn.contains(main.getString(R.string.lbl_tv_login_register)));

        // nextClass takes the started intent off the queue, so each check sees only the tap just
        // before it.
        tap(main, R.id.rl_user_center);
        assertEquals(".ui.UserCenterDetailFragment", nextClass(main));
        tap(main, R.id.rl_health_record);
        assertEquals(".ui.ChooseHealthRecordFragment", nextClass(main));
        tap(main, R.id.rl_account_balance);
        assertEquals(".ui.AccountBalanceFragment", nextClass(main));
        tap(main, R.id.rl_setting);
        assertEquals(".ui.SettingFragment", nextClass(main));
        tap(main, R.id.rl_feedback);
        assertEquals(".ui.PFeedbackFragment", nextClass(main));
    }

    @Test
    public void personalCentreShowsTheServersDataAndLeadsOn() {
        Store.Account a = newAccount();
        MainActivity main = start(a);
        synchronized (backend.store) {
            // changed on the server since the login: the personal centre asks again
            a.name = "赵六";
            a.coin = 60;
        }
        meTab(main);
        tap(main, R.id.rl_user_center);
        UserCenterDetailFragment centre = open(main, UserCenterDetailFragment.class);
        waitFor(() -> texts(centre).contains("赵六"));
        // Title, name, phone, level and coins come one per line; 60 is the value set in the
        // backend after the login.
        assertTrue(texts(centre), texts(centre).contains("个人中心\n赵六\n" + a.phone + "\nLV1\n60\n"));

        // Each row of the centre starts its own screen.
        tap(centre, R.id.rl_user_center_detail);
        assertEquals(".ui.UserInfoFragment", nextClass(centre));
        tap(centre, R.id.rl_my_privilege);
        assertEquals(".ui.MyPrivilegeFragment", nextClass(centre));
        tap(centre, R.id.rl_my_task);
        assertEquals(".ui.MyTaskFragment", nextClass(centre));
        tap(centre, R.id.iv_question);
        assertEquals(".ui.FrequentlyQuestionFragment", nextClass(centre));
    }
}
