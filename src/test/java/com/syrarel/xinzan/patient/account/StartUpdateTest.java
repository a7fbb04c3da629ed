/*
 * Checks what the splash screen does at start-up: copying the server settings into
 * ApplicationPreferences, showing welcome pages, and offering an upgrade when the server names a
 * version other than the installed 1.0.0. withVersion sets three version keys in the shared
 * store's settings for the length of a block and writes the saved values back in a finally, so
 * later tests see the old version even after a failed assertion. splashWithUpgradeDialog starts a
 * new splash and waits for its "update" dialog; the upgrade tests then tap it and use
 * assertInstallerGetsThePackage to compare the downloaded file with the store's package. The
 * settings test reaches the same dialog from the settings page, where the dialog is tagged ""
 * instead of "update".
 */
package com.syrarel.xinzan.patient.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.syrarel.acommon.config.ApplicationPreferences;
import com.syrarel.acommon.ui.activity.WelcomeActivity;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.ui.MainActivity;
import com.syrarel.xinzan.patient.ui.SettingFragment;
import com.syrarel.xinzan.patient.ui.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The loading-page settings that the splash saves, the welcome pages and the version upgrade. */
public class StartUpdateTest extends AccountTestBase {

    /** Runs the steps while the server names another version, then restores its settings. */
    private static void withVersion(String version, String force, String info, Runnable steps) {
        Map<String, Object> saved;
        synchronized (backend.store) {
            // Copies the whole map before the three puts, so restoring puts back each key's
            // previous value.
            saved = new LinkedHashMap<>(backend.store.settings);
            backend.store.settings.put("version", version);
            backend.store.settings.put("force_update_flg", force);
            backend.store.settings.put("update_info", info);
        }
        try {
            steps.run();
        } finally {
            synchronized (backend.store) {
                // Runs in finally and under the same lock, so a failing step still restores the
                // version for the next test.
                backend.store.settings.putAll(saved);
            }
        }
    }

