/*
 * Tests the self-diagnosis tab and the screens it leads to, against the seeded symptoms, diseases,
 * questions and answers in the backend store. Each test starts the app signed out through
 * diagnoseTab, taps texts and follows the screens they start. Tests that add rows to the shared
 * store remove them in a finally block, so later tests see the seed unchanged. search types words,
 * submits them with the keyboard's search action, waits until a screen has been started, then
 * pauses and resumes the search screen as if coming back to it.
 */
package com.syrarel.xinzan.patient.diagnosis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.syrarel.acommon.component.FlowLayout;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.ui.DiseaseDetailFragment;
import com.syrarel.xinzan.patient.ui.DiseaseResultsFragment;
import com.syrarel.xinzan.patient.ui.MainActivity;
import com.syrarel.xinzan.patient.ui.POthersQuestionDetailFragment;
import com.syrarel.xinzan.patient.ui.PStartQuestFragment;
import com.syrarel.xinzan.patient.ui.SearchDiseaseHistoryFragment;
import com.syrarel.xinzan.patient.ui.SearchDiseaseHistoryNoDataFragment;
import com.syrarel.xinzan.patient.ui.SimilarProblemFragment;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


/** The self-diagnosis tab and the screens it leads to: similar problems, disease results, search. */
public class DiagnosisTest extends DiagnosisTestBase {

    private static MainActivity diagnoseTab() {
        MainActivity main = startApp();
        tap(main, R.id.rl_tabbar_item3);
        return main;
    }

    /** The diseases by department, once the first department's list has come. */
    private static void departments(MainActivity main) {
        // Switches the tab from symptoms to diseases by department, then waits until the first
        // department's list has arrived.
        tap(main, R.id.rb_disease);
        showing(main, "高血压");
        settle(800);
    }

    /**
     * Reads the question text that the ask screen was opened with.
     */
    private static String question(PStartQuestFragment ask) {
        return ((EditText) ask.findViewById(R.id.ed_question_content)).getText().toString();
    }

    @Test
    public void symptomLeadsToSimilarProblemsAndDepartmentToItsDiseases() {
        MainActivity main = diagnoseTab();
        tapText(main, "胃胀");
        SimilarProblemFragment similar = follow(main, SimilarProblemFragment.class);
        showing(similar, "饭后胃胀，经常反酸怎么办？");
        String shown = texts(similar);
        // Each disease is shown with its similar-case count on the next line.
        assertTrue(shown, shown.contains("慢性胃炎\n相似病例260例") && shown.contains("胃食管反流病\n相似病例140例"));

        // The department view hides the symptoms, and choosing a department replaces the previous
        // department's diseases.
        departments(main);
        assertFalse(texts(main).contains("胃胀"));
        tapText(main, "骨科");
        showing(main, "腰椎间盘突出症");
        assertFalse(texts(main).contains("高血压"));
        tapText(main, "骨关节炎");
        DiseaseResultsFragment result = follow(main, DiseaseResultsFragment.class);
        showing(result, "关节软骨退变引起的慢性关节病。");
        // A disease with no answered questions shows the empty note.
        showing(result, "暂无其他用户提问");
    }

