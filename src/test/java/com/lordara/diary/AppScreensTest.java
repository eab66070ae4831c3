/*
 * Runs the splash, main and web screens of the app through Robolectric and checks what the user
 * sees. The consent tests launch the splash, read the consent dialog through consent(), answer it,
 * and check the flag kept in shared preferences. The other tests build MainActivity or WebActivity
 * and read views through DiaryAppTest's text, click and view helpers. They read started activities
 * through started(). Screens built through open() are torn down by the base class after each test.
 */
package com.lordara.diary;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.*;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.happy.notebook.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/** The privacy consent, the five tabs, the settings and the web page. */
public class AppScreensTest extends DiaryAppTest {

    /**
     * Pumps, takes the splash's current dialog, and asserts the texts of its clickable spans in
     * the order getSpans returns them. It then hands back the dialog's view for clicks.
     */
    private static View consent(FragmentActivity splash) {
        Screens.pump(200);
        View dialog = Screens.dialog(splash).requireView();
        // the links name the two documents
        Spanned content = (Spanned) ((TextView) dialog.findViewById(R.id.tv_content)).getText();
        List<String> links = new ArrayList<>();
        for (ClickableSpan s : content.getSpans(0, content.length(), ClickableSpan.class)) {
            links.add(content.subSequence(content.getSpanStart(s), content.getSpanEnd(s)).toString());
        }
        assertEquals(asList("用户协议书", "隐私权政策"), links);
        return dialog;
    }

    private static boolean agreed(FragmentActivity splash) {
        // Reads the consent flag, which is false when it was never written.
        return splash.getSharedPreferences("sp", 0).getBoolean("agree_user_privacy_policy", false);
    }

    @Test
    public void consentAgreedIsKeptAndNotAskedAgain() throws Exception {
        ActivityController<? extends Activity> launched = Screens.launch();
        FragmentActivity splash = (FragmentActivity) launched.get();
        // back from a policy page the consent is still asked
        launched.pause().stop().restart().resume();
        assertFalse(splash.isFinishing());
        click(consent(splash), R.id.tv_sure);
        Screens.pump(200);
        assertTrue(agreed(splash));

        // A second launch after agreeing must show no consent dialog.
        FragmentActivity again = (FragmentActivity) Screens.launch().get();
        Screens.pump(200);
        assertNull(Screens.dialog(again));
    }

    @Test
    public void consentDeclinedTwiceEndsTheApp() throws Exception {
        FragmentActivity splash = (FragmentActivity) Screens.launch().get();
        // The first decline only asks again, and the second dialog's cancel text changes to
        // not_agree_and_exit.
        click(consent(splash), R.id.tv_cancel);
        View second = consent(splash);
        assertEquals(splash.getString(R.string.not_agree_and_exit), text(second, R.id.tv_cancel));
        assertFalse(splash.isFinishing());
        click(second, R.id.tv_cancel);
        Screens.pump(100);
        // Only the second decline finishes the splash, and the flag stays unset.
        assertTrue(splash.isFinishing());
        assertFalse(agreed(splash));
    }

    @Test
    public void fiveTabsWithIconAndTitle() {
        MainActivity main = open(Robolectric.buildActivity(MainActivity.class).setup());
        Screens.pump(500);
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        List<Object> shown = new ArrayList<>();
        // Pairs each tab's title with its icon's resource id, so the one list checks the order,
        // the count and both parts of every tab.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            View tab = tabs.getTabAt(i).getCustomView();
            shown.add(text(tab, R.id.text));
            shown.add(shadowOf(((ImageView) tab.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
        }
        assertEquals(asList(main.getString(R.string.tab_name_home), R.drawable.tab_home_selector,
                main.getString(R.string.tab_name_news), R.drawable.tab_news_selector,
                main.getString(R.string.tab_name_video), R.drawable.tab_video_selector,
                main.getString(R.string.tab_name_collect), R.drawable.tab_collect_selector,
                main.getString(R.string.tab_name_setting), R.drawable.tab_setting_selector), shown);
    }

    @Test
    public void settingsShowTheVersionAndOpenTheDocuments() {
        MainActivity main = open(Robolectric.buildActivity(MainActivity.class).setup());
        Screens.pump(500);
        View settings = page(main, SettingFragment.class).requireView();
        assertEquals("1.3.1", text(settings, R.id.tv_version));
        click(settings, R.id.layout_version);
        // Clicking the version row shows the same version in a toast.
        assertEquals("1.3.1", ShadowToast.getTextOfLatestToast());

        click(settings, R.id.layout_agreement);
        // started() skips intents without a component, so this is the first activity started by
        // the click.
        Intent web = started(main);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://docs.example/agreement/", web.getStringExtra("url"));
        click(settings, R.id.layout_policy);
        assertEquals("https://docs.example/policy/", started(main).getStringExtra("url"));
    }

    @Test
    public void webPageLoadsTakesItsTitleAndStepsBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("url", "https://docs.example/agreement/");
        WebActivity web = open(Robolectric.buildActivity(WebActivity.class, intent).setup());
        ShadowWebView page = shadowOf(web.mWebView);
        assertEquals("https://docs.example/agreement/", page.getLastLoadedUrl());
        // The web view's chrome client is called directly to report a page title, which must then
        // appear in the screen's title bar.
        page.getWebChromeClient().onReceivedTitle(web.mWebView, "Agreement");
        assertEquals("Agreement", text(view(web), R.id.tv_title));

        // with history, back and close step back a page; without, close leaves
        page.setCanGoBack(true);
        // click returns its root, so this clicks back and then close on the same view. With
        // history, both call goBack, giving 2.
        click(click(view(web), R.id.iv_back), R.id.iv_close);
        assertEquals(2, page.getGoBackInvocations());
        assertFalse(web.isFinishing());
        page.setCanGoBack(false);
        // Without history, close finishes the screen.
        click(view(web), R.id.iv_close);
        assertTrue(web.isFinishing());

        // without a url the page closes at once, and ends without failing
        WebActivity none = Robolectric.buildActivity(WebActivity.class).setup().destroy().get();
        assertTrue(none.isFinishing());
    }
}
