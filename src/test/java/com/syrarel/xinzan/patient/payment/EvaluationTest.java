/*
 * Walks from the My services tab into an answered question's chat and then to its evaluation page.
 * It checks the labels offered for each grade, the validation toasts, the appraise row and
 * question fields written on submit, and the dialogs that follow. Each test seeds a single
 * answered question for a fresh account, so the current-questions list has one row to open. The
 * last test holds the store's lock to delay the backend's reply and so covers a grade tapped
 * before the page has loaded.
 */
package com.syrarel.xinzan.patient.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syrarel.xinzan.common.component.FloatHintView;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.service.FloatNoticeService;
import com.syrarel.xinzan.patient.ui.ExpressGratitudeFragment;
import com.syrarel.xinzan.patient.ui.MainActivity;
import com.syrarel.xinzan.patient.ui.PEvaluationFragment;
import com.syrarel.xinzan.patient.ui.PEvaluationSucceedFragment;
import com.syrarel.xinzan.patient.ui.PatientChatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import standin.backend.Store;

/** Evaluating an answered question from its chat (112), the success screen (1121). */
public class EvaluationTest extends PaymentTestBase {

    /** My services tab, the current question, its chat, the evaluate button: the evaluation page. */
    private static PEvaluationFragment evaluate(MainActivity main) {
        PatientChatActivity chat = chat(main);
        tap(chat, R.id.tv_evaluate_on_title_bar);
        PEvaluationFragment ev = follow(chat, PEvaluationFragment.class);
        // A filled doctor name means the page's info request has returned. The label sets depend
        // on it, so reading labels earlier would see none.
        waitFor(() -> ((TextView) ev.findViewById(R.id.tv_doctor_name)).length() > 0);
        return ev;
    }

    /** My services tab, the current question: its chat, offering the evaluate button. */
    private static PatientChatActivity chat(MainActivity main) {
        tap(main, R.id.rl_tabbar_item2);
        ListView current = (ListView) main.findViewById(R.id.lv_current_image_text);
        // The list fills asynchronously from the server, and row 0 is the seeded question because
        // the account is new.
        waitFor(() -> current.getCount() > 0);
        current.performItemClick(null, 0, 0);
        PatientChatActivity chat = follow(main, PatientChatActivity.class);
        // The evaluate button appears only once the chat has loaded the question, and tapping it
        // earlier would not open the page.
        waitFor(() -> chat.findViewById(R.id.tv_evaluate_on_title_bar).getVisibility() == View.VISIBLE);
        return chat;
    }

