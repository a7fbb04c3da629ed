/*
 * Tests the news tab and its article screens. The web views are driven through BridgePage, which
 * fetches each loaded page and plays its script's side of the bridge. newsTab() waits until the
 * local column table matches the backend's news_types before it opens the tab. openArticle() taps
 * a title in the list and registers the detail page's handlers, and returnResult() hands a
 * finished screen's result back by hand. The tests cover column display, reordering and later
 * additions, thumb-up, sharing with its coin reward and level-up, and commenting with its login
 * and content checks. Counts are checked against the backend's infonews rows.
 */
package com.syrarel.xinzan.patient.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.syrarel.acommon.component.DragGridView;
import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.xinzan.common.component.FloatHintView;
import com.syrarel.xinzan.common.dao.InformationTypeDao;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.config.ActivityFactory;
import com.syrarel.xinzan.patient.service.FloatNoticeService;
import com.syrarel.xinzan.patient.ui.LoginActivity;
import com.syrarel.xinzan.patient.ui.MainActivity;
import com.syrarel.xinzan.patient.ui.PAddInfoCommentActivity;
import com.syrarel.xinzan.patient.ui.PInfoCommentsActivity;
import com.syrarel.xinzan.patient.ui.PInfoTypeSelectActivity;
import com.syrarel.xinzan.patient.ui.PInformationDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.Map;

import standin.backend.Store;

/** The news tab, its columns, an article with its thumb-up, sharing and comments. */
public class NewsTest extends NewsTestBase {

    /** The news tab, opened once the start has synchronised the columns, with its first column's list. */
    static BridgePage newsTab(MainActivity main) {
        // the columns come from the local table that the start synchronises
        waitFor(() -> InformationTypeDao.getAll().size() == backend.store.table("news_types").size());
        // The fourth tab bar item opens the news tab. Its web view has no URL until the first
        // column's list is requested, so the test polls for one.
        tap(main, R.id.rl_tabbar_item4);
        waitFor(() -> web(main).getUrl() != null);
        return new BridgePage(web(main));
    }

    /** Taps the article in the list page; returns its detail screen with the page's handlers in place. */
    static PInformationDetailActivity openArticle(MainActivity main, BridgePage list, String title) {
        // click throws when no bridge element shows the title, so a missing article fails here
        // with the page text.
        list.click(title);
        PInformationDetailActivity detail = follow(main, PInformationDetailActivity.class);
        // The handlers are registered on the detail's own web view. The list page keeps its own
        // view.
        new BridgePage(web(detail)).serve();
        return detail;
    }

    /** Hands the result of a screen opened for a result back to the screen that opened it. */
    static void returnResult(Activity from, Activity child) {
        // Robolectric does not pass results between activities, so the child's result code and
        // intent are delivered to the opener by hand.
        shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle(300);
    }

    static Map<String, Object> news(String id) {
        // Looks up the backend's infonews row by its id. The tests read its counts before and
        // after each action.
        return backend.store.find("infonews", "infonews_id", id);
    }

    @Test
    public void newsTabShowsSelectedColumnsTheirListsAndOpensAnArticle() {
        MainActivity main = startApp();
        BridgePage list = newsTab(main);
        RadioGroup columns = (RadioGroup) main.findViewById(R.id.ll_info_type);
        // The tab shows only two columns, although the selection screen later lists four.
        assertEquals("健康资讯\n养生\n", visibleTexts(columns));
        // The list URL names user type 1 and column 1, which is the first column in the tab.
        assertTrue(list.url, list.url.contains("user_type=1&infonews_type=1"));
        assertTrue(list.text(), list.text().contains("冬季感冒高发，如何预防") && !list.text().contains("冬季养生从睡眠开始"));

        columns.getChildAt(1).performClick();
        waitFor(() -> web(main).getUrl().contains("infonews_type=2"));
        list = new BridgePage(web(main));
        assertTrue(list.text(), list.text().contains("冬季养生从睡眠开始") && !list.text().contains("冬季感冒高发"));
        // newsClicked answers 0 for an article that has not been opened. The same call answers 1
        // once the article has been read.
        assertEquals("0", list.send("newsClicked", "{\"infonews_id\":\"13\"}")[0]);

        PInformationDetailActivity detail = openArticle(main, list, "冬季养生从睡眠开始");
        // The detail URL is the HTML path from the backend settings followed by the article id,
        // 13.
        assertEquals(backend.store.settings.get("infonews_html_path") + "/13.html", web(detail).getUrl());
        assertTrue(new BridgePage(web(detail)).text().contains("冬季宜早睡晚起"));
        assertTrue(visibleTexts(detail.getWindow().getDecorView()).contains("资讯详细"));
        // back in the list, the page marks the article read
        assertEquals("1", list.send("newsClicked", "{\"infonews_id\":\"13\"}")[0]);
    }

