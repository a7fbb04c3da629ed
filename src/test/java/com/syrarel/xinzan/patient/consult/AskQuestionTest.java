/*
 * Checks asking a question: composing it with gallery and camera photos, choosing or creating an
 * archive, the refusals of the compose page, and the record the backend store keeps. photos and
 * addPhoto work on the compose page's image grid, whose last cell is always the "add photo" cell,
 * so its count is photos plus one. Results from the camera and from the picker are passed back by
 * hand through Robolectric's receiveResult. The asserts then read the store's questions and
 * message records, and the app's local QuestionInfoDao, to confirm the question, its archive, its
 * type and the photos uploaded with it.
 */
package com.syrarel.xinzan.patient.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.syrarel.xinzan.common.component.SelectPicActivity;
import com.syrarel.xinzan.common.component.ShowBigPicActivity;
import com.syrarel.xinzan.common.dao.QuestionInfoDao;
import com.syrarel.xinzan.common.selectmorepic.ImgFileListActivity;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.ui.ChooseHealthRecordFragment;
import com.syrarel.xinzan.patient.ui.MainActivity;
import com.syrarel.xinzan.patient.ui.PStartQuestFragment;
import com.syrarel.xinzan.patient.ui.PatientChatActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.backend.Store;

/** Composing a question with photos (104), choosing the archive (105) and asking. */
public class AskQuestionTest extends ConsultTestBase {

    private static final String QUESTION = "孩子发烧38度半，咳嗽两天，需要去医院吗？";

    private static GridView photos(PStartQuestFragment q) {
        return (GridView) q.findViewById(R.id.gv_images);
    }

    /** The "add photo" cell (the last one) opens the picker. */
    private static SelectPicActivity addPhoto(PStartQuestFragment q) {
        GridView grid = photos(q);
        // The last cell is always the "add" cell, so this opens the picker whatever number of
        // photos are already there.
        tapRow(grid, grid.getCount() - 1);
        return open(q, SelectPicActivity.class);
    }

    @Test
    public void composeWithPhotosFromGalleryAndCameraSendsThemWithTheQuestion() throws Exception {
        // Storage is marked mounted before the photos are written and the picker opened.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        for (String name : new String[] {"a.png", "b.png", "c.png"}) {
            takePhoto(name);
        }
        Store.Account a = newPatient();
        MainActivity main = start(a);
        PStartQuestFragment q = compose(main, QUESTION);
        // Only the "add" cell, no photos yet.
        assertEquals(1, photos(q).getCount());

        // the gallery: its folder, then three photos at once
        SelectPicActivity picker = addPhoto(q);
        tap(picker, R.id.btn_pick_photo);
        // The picker closes as soon as the gallery is chosen.
        assertTrue(picker.isFinishing());
        ImgFileListActivity gallery = open(picker, ImgFileListActivity.class);
        ListView folders = (ListView) gallery.findViewById(R.id.lv_img_folder);
        // The three photos written earlier lie in one folder.
        waitFor(() -> folders.getCount() == 1);
        tapRow(folders, 0);
        GridView images = (GridView) gallery.findViewById(R.id.gv_img);
        for (int i = 0; i < 3; i++) {
            tapRow(images, i);
        }
        tap(gallery, R.id.btn_confirm);
        assertTrue(gallery.isFinishing());
        backTo(q);
        // Three photos plus the "add" cell make 4.
        assertEquals(4, photos(q).getCount());

