package com.syrarel.xinzan.patient.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.ui.AdditionalOpinionFragment;
import com.syrarel.xinzan.patient.ui.DoctorDetailFragment;
import com.syrarel.xinzan.patient.ui.ExpressGratitudeFragment;
import com.syrarel.xinzan.patient.ui.ImageTextConsultDetailFragment;
import com.syrarel.xinzan.patient.ui.MainActivity;
import com.syrarel.xinzan.patient.ui.PEvaluationFragment;
import com.syrarel.xinzan.patient.ui.PEvaluationSucceedFragment;
import com.syrarel.xinzan.patient.ui.PatientChatActivity;

import org.junit.Test;

import java.util.Map;

import standin.backend.ConsultApi;
import standin.backend.Store;

/** An answered question: the closed question's cards, and the other doctors' second opinions. */
public class AnsweredQuestionTest extends ConsultTestBase {

    private static final String QUESTION = "体检发现血脂偏高，甘油三酯2.8，需要吃药吗？";

    @Test
    public void closedQuestionOffersEvaluationThenGratitudeAndAReturnVisit() throws Exception {
        Store.Account a = newPatient();
        MainActivity main = start(a);
        PatientChatActivity chat = askFree(main, QUESTION);
        String qid = questionId(a);
        doctorReplies(chat, qid, "1", "先控制饮食，三个月后复查。");
        ConsultApi.doctorCloses(backend.store, qid);
        backTo(chat);

        assertEquals(View.GONE, chat.findViewById(R.id.messageInputToolBox).getVisibility());
        String shown = texts(chat);
        assertTrue(shown, shown.contains(chat.getString(R.string.label_please_evaluate_me)));
        assertTrue(shown, shown.contains(chat.getString(R.string.relevant_issues)));
        tap(chat, R.id.rl_doctor_info_header);
        assertTrue(texts(open(chat, DoctorDetailFragment.class)).contains("李明"));

        tap(chat, R.id.btn_question_closed_evaluate);
        PEvaluationFragment evaluation = open(chat, PEvaluationFragment.class);
        evaluation.findViewById(R.id.rb_very_satisfied).performClick();
        tap(evaluation, R.id.tv_right_text_btn);
        open(evaluation, PEvaluationSucceedFragment.class);
        backTo(chat);
        shown = texts(chat);
        assertTrue(shown, shown.contains(chat.getString(R.string.msg_question_closed_satisfied)));
        assertFalse(shown, shown.contains(chat.getString(R.string.label_please_evaluate_me)));

        // "pay consult": the doctor's service page, with this evaluation among the latest
        tap(chat, R.id.btn_question_closed_pay_consult);
        ImageTextConsultDetailFragment page = open(chat, ImageTextConsultDetailFragment.class);
        assertEquals("30元", text(page, R.id.tv_price));
        ListView evaluations = (ListView) page.findViewById(R.id.lv_users_evaluation);
        assertTrue(visibleTexts(evaluations.getChildAt(0)).contains(QUESTION));
        long count = backend.store.table("appraises").stream().filter(e -> "1".equals(Store.str(e.get("to_id")))).count();
        assertEquals("(" + count + ")", text(page, R.id.tv_comments_count));

        tap(chat, R.id.btn_question_closed_express_gratitude);
        ExpressGratitudeFragment gratitude = open(chat, ExpressGratitudeFragment.class);
        assertTrue(texts(gratitude).contains("李明"));
    }

    @Test
    public void secondOpinionsAreListedAndMarkedHelpfulOnce() throws Exception {
        Store.Account a = newPatient();
        MainActivity main = start(a);
        PatientChatActivity chat = askFree(main, QUESTION);
        String qid = questionId(a);
        doctorReplies(chat, qid, "1", "先控制饮食，三个月后复查。");
        Map<String, Object> opinion = ConsultApi.doctorSecondOpinion(backend.store, qid, "2", "可以同时查一下肝功能。");
        ConsultApi.doctorSecondOpinion(backend.store, qid, "5", "");
        backTo(chat);
        assertEquals(chat.getString(R.string.notice_additional_opinion, "2"), text(chat, R.id.tv_second_suggestion_text));

        tap(chat, R.id.ll_second_suggestion);
        AdditionalOpinionFragment opinions = open(chat, AdditionalOpinionFragment.class);
        String shown = texts(opinions);
        assertTrue(shown, shown.contains("王芳") && shown.contains("可以同时查一下肝功能。"));
        assertTrue(shown, shown.contains(opinions.getString(R.string.label_agree, 1, "李明")));
        View row = ((ListView) opinions.findViewById(R.id.lv_additional_opinion)).getChildAt(0);
        row.findViewById(R.id.btn_helpful).performClick();
        settle(1000);
        assertEquals("1", opinion.get("have_help"));
        assertFalse(row.findViewById(R.id.btn_unhelpful).isClickable());

        // shown again: the vote stays, neither button takes another
        tap(chat, R.id.ll_second_suggestion);
        opinions = open(chat, AdditionalOpinionFragment.class);
        row = ((ListView) opinions.findViewById(R.id.lv_additional_opinion)).getChildAt(0);
        assertFalse(row.findViewById(R.id.btn_helpful).isEnabled());
        assertFalse(row.findViewById(R.id.btn_unhelpful).isEnabled());
    }
}