    @Test
    public void aColumnTheServerAddsAfterTheStartShowsWhenTheTabOpens() {
        MainActivity main = startApp();
        // Four columns are synchronised at the start, so the row added next must arrive as the
        // fifth.
        waitFor(() -> InformationTypeDao.getAll().size() == 4);
        // Map.of gives an immutable map, so the row is copied into a LinkedHashMap, which also
        // keeps its key order.
        Map<String, Object> column = new java.util.LinkedHashMap<>(Map.of("newstype_id", "5",
                "newstype_name", "中医", "newstype_default", "1", "upd_time", "2026-06-01 00:00:00"));
        backend.store.table("news_types").add(column);
        try {
            tap(main, R.id.rl_tabbar_item4);
            // Opening the tab synchronises the columns again, and that must bring the local count
            // to five.
            waitFor(() -> InformationTypeDao.getAll().size() == 5);
            settle(300);
            assertEquals("健康资讯\n养生\n中医\n", visibleTexts(main.findViewById(R.id.ll_info_type)));
        } finally {
            backend.store.table("news_types").remove(column);
        }
    }

    @Test
    public void editedColumnsKeepTheirOrderAndTheTabFollows() {
        MainActivity main = startApp();
        newsTab(main);
        tap(main, R.id.ll_edit_type);
        PInfoTypeSelectActivity select = follow(main, PInfoTypeSelectActivity.class);
        DragGridView grid = (DragGridView) select.findViewById(R.id.dragGridView);
        assertEquals("健康资讯\n养生\n母婴\n慢病\n", visibleTexts(grid));

        // Clicking the fourth item, 慢病, selects it, so it joins the tab's columns.
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        assertTrue(grid.getChildAt(3).findViewById(R.id.tv_select).isSelected());
        drag(grid, 3, 0);
        // Dragging item 3 onto item 0 moves 慢病 to the front and shifts the other three back by
        // one.
        assertEquals("慢病\n健康资讯\n养生\n母婴\n", visibleTexts(grid));
        tap(select, R.id.iv_back);
        // Back finishes the screen with a result, which returnResult then delivers to the main
        // screen.
        assertTrue(select.isFinishing());
        returnResult(main, select);

        RadioGroup columns = (RadioGroup) main.findViewById(R.id.ll_info_type);
        // The tab follows the grid's new order and shows only the selected columns, so 母婴 is left
        // out.
        assertEquals("慢病\n健康资讯\n养生\n", visibleTexts(columns));
        assertEquals("慢病", InformationTypeDao.showInfoType().get(0).getTypeName());
        columns.getChildAt(0).performClick();
        // In the list URL 慢病 is column 4.
        waitFor(() -> web(main).getUrl().contains("infonews_type=4"));
        assertTrue(new BridgePage(web(main)).text().contains("冠心病的早期信号"));
    }