        // the camera writes the photo where the picker asked
        picker = addPhoto(q);
        tap(picker, R.id.btn_take_photo);
        ShadowActivity.IntentForResult camera = shadowOf(picker).getNextStartedActivityForResult();
        shadowOf(picker).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The photo is written to the file URI that the picker put in EXTRA_OUTPUT, since that is
        // where it reads the photo from.
        writePhoto(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        // The camera's OK result goes to the picker, which then finishes with its own result.
        shadowOf(picker).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        assertTrue(picker.isFinishing());
        // The picker's result is handed to the compose page by hand, with the page's own
        // started-for-result intent as the request.
        shadowOf(q).receiveResult(shadowOf(q).getNextStartedActivityForResult().intent,
                shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Four photos plus the "add" cell.
        assertEquals(5, photos(q).getCount());

        // a photo opens large; one is deleted there
        tapRow(photos(q), 0);
        ShowBigPicActivity big = open(q, ShowBigPicActivity.class);
        // Counter is "position/total": the first of four photos.
        assertEquals("1/4", text(big, R.id.photo_count));
        tap(big, R.id.photo_bt_del);
        // Deleting on the large view leaves three, and the counter follows.
        assertEquals("1/3", text(big, R.id.photo_count));
        // The back key, sent as a key-down event, returns the deletion to the compose page.
        big.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        backTo(q);
        assertEquals(4, photos(q).getCount()); // three photos and the "add" cell

        // the free path checks the questions left today; a first archive is made, which asks
        PatientChatActivity chat = createArchiveAndAsk(next(q));
        // The question's records: its text first, then one record per photo.
        List<Map<String, Object>> sent = records(questionId(a));
        assertEquals(4, sent.size());
        assertEquals(QUESTION, sent.get(0).get("msgcontent"));
        for (Map<String, Object> photo : sent.subList(1, 4)) {
            // Each photo record has message_type "2", and the file it names exists in the store
            // and is not empty.
            assertEquals("2", photo.get("message_type"));
            assertTrue(backend.store.file(Store.str(photo.get("msgcontent"))).length > 0);
        }
        shows(chat, QUESTION);
    }

    @Test
    public void questionIsStoredWithItsArchiveKeptLocallyAndOpensTheChat() {
        Store.Account a = newPatient();
        // The archive exists before the app starts, so the archive choice lists "妈妈".
        Map<String, Object> archive = newArchive(a, "妈妈");
        MainActivity main = start(a);
        ChooseHealthRecordFragment choose = next(compose(main, QUESTION));
        chooseArchive(choose, "妈妈");
        PatientChatActivity chat = open(choose, PatientChatActivity.class);

        Map<String, Object> q = question(a);
        assertEquals(QUESTION, q.get("question_content"));
        assertEquals(archive.get("archive_id"), q.get("archive_id"));
        // A free question has chat_type "1" in the store, and the local DAO stores question type
        // "1" for it.
        assertEquals("1", q.get("chat_type"));
        assertEquals("1", QuestionInfoDao.i().getByPk(Store.str(q.get("question_id"))).getQuestionType());
        shows(chat, QUESTION, chat.getString(R.string.msg_waiting_doctor));
    }

    @Test
    public void composeRulesRefuseShortTextAndUsedUpFreeQuestions() {
        Store.Account a = newPatient();
        MainActivity main = start(a);

        PStartQuestFragment q = compose(main, "");
        tap(q, R.id.tv_right_text_btn);
        // An empty question gives E001 filled with the field's name.
        assertEquals(MessageFormat.format(q.getString(R.string.E001), q.getString(R.string.msg_question_content)), toast());
        ((TextView) q.findViewById(R.id.ed_question_content)).setText("头疼怎么办");
        tap(q, R.id.tv_right_text_btn);
        // "头疼怎么办" is refused with E006 and nothing else starts; this is the short-text rule.
        assertEquals(q.getString(R.string.E006), toast());
        assertNull(shadowOf(q).peekNextStartedActivity());

        // three free questions a day (asked earlier today)
        for (int i = 0; i < 3; i++) {
            // Three free questions are added for today; Map.of is immutable, so it is copied into
            // a HashMap the store can change.
            backend.store.table("questions").add(new HashMap<>(Map.of("question_id", backend.store.nextId(),
                    "patient_id", a.patientId, "chat_type", "1", "create_time", Store.now())));
        }
        q = compose(main, QUESTION);
        tap(q, R.id.tv_right_text_btn);
        settle(1000);
        // The limit shows only after the backend is asked, hence the settle before reading the
        // toast.
        assertTrue(toast(), toast().contains("免费提问已用完"));
        assertNull(shadowOf(q).peekNextStartedActivity());
    }
}
