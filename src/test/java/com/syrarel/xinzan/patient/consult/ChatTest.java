/*
 * Drives the patient's consultation chat through its screens against the in-process backend store.
 * Each test signs in a fresh patient and asks a free question with askFree, then acts on the chat
 * and checks both the visible texts and the chat_records stored for that question. The row, touch
 * and idle helpers find message rows, send raw touches and advance the main looper's clock. reopen
 * goes back to My services and opens the current question again, so the records are loaded anew.
 * The last test calls ImKit's rules directly, with no screen.
 */
package com.syrarel.xinzan.patient.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.syrarel.xinzan.common.kits.ImKit;
import com.syrarel.xinzan.common.ui.view.ImMessageListView;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.ui.MainActivity;
import com.syrarel.xinzan.patient.ui.PatientChatActivity;
import com.syrarel.xinzan.patient.ui.SimilarProblemFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import standin.backend.ConsultApi;
import standin.backend.Store;

/** The consultation chat: text, photo and voice both ways, paging, the no-reply reminder, ImKit's rules. */
public class ChatTest extends ConsultTestBase {

    /**
     * The free question's text; the paging test uses its absence to tell that only the newest page
     * of records is shown.
     */
    private static final String QUESTION = "最近总是失眠，晚上两三点才能睡着，怎么调理？";

    /** The newest shown message row that shows a view with the given id. */
    private static View row(PatientChatActivity chat, int id) {
        // Only the rows the list has laid out as children are searched, not the adapter's whole
        // data.
        ListView list = ((ImMessageListView) chat.findViewById(R.id.ls_message)).getRefreshableView();
        // The search runs from the last child to the first, so the newest matching row is
        // returned.
        for (int i = list.getChildCount() - 1; i >= 0; i--) {
            View v = list.getChildAt(i).findViewById(id);
            // A row whose view with this id exists but is not VISIBLE is skipped.
            if (v != null && v.getVisibility() == View.VISIBLE) {
                return list.getChildAt(i);
            }
        }
        // The failure names the id's resource entry name, so a missing row is readable in the
        // report.
        throw new AssertionError("no message row with " + chat.getResources().getResourceEntryName(id));
    }

    private static String format(Calendar c, String pattern) {
        // Expected labels are formatted with the same pattern in a fixed Chinese locale, so they
        // can be compared with ImKit's output.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(c.getTime());
    }

    private static void idle(Duration d) {
        // Runs every main-looper task that falls due within d, such as delayed reminders or
        // playback completion; settle then lets the resulting work finish.
        shadowOf(Looper.getMainLooper()).idleFor(d);
        settle(300);
    }

    private static void touch(View v, int action, int y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are both now; x is fixed at 100 and meta state is 0, so only
        // the action and y vary between calls.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100, y, 0));
    }

    /** Back from the chat to My services, and its current question again: a new chat screen. */
    private static PatientChatActivity reopen(MainActivity main, PatientChatActivity chat) {
        // The order matters: back finishes the chat, close asserts it is finishing and runs its
        // teardown, then the second tab lists the questions and row 0 (the current question)
        // starts a new chat screen.
        tap(chat, R.id.iv_back);
        close(chat);
        tap(main, R.id.rl_tabbar_item2);
        settle(1000);
        tapRow((ListView) main.findViewById(R.id.lv_current_image_text), 0);
        return open(main, PatientChatActivity.class);
    }