    /** Long-presses the item at from and drags it onto the item at to, as a finger does. */
    static void drag(DragGridView grid, int from, int to) {
        View a = grid.getChildAt(from);
        View b = grid.getChildAt(to);
        // All three events share the down time t, which ties them into one gesture.
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN,
                a.getLeft() + a.getWidth() / 2f, a.getTop() + a.getHeight() / 2f, 0));
        // Idling the main looper past the long-press timeout lets the grid start its drag before
        // the finger moves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 300));
        float x = b.getLeft() + b.getWidth() / 2f;
        float y = b.getTop() + b.getHeight() / 2f;
        // The move and the lift both land on the centre of the target item.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        settle(200);
    }

    @Test
    public void articleThumbUpAndShareWithItsCoinReward() {
        String phone = freshPhone();
        Store.Account account = backend.store.newAccount(phone, "123456");
        MainActivity main = signIn(startApp(), phone, "123456");
        // the floating notice that MainActivity starts
        Intent service = shadowOf(main).getNextStartedService();
        // Started services come out of the queue in order, and entries are skipped until the
        // floating notice service's intent comes up.
        while (!FloatNoticeService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(main).getNextStartedService();
        }
        // The service is created by hand. hintBar later looks for its floating view among the
        // window manager's views.
        Robolectric.buildService(FloatNoticeService.class, service).create();

        PInformationDetailActivity detail = openArticle(main, newsTab(main), "正确测量血压的方法");
        BridgePage page = new BridgePage(web(detail));
        String article = "{\"infonews_id\":\"6\"}";
        // getThumbupClicked answers 0 before the thumb-up and 1 after setThumbupClicked.
        assertEquals("0", page.send("getThumbupClicked", article)[0]);
        settle(300);
        TextView comments = (TextView) detail.findViewById(R.id.tv_comments_count);
        // The comment count on the detail screen must equal the article's reply_count.
        assertEquals(Store.str(news("6").get("reply_count")), comments.getText().toString());
        long thumbs = Long.parseLong(Store.str(news("6").get("thumbup_count")));
        // the page's thumb-up: its own request, then it tells the app
        assertTrue(BridgePage.get(page.resolve("/api/common/infonews/thumbupNews?infonews_id=6")).contains("\"ret\":\"1\""));
        page.send("setThumbupClicked", article);
        assertEquals("1", page.send("getThumbupClicked", article)[0]);
        assertEquals(String.valueOf(thumbs + 1), news("6").get("thumbup_count"));

        long shares = Long.parseLong(Store.str(news("6").get("share_count")));
        int coins = account.coin;
        share(detail);
        TextView shareCount = (TextView) detail.findViewById(R.id.tv_share_count);
        waitFor(() -> String.valueOf(shares + 1).equals(shareCount.getText().toString()));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // The first share of the day pays 5 coins, and the hint bar reports the same amount.
        assertEquals(coins + 5, account.coin);
        FloatHintView bar = hintBar(main);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertTrue(visibleTexts(bar), visibleTexts(bar).contains("与好友分享资讯") && visibleTexts(bar).contains("5心赞币"));
        bar.performClick();
        Intent tasks = shadowOf(detail).getNextStartedActivity();
        // Tapping the hint bar opens the task fragment, which is named by the id in the parameter
        // DTO.
        assertEquals(ActivityFactory.MY_TASK_FRAGMENT_ID, ((ParameterDto) tasks.getSerializableExtra("parameter_dto")).getFragmentId());

        // the daily share task pays once a day; the count goes on
        share(detail);
        waitFor(() -> String.valueOf(shares + 2).equals(shareCount.getText().toString()));
        // The share count rises to shares + 2, while the coins stay at the first reward.
        assertEquals(coins + 5, account.coin);

        // a share that reaches the next level: the level-up dialog leads to the privileges
        account.coin = 45;
        // Removing this patient's task log lets the daily share task pay again.
        backend.store.table("task_log").removeIf(t -> account.patientId.equals(t.get("patient_id")));
        share(detail);
        waitFor(() -> "LV2".equals(account.level));
        settle(300);
        Dialog levelUp = ShadowDialog.getLatestDialog();
        assertTrue(visibleTexts(levelUp.getWindow().getDecorView()), visibleTexts(levelUp.getWindow().getDecorView()).contains("LV2"));
        levelUp.findViewById(R.id.tv_view).performClick();
        Intent privileges = shadowOf(detail).getNextStartedActivity();
        assertEquals(ActivityFactory.MY_PRIVILEGE_FRAGMENT_ID, ((ParameterDto) privileges.getSerializableExtra("parameter_dto")).getFragmentId());
    }

    /** The share icon, then WeChat on the share board. */
    static void share(Activity detail) {
        tap(detail, R.id.iv_share);
        settle(200);
        AlertDialog board = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 is the first share target on the board. The share count and the reward are then
        // checked against the backend.
        shadowOf(board).clickOnItem(0);
        settle(500);
    }

    static FloatHintView hintBar(Activity a) {
        // The floating notice is attached to the application's window manager, not to the
        // activity's, so that is where the test searches.
        ShadowWindowManagerImpl wm = Shadow.extract(a.getApplication().getSystemService(Context.WINDOW_SERVICE));
        for (View v : wm.getViews()) {
            if (v instanceof FloatHintView) {
                return (FloatHintView) v;
            }
        }
        throw new AssertionError("no floating notice");
    }

    @Test
    public void commentingNeedsLoginAndContentAndTheReplyShowsInTheList() {
        MainActivity main = startApp();
        PInformationDetailActivity detail = openArticle(main, newsTab(main), "久坐族如何保护腰椎");
        tap(detail, R.id.ll_all_comments);
        PInfoCommentsActivity comments = follow(detail, PInfoCommentsActivity.class);
        new BridgePage(web(comments)).serve();
        settle(200);
        tap(comments, R.id.ll_add_comment);
        PAddInfoCommentActivity add = follow(comments, PAddInfoCommentActivity.class);
        EditText content = (EditText) add.findViewById(R.id.ed_question_content);
        content.setText("坚持锻炼");

        // signed out: the submit leads to the login first
        tap(add, R.id.tv_right_text_btn);
        LoginActivity login = follow(add, LoginActivity.class);
        String phone = freshPhone();
        backend.store.newAccount(phone, "123456");
        ((TextView) login.findViewById(R.id.et_login_id)).setText(phone);
        ((TextView) login.findViewById(R.id.et_password)).setText("123456");
        tap(login, R.id.btn_login);
        // The login has finished once the logged-in user has a non-empty token.
        waitFor(() -> !com.syrarel.xinzan.patient.dto.PatientLoginUserDto.i().getToken().isEmpty());

        int before = backend.store.table("infonews_replies").size();
        // Blank content is rejected with a toast that names the content hint.
        content.setText("  ");
        tap(add, R.id.tv_right_text_btn);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains(add.getString(R.string.info_comment_content)));
        // 501 characters is one over the 500 limit that the toast names. Neither rejected attempt
        // may add a reply or close the screen.
        content.setText("好".repeat(501));
        tap(add, R.id.tv_right_text_btn);
        waitFor(() -> "评论不能超过500个字".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());
        assertEquals(before, backend.store.table("infonews_replies").size());

        long replies = Long.parseLong(Store.str(news("8").get("reply_count")));
        content.setText("坚持锻炼，每小时起来走走");
        tap(add, R.id.tv_right_text_btn);
        // A valid comment finishes the add screen. Its result, once delivered, reloads the comment
        // list.
        waitFor(add::isFinishing);
        returnResult(comments, add);
        BridgePage list = new BridgePage(web(comments));
        assertTrue(list.text(), list.text().contains("坚持锻炼，每小时起来走走"));
        assertEquals(String.valueOf(replies + 1), news("8").get("reply_count"));

        // a reply to that comment, from its 回复 link
        list.click("回复");
        PAddInfoCommentActivity reply = follow(comments, PAddInfoCommentActivity.class);
        ((EditText) reply.findViewById(R.id.ed_question_content)).setText("谢谢提醒");
        tap(reply, R.id.tv_right_text_btn);
        waitFor(reply::isFinishing);
        returnResult(comments, reply);
        // The new reply shows with its text followed by the 回复 link.
        assertTrue(new BridgePage(web(comments)).text().contains("谢谢提醒 回复"));
    }
}
