/*
 * Exercises the message centre in the main screen's sliding notice menu. notice() seeds messages
 * in the backend. The app pulls them into its local SystemMessageDao table, lists them, pages
 * them, marks them read, opens them and clears them. JPushInterface.deliverMessage plays a push
 * that arrives for the signed-in user's token alias, both with the app in front and with the
 * keyguard in restricted input mode. rows() renders the adapter's data rows to text, menu()
 * searches the window manager for the pop-up menu, and pullUp() fires the list's pull-up listener
 * directly.
 */
package com.syrarel.xinzan.patient.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrarel.acommon.config.ApplicationPreferences;
import com.syrarel.xinzan.common.component.ProgressWebView;
import com.syrarel.xinzan.common.ui.activity.WebActivity;
import com.syrarel.xinzan.patient.dto.PatientLoginUserDto;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.ui.MainActivity;
import com.syrarel.xinzan.patient.ui.PInformationDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import cn.jpush.android.api.JPushInterface;


import standin.backend.Store;

/** The message centre in the main screen's sliding menu. */
public class MessageCenterTest extends NewsTestBase {

    /** The texts of the message list's rows, as they show when scrolled to. */
    static String rows(MainActivity main) {
        // The pull-to-refresh wrapper holds the real ListView, and that list's count includes its
        // header and footer rows.
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.lv_system_message)).getRefreshableView();
        StringBuilder sb = new StringBuilder();
        // Header and footer rows are skipped. getView is called without a recycled view, so each
        // row is built afresh, including rows that are off screen.
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            sb.append(visibleTexts(list.getAdapter().getView(i, null, list)));
        }
        return sb.toString();
    }

    /** Picks an entry of the pop-up menu that the menu icon opened. */
    static void menu(MainActivity main, int text) {
        tap(main, R.id.iv_menu);
        ShadowWindowManagerImpl wm = Shadow.extract(main.getSystemService(Context.WINDOW_SERVICE));
        // The pop-up menu is its own window, so the root of every window is searched and only an
        // lv_menu that is shown counts.
        for (View root : wm.getViews()) {
            ListView items = (ListView) root.findViewById(R.id.lv_menu);
            if (items != null && items.isShown()) {
                for (int i = 0; i < items.getCount(); i++) {
                    if (visibleTexts(items.getChildAt(i)).contains(main.getString(text))) {
                        // Both the position and the id are passed as i to the menu's item click
                        // listener.
                        items.performItemClick(items.getChildAt(i), i, i);
                        settle(300);
                        return;
                    }
                }
            }
        }
        throw new AssertionError("no menu entry " + main.getString(text));
    }

    /** Pulls the list up as the finger does at its end (the pull-to-refresh listener gets it). */
    @SuppressWarnings("unchecked")
    static void pullUp(PullToRefreshListView lv) throws Exception {
        // The listener is a private field of the library's base class. Reflection lets the test
        // fire a pull-up without a touch gesture.
        java.lang.reflect.Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2<ListView>) f.get(lv)).onPullUpToRefresh(lv);
        settle(800);
    }

    @Test
    public void messagesArePulledPagedMarkedReadOpenedAndDeleted() throws Exception {
        String phone = freshPhone();
        Store.Account a = backend.store.newAccount(phone, "123456");
        // Twelve type 52 messages, titled 消息1 to 消息12, all name article id 3.
        for (int i = 1; i <= 12; i++) {
            notice(a.patientId, "52", "消息" + i, "\"id\":\"3\"");
        }
        MainActivity main = signIn(startApp(), phone, "123456");
        TextView badge = (TextView) main.findViewById(R.id.tv_message_count);
        // The badge shows the unread count once sign-in has pulled the messages, so it is polled
        // until it reads 12.
        waitFor(() -> "12".equals(badge.getText().toString()));
        assertEquals(View.VISIBLE, badge.getVisibility());

        tap(main, R.id.iv_notice);
        settle(800);
        assertTrue(main.mNoticeMenu.isMenuShowing());
        String rows = rows(main);
        // The list is newest first and its first page ends at 消息3: ten rows, 消息12 down to 消息3. 消息2
        // and 消息1 wait for the next page.
        assertTrue(rows, rows.startsWith("消息12\n") && rows.contains("消息3\n") && !rows.contains("消息2\n"));
        PullToRefreshListView lv = (PullToRefreshListView) main.findViewById(R.id.lv_system_message);
        pullUp(lv);
        // The pull-up loads the next page, which adds the oldest message, 消息1.
        assertTrue(rows(main), rows(main).contains("消息1\n"));

        ListView list = lv.getRefreshableView();
        // The first data row is the newest message. Its id 3 makes the detail page load 3.html,
        // and opening it leaves 11 of the 12 messages unread.
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.v_list_item).performClick();
        PInformationDetailActivity detail = follow(main, PInformationDetailActivity.class);
        assertTrue(web(detail).getUrl().endsWith("/3.html"));
        assertEquals(11, com.syrarel.xinzan.common.dao.SystemMessageDao.i().getUnreadMessageCount(a.patientId));

        menu(main, R.string.menu_all_set_read);
        // After mark all read the badge is hidden rather than showing zero.
        waitFor(() -> badge.getVisibility() == View.GONE);

        menu(main, R.string.menu_all_clear);
        assertFalse(rows(main), rows(main).contains("消息"));
        waitFor(() -> badge.getVisibility() == View.GONE);
        // Clearing empties both the shown list and this patient's local table.
        assertEquals(0, com.syrarel.xinzan.common.dao.SystemMessageDao.i().getAll(a.patientId).size());
    }

    @Test
    public void pushRepullsMessagesRefreshesInFrontAndNotifiesInBackground() {
        String phone = freshPhone();
        Store.Account a = backend.store.newAccount(phone, "123456");
        MainActivity main = signIn(startApp(), phone, "123456");
        // Pushes are addressed by alias, and the alias is the login token of the signed-in user.
        String alias = PatientLoginUserDto.i().getToken();
        TextView badge = (TextView) main.findViewById(R.id.tv_message_count);
        tap(main, R.id.iv_notice);
        settle(500);

        // in front: the receiver pulls the new message, the open list and the badge show it
        notice(a.patientId, "52", "医生回复了您的评论", "\"id\":\"3\"");
        // deliverMessage reports whether the app received the message. The message was seeded
        // first, so the receiver's re-pull finds it.
        assertTrue(JPushInterface.deliverMessage(main, alias, "医生回复了您的评论", "{\"msgTp\":\"52\",\"id\":\"3\"}"));
        waitFor(() -> rows(main).startsWith("医生回复了您的评论"));
        waitFor(() -> "1".equals(badge.getText().toString()));
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // With the app in front no notification is posted. The message only reaches the list and
        // the badge.
        assertEquals(0, shadowOf(nm).getAllNotifications().size());

        // in the background (screen locked): a notification, which opens the page the message names
        shadowOf((KeyguardManager) main.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);
        String url = "http://web.clinic-service.example/html/about.html";
        // A type 1 message carries a URL instead of an id, and its notification must open
        // WebActivity on that URL.
        assertTrue(JPushInterface.deliverMessage(main, alias, "平台公告", "{\"msgTp\":\"1\",\"url\":\"" + url + "\"}"));
        settle(300);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("平台公告", shadowOf(n).getContentText().toString());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(WebActivity.class.getName(), open.getComponent().getClassName());
        // The notification's pending intent is not fired, so the saved intent is used to build the
        // WebActivity by hand.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, open).setup().get();
        ProgressWebView view = (ProgressWebView) web.findViewById(R.id.webview);
        assertEquals(url, view.getUrl());
        assertTrue(visibleTexts(web.getWindow().getDecorView()).contains("系统资讯"));
        // The web view renders nothing, so the page is fetched directly and compared with the
        // about text in the backend settings.
        assertTrue(BridgePage.get(url).contains(Store.str(backend.store.settings.get("about_page_text"))));

        // push switched off, or a message for another alias: nothing arrives
        JPushInterface.stopPush(main);
        assertFalse(JPushInterface.deliverMessage(main, alias, "x", "{\"msgTp\":\"1\"}"));
        JPushInterface.resumePush(main);
        assertFalse(JPushInterface.deliverMessage(main, "other", "x", "{\"msgTp\":\"1\"}"));
        shadowOf((KeyguardManager) main.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(false);
    }

    @Test
    public void aFurtherReplyOnTheQuestionReplacesTheOnlyMessageShown() {
        String phone = freshPhone();
        Store.Account a = backend.store.newAccount(phone, "123456");
        // Type 23 messages name their question by qId, here question 9.
        notice(a.patientId, "23", "医生回复了您的提问", "\"qId\":\"9\"");
        MainActivity main = signIn(startApp(), phone, "123456");
        tap(main, R.id.iv_notice);
        settle(500);
        waitFor(() -> rows(main).startsWith("医生回复了您的提问"));

        // a further reply on that question: the stored message takes the new one's id and text
        notice(a.patientId, "23", "医生再次回复了您的提问", "\"qId\":\"9\"");
        assertTrue(JPushInterface.deliverMessage(main, PatientLoginUserDto.i().getToken(), "医生再次回复了您的提问",
                "{\"msgTp\":\"23\",\"qId\":\"9\"}"));
        waitFor(() -> rows(main).startsWith("医生再次回复了您的提问"));
        // Only one row remains for question 9: the older text is replaced, not listed below the
        // new one.
        assertFalse(rows(main), rows(main).contains("医生回复了您的提问"));
    }

    @Test
    public void mainScreenPromptsToTurnPushBackOn() {
        // Push is stored as off before the start, so the main screen opens with the prompt.
        ApplicationPreferences.i().setValue("push_setting", false);
        MainActivity main = startApp();
        android.app.Dialog prompt = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(visibleTexts(prompt.getWindow().getDecorView()).contains(main.getString(R.string.I012)));
        prompt.findViewById(R.id.btn_dialog_confirm).performClick();
        // The read defaults to false here, so the check passes only if confirming really wrote
        // true.
        assertTrue(ApplicationPreferences.i().getBoolean("push_setting", false));
    }
}
