package com.syrarel.xinzan.patient.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.syrarel.xinzan.patient.AppTestBase;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.ui.LoginActivity;
import com.syrarel.xinzan.patient.ui.MainActivity;
import com.syrarel.xinzan.patient.ui.SettingFragment;
import com.syrarel.xinzan.patient.ui.SplashActivity;
import com.syrarel.xinzan.patient.ui.UserCenterFragment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import standin.backend.Store;

/** Steps that the account tests share: fresh phone numbers, the SMS codes, screens and dialogs. */
abstract class AccountTestBase extends AppTestBase {

    private static final AtomicInteger SEQUENCE = new AtomicInteger();

    /** A phone number that no account of the stand-in has yet. */
    static String freshPhone() {
        synchronized (backend.store) {
            while (true) {
                String phone = String.format("139%08d",
                        (System.currentTimeMillis() * 100 + SEQUENCE.incrementAndGet()) % 100000000L);
                if (backend.store.byPhone(phone) == null) {
                    return phone;
                }
            }
        }
    }

    /** A new account with a phone and a password, as a registration leaves it. */
    static Store.Account freshAccount(String password) {
        synchronized (backend.store) {
            return backend.store.newAccount(freshPhone(), password);
        }
    }

    /** The code that the stand-in's SMS gateway last sent to the phone for the purpose, as its log shows it. */
    static String sentCode(String phone, String codeType) {
        synchronized (backend.store) {
            for (Map<String, Object> row : backend.store.table("security_codes")) {
                if (phone.equals(row.get("phone")) && codeType.equals(row.get("code_type"))) {
                    return Store.str(row.get("code"));
                }
            }
        }
        return null;
    }

    /** Launches the app from the splash; unlike startApp() the main screen's lifecycle stays at hand. */
    static ActivityController<MainActivity> launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        settle(500);
        return main;
    }

    /** The user comes back to the main screen from the screens opened above it. */
    static void returnTo(ActivityController<MainActivity> main) {
        main.pause().stop().restart().start().resume();
        settle(300);
    }

    /** The Me tab's "login / register". */
    static LoginActivity openLogin(MainActivity main) {
        tap(main, R.id.rl_tabbar_item5);
        tap(main, R.id.tv_login_register);
        return follow(main, LoginActivity.class);
    }

    /** The screen that the given one asked for; its life stays at hand. */
    static <T extends Activity> ActivityController<T> screen(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, nextScreen(from, type)).setup();
    }

    /**
     * The sign-in screens are finished (and ended, as the system ends finished screens); back on
     * the main screen the Me tab shows the user signed in; after logout from Settings, the Me
     * tab's "login / register" opens the login screen again.
     */
    static void signedInOnTheMeTabUntilLogout(ActivityController<MainActivity> main, ActivityController<?>... signIn) {
        for (ActivityController<?> c : signIn) {
            assertTrue(c.get().getLocalClassName() + " left open", c.get().isFinishing());
            c.pause().stop().destroy();
        }
        returnTo(main);
        assertTrue(main.get().getFragmentManager().findFragmentById(R.id.content) instanceof UserCenterFragment);
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.ll_user_center_login).getVisibility());

        tap(main.get(), R.id.rl_setting);
        Activity settings = follow(main.get(), SettingFragment.class);
        tap(settings, R.id.btn_logout);
        openLogin(follow(settings, MainActivity.class));
    }

    /** Signs in with the phone and password and opens Settings from the Me tab. */
    static Activity openSettings(MainActivity main, String phone, String password) {
        signIn(main, phone, password);
        tap(main, R.id.rl_tabbar_item5);
        tap(main, R.id.rl_setting);
        return follow(main, com.syrarel.xinzan.patient.ui.SettingFragment.class);
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The dialog fragment shown under the tag, or null. */
    static DialogFragment dialog(Activity activity, String tag) {
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
    }

    /** Taps a button of the dialog shown under the tag. */
    static void tapDialog(Activity activity, String tag, int buttonId) {
        dialog(activity, tag).getDialog().findViewById(buttonId).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Waits until the activity has asked for the next screen and returns it without taking it. */
    static Intent nextStarted(Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).peekNextStartedActivity();
    }
}
