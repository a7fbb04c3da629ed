/*
 * Covers the pages reached from a doctor's detail page: the résumé with its articles, the paged
 * list of users' evaluations, and another patient's read-only question with its messages. Tests
 * seed questions, evaluations, chat records and a voice file on the server, then open each page
 * with open, which follows the started activity and waits. evaluationIds reads the adapter's
 * items, so paging checks see rows beyond the screen too. Voice playback runs on Robolectric's
 * shadow media player, which needs the downloaded file registered before it can play.
 */
package com.syrarel.xinzan.patient.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.xinzan.common.dto.EvaluateListDto;
import com.syrarel.xinzan.common.dto.ImMessageDto;
import com.syrarel.xinzan.common.ui.view.ImMessageListView;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.ui.DoctorDetailFragment;
import com.syrarel.xinzan.patient.ui.PDoctorDetailInfoParticularsFragment;
import com.syrarel.xinzan.patient.ui.PInformationDetailActivity;
import com.syrarel.xinzan.patient.ui.POthersQuestionDetailFragment;
import com.syrarel.xinzan.patient.ui.PStartQuestFragment;
import com.syrarel.xinzan.patient.ui.PUsersEvaluationFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;


/** The doctor's résumé and articles, users' evaluations and another patient's question. */
public class DoctorProfileTest extends DoctorTestBase {

    static String evaluationIds(PUsersEvaluationFragment page) {
        // Reads the wrapped adapter's items, so ids off screen are included.
        return items(page, R.id.lv_users_evaluation, e -> ((EvaluateListDto) e).getEvaluateId());
    }

    @Test
    public void resumeShowsItsArticlesNewestFirst() {
        DoctorDetailFragment detail = openHomeDoctor(startApp(), "李明");
        tap(detail, R.id.ll_go_doctor_info);
        PDoctorDetailInfoParticularsFragment info = open(detail, PDoctorDetailInfoParticularsFragment.class);
        String shown = texts(info);
        assertTrue(shown, shown.contains("医科大学博士，硕士研究生导师") && shown.contains("心血管病学会委员")
                && shown.contains("耐心"));
        // The article named first must come earlier in the page text, which is how newest-first is
        // checked.
        assertTrue(shown, shown.indexOf("冠心病的早期信号") < shown.indexOf("高血压患者的日常饮食"));
        tapRow(info.findViewById(R.id.lv_published_info), "冠心病的早期信号");
        Intent article = shadowOf(info).getNextStartedActivity();
        assertEquals(PInformationDetailActivity.class.getName(), article.getComponent().getClassName());
        // The article screen gets the tapped row's info_id inside the ParameterDto under
        // "parameter_dto".
        assertEquals("2", ((ParameterDto) article.getSerializableExtra("parameter_dto")).getExtra("info_id"));
    }

