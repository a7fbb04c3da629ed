/*
 * Covers what happens after a question is asked: a paid question's reminder and refund, the cards
 * shown once a doctor closes a free question, and other doctors' second opinions. askPaid walks
 * from the home list through 李明's page and checkout to the chat, starting from a wallet of 100 so
 * the 30 price shows as a change in balance. tool finds an entry in the chat's tools panel by its
 * text, and dialog returns the chat's current dialog by the tag the chat uses. The doctor's side
 * is simulated through ConsultApi calls and doctorReplies on the shared store, and each test then
 * checks both the screens and the store's question record.
 */
package com.syrarel.xinzan.patient.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.responsedto.HomePageInfoResponseDto;
import com.syrarel.xinzan.patient.ui.AdditionalOpinionFragment;
import com.syrarel.xinzan.patient.ui.ChooseHealthRecordFragment;
import com.syrarel.xinzan.patient.ui.DoctorDetailFragment;
import com.syrarel.xinzan.patient.ui.ExpressGratitudeFragment;
import com.syrarel.xinzan.patient.ui.ImageTextConsultDetailFragment;
import com.syrarel.xinzan.patient.ui.MainActivity;
import com.syrarel.xinzan.patient.ui.PBuyServicePaymentFragment;
import com.syrarel.xinzan.patient.ui.PEvaluationFragment;
import com.syrarel.xinzan.patient.ui.PEvaluationSucceedFragment;
import com.syrarel.xinzan.patient.ui.PStartQuestFragment;
import com.syrarel.xinzan.patient.ui.PatientChatActivity;

import org.junit.Test;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.Map;

import standin.backend.ConsultApi;
import standin.backend.Store;

/**
 * After asking: a paid question's reminder and refund (offered until the doctor answers), the
 * closed question's cards, and the other doctors' second opinions.
 */
public class AfterAskingTest extends ConsultTestBase {

    private static final String QUESTION = "体检发现血脂偏高，甘油三酯2.8，需要吃药吗？";
    private static final String KNEE = "膝盖上楼梯的时候疼，已经一个月了，需要拍片吗？";

    /** With 100 in the wallet, a question bought from 李明 (his page, "image-text", checkout) and asked: the chat. */
    private static PatientChatActivity askPaid(Store.Account a) {
        // A balance of 100 makes the 30 price show up as 70 after buying.
        a.balance = new BigDecimal("100");
        newArchive(a, "本人");
        MainActivity main = start(a);
        tap(main, R.id.rl_tabbar_item1);
        ListView home = ((PullToRefreshListView) main.findViewById(R.id.lv_homepage_list)).getRefreshableView();
        // Waits until the list holds rows beyond its header and footer views, i.e. the home data
        // has loaded.
        waitFor(() -> home.getCount() > home.getHeaderViewsCount() + home.getFooterViewsCount());
        for (int i = 0; i < home.getCount(); i++) {
            Object item = home.getItemAtPosition(i);
            // Taps every row whose doctor id is "1"; the loop does not stop at the first match.
            if (item instanceof HomePageInfoResponseDto.Doctor && "1".equals(((HomePageInfoResponseDto.Doctor) item).getDoctorId())) {
                tapRow(home, i);
            }
        }
        DoctorDetailFragment detail = open(main, DoctorDetailFragment.class);
        tap(detail, R.id.rl_image_text_consult);
        ((DialogFragment) detail.getFragmentManager().findFragmentByTag("BaseCommonActivity")).getDialog()
                .findViewById(R.id.btn_buy).performClick();
        PBuyServicePaymentFragment checkout = open(detail, PBuyServicePaymentFragment.class);
        tap(checkout, R.id.btn_buy);
        PStartQuestFragment q = open(checkout, PStartQuestFragment.class);
        ((TextView) q.findViewById(R.id.ed_question_content)).setText(KNEE);
        ChooseHealthRecordFragment choose = next(q);
        chooseArchive(choose, "本人");
        return open(choose, PatientChatActivity.class);
    }

