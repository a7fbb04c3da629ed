package com.syrarel.xinzan.patient.me;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.syrarel.xinzan.patient.AppTestBase;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.ui.MainActivity;
import com.syrarel.xinzan.patient.ui.SplashActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import standin.backend.Store;

/** Steps that the Me tab tests share: accounts, screens, dialogs and the camera. */
@Config(qualifiers = "w360dp-h740dp")
abstract class MeTestBase extends AppTestBase {

    private static final AtomicInteger SEQUENCE = new AtomicInteger();

    /** A phone number that no account of the stand-in has yet. */
    static String freshPhone() {
        synchronized (backend.store) {
            while (true) {
                String phone = String.format("137%08d",
                        (System.currentTimeMillis() * 100 + SEQUENCE.incrementAndGet()) % 100000000L);
                if (backend.store.byPhone(phone) == null) {
                    return phone;
                }
            }
        }
    }

    /** A new account (password 123456) with a phone number of its own. */
    static Store.Account newAccount() {
        synchronized (backend.store) {
            return backend.store.newAccount(freshPhone(), "123456");
        }
    }

    /** The lifecycles of the screens that this test opened, so that a user can come back to them. */
    private static final Map<Activity, ActivityController<?>> SCREENS = new HashMap<>();

    @Before
    public void forgetScreens() {
        SCREENS.clear();
    }

    /** Launches the app from the splash to the main screen, as the launcher does. */
    static MainActivity launch() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        MainActivity main = open(splash, MainActivity.class);
        settle(500);
        return main;
    }

    /** Splash, sign-in as the account from the Me tab, back on the main screen. */
    static MainActivity start(Store.Account a) {
        MainActivity main = signIn(launch(), a.phone, "123456");
        backTo(main);
        return main;
    }

    /** The Me tab's own view (the main screen's content). */
    static View meTab(MainActivity main) {
        tap(main, R.id.rl_tabbar_item5);
        settle(300);
        Fragment f = main.getFragmentManager().findFragmentById(R.id.content);
        return f.getView();
    }

    /** Follows the screen that the given one started and lets its first answers come in. */
    static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent next = nextScreen(from, type);
        ActivityController<T> c = Robolectric.buildActivity(type, next).setup();
        SCREENS.put(c.get(), c);
        settle(500);
        return c.get();
    }

    /** The user comes back to the screen from the one above it. */
    static void backTo(Activity a) {
        ActivityController<?> c = SCREENS.get(a);
        if (c != null) {
            c.pause().stop().restart().start().resume();
        } else {
            Instrumentation in = ShadowInstrumentation.getInstrumentation();
            in.callActivityOnPause(a);
            in.callActivityOnResume(a);
        }
        settle(500);
    }

    /** The screen the activity asked for next, without taking it. */
    static Intent next(Activity a) {
        return shadowOf(a).peekNextStartedActivity();
    }

    static String nextClass(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null || i.getComponent() == null ? String.valueOf(i) : i.getComponent().getShortClassName();
    }

    static String texts(Activity a) {
        return visibleTexts(a.getWindow().getDecorView());
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** The dialog fragment that the screen shows now. */
    static DialogFragment dialog(Activity a) {
        settle(200);
        for (Fragment f : a.getFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && f.isAdded()) {
                return (DialogFragment) f;
            }
        }
        throw new AssertionError("no dialog on " + a.getClass().getSimpleName());
    }

    /** Taps a view of the dialog that the screen shows. */
    static void tapDialog(Activity a, int id) {
        dialog(a).getDialog().findViewById(id).performClick();
        settle(200);
    }

    /** Taps the row of a list at the position, as a user does. */
    static void tapRow(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position,
                list.getAdapter().getItemId(position));
        settle(200);
    }

    /** The texts of the list's rows, as its adapter makes them. */
    static String rows(AdapterView<?> list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            sb.append(visibleTexts(list.getAdapter().getView(i, null, (android.view.ViewGroup) list))).append('|');
        }
        return sb.toString();
    }

    /**
     * Takes a photo with the camera (or picks one from the gallery) in the picker that the screen
     * opened for a result, crops it when the picker asks the device's cropper, and hands the
     * picker's answer back to the screen.
     */
    static void photo(Activity screen, boolean camera) throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).getNextStartedActivity();
        Class<? extends Activity> type;
        try {
            type = Class.forName(asked.intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        Activity picker = Robolectric.buildActivity(type, asked.intent).setup().get();
        tap(picker, camera ? R.id.btn_take_photo : R.id.btn_pick_photo);
        ShadowActivity.IntentForResult device = shadowOf(picker).getNextStartedActivityForResult();
        shadowOf(picker).getNextStartedActivity();
        if (camera) {
            writePhoto(new File(((Uri) device.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 40);
            shadowOf(picker).receiveResult(device.intent, Activity.RESULT_OK, new Intent());
        } else {
            File picked = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/IMG_" + System.nanoTime() + ".jpg");
            writePhoto(picked, 40);
            shadowOf(picker).receiveResult(device.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        }
        ShadowActivity.IntentForResult crop = shadowOf(picker).peekNextStartedActivityForResult();
        if (crop != null && "com.android.camera.action.CROP".equals(crop.intent.getAction())) {
            shadowOf(picker).getNextStartedActivityForResult();
            shadowOf(picker).getNextStartedActivity();
            writePhoto(new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 30);
            shadowOf(picker).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        }
        if (!picker.isFinishing()) {
            throw new AssertionError("the picker did not answer");
        }
        shadowOf(screen).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        settle(300);
    }

    /** The device has a cropper (the system's crop screen), as most phones do. */
    static void installCropper() {
        ComponentName cropper = new ComponentName("com.android.gallery3d", "com.android.gallery3d.filtershow.crop.CropActivity");
        IntentFilter filter = new IntentFilter("com.android.camera.action.CROP");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType("image/*");
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(cropper);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(cropper, filter);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A square picture of the given side, as the camera or the cropper writes it. */
    static void writePhoto(File f, int side) throws IOException {
        f.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3080c0);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