    /** Launches the splash and waits for the upgrade dialog. */
    private static SplashActivity splashWithUpgradeDialog() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Both are checked because a DialogFragment's getDialog() stays null until the fragment
        // has built its dialog.
        waitFor(() -> dialog(splash, "update") != null && dialog(splash, "update").getDialog() != null);
        return splash;
    }

    private static String dialogTexts(Activity activity, String tag) {
        return visibleTexts(dialog(activity, tag).getDialog().getWindow().getDecorView());
    }

    /** The package that the app downloaded and handed to the installer equals the server's. */
    private static void assertInstallerGetsThePackage() {
        // Waits for any started activity on the application, then takes it as the installer
        // intent.
        Application app = RuntimeEnvironment.getApplication();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The intent must be a VIEW of the APK MIME type, the form the package installer handles.
        assertEquals("application/vnd.android.package-archive", install.getType());
        try {
            // Byte-for-byte equality with the store's "download/patient.apk" shows the app
            // downloaded the whole file.
            assertArrayEquals(backend.store.file("download/patient.apk"),
                    Files.readAllBytes(new File(install.getData().getPath()).toPath()));
        } catch (java.io.IOException e) {
            // Rethrown as AssertionError so the helper needs no throws clause and a read error
            // fails the test.
            throw new AssertionError(e);
        }
    }

    @Test
    public void splashSavesTheSettingsAndOnlyAnotherVersionOpensTheUpgradeDialog() {
        startApp();
        Map<String, Object> s = backend.store.settings;
        ApplicationPreferences p = ApplicationPreferences.i();
        // Each pair is {preference key, server setting key}; most names match, but some differ,
        // e.g. the server's "path" is saved under "downlaod_path" and "kindly_reminder_phone"
        // under "phone_service_warm_prompt".
        String[][] keys = {{"legal_notice_page", "legal_notice_page"}, {"about_page", "about_page"},
                {"service_tel", "service_tel"}, {"service_callback_tel", "service_callback_tel"},
                {"faq_page", "faq_page"}, {"phone_service_warm_prompt", "kindly_reminder_phone"},
                {"video_service_warm_prompt", "kindly_reminder_video"},
                {"outpatient_service_warm_prompt", "kindly_reminder_outpatient"},
                {"treatment_service_warm_prompt", "kindly_reminder_treatment"},
                {"con_remind_text", "con_remind_text"}, {"version", "version"},
                {"force_update_flg", "force_update_flg"}, {"downlaod_path", "path"},
                {"update_info", "update_info"}, {"infonews_html_path", "infonews_html_path"}};
        for (String[] k : keys) {
            // The preference key is the failure message, so a failure names the setting that
            // differs.
            assertEquals(k[0], s.get(k[1]), p.getString(k[0]));
        }
        // These two arrive as strings in the store but are saved as ints; the default of -1 makes
        // a missing value fail unless the server's is also -1.
        assertEquals(Integer.parseInt((String) s.get("free_remind_time")), p.getInt("free_remind_time", -1));
        assertEquals(Integer.parseInt((String) s.get("con_remind_time")), p.getInt("con_remind_time", -1));

        // "1.0.1" differs from the installed "1.0.0", and force flag "0" makes the upgrade
        // optional.
        withVersion("1.0.1", "0", "修复了已知问题", () -> {
            SplashActivity splash = splashWithUpgradeDialog();
            String texts = dialogTexts(splash, "update");
            assertTrue(texts, texts.contains(splash.getString(R.string.update_title)) && texts.contains("修复了已知问题"));
            // While the dialog is open, the splash has started no further screen.
            assertNull(shadowOf(splash).peekNextStartedActivity());
            // The server's version is saved to preferences even before any upgrade takes place.
            assertEquals("1.0.1", ApplicationPreferences.i().getString("version"));
        });
    }

    @Test
    public void welcomePagesComeBeforeTheMainScreen() {
        // Two welcome pages are added to the shared table under the store's lock and cleared in
        // finally, so later splashes show none.
        List<Map<String, Object>> pages = backend.store.table("welcome_pages");
        synchronized (backend.store) {
            for (String url : new String[] {"seed/welcome-1", "seed/welcome-2"}) {
                Map<String, Object> page = new LinkedHashMap<>();
                page.put("page_url", url);
                pages.add(page);
            }
        }
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
            WelcomeActivity welcome = follow(splash, WelcomeActivity.class);
            ViewPager pager = (ViewPager) welcome.findViewById(R.id.vp_welcome);
            assertEquals(2, pager.getAdapter().getCount());
            // Waits until the first page's image has loaded.
            waitFor(() -> ((ImageView) pager.getChildAt(0)).getDrawable() != null);
            // The enter button stays hidden until the last of the two pages is current.
            assertEquals(View.GONE, welcome.findViewById(R.id.tv_enter).getVisibility());

            pager.setCurrentItem(1);
            // Idling the main looper runs the page-change work that shows the enter button.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, welcome.findViewById(R.id.tv_enter).getVisibility());
            tap(welcome, R.id.tv_enter);
            follow(welcome, MainActivity.class);
        } finally {
            synchronized (backend.store) {
                pages.clear();
            }
        }
    }

    @Test
    public void updateNowDownloadsThePackageForTheInstaller() {
        withVersion("1.0.1", "0", "新版本", () -> {
            SplashActivity splash = splashWithUpgradeDialog();
            // Confirming the upgrade starts the download that ends at the installer.
            tapDialog(splash, "update", R.id.btn_dialog_confirm);
            assertInstallerGetsThePackage();
        });
    }

    @Test
    public void laterClosesTheAppOnlyWhenTheUpdateIsForced() {
        // Force flag "1": cancelling finishes the splash and starts nothing, so the app closes.
        withVersion("2.0.0", "1", "必须升级", () -> {
            SplashActivity splash = splashWithUpgradeDialog();
            tapDialog(splash, "update", R.id.btn_dialog_cancel);
            assertTrue(splash.isFinishing());
            assertNull(shadowOf(splash).peekNextStartedActivity());
        });
        // Force flag "0": cancelling lets the splash go on to the main screen.
        withVersion("1.0.1", "0", "建议升级", () -> {
            SplashActivity splash = splashWithUpgradeDialog();
            tapDialog(splash, "update", R.id.btn_dialog_cancel);
            follow(splash, MainActivity.class);
        });
    }

    @Test
    public void settingsCheckForUpdatesRunsTheSameUpdate() {
        MainActivity main = startApp();
        tap(main, R.id.rl_tabbar_item5);
        tap(main, R.id.rl_setting);
        SettingFragment settings = follow(main, SettingFragment.class);
        // At the matching version there is no "new" badge, and checking for updates only shows the
        // I005 toast.
        assertEquals(View.GONE, settings.findViewById(R.id.tv_hasnew_version).getVisibility());
        assertEquals("当前版本：1.0.0", text(settings, R.id.tv_apk_version));
        tap(settings, R.id.rl_check_for_updates);
        assertEquals(settings.getString(R.string.I005), toast());

        withVersion("1.0.1", "0", "新版本说明", () -> {
            // A new splash run saves "1.0.1", which is what makes the settings page show the badge
            // below.
            SplashActivity splash = splashWithUpgradeDialog();
            tapDialog(splash, "update", R.id.btn_dialog_cancel);
            MainActivity next = follow(splash, MainActivity.class);
            tap(next, R.id.rl_tabbar_item5);
            tap(next, R.id.rl_setting);
            SettingFragment again = follow(next, SettingFragment.class);
            assertEquals(View.VISIBLE, again.findViewById(R.id.tv_hasnew_version).getVisibility());
            tap(again, R.id.rl_check_for_updates);
            // The settings page's dialog is tagged "", unlike the splash's "update".
            waitFor(() -> dialog(again, "") != null && dialog(again, "").getDialog() != null);
            assertTrue(dialogTexts(again, "").contains("新版本说明"));
            tapDialog(again, "", R.id.btn_dialog_confirm);
            assertInstallerGetsThePackage();
        });
    }
}