    @Test
    public void evaluationsPageByLastIdAndOpenTheirQuestion() {
        add("questions", record("question_id", "9500", "doctor_id", "5", "question_content", "手背起了红疹，很痒"));
        // Twelve evaluations with ids 9501 to 9512, all tied to question 9500; grade 1 + i % 3
        // cycles, e.g. i = 1 gives 2 and i = 3 gives 1.
        for (int i = 1; i <= 12; i++) {
            add("appraises", record("evaluate_id", String.valueOf(9500 + i), "to_id", "5", "user_login", "用户" + i,
                    "grade", String.valueOf(1 + i % 3), "content", "评价" + i, "question_id", "9500"));
        }
        // A patient message and the doctor's reply, so the question page has an answer to show.
        add("chat_records", record("chat_id", "9520", "question_id", "9500", "is_sender", "1",
                "send_dt", "2026-02-01 10:00:00", "msgcontent", "手背起了红疹，很痒"), record("chat_id", "9521",
                "question_id", "9500", "is_sender", "0", "send_dt", "2026-02-01 10:30:00", "msgcontent", "先外涂炉甘石洗剂。"));
        DoctorDetailFragment detail = openListedDoctor(startSynced(), "皮肤科", "刘洋");
        assertEquals("(12)", ((TextView) detail.findViewById(R.id.tv_comments_count)).getText().toString());
        assertTrue(texts(detail).contains("评价12"));
        tap(detail, R.id.rl_users_evaluation);
        PUsersEvaluationFragment page = open(detail, PUsersEvaluationFragment.class);
        // The first page holds the ten newest, 9512 down to 9503.
        assertTrue(evaluationIds(page), evaluationIds(page).startsWith("[9512,") && evaluationIds(page).endsWith("9503]"));
        PullToRefreshListView lv = (PullToRefreshListView) page.findViewById(R.id.lv_users_evaluation);
        // Pulling up at row 9 asks for the page after the last id, 9503, and appends 9502 and
        // 9501.
        pullUpAt(lv, 9);
        assertTrue(evaluationIds(page), evaluationIds(page).endsWith("9503, 9502, 9501]"));
        // A further pull finds nothing older: the toast says so and the list is left as it was.
        pullUpAt(lv, 11);
        assertEquals(page.getString(R.string.no_more_record), toast());
        assertTrue(evaluationIds(page), evaluationIds(page).endsWith("9502, 9501]"));

        // Scrolls back to the top so the row for the newest evaluation is shown, since row only
        // finds shown children.
        lv.getRefreshableView().setSelection(0);
        settle(300);
        // The evaluation row opens the question it belongs to through its question_id.
        row(lv.getRefreshableView(), "评价12").performClick();
        POthersQuestionDetailFragment question = open(page, POthersQuestionDetailFragment.class);
        String shown = texts(question);
        assertTrue(shown, shown.contains("刘洋") && shown.contains("先外涂炉甘石洗剂。"));
    }

    @Test
    public void anotherPatientsQuestionIsReadOnlyWithPlayableVoiceAndLeadsToAsking() {
        // the doctor's answer to 王芳's question also came as a voice message
        add("chat_records", record("chat_id", "9540", "question_id", "2", "is_sender", "0", "message_type", "3",
                "send_dt", "2026-01-06 20:40:00", "msgcontent", "upload/voice-9540.amr", "voice_duration", "7"));
        // The voice file is stored on the server under the path the chat record names, so the
        // download can succeed.
        backend.store.putFile("upload/voice-9540.amr", new byte[] {'#', '!', 'A', 'M', 'R', '\n', 0, 0});
        DoctorDetailFragment detail = openHomeDoctor(startApp(), "王芳");
        row((ListView) detail.findViewById(R.id.lv_users_evaluation), "建议很实用").performClick();
        POthersQuestionDetailFragment question = open(detail, POthersQuestionDetailFragment.class);
        String shown = texts(question);
        // "7s" is built from the record's voice_duration of 7.
        assertTrue(shown, shown.contains("王芳") && shown.contains("中心医院") && shown.contains("7s"));
        assertTrue(shown, shown.indexOf("饭后胃胀，经常反酸怎么办？") < shown.indexOf("少食多餐"));

        // once the voice is downloaded, a tap plays it
        ListView messages = ((ImMessageListView) question.findViewById(R.id.ls_message)).getRefreshableView();
        // Maps the shown row back to its adapter position to get the message behind it.
        ImMessageDto voice = (ImMessageDto) messages.getItemAtPosition(messages.getPositionForView(row(messages, "7s")));
        // The local path is set only once the download finishes, so the tap must wait for it.
        waitFor(() -> voice.getLocalFilePath() != null);
        // Registers a 7000 ms duration for that file, so the shadow player can prepare and play
        // it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getLocalFilePath()), new ShadowMediaPlayer.MediaInfo(7000, 0));
        row(messages, "7s").findViewById(R.id.v_content_wrap).performClick();
        assertEquals(View.VISIBLE, row(messages, "7s").findViewById(R.id.iv_audio_playing).getVisibility());

        // The doctor header leads back to the doctor's detail page.
        tap(question, R.id.rl_doctor_info_header);
        assertEquals(DoctorDetailFragment.class.getName(),
                shadowOf(question).getNextStartedActivity().getComponent().getClassName());
        tap(question, R.id.btn_ask_doctor);
        assertTrue(texts(open(question, PStartQuestFragment.class)).contains("我要提问"));
    }
}