    private static List<String> labels(PEvaluationFragment ev, int gradeId) {
        // Clicking a grade rebuilds the tag row, and the children are read right after, so the
        // list reflects the grade just picked.
        ev.findViewById(gradeId).performClick();
        android.view.ViewGroup tags = (android.view.ViewGroup) ev.findViewById(R.id.fl_tags);
        List<String> texts = new java.util.ArrayList<>();
        for (int i = 0; i < tags.getChildCount(); i++) {
            texts.add(((TextView) tags.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    /**
     * Only this account's appraise rows are kept, so rows left by other tests never count.
     */
    private static List<Map<String, Object>> appraises(Store.Account a) {
        return backend.store.table("appraises").stream().filter(e -> a.patientId.equals(e.get("patient_id")))
                .collect(Collectors.toList());
    }

    @Test
    public void satisfiedEvaluationIsStoredAndSuccessLeadsToGratitude() throws Exception {
        Store.Account a = newAccount("0");
        Map<String, Object> q = answeredQuestion(a, "2");
        MainActivity main = start(a);
        // The notice service is built before the evaluation so that its floating hint, added to
        // the window manager, can later be read by hintText.
        FloatNoticeService hints = Robolectric.buildService(FloatNoticeService.class).create().get();
        PEvaluationFragment ev = evaluate(main);
        String shown = texts(ev);
        assertTrue(shown, shown.contains("王芳") && shown.contains("中心医院"));
        assertEquals(List.of("回复及时", "建议实用", "态度好"), labels(ev, R.id.rb_satisfied));
        assertTrue(labels(ev, R.id.rb_very_satisfied).contains("医术精湛"));
        ((android.view.ViewGroup) ev.findViewById(R.id.fl_tags)).getChildAt(0).performClick();
        // The last grade picked is very satisfied, and its first tag was ticked, so the row is
        // stored with grade "1" and that tag's text as label_content.
        tap(ev, R.id.tv_right_text_btn);
        PEvaluationSucceedFragment done = follow(ev, PEvaluationSucceedFragment.class);
        settle(300);

        Map<String, Object> e = appraises(a).get(0);
        assertEquals("1", e.get("grade"));
        assertEquals("医术精湛", e.get("label_content"));
        // q is the same map that was added to the questions table, so the backend's update of
        // evaluate_state shows here without reading the store again.
        assertEquals("1", q.get("evaluate_state"));
        shown = texts(done);
        assertTrue(shown, shown.contains("王芳") && shown.contains("非常满意"));
        assertTrue(hintText(hints).contains("心赞币"));

        // The gratitude prompt is a dialog fragment found by the success page's tag. Its button
        // opens the gratitude page for the same doctor.
        DialogFragment prompt = (DialogFragment) done.getFragmentManager().findFragmentByTag("PEvaluationSucceedFragment");
        prompt.getDialog().findViewById(R.id.tv_express_gratitude).performClick();
        ExpressGratitudeFragment gratitude = follow(done, ExpressGratitudeFragment.class);
        assertTrue(texts(gratitude).contains("王芳"));
    }

    @Test
    public void unsatisfiedNeedsCommentAndLabelAndMayBlockTheDoctor() throws Exception {
        Store.Account a = newAccount("0");
        answeredQuestion(a, "1");
        PEvaluationFragment ev = evaluate(start(a));
        // Submitting before any grade gives E009. After unsatisfied is picked, E010 keeps coming
        // until a label is ticked, even once a comment is typed, and nothing is stored meanwhile.
        tap(ev, R.id.tv_right_text_btn);
        assertEquals(ev.getString(R.string.E009), toast());

        assertEquals(List.of("回复太慢", "答非所问", "态度冷淡"), labels(ev, R.id.rb_unsatisfied));
        tap(ev, R.id.tv_right_text_btn);
        assertEquals(ev.getString(R.string.E010), toast());
        ((EditText) ev.findViewById(R.id.ed_content)).setText("回复太简单");
        tap(ev, R.id.tv_right_text_btn);
        assertEquals(ev.getString(R.string.E010), toast());
        assertTrue(appraises(a).isEmpty());

        ((CheckBox) ((android.view.ViewGroup) ev.findViewById(R.id.fl_tags)).getChildAt(1)).performClick();
        // The second unsatisfied tag is ticked, so the stored row carries grade "3" and that tag's
        // text.
        tap(ev, R.id.tv_right_text_btn);
        settle(500);
        assertEquals("3", appraises(a).get(0).get("grade"));
        assertEquals("答非所问", appraises(a).get(0).get("label_content"));

        // After an unsatisfied evaluation a dialog under the evaluation page's tag offers to block
        // the doctor. Confirming writes a masked_doctors row, whose doctor_id is compared through
        // String.valueOf so the check holds whatever type the row keeps.
        DialogFragment block = (DialogFragment) ev.getFragmentManager().findFragmentByTag("PEvaluationFragment");
        assertTrue(visibleTexts(block.getDialog().getWindow().getDecorView()).contains(ev.getString(R.string.W010)));
        block.getDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        settle(800);
        assertEquals("已屏蔽该医生", toast());
        assertTrue(backend.store.table("masked_doctors").stream()
                .anyMatch(m -> a.patientId.equals(m.get("patient_id")) && "1".equals(String.valueOf(m.get("doctor_id")))));
    }

    @Test
    public void gradeTappedBeforeThePageHasLoadedShowsNoLabelsUntilPickedAgain() throws Exception {
        Store.Account a = newAccount("0");
        answeredQuestion(a, "2");
        PatientChatActivity chat = chat(start(a));
        PEvaluationFragment ev;
        // a slow server: it answers the page's info only after the grade is tapped
        synchronized (backend.store) {
            tap(chat, R.id.tv_evaluate_on_title_bar);
            ev = follow(chat, PEvaluationFragment.class);
            tap(ev, R.id.rb_satisfied);
            // No labels exist yet, so the grade tap leaves the tag row hidden.
            assertEquals(View.GONE, ev.findViewById(R.id.fl_tags).getVisibility());
        }
        // Leaving the synchronized block lets the backend answer. The earlier grade tap is not
        // replayed, so labels show only after a grade is picked again.
        waitFor(() -> ((TextView) ev.findViewById(R.id.tv_doctor_name)).length() > 0);
        assertTrue(labels(ev, R.id.rb_very_satisfied).contains("医术精湛"));
    }

    /** The text of the floating hint bar that the notice service shows. */
    private static String hintText(FloatNoticeService service) {
        // Robolectric's window manager shadow keeps every view added to it. The first visible
        // FloatHintView gives the text, and "" is returned when none is shown, so contains checks
        // fail instead of throwing.
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.WINDOW_SERVICE);
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (v instanceof FloatHintView && v.getVisibility() == View.VISIBLE) {
                return ((TextView) v.findViewById(R.id.tv_notice)).getText().toString();
            }
        }
        return "";
    }
}