    @Test
    public void chatSendsTextPhotoAndVoiceAndShowsTheDoctorsReply() throws Exception {
        // The photo is taken before the chat opens so that the gallery provider lists it.
        File photo = takePhoto("rash.png");
        Store.Account a = newPatient();
        MainActivity main = start(a);
        PatientChatActivity chat = askFree(main, QUESTION);
        String qid = questionId(a);

        ((TextView) chat.findViewById(R.id.et_input)).setText("白天也很困");
        tap(chat, R.id.btn_send);
        settle(1000);
        shows(chat, "白天也很困");

        // Doctor "1" answers on the server, and the push broadcast tells the open chat to fetch
        // the reply.
        doctorReplies(chat, qid, "1", "睡前一小时不要看手机，可以试试温水泡脚。");
        shows(chat, "可以试试温水泡脚。", "李明", "心内科");
        // After a reply, the title bar offers an evaluation.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.tv_evaluate_on_title_bar).getVisibility());

        // a photo from the tools panel's "picture": the gallery answers with it
        tap(chat, R.id.btn_more_tools);
        settle(500);
        // Position 0 of the tools grid is the picture option, which starts a content picker for a
        // result.
        tapRow((GridView) chat.findViewById(R.id.gv_more_tools), 0);
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        // Starting for a result also records the intent among plain started activities; this call
        // drops it there so later checks do not see it.
        shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // The picker answers with the photo's file Uri, as a gallery app would.
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        settle(1500);

        // voice: the record button held four seconds
        tap(chat, R.id.btn_audio_or_text);
        settle(300);
        touch(chat.findViewById(R.id.btn_record), MotionEvent.ACTION_DOWN, 10);
        // The button is held while the looper clock moves four seconds; on release, DeviceRecorder
        // writes the file the app recorded to.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        touch(chat.findViewById(R.id.btn_record), MotionEvent.ACTION_UP, 10);
        settle(1500);

        // stored: sender:type of each message, the photo's file, the voice's length
        List<Map<String, Object>> sent = records(qid);
        // Traced in order: the question (1:1), the typed text (1:1), the doctor's reply (2:1), the
        // photo (1:2), the voice (1:3); so is_sender 1 is the patient, 2 the doctor, and types 1,
        // 2 and 3 are text, image and voice.
        assertEquals("[1:1, 1:1, 2:1, 1:2, 1:3]", sent.stream()
                .map(r -> r.get("is_sender") + ":" + r.get("message_type")).collect(Collectors.toList()).toString());
        // The photo record's msgcontent names a file the server stored, and that file is not
        // empty.
        assertTrue(backend.store.file(Store.str(sent.get(3).get("msgcontent"))).length > 0);
        assertEquals("4", sent.get(4).get("voice_duration"));
        // The call alone is the check: row throws unless a visible image row exists.
        row(chat, R.id.iv_image_content);
        assertEquals("4s", ((TextView) row(chat, R.id.tv_audio_duration).findViewById(R.id.tv_audio_duration)).getText());

        // reopened, the records load again; the voice comes from the server and plays
        chat = reopen(main, chat);
        settle(1500);
        shows(chat, QUESTION, "白天也很困", "温水泡脚");
        // Every media source reports a 4000 ms duration and no preparing delay, so the reloaded
        // voice can play to its end.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
        View voice = row(chat, R.id.tv_audio_duration);
        voice.findViewById(R.id.v_content_wrap).performClick();
        assertEquals(View.VISIBLE, voice.findViewById(R.id.iv_audio_playing).getVisibility());
        // Five seconds pass the four-second length, so completion hides the playing indicator.
        idle(Duration.ofSeconds(5));
        assertEquals(View.GONE, voice.findViewById(R.id.iv_audio_playing).getVisibility());
    }

    @Test
    public void recordsPageOlderOnPullDownAndNewerOnPullUp() throws Exception {
        Store.Account a = newPatient();
        MainActivity main = start(a);
        PatientChatActivity chat = askFree(main, QUESTION);
        String qid = questionId(a);
        // Twelve replies after the question make thirteen records.
        for (int i = 1; i <= 12; i++) {
            ConsultApi.doctorReply(backend.store, qid, "1", "第" + i + "条建议");
        }

        // a new chat screen shows the newest page; the finger pulls the list down: the older records
        chat = reopen(main, chat);
        // The newest page holds replies 3 to 12, ten records, leaving reply 1, reply 2 and the
        // question for the older page.
        shows(chat, "第3条建议", "第12条建议");
        showsNot(chat, "第2条建议", QUESTION);
        View list = chat.findViewById(R.id.ls_message);
        // A drag downwards from y 100 to y 900 in steps of 50 is the pull-down gesture that loads
        // older records.
        touch(list, MotionEvent.ACTION_DOWN, 100);
        for (int y = 150; y <= 900; y += 50) {
            touch(list, MotionEvent.ACTION_MOVE, y);
        }
        touch(list, MotionEvent.ACTION_UP, 900);
        settle(1500);
        shows(chat, QUESTION, "第1条建议", "第12条建议");

        // the reply's push pulls up: the newer record comes
        doctorReplies(chat, qid, "1", "第13条建议");
        shows(chat, "第13条建议");
    }

