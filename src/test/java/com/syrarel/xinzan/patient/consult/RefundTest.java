package com.syrarel.xinzan.patient.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Looper;
import android.widget.GridView;

import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.ui.MainActivity;
import com.syrarel.xinzan.patient.ui.PatientChatActivity;

import org.junit.Test;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.Map;

import standin.backend.Store;

/** A paid question: its no-reply reminder, and the refund that the chat offers until the doctor answers. */
public class RefundTest extends ConsultTestBase {

    private static final String QUESTION = "膝盖上楼梯的时候疼，已经一个月了，需要拍片吗？";

    /** The position of the tool with the given text in the chat's tools panel, or -1. */
    private static int tool(PatientChatActivity chat, String text) {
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
        for (Fragment f : chat.getFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                    && ((DialogFragment) f).getDialog().isShowing()) {
                return (DialogFragment) f;
            }
        }
        throw new AssertionError("no dialog");
    }

    private static Store.Account payingPatient() {
        Store.Account a = newPatient();
        a.balance = new BigDecimal("100");
        newArchive(a, "本人");
        return a;
    }

    @Test
    public void unansweredPaidQuestionRemindsAndIsRefundedFromTheChat() {
        Store.Account a = payingPatient();
        MainActivity main = start(a);
        PatientChatActivity chat = askPaid(main, "1", "本人", QUESTION);
        assertEquals("2", question(a).get("chat_type"));
        assertEquals(0, new BigDecimal("70").compareTo(a.balance));

        long hours = Long.parseLong(Store.str(backend.store.settings.get("con_remind_time")));
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(hours));
        settle(300);
        DialogFragment reminder = dialog(chat);
        assertTrue(visibleTexts(reminder.getDialog().getWindow().getDecorView())
                .contains(Store.str(backend.store.settings.get("con_remind_text"))));
        reminder.getDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        settle(300);

        tap(chat, R.id.btn_more_tools);
        settle(500);
        int refund = tool(chat, chat.getString(R.string.apply_to_refund));
        tapRow((GridView) chat.findViewById(R.id.gv_more_tools), refund);
        DialogFragment confirm = dialog(chat);
        assertTrue(visibleTexts(confirm.getDialog().getWindow().getDecorView()).contains("确定申请退款吗？"));
        confirm.getDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        settle(1500);

        Map<String, Object> q = question(a);
        assertEquals("1", q.get("refund_flg"));
        assertEquals(0, new BigDecimal("100").compareTo(a.balance));
        assertTrue(chat.isFinishing());
    }

    @Test
    public void refundIsNoLongerOfferedOnceTheDoctorAnswers() throws Exception {
        Store.Account a = payingPatient();
        MainActivity main = start(a);
        PatientChatActivity chat = askPaid(main, "1", "本人", QUESTION);
        assertTrue(tool(chat, chat.getString(R.string.apply_to_refund)) >= 0);

        doctorReplies(chat, questionId(a), "1", "先拍个膝关节正侧位片看看。");
        assertEquals(-1, tool(chat, chat.getString(R.string.apply_to_refund)));
        assertFalse(texts(chat).contains(chat.getString(R.string.apply_to_refund)));
        assertEquals("0", question(a).get("refund_flg"));
    }
}
