package com.syrarel.xinzan.patient.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.syrarel.xinzan.common.dto.ImMessageInputToolDto;
import com.syrarel.xinzan.common.dto.responsedto.CurrentServiceResponseDto;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.ui.MainActivity;
import com.syrarel.xinzan.patient.ui.PPhoneVideoAppointmentDetailFragment;
import com.syrarel.xinzan.patient.ui.PPhoneVideoIllnessDescriptionFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import standin.backend.Store;

/** The illness description of a booked appointment: text, a photo from the gallery and a voice message. */
@Config(shadows = IllnessDescriptionTest.DeviceRecorder.class)
public class IllnessDescriptionTest extends ServiceTestBase {

    /** The device's recorder writes the recording to the file it was given. */
    @Implements(MediaRecorder.class)
    public static class DeviceRecorder extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void stop() {
            super.stop();
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                out.write(new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p', 'M', '4', 'A', ' '});
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Test
    public void describeIllnessWithTextPhotoAndVoice() throws IOException {
        Store.Account a = newPatient(null);
        Object id = appointment(a, "1", "02", System.currentTimeMillis() + 24 * 3600 * 1000L).get("buy_detail_id");
        MainActivity main = start(a);
        tap(main, R.id.rl_tabbar_item2);
        settle(800);
        tapItem((ListView) main.findViewById(R.id.lv_current_phone),
                o -> Store.str(id).equals(((CurrentServiceResponseDto.CurrentPhone) o).getBuyDetailId()));
        PPhoneVideoAppointmentDetailFragment detail = open(main, PPhoneVideoAppointmentDetailFragment.class);
        tap(detail, R.id.btn_add_description);
        PPhoneVideoIllnessDescriptionFragment describe = open(detail, PPhoneVideoIllnessDescriptionFragment.class);
        assertTrue(texts(describe), texts(describe).contains("请描述您的病情"));

        ((EditText) describe.findViewById(R.id.et_input)).setText("头痛三天，夜间加重");
        tap(describe, R.id.btn_send);
        waitFor(() -> rows("illness_describes", "buy_detail_id", id).size() == 1);

        // a photo picked from the gallery
        tap(describe, R.id.btn_more_tools);
        settle(400);
        tapItem((GridView) describe.findViewById(R.id.gv_more_tools),
                o -> ((ImMessageInputToolDto) o).getViewId() == R.id.btn_pick_image);
        Intent pick = shadowOf(describe).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(describe).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
        waitFor(() -> rows("illness_describes", "buy_detail_id", id).size() == 2);

        // a voice message: the record button held for a few seconds
        tap(describe, R.id.btn_audio_or_text);
        settle(400);
        PhoneVideoBookingTest.hold(describe.findViewById(R.id.btn_record), 4000);
        waitFor(() -> rows("illness_describes", "buy_detail_id", id).size() == 3);

        List<Map<String, Object>> stored = rows("illness_describes", "buy_detail_id", id);
        assertEquals("头痛三天，夜间加重", stored.get(0).get("msgcontent"));
        assertEquals("2", stored.get(1).get("message_type"));
        assertTrue(backend.store.file(Store.str(stored.get(1).get("msgcontent"))).length > 0);
        assertEquals("3", stored.get(2).get("message_type"));
        assertTrue(Integer.parseInt(Store.str(stored.get(2).get("voice_duration"))) > 1);

        // the description is read back when the page opens again
        tap(detail, R.id.btn_add_description);
        PPhoneVideoIllnessDescriptionFragment again = open(detail, PPhoneVideoIllnessDescriptionFragment.class);
        assertTrue(texts(again), texts(again).contains("头痛三天，夜间加重"));
    }

    private static File photo() throws IOException {
        File f = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/illness.png");
        f.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xffc04030);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }
}
