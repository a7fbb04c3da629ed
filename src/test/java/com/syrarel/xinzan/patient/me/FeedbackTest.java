/*
 * Tests the feedback screen opened from the Me tab: submit enables only once text is typed, a
 * camera photo is added through the picker, and the stored row holds the text, patient id, phone
 * and uploaded images. The stored helper finds a row by its content under the store's lock; each
 * content carries the patient id or a nanosecond time, so rows of other tests cannot match. A
 * signed-out user must type a valid mobile number, and invalid ones are refused before anything is
 * sent.
 */
package com.syrarel.xinzan.patient.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.ui.MainActivity;
import com.syrarel.xinzan.patient.ui.PFeedbackFragment;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import standin.backend.Store;

/** Feedback (505): the text, a contact phone and photos, stored by the server. */
public class FeedbackTest extends MeTestBase {

    private static PFeedbackFragment feedback(MainActivity main) {
        meTab(main);
        tap(main, R.id.rl_feedback);
        return open(main, PFeedbackFragment.class);
    }

    /** The stored feedback with the given text, or null. */
    private static Map<String, Object> stored(String content) {
        // The table is read under the store's lock, which these tests also take when changing the
        // store.
        synchronized (backend.store) {
            for (Map<String, Object> row : backend.store.table("feedback")) {
                // The first row with the same content wins; null if none has it.
                if (content.equals(row.get("content"))) {
                    return row;
                }
            }
        }
        return null;
    }

    @Test
    public void feedbackWithAPhotoIsStoredWithTheUsersPhone() throws Exception {
        Store.Account a = newAccount();
        PFeedbackFragment fb = feedback(start(a));
        // Signed in, the phone field starts with the account's phone, and submit stays disabled
        // while the text is empty.
        assertEquals(a.phone, text(fb, R.id.ed_mobile_no));
        assertFalse(fb.findViewById(R.id.btn_submit).isEnabled());
        String content = "希望增加夜间问诊 " + a.patientId;
        type(fb, R.id.ed_feedback, content);
        assertTrue(fb.findViewById(R.id.btn_submit).isEnabled());

        // the grid's only cell adds a photo
        GridView photos = (GridView) fb.findViewById(R.id.gv_images);
        tapRow(photos, 0);
        photo(fb, true);
        // One photo plus the add cell makes two cells.
        assertEquals(2, photos.getAdapter().getCount());

        tap(fb, R.id.btn_submit);
        waitFor(fb::isFinishing);
        Map<String, Object> row = stored(content);
        assertEquals(a.patientId, row.get("patient_id"));
        assertEquals(a.phone, row.get("phone"));
        List<?> images = (List<?>) row.get("images");
        assertEquals(1, images.size());
        // The stored image reference resolves to a non-empty file in the backend store.
        assertTrue(backend.store.file(Store.str(images.get(0))).length > 0);
    }

    @Test
    public void aPhoneNumberThatIsNotOneIsRefusedBeforeSending() {
        // signed out: no phone is filled in, and the server takes feedback without an account
        PFeedbackFragment fb = feedback(launch());
        assertEquals("", text(fb, R.id.ed_mobile_no));
        String content = "页面打不开 " + System.nanoTime();
        type(fb, R.id.ed_feedback, content);
        // Empty, seven digits, and eleven digits starting with 2 all get the same toast.
        for (String phone : new String[] {"", "1380000", "23800000000"}) {
            type(fb, R.id.ed_mobile_no, phone);
            tap(fb, R.id.btn_submit);
            assertEquals("请输入正确的手机号码", toast());
        }
        settle(500);
        // After the pause the screen is still open and nothing was stored.
        assertFalse(fb.isFinishing());
        assertNull(stored(content));

        type(fb, R.id.ed_mobile_no, "13912345678");
        tap(fb, R.id.btn_submit);
        waitFor(fb::isFinishing);
        // Without an account the row gets an empty patient id and the typed phone.
        assertEquals("", stored(content).get("patient_id"));
        assertEquals("13912345678", stored(content).get("phone"));
    }
}
