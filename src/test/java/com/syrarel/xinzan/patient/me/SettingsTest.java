/*
 * Checks the settings screen and the web pages reached from it and from the user centre.
 * settings() opens the settings from the me tab of a started main screen. The first test toggles
 * push through its confirm dialog, confirms the service phone call and opens the store rating, and
 * reads the push flag back from application preferences each time. The second test follows the
 * about, legal notice and FAQ rows. page() fetches the URL each web view last loaded over HTTP, so
 * the tests can check both the address and the HTML that is served.
 */
package com.syrarel.xinzan.patient.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CompoundButton;

import com.syrarel.acommon.config.ApplicationPreferences;
import com.syrarel.xinzan.common.ConfigURL;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.ui.AboutUsFragment;
import com.syrarel.xinzan.patient.ui.FrequentlyQuestionFragment;
import com.syrarel.xinzan.patient.ui.LegalNoticeFragment;
import com.syrarel.xinzan.patient.ui.MainActivity;
import com.syrarel.xinzan.patient.ui.SettingFragment;
import com.syrarel.xinzan.patient.ui.UserCenterDetailFragment;

import org.junit.Test;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Settings (504) and the web pages about us, legal notice and FAQ (5044, 5045, 5010). */
public class SettingsTest extends MeTestBase {

    private static SettingFragment settings(MainActivity main) {
        meTab(main);
        tap(main, R.id.rl_setting);
        return open(main, SettingFragment.class);
    }

    /**
     * Returns true when the key has never been written, so a fresh install counts as push on.
     */
    private static boolean pushSetting() {
        return ApplicationPreferences.i().getBoolean("push_setting", true);
    }

    @Test
    public void pushSwitchServicePhoneAndRating() {
        SettingFragment settings = settings(start(newAccount()));
        CompoundButton push = (CompoundButton) settings.findViewById(R.id.sb_push_setting);
        assertTrue(push.isChecked());
        assertTrue(texts(settings), texts(settings).contains(settings.getString(R.string.lbl_sb_push_setting)));

        // turning push off asks first: cancel keeps it on, confirm turns it off; on again at once
        push.performClick();
        // The dialog's text is searched in the dialog's own window, because the dialog is not part
        // of the fragment's view tree.
        assertTrue(visibleTexts(dialog(settings).getDialog().getWindow().getDecorView())
                .contains(settings.getString(R.string.W016)));
        tapDialog(settings, R.id.btn_dialog_cancel);
        assertTrue(push.isChecked());
        // The preference is checked together with the switch, to show that cancelling leaves both
        // of them on.
        assertTrue(pushSetting());
        push.performClick();
        tapDialog(settings, R.id.btn_dialog_confirm);
        assertFalse(push.isChecked());
        assertFalse(pushSetting());
        push.performClick();
        assertTrue(push.isChecked());
        assertTrue(pushSetting());

        tap(settings, R.id.rl_service_tel);
        assertTrue(visibleTexts(dialog(settings).getDialog().getWindow().getDecorView())
                .contains("是否拨打客服电话4000000000？"));
        tapDialog(settings, R.id.btn_dialog_confirm);
        // Robolectric records started activities instead of launching them, so the call intent is
        // taken from the shadow's queue.
        Intent call = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());

        tap(settings, R.id.rl_grade);
        Intent rate = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The rating row must open the market page for the app's own package name.
        assertEquals("market://details?id=" + settings.getPackageName(), rate.getDataString());
    }

    /** The page that the screen's web view loaded, as the stand-in serves it. */
    private static String page(Activity screen) throws IOException {
        // Under Robolectric a WebView loads nothing and its shadow only remembers the last URL, so
        // that URL is fetched here directly.
        String url = shadowOf((WebView) screen.findViewById(R.id.wv_content)).getLastLoadedUrl();
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            // The URL is put in front of the body so that one string serves both the startsWith
            // and the contains checks, and shows in any failure message.
            return url + "\n" + new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void aboutLegalNoticeAndFaqShowThePagesThatTheStartSaved() throws IOException {
        MainActivity main = start(newAccount());
        SettingFragment settings = settings(main);
        tap(settings, R.id.rl_about_us);
        String about = page(open(settings, AboutUsFragment.class));
        // Each page address must start with the host that ConfigURL builds for its path.
        assertTrue(about, about.startsWith(ConfigURL.getHost("html/about.html")));
        assertTrue(about, about.contains("<h3>关于我们</h3>"));

        tap(settings, R.id.rl_legal_notice);
        String legal = page(open(settings, LegalNoticeFragment.class));
        assertTrue(legal, legal.startsWith(ConfigURL.getHost("html/legal.html")));
        assertTrue(legal, legal.contains("<h3>法律声明</h3><p>本平台提供的咨询意见仅供参考"));

        // The FAQ is not reached from the settings but from the question icon of the user centre,
        // so the me tab is opened again.
        meTab(main);
        tap(main, R.id.rl_user_center);
        UserCenterDetailFragment centre = open(main, UserCenterDetailFragment.class);
        tap(centre, R.id.iv_question);
        FrequentlyQuestionFragment faq = open(centre, FrequentlyQuestionFragment.class);
        assertEquals("常见问题", text(faq, R.id.tv_caption));
        String page = page(faq);
        assertTrue(page, page.startsWith(ConfigURL.getHost("html/faq.html")));
        assertTrue(page, page.contains("<h3>常见问题</h3><p>如何提问"));
    }
}