    @Test
    public void unansweredFreeQuestionRemindsAndOffersRelatedQuestions() {
        MainActivity main = start(newPatient());
        PatientChatActivity chat = askFree(main, QUESTION);
        // free_remind_time is read from the server's settings and taken as minutes.
        Duration wait = Duration.ofMinutes(Long.parseLong(Store.str(backend.store.settings.get("free_remind_time"))));
        showsNot(chat, chat.getString(R.string.btn_keep_waiting));

        // After the full wait, a reminder card appears in the message list with cancel and confirm
        // buttons.
        idle(wait);
        View card = row(chat, R.id.btn_cancel);
        assertTrue(visibleTexts(card).contains(chat.getString(R.string.msg_no_reply_confirm)));
        // Cancel is the keep-waiting choice: the card goes and nothing opens.
        card.findViewById(R.id.btn_cancel).performClick(); // keep waiting
        settle(300);
        showsNot(chat, chat.getString(R.string.btn_keep_waiting));

        // Another full wait brings a second card; confirming it opens the related questions.
        idle(wait);
        row(chat, R.id.btn_ok).findViewById(R.id.btn_ok).performClick();
        open(chat, SimilarProblemFragment.class);
    }

    /** ImKit's rules: a message's time label, and a voice message's width. */
    @Test
    public void timeLabelReadsTodayYesterdayThisYearOrFullDateAndVoiceBubbleGrowsUpToAMinute() {
        Calendar now = Calendar.getInstance();
        now.set(Calendar.HOUR_OF_DAY, 9);
        now.set(Calendar.MINUTE, 5);
        // Today's time shows as hours and minutes alone.
        assertEquals("09:05", ImKit.formatDate(now.getTimeInMillis()));
        Calendar day = (Calendar) now.clone();
        day.add(Calendar.DAY_OF_MONTH, -1);
        day.set(Calendar.HOUR_OF_DAY, 23);
        // Yesterday at 23:05 shows with the yesterday prefix.
        assertEquals("昨天 23:05", ImKit.formatDate(day.getTimeInMillis()));
        day.add(Calendar.DAY_OF_MONTH, -1);
        // Two days back may fall in the previous year in early January, so the expected pattern
        // follows the actual year.
        String pattern = day.get(Calendar.YEAR) == now.get(Calendar.YEAR) ? "MM月dd日 HH:mm" : "yyyy年MM月dd日 HH:mm";
        assertEquals(format(day, pattern), ImKit.formatDate(day.getTimeInMillis()));
        now.add(Calendar.YEAR, -1);
        assertEquals(format(now, "yyyy年MM月dd日 HH:mm"), ImKit.formatDate(now.getTimeInMillis()));

        // the voice bubble: 70dp at 0 s, growing evenly to 200dp (at most 60% of the screen) at 60 s
        Context context = RuntimeEnvironment.getApplication();
        float density = context.getResources().getDisplayMetrics().density;
        // dp are turned to pixels by rounding half up; at density 2, 70 dp is 140 px.
        int min = (int) (70 * density + 0.5f);
        // At w411dp, 60% of the width is about 246.6 dp, so the 200 dp cap decides the maximum on
        // this test screen.
        int max = Math.min((int) (200 * density + 0.5f), (int) (context.getResources().getDisplayMetrics().widthPixels * 0.6f));
        // A null or negative length gives the minimum width.
        assertEquals(min, ImKit.calculateAudioViewWidth(context, null));
        assertEquals(min, ImKit.calculateAudioViewWidth(context, -3));
        // Thirty seconds sits halfway: at density 1, 70 + (200 - 70) / 2 = 135 px.
        assertEquals(min + (max - min) / 2, ImKit.calculateAudioViewWidth(context, 30));
        assertEquals(max, ImKit.calculateAudioViewWidth(context, 60));
        // Sixty seconds or more stays at the maximum.
        assertEquals(max, ImKit.calculateAudioViewWidth(context, 90));
    }
}
