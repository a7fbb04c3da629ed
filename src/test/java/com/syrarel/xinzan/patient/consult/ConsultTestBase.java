package com.syrarel.xinzan.patient.consult;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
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

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrarel.xinzan.patient.AppTestBase;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.responsedto.HomePageInfoResponseDto;
import com.syrarel.xinzan.patient.ui.ChooseHealthRecordFragment;
import com.syrarel.xinzan.patient.ui.CreateHealthReportFragment;
import com.syrarel.xinzan.patient.ui.DoctorDetailFragment;
import com.syrarel.xinzan.patient.ui.MainActivity;
import com.syrarel.xinzan.patient.ui.PBuyServicePaymentFragment;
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

    @Before
    public void emptyGallery() {
        GALLERY.clear();
    }

    /** A screen that finished (a resumed one) is paused, stopped and destroyed, as the system does. */
    protected static void close(Activity a) {
        if (!a.isFinishing()) {
            throw new AssertionError(a.getClass().getSimpleName() + " did not finish");
        }
        Instrumentation in = ShadowInstrumentation.getInstrumentation();
        in.callActivityOnPause(a);
        in.callActivityOnStop(a);
        in.callActivityOnDestroy(a);
        settle(300);
    }

    /** Back on a screen after the one above it closed: it pauses and resumes as the system does. */
    protected static void backTo(Activity a) {
        Instrumentation in = ShadowInstrumentation.getInstrumentation();
        in.callActivityOnPause(a);
        in.callActivityOnResume(a);
        settle(300);
    }

    /** A new account (password 123456): its free questions and archives are its own. */
    protected static Store.Account newPatient() {
        String phone = "136" + String.format("%08d", (System.currentTimeMillis() / 10 + SEQ.incrementAndGet()) % 100000000);
        return backend.store.newAccount(phone, "123456");
    }

    /** Splash, sign-in as the account, the main screen. */
    protected static MainActivity start(Store.Account a) {
        return signIn(startApp(), a.phone, "123456");
    }

    /**
     * Starts the activity that the given one asked for, with the intent copied as the system
     * passes it on (extras are parcelled, so the new screen gets its own copies).
     */
    protected static <T extends Activity> T open(Activity from, Class<T> type) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || next.getComponent() == null || !type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " but got " + next);
        }
        Parcel parcel = Parcel.obtain();
        next.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        T t = Robolectric.buildActivity(type, copy).setup().get();
        settle(800);
        return t;
    }

    protected static String texts(Activity a) {
        return visibleTexts(a.getWindow().getDecorView());
    }

    protected static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Home tab, "free consult", the question typed: the question screen. */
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
        // the date dialog's result
        ((TextView) create.findViewById(R.id.tv_birthday)).setText("1990-05-01");
        tap(create, R.id.btn_submit);
        return open(create, PatientChatActivity.class);
    }

    /** Ticks the archive with the given name and taps "finish": the question is asked. */
    protected static void chooseArchive(ChooseHealthRecordFragment choose, String name) {
        ListView list = (ListView) choose.findViewById(R.id.lv_health_records);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString())) {
                list.getChildAt(i).findViewById(R.id.rl_health_record).performClick();
                if (!((RadioButton) list.getChildAt(i).findViewById(R.id.rb_select)).isChecked()) {
                    throw new AssertionError("archive not ticked");
                }
                tap(choose, R.id.btn_finish);
                return;
            }
        }
        throw new AssertionError("no archive " + name + " in " + texts(choose));
    }

    /** A free question asked as a first-time user does: the chat that opens. */
    protected static PatientChatActivity askFree(MainActivity main, String question) {
        PatientChatActivity chat = createArchiveAndAsk(next(compose(main, question)));
        settle(800);
        return chat;
    }

    /** An archive the patient made earlier (as the health-record screens store it). */
    protected static Map<String, Object> newArchive(Store.Account a, String name) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("archive_id", backend.store.nextId());
        r.put("patient_id", a.patientId);
        r.put("name", name);
        r.put("sex", "2");
        r.put("birthday", "1965-03-02");
        r.put("create_time", Store.now());
        backend.store.table("archives").add(r);
        return r;
    }

    /**
     * A question bought from a recommended doctor of the home tab (its page, "image-text", the
     * buy dialog, checkout paid from the balance), asked for the archive: the chat that opens.
     */
    protected static PatientChatActivity askPaid(MainActivity main, String doctorId, String archive, String question) {
        tap(main, R.id.rl_tabbar_item1);
        ListView home = ((PullToRefreshListView) main.findViewById(R.id.lv_homepage_list)).getRefreshableView();
        waitFor(() -> home.getCount() > 2);
        for (int i = 0; i < home.getCount(); i++) {
            Object item = home.getItemAtPosition(i);
            if (item instanceof HomePageInfoResponseDto.Doctor
                    && doctorId.equals(((HomePageInfoResponseDto.Doctor) item).getDoctorId())) {
                tapRow(home, i);
                break;
            }
        }
        DoctorDetailFragment detail = open(main, DoctorDetailFragment.class);
        tap(detail, R.id.rl_image_text_consult);
        DialogFragment dialog = (DialogFragment) detail.getFragmentManager().findFragmentByTag("BaseCommonActivity");
        dialog.getDialog().findViewById(R.id.btn_buy).performClick();
        PBuyServicePaymentFragment checkout = open(detail, PBuyServicePaymentFragment.class);
        tap(checkout, R.id.btn_buy);
        PStartQuestFragment q = open(checkout, PStartQuestFragment.class);
        ((TextView) q.findViewById(R.id.ed_question_content)).setText(question);
        ChooseHealthRecordFragment choose = next(q);
        chooseArchive(choose, archive);
        PatientChatActivity chat = open(choose, PatientChatActivity.class);
        settle(800);
        return chat;
    }

    /** The patient's newest question as the server stored it. */
    protected static Map<String, Object> question(Store.Account a) {
        Map<String, Object> last = null;
        for (Map<String, Object> q : backend.store.table("questions")) {
            if (a.patientId.equals(q.get("patient_id"))) {
                last = q;
            }
        }
        return last;
    }

    protected static String questionId(Store.Account a) {
        return Store.str(question(a).get("question_id"));
    }

    /** The question's messages as the server stored them. */
    protected static List<Map<String, Object>> records(String questionId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : backend.store.table("chat_records")) {
            if (questionId.equals(Store.str(r.get("question_id")))) {
                out.add(r);
            }
        }
        return out;
    }

    /** The doctor answers on the doctor's side, and the push service tells the app (type 23). */
    protected static void doctorReplies(Activity any, String questionId, String doctorId, String text) throws Exception {
        ConsultApi.doctorReply(backend.store, questionId, doctorId, text);
        push(any, "23", questionId, doctorId, "医生回复了您的问题");
    }

    /** A custom message as the push SDK delivers it to the app's push receiver. */
    protected static void push(Activity any, String type, String questionId, String doctorId, String message) {
        Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        push.setPackage(any.getPackageName());
        push.putExtra(JPushInterface.EXTRA_MESSAGE, message);
        push.putExtra(JPushInterface.EXTRA_EXTRA,
                "{\"msgTp\":\"" + type + "\",\"qId\":\"" + questionId + "\",\"dId\":\"" + doctorId + "\"}");
        any.sendBroadcast(push);
        settle(1500);
    }

    /** Taps a row of a list as the user does. */
    protected static void tapRow(AdapterView<?> list, int position) {
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
                list.getItemIdAtPosition(position));
        settle(300);
    }

    // ------------------------------------------------------------------ the device's gallery

    /** Photos in the device's gallery, as the media provider lists them. */
    protected static final List<String> GALLERY = new ArrayList<>();


    /** A photo taken with the device: a small image file in the pictures folder, listed in the gallery. */
    protected static File takePhoto(String name) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        File f = new File(dir, name);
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

    /** The media provider: the gallery's images, newest first, in the "Camera" bucket. */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            for (String path : GALLERY) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    row[i] = MediaStore.Images.Media.DATA.equals(projection[i]) ? path : "Camera";
                }
                c.addRow(row);
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    // ------------------------------------------------------------------ the device's microphone

    /** The recorder writes the recording to the file it was given, as the device's does. */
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
