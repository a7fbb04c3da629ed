package com.syrarel.xinzan.patient.consult;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcel;
import android.provider.MediaStore;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.syrarel.xinzan.patient.AppTestBase;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.ui.ChooseHealthRecordFragment;
import com.syrarel.xinzan.patient.ui.CreateHealthReportFragment;
import com.syrarel.xinzan.patient.ui.MainActivity;
import com.syrarel.xinzan.patient.ui.PStartQuestFragment;
import com.syrarel.xinzan.patient.ui.PatientChatActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import cn.jpush.android.api.JPushInterface;
import standin.backend.ConsultApi;
import standin.backend.Store;

/**
 * Paths shared by the image-text consultation tests. The screen is tall so that a chat's messages
 * all fit; the device's gallery and microphone are stood in for (a media provider listing the
 * photos a test took, a recorder that writes the file it is given).
 */
@Config(qualifiers = "w411dp-h1400dp", shadows = ConsultTestBase.DeviceRecorder.class)
public abstract class ConsultTestBase extends AppTestBase {

    private static final AtomicInteger SEQ = new AtomicInteger();

    /** Photos in the device's gallery, newest first. */
    protected static final List<String> GALLERY = new ArrayList<>();

    @Before
    public void emptyGallery() {
        GALLERY.clear();
    }

    /** A screen that finished is paused, stopped and destroyed, as the system does. */
    protected static void close(Activity a) {
        assertTrue(a.isFinishing());
        Instrumentation in = ShadowInstrumentation.getInstrumentation();
        in.callActivityOnPause(a);
        in.callActivityOnStop(a);
        in.callActivityOnDestroy(a);
    }

    /** Back on a screen after the one above it closed: it pauses and resumes. */
    protected static void backTo(Activity a) {
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(a);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(a);
        settle(300);
    }

    /** A new account: its free questions and archives are its own. */
    protected static Store.Account newPatient() {
        return backend.store.newAccount("136" + String.format("%08d",
                (System.currentTimeMillis() / 10 + SEQ.incrementAndGet()) % 100000000), "123456");
    }

    protected static MainActivity start(Store.Account a) {
        return signIn(startApp(), a.phone, "123456");
    }

    /** The activity that the given one started, its intent parcelled as the system passes it on. */
    protected static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent next = nextScreen(from, type);
        Parcel parcel = Parcel.obtain();
        next.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        T t = Robolectric.buildActivity(type, Intent.CREATOR.createFromParcel(parcel)).setup().get();
        parcel.recycle();
        settle(800);
        return t;
    }

    protected static String texts(Activity a) {
        return visibleTexts(a.getWindow().getDecorView());
    }

    protected static void shows(Activity a, String... parts) {
        for (String p : parts) {
            assertTrue(texts(a), texts(a).contains(p));
        }
    }

    protected static void showsNot(Activity a, String... parts) {
        for (String p : parts) {
            assertFalse(texts(a), texts(a).contains(p));
        }
    }

    protected static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static void tapRow(AdapterView<?> list, int position) {
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
                list.getItemIdAtPosition(position));
        settle(300);
    }

    /** Home tab, "free consult", the question typed. */
    protected static PStartQuestFragment compose(MainActivity main, String question) {
        tap(main, R.id.rl_tabbar_item1);
        tap(main, R.id.rl_free_consult);
        PStartQuestFragment q = open(main, PStartQuestFragment.class);
        ((TextView) q.findViewById(R.id.ed_question_content)).setText(question);
        return q;
    }

    /** "Next" on the question screen: the archive chooser. */
    protected static ChooseHealthRecordFragment next(PStartQuestFragment q) {
        tap(q, R.id.tv_right_text_btn);
        return open(q, ChooseHealthRecordFragment.class);
    }

    /** A first-time user creates the archive from the chooser, which asks the question. */
    protected static PatientChatActivity createArchiveAndAsk(ChooseHealthRecordFragment choose) {
        tap(choose, R.id.btn_create);
        CreateHealthReportFragment create = open(choose, CreateHealthReportFragment.class);
        ((TextView) create.findViewById(R.id.tv_birthday)).setText("1990-05-01"); // the date dialog's result
        tap(create, R.id.btn_submit);
        return open(create, PatientChatActivity.class);
    }

    /** Ticks the archive with the given name and taps "finish". */
    protected static void chooseArchive(ChooseHealthRecordFragment choose, String name) {
        ListView list = (ListView) choose.findViewById(R.id.lv_health_records);
        int i = 0;
        while (!visibleTexts(list.getChildAt(i)).contains(name)) {
            i++;
        }
        list.getChildAt(i).findViewById(R.id.rl_health_record).performClick();
        assertTrue(((RadioButton) list.getChildAt(i).findViewById(R.id.rb_select)).isChecked());
        tap(choose, R.id.btn_finish);
    }

    /** A free question asked as a first-time user does: the chat that opens. */
    protected static PatientChatActivity askFree(MainActivity main, String question) {
        return createArchiveAndAsk(next(compose(main, question)));
    }

    /** An archive the patient made earlier (as the health-record screens store it). */
    protected static Map<String, Object> newArchive(Store.Account a, String name) {
        Map<String, Object> r = new LinkedHashMap<>(Map.of("archive_id", backend.store.nextId(),
                "patient_id", a.patientId, "name", name, "sex", "2", "birthday", "1965-03-02", "create_time", Store.now()));
        backend.store.table("archives").add(r);
        return r;
    }

    /** The patient's newest question as the server stored it. */
    protected static Map<String, Object> question(Store.Account a) {
        return backend.store.table("questions").stream().filter(q -> a.patientId.equals(q.get("patient_id")))
                .reduce((x, y) -> y).orElse(null);
    }

    protected static String questionId(Store.Account a) {
        return Store.str(question(a).get("question_id"));
    }

    /** The question's messages as the server stored them. */
    protected static List<Map<String, Object>> records(String questionId) {
        return backend.store.table("chat_records").stream()
                .filter(r -> questionId.equals(Store.str(r.get("question_id")))).collect(Collectors.toList());
    }

    /** The doctor answers on the doctor's side; the push SDK hands its message (type 23) to the app. */
    protected static void doctorReplies(Activity any, String questionId, String doctorId, String text) throws Exception {
        ConsultApi.doctorReply(backend.store, questionId, doctorId, text);
        Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(any.getPackageName());
        push.putExtra(JPushInterface.EXTRA_MESSAGE, "医生回复了您的问题");
        push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"msgTp\":\"23\",\"qId\":\"" + questionId + "\",\"dId\":\"" + doctorId + "\"}");
        any.sendBroadcast(push);
        settle(1500);
    }

    /** A photo taken with the device: an image file in the camera folder, listed in the gallery. */
    protected static File takePhoto(String name) throws IOException {
        File f = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + name);
        writePhoto(f);
        GALLERY.add(0, f.getAbsolutePath());
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        return f;
    }

    protected static void writePhoto(File f) throws IOException {
        f.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3080c0);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The media provider: the gallery's images (path, bucket "Camera"). */
    public static class Gallery extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME});
            GALLERY.forEach(path -> c.addRow(new Object[] {path, "Camera"}));
            return c;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** The microphone: the recorder writes the recording to the file it was given, as the device's does. */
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
}
