package com.syrarel.xinzan.patient.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.syrarel.xinzan.common.ui.view.ImMessageListView;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.ui.MainActivity;
import com.syrarel.xinzan.patient.ui.PatientChatActivity;
import com.syrarel.xinzan.patient.ui.SimilarProblemFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import standin.backend.ConsultApi;
import standin.backend.Store;

/** The consultation chat (text, photo and voice both ways) and its no-reply reminder. */
public class ChatTest extends ConsultTestBase {

    private static final String QUESTION = "最近总是失眠，晚上两三点才能睡着，怎么调理？";

    private static ListView messages(PatientChatActivity chat) {
        return ((ImMessageListView) chat.findViewById(R.id.ls_message)).getRefreshableView();
    }

    /** The shown message row that has a view with the given id (the newest such row). */
    private static View row(PatientChatActivity chat, int id) {
        ListView list = messages(chat);
        for (int i = list.getChildCount() - 1; i >= 0; i--) {
            View v = list.getChildAt(i).findViewById(id);
            if (v != null && v.getVisibility() == View.VISIBLE) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no message row with " + chat.getResources().getResourceEntryName(id));
    }

    private static void idle(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
        settle(300);
    }

    /** The finger drags the list down from its top and lets go. */
    private static void pullDown(View list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 150; y <= 900; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, 900, 0));
        settle(1500);
    }

    /** Holds the record button for some seconds and lets go. */
    private static void recordVoice(PatientChatActivity chat, int seconds) {
        tap(chat, R.id.btn_audio_or_text);
        settle(300);
        View record = chat.findViewById(R.id.btn_record);
        long t = SystemClock.uptimeMillis();
        record.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        t = SystemClock.uptimeMillis();
        record.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
        settle(1500);
    }

    /** The tools panel's "picture": the gallery answers with the photo. */
    private static void sendPhoto(PatientChatActivity chat, File photo) {
        tap(chat, R.id.btn_more_tools);
        settle(500);
        GridView tools = (GridView) chat.findViewById(R.id.gv_more_tools);
        tapRow(tools, 0);
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        settle(1500);
    }

    @Test
    public void chatSendsTextPhotoAndVoiceAndShowsTheDoctorsReply() throws Exception {
        File photo = takePhoto("rash.png");
        Store.Account a = newPatient();
        MainActivity main = start(a);
        PatientChatActivity chat = askFree(main, QUESTION);
        String qid = questionId(a);

        ((TextView) chat.findViewById(R.id.et_input)).setText("白天也很困");
        tap(chat, R.id.btn_send);
        settle(1000);
        assertTrue(texts(chat), texts(chat).contains("白天也很困"));

        doctorReplies(chat, qid, "1", "睡前一小时不要看手机，可以试试温水泡脚。");
        String shown = texts(chat);
        assertTrue(shown, shown.contains("睡前一小时不要看手机，可以试试温水泡脚。"));
        assertTrue(shown, shown.contains("李明") && shown.contains("心内科"));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.tv_evaluate_on_title_bar).getVisibility());

        sendPhoto(chat, photo);
        recordVoice(chat, 4);
        List<Map<String, Object>> sent = records(qid);
        assertEquals("白天也很困", sent.get(1).get("msgcontent"));
        assertEquals("2", sent.get(2).get("is_sender"));
        assertEquals("2", sent.get(3).get("message_type"));
        assertTrue(backend.store.file(Store.str(sent.get(3).get("msgcontent"))).length > 0);
        assertEquals("3", sent.get(4).get("message_type"));
        assertEquals("4", sent.get(4).get("voice_duration"));
        assertNotNull(row(chat, R.id.iv_image_content));
        assertEquals("4s", ((TextView) row(chat, R.id.tv_audio_duration).findViewById(R.id.tv_audio_duration)).getText().toString());

        // back, and reopened from My services: the records load again, the voice comes from the server and plays
        tap(chat, R.id.iv_back);
        close(chat);
        tap(main, R.id.rl_tabbar_item2);
        settle(1000);
        ListView current = (ListView) main.findViewById(R.id.lv_current_image_text);
        tapRow(current, 0);
        PatientChatActivity again = open(main, PatientChatActivity.class);
        settle(1500);
        shown = texts(again);
        assertTrue(shown, shown.contains(QUESTION) && shown.contains("白天也很困") && shown.contains("温水泡脚"));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
        View voice = row(again, R.id.tv_audio_duration);
        voice.findViewById(R.id.v_content_wrap).performClick();
        assertEquals(View.VISIBLE, voice.findViewById(R.id.iv_audio_playing).getVisibility());
        idle(Duration.ofSeconds(5));
        assertEquals(View.GONE, voice.findViewById(R.id.iv_audio_playing).getVisibility());
    }

    @Test
    public void recordsPageOlderOnPullDownAndNewerOnPullUp() throws Exception {
        Store.Account a = newPatient();
        MainActivity main = start(a);
        PatientChatActivity first = askFree(main, QUESTION);
        String qid = questionId(a);
        for (int i = 1; i <= 12; i++) {
            ConsultApi.doctorReply(backend.store, qid, "1", "第" + i + "条建议");
        }

        // back in My services, the chat again: it shows the newest page; pulled down, the older records come
        tap(first, R.id.iv_back);
        close(first);
        tap(main, R.id.rl_tabbar_item2);
        settle(1000);
        tapRow((ListView) main.findViewById(R.id.lv_current_image_text), 0);
        PatientChatActivity chat = open(main, PatientChatActivity.class);
        String shown = texts(chat);
        assertTrue(shown, shown.contains("第3条建议") && shown.contains("第12条建议"));
        assertFalse(shown, shown.contains("第2条建议") || shown.contains(QUESTION));
        pullDown((ImMessageListView) chat.findViewById(R.id.ls_message));
        shown = texts(chat);
        assertTrue(shown, shown.contains(QUESTION) && shown.contains("第1条建议") && shown.contains("第12条建议"));

        // pulled up (as the reply's push does), the newer record comes
        doctorReplies(chat, qid, "1", "第13条建议");
        assertTrue(texts(chat).contains("第13条建议"));
    }

    @Test
    public void unansweredFreeQuestionRemindsAndOffersRelatedQuestions() {
        MainActivity main = start(newPatient());
        PatientChatActivity chat = askFree(main, QUESTION);
        Duration wait = Duration.ofMinutes(Long.parseLong(Store.str(backend.store.settings.get("free_remind_time"))));
        assertFalse(texts(chat).contains(chat.getString(R.string.btn_keep_waiting)));

        idle(wait);
        View card = row(chat, R.id.btn_cancel);
        assertTrue(visibleTexts(card).contains(chat.getString(R.string.msg_no_reply_confirm)));
        card.findViewById(R.id.btn_cancel).performClick();
        settle(300);
        assertFalse(texts(chat).contains(chat.getString(R.string.btn_keep_waiting)));

        idle(wait);
        row(chat, R.id.btn_ok).findViewById(R.id.btn_ok).performClick();
        SimilarProblemFragment related = open(chat, SimilarProblemFragment.class);
        assertNotNull(related);
    }
}