    @Test
    public void furtherPageOfRelatedQuestionsShowsBelowTheFirst() {
        // ten newer answered questions on blood pressure: the seed's own comes on a second page
        List<Map<String, Object>> questions = new ArrayList<>();
        List<Map<String, Object>> answers = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            String id = backend.store.nextId();
            // Each added question is answered by doctor "1" and has an empty patient id; the
            // answer is stored as is_sender 0, message_type 1.
            questions.add(new HashMap<>(Map.of("question_id", id, "doctor_id", "1", "patient_id", "",
                    "question_content", "血压偏高怎么调理？")));
            answers.add(new HashMap<>(Map.of("chat_id", backend.store.nextId(), "question_id", id,
                    "is_sender", "0", "message_type", "1", "msgcontent", "少盐，规律运动。")));
        }
        backend.store.table("questions").addAll(questions);
        backend.store.table("chat_records").addAll(answers);
        // Rows are removed in finally, so a failed assertion does not leave ten extra questions in
        // the shared store.
        try {
            MainActivity main = diagnoseTab();
            departments(main);
            tapText(main, "高血压");
            DiseaseResultsFragment result = follow(main, DiseaseResultsFragment.class);
            showing(result, "血压偏高怎么调理？");
            assertFalse(texts(result).contains("最近血压150/95，需要吃药吗？"));
            // scrolled to the end, then pulled up
            PullToRefreshScrollView scroll = (PullToRefreshScrollView) result.findViewById(R.id.sv_disease_results);
            // The list has to be at its bottom before the pull-up loads the next page.
            scroll.getRefreshableView().fullScroll(View.FOCUS_DOWN);
            settle(300);
            pullUp(scroll);
            showing(result, "最近血压150/95，需要吃药吗？");
        } finally {
            backend.store.table("questions").removeAll(questions);
            backend.store.table("chat_records").removeAll(answers);
        }
    }

    @Test
    public void searchGoesWhereTheServerFlagSaysAndKeepsItsHistory() {
        MainActivity main = diagnoseTab();
        tapText(main, "搜索疾病");
        ActivityController<SearchDiseaseHistoryFragment> c = open(main, SearchDiseaseHistoryFragment.class);
        SearchDiseaseHistoryFragment search = c.get();
        EditText box = (EditText) search.findViewById(R.id.et_search);

        // an empty box is neither searched nor kept
        box.setText("");
        // Submitting an empty box starts no screen and, as the history check later shows, keeps no
        // entry.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle(300);
        assertNull(shadowOf(search).getNextStartedActivity());

        // one disease named: its result
        search(c, "高血压");
        showing(follow(search, DiseaseResultsFragment.class), "以体循环动脉压持续升高为主要表现的慢性病。");
        // a symptom: the diseases that have it, with similar problems
        search(c, "胃胀");
        SimilarProblemFragment similar = follow(search, SimilarProblemFragment.class);
        showing(similar, "胃食管反流病");
        showing(similar, "饭后胃胀，经常反酸怎么办？");
        // a symptom of several diseases that no answered question names: its diseases alone
        search(c, "心悸");
        SimilarProblemFragment diseases = follow(search, SimilarProblemFragment.class);
        showing(diseases, "心律失常");
        settle(300);
        assertTrue(texts(diseases), texts(diseases).contains("高血压") && texts(diseases).contains("冠心病")
                && texts(diseases).contains("心律失常") && !texts(diseases).contains("没有搜索到相关内容"));
        assertEquals(View.GONE, diseases.findViewById(R.id.ll_other_user_questions).getVisibility());
        // words only an answered question holds: that question
        search(c, "150/95");
        showing(follow(search, SimilarProblemFragment.class), "请连续一周早晚各测一次血压，并记录下来。");
        // nothing matches: the no-result page
        search(c, "牙齿松动");
        showing(follow(search, SearchDiseaseHistoryNoDataFragment.class), "抱歉，没有搜索到相关内容");

        // the history, newest first and at most five; a kept search runs again from its row
        assertTrue(texts(search), texts(search).contains("牙齿松动\n删除\n150/95\n删除\n心悸\n删除\n胃胀\n删除\n高血压\n删除"));
        tapText(search, "高血压");
        settle(500);
        follow(search, DiseaseResultsFragment.class);
        ((android.view.ViewGroup) showing(search, "胃胀").getParent()).findViewById(R.id.btn_delete).performClick();
        settle(300);
        assertFalse(texts(search).contains("胃胀"));
        tapText(search, "清空历史记录");
        // The cleared history is checked only after the screen has paused and resumed.
        c.pause().resume();
        settle(300);
        assertFalse(texts(search).contains("高血压"));
    }

    private static void search(ActivityController<SearchDiseaseHistoryFragment> c, String words) {
        EditText box = (EditText) c.get().findViewById(R.id.et_search);
        box.setText(words);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The started screen is only peeked, not taken, so the caller's follow can still take it.
        waitFor(() -> shadowOf(c.get()).peekNextStartedActivity() != null);
        // back from the opened page
        c.pause().resume();
    }

    @Test
    public void similarProblemsConfirmMoreSymptomsOpenAQuestionAndAskADoctor() {
        MainActivity main = diagnoseTab();
        tapText(main, "胃胀");
        SimilarProblemFragment similar = follow(main, SimilarProblemFragment.class);
        showing(similar, "饭后胃胀，经常反酸怎么办？");
        FlowLayout tags = (FlowLayout) similar.findViewById(R.id.fl_tags);
        for (int i = 0; i < tags.getChildCount(); i++) {
            CheckBox tag = (CheckBox) tags.getChildAt(i);
            // Only the symptom that opened the page is checked at first.
            assertEquals(tag.getText().toString(), "胃胀".equals(tag.getText().toString()), tag.isChecked());
        }
        tapText(similar, "胸痛");
        tapText(similar, "反酸");
        // Confirming with three symptoms narrows the diseases to those having all three.
        tap(similar, R.id.btn_confirm);
        // only the disease having all three symptoms remains
        waitFor(() -> !texts(similar).contains("慢性胃炎"));
        showing(similar, "胃食管反流病");

        tapText(similar, "饭后胃胀，经常反酸怎么办？");
        POthersQuestionDetailFragment detail = follow(similar, POthersQuestionDetailFragment.class);
        // The question detail is opened with question id "2" in its parameters.
        assertEquals("2", ((com.syrarel.acommon.dto.ParameterDto) detail.getParameterDto()).getExtra("question_id"));

        tap(similar, R.id.btn_quest_doctor);
        // The prefilled question joins the checked symptoms with "|", in the order shown rather
        // than the order tapped.
        assertEquals("我有胸痛|胃胀|反酸的症状，想咨询医生", question(follow(similar, PStartQuestFragment.class)));
    }

    @Test
    public void diseaseResultOpensItsDetailAndAsksADoctor() {
        MainActivity main = diagnoseTab();
        tapText(main, "胸闷");
        SimilarProblemFragment similar = follow(main, SimilarProblemFragment.class);
        tapText(similar, "冠心病");
        DiseaseResultsFragment result = follow(similar, DiseaseResultsFragment.class);
        showing(result, "冠状动脉狭窄导致心肌缺血的心脏病。");
        tapText(result, "疾病详情");
        DiseaseDetailFragment detail = follow(result, DiseaseDetailFragment.class);
        showing(detail, "活动后胸闷、胸痛，休息后缓解。");
        String shown = texts(detail);
        assertTrue(shown, shown.contains("心电图、运动负荷试验、冠脉CT或造影。") && shown.contains("抗血小板、降脂治疗，严重狭窄可放支架。")
                && shown.contains("戒烟、控制血压血脂血糖，胸痛持续不缓解应立即就医。"));

        // Asking from a disease result fills the question with that disease's name.
        tap(result, R.id.btn_quest_doctor);
        assertEquals("我有冠心病的症状，想咨询医生", question(follow(result, PStartQuestFragment.class)));
    }

    @Test
    public void aDiseaseTheServerNoLongerHasIsRefusedWithItsMessage() {
        Map<String, Object> gone = new java.util.LinkedHashMap<>();
        gone.put("symptom_ill_id", "9901");
        gone.put("ill_result", "玫瑰糠疹");
        gone.put("department_id", "5");
        gone.put("symptom_ids", "14");
        // The disease exists only while the department list loads; the finally block removes it
        // before it is tapped, so the server no longer has it.
        backend.store.table("diseases").add(gone);
        MainActivity main;
        try {
            main = diagnoseTab();
            departments(main);
            tapText(main, "皮肤科");
            showing(main, "玫瑰糠疹");
        } finally {
            backend.store.table("diseases").remove(gone);
        }
        tapText(main, "玫瑰糠疹");
        DiseaseResultsFragment result = follow(main, DiseaseResultsFragment.class);
        settle(1000);
        // The server's message is shown as a toast, and the result screen's name field stays
        // empty.
        assertEquals("该疾病不存在", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) result.findViewById(R.id.tv_ill_result)).getText().toString());
    }
}