    /** The position of the tool with the given text in the chat's tools panel, or -1. */
    private static int tool(PatientChatActivity chat, String text) {
        // Each cell is built with getView(i, null, tools) and its texts searched, so the lookup
        // does not need laid-out grid children; -1 means no cell holds the text.
        GridView tools = (GridView) chat.findViewById(R.id.gv_more_tools);
        for (int i = 0; i < tools.getAdapter().getCount(); i++) {
            if (visibleTexts(tools.getAdapter().getView(i, null, tools)).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /** The dialog that the chat shows now. */
    private static DialogFragment dialog(PatientChatActivity chat) {
        // The chat shows its dialogs under the tag "PatientChatActivity", so this returns
        // whichever is open now.
        return (DialogFragment) chat.getFragmentManager().findFragmentByTag("PatientChatActivity");
    }

    @Test
    public void unansweredPaidQuestionRemindsAndIsRefundedFromTheChat() {
        Store.Account a = newPatient();
        PatientChatActivity chat = askPaid(a);
        // A paid question is stored with chat_type "2", a free one with "1".
        assertEquals("2", question(a).get("chat_type"));
        // compareTo ignores scale, so 70 and 70.00 match: 100 minus the 30 price.
        assertEquals(0, new BigDecimal("70").compareTo(a.balance));

        // The reminder delay is read from the server settings in hours; e.g. "2" moves the main
        // looper's clock ahead two hours.
        long hours = Long.parseLong(Store.str(backend.store.settings.get("con_remind_time")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(hours));
        settle(300);
        DialogFragment reminder = dialog(chat);
        assertTrue(visibleTexts(reminder.getDialog().getWindow().getDecorView())
                .contains(Store.str(backend.store.settings.get("con_remind_text"))));
        // The reminder is closed first so that the next dialog looked up is the refund
        // confirmation.
        reminder.getDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        settle(300);

        tap(chat, R.id.btn_more_tools);
        settle(500);
        // The refund tool is found by text, since its position in the grid is not fixed.
        int refund = tool(chat, chat.getString(R.string.apply_to_refund));
        tapRow((GridView) chat.findViewById(R.id.gv_more_tools), refund);
        DialogFragment confirm = dialog(chat);
        assertTrue(visibleTexts(confirm.getDialog().getWindow().getDecorView()).contains("确定申请退款吗？"));
        confirm.getDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        settle(1500);

        Map<String, Object> q = question(a);
        // The refund is recorded on the question as refund_flg "1" and the wallet is back at 100.
        assertEquals("1", q.get("refund_flg"));
        assertEquals(0, new BigDecimal("100").compareTo(a.balance));
        // After the refund the chat closes.
        assertTrue(chat.isFinishing());
    }

    @Test
    public void refundIsNoLongerOfferedOnceTheDoctorAnswers() throws Exception {
        Store.Account a = newPatient();
        PatientChatActivity chat = askPaid(a);
        // Before any answer the refund tool is in the panel.
        assertTrue(tool(chat, chat.getString(R.string.apply_to_refund)) >= 0);

        doctorReplies(chat, questionId(a), "1", "先拍个膝关节正侧位片看看。");
        // After the doctor's reply the tool is gone both from the adapter and from the screen, and
        // the question's refund_flg is still "0".
        assertEquals(-1, tool(chat, chat.getString(R.string.apply_to_refund)));
        showsNot(chat, chat.getString(R.string.apply_to_refund));
        assertEquals("0", question(a).get("refund_flg"));
    }

    @Test
    public void closedQuestionOffersEvaluationThenGratitudeAndAReturnVisit() throws Exception {
        Store.Account a = newPatient();
        MainActivity main = start(a);
        PatientChatActivity chat = askFree(main, QUESTION);
        String qid = questionId(a);
        doctorReplies(chat, qid, "1", "先控制饮食，三个月后复查。");
        // The doctor closes the question in the store; going back to the chat makes it show the
        // closed state.
        ConsultApi.doctorCloses(backend.store, qid);
        backTo(chat);

        // A closed question has no input bar.
        assertEquals(View.GONE, chat.findViewById(R.id.messageInputToolBox).getVisibility());
        shows(chat, chat.getString(R.string.label_please_evaluate_me), chat.getString(R.string.relevant_issues));
        tap(chat, R.id.rl_doctor_info_header);
        shows(open(chat, DoctorDetailFragment.class), "李明");

        tap(chat, R.id.btn_question_closed_evaluate);
        PEvaluationFragment evaluation = open(chat, PEvaluationFragment.class);
        // Picks the highest rating before submitting.
        evaluation.findViewById(R.id.rb_very_satisfied).performClick();
        tap(evaluation, R.id.tv_right_text_btn);
        open(evaluation, PEvaluationSucceedFragment.class);
        backTo(chat);
        shows(chat, chat.getString(R.string.msg_question_closed_satisfied));
        // After evaluating, the satisfied message replaces the request to evaluate.
        showsNot(chat, chat.getString(R.string.label_please_evaluate_me));

        // "pay consult": the doctor's service page, with this evaluation among the latest
        tap(chat, R.id.btn_question_closed_pay_consult);
        ImageTextConsultDetailFragment page = open(chat, ImageTextConsultDetailFragment.class);
        assertEquals("30元", text(page, R.id.tv_price));
        // The first row of the latest evaluations is the one just given, so it shows this
        // question.
        assertTrue(visibleTexts(((ListView) page.findViewById(R.id.lv_users_evaluation)).getChildAt(0)).contains(QUESTION));

        tap(chat, R.id.btn_question_closed_express_gratitude);
        shows(open(chat, ExpressGratitudeFragment.class), "李明");
    }

    @Test
    public void secondOpinionsAreListedAndMarkedHelpfulOnce() throws Exception {
        Store.Account a = newPatient();
        MainActivity main = start(a);
        PatientChatActivity chat = askFree(main, QUESTION);
        String qid = questionId(a);
        doctorReplies(chat, qid, "1", "先控制饮食，三个月后复查。");
        // Two second opinions come in, from doctors "2" and "5", the second with empty text; the
        // banner counts both as "2".
        Map<String, Object> opinion = ConsultApi.doctorSecondOpinion(backend.store, qid, "2", "可以同时查一下肝功能。");
        ConsultApi.doctorSecondOpinion(backend.store, qid, "5", "");
        backTo(chat);
        assertEquals(chat.getString(R.string.notice_additional_opinion, "2"), text(chat, R.id.tv_second_suggestion_text));

        tap(chat, R.id.ll_second_suggestion);
        AdditionalOpinionFragment opinions = open(chat, AdditionalOpinionFragment.class);
        // The label says one doctor, 李明, agreed.
        shows(opinions, "王芳", "可以同时查一下肝功能。", opinions.getString(R.string.label_agree, 1, "李明"));
        View row = ((ListView) opinions.findViewById(R.id.lv_additional_opinion)).getChildAt(0);
        row.findViewById(R.id.btn_helpful).performClick();
        settle(1000);
        // The returned map is the opinion's record in the store, so the vote is read from it
        // directly.
        assertEquals("1", opinion.get("have_help"));
        // After voting "helpful", the "unhelpful" button takes no more clicks.
        assertFalse(row.findViewById(R.id.btn_unhelpful).isClickable());

        // shown again: the vote stays, neither button takes another
        tap(chat, R.id.ll_second_suggestion);
        opinions = open(chat, AdditionalOpinionFragment.class);
        row = ((ListView) opinions.findViewById(R.id.lv_additional_opinion)).getChildAt(0);
        // When the list is shown again from the store, both buttons are disabled.
        assertFalse(row.findViewById(R.id.btn_helpful).isEnabled());
        assertFalse(row.findViewById(R.id.btn_unhelpful).isEnabled());
    }
}
