/*
 * Drives the news tab of the running app from start to end, then checks one part of the article
 * screen on its own. The first test opens MainActivity and selects tab 1. It then takes the
 * NewsPortalFragment out of NewsFragment's child manager and reads its list, pumping through
 * Screens.pump until the adapter reaches each expected size. Load-more, refresh, the article tap
 * and the interstitial follow in a fixed order, because each step starts from the list the
 * previous step left. The second test builds the article activity alone, gives it one ad, and
 * replays the page-finished callback twice.
 */
package app.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.happy.notebook.R;
import com.lordara.diary.AppTest;
import com.lordara.diary.MainActivity;
import com.lordara.diary.NewsFragment;
import com.lordara.diary.Screens;
import com.lordara.newssdk.NewsPortalFragment;
import com.lordara.newssdk.core.detail.article.news.YdNewsActivity;
import com.lordara.newssdk.widget.cardview.linkin.AdContainer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import ad.adapter.AdManager;
import news.sdk.core.ConfigManager;


/** Job 15: the news tab lists the feed with ads, refreshes, loads more and opens an article, with its interstitial. */
public class NewsTabTest extends AppTest {

    /**
     * Lists, in ascending order, each adapter position whose view type is 200. The assertions
     * compare this with the expected ad positions, so both the number of those rows and their
     * places are checked.
     */
    private static List<Integer> adRows(RecyclerView list) {
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (list.getAdapter().getItemViewType(i) == 200) {
                out.add(i);
            }
        }
        return out;
    }

    /**
     * Calls Screens.pump(250) up to 40 times, stopping as soon as the adapter holds count items,
     * then pumps 200 more so the rows get bound. It never fails by itself: a count that is not
     * reached is caught by the assertion that follows.
     */
    private static void pumpUntilCount(RecyclerView list, int count) {
        for (int i = 0; i < 40 && list.getAdapter().getItemCount() != count; i++) {
            Screens.pump(250);
        }
        Screens.pump(200);
    }

    @Test
    public void newsTabListsRefreshesLoadsMoreAndOpensArticle() throws Exception {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(1).select();
        Screens.pump(200);
        NewsPortalFragment portal = null;
        // Takes the child fragment in R.id.container of the NewsFragment. If no NewsFragment is
        // attached, portal stays null and the list lookup below throws.
        for (Fragment f : ((MainActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f instanceof NewsFragment) {
                portal = (NewsPortalFragment) f.getChildFragmentManager().findFragmentById(R.id.container);
            }
        }
        RecyclerView list = portal.requireView().findViewById(R.id.news_list);

        // 10 newest news; config adInterval 4, adStartPos 2: ads at 2, 7, 12
        pumpUntilCount(list, 13);
        // Traced: news at 0 and 1, ad at 2, news at 3 to 6, ad at 7, news at 8 to 11, ad at 12.
        // That is 10 news and 3 ads, 13 rows.
        assertEquals(13, list.getAdapter().getItemCount());
        assertEquals(List.of(2, 7, 12), adRows(list));
        TextView title = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.news_title);
        assertEquals("City opens new riverside park", title.getText().toString());

        // load more: 10 older news, ads go on every 4 news
        portal.refreshLayout.autoLoadMore();
        pumpUntilCount(list, 25);
        // The 10 older news continue the pattern: news 13 to 16, ad 17, news 18 to 21, ad 22, news
        // 23 and 24, giving 25 rows.
        assertEquals(List.of(2, 7, 12, 17, 22), adRows(list));

        // pull to refresh: a full page of the newest news replaces the list
        portal.refreshLayout.autoRefresh();
        Screens.pump(500);
        pumpUntilCount(list, 12);
        assertEquals(12, list.getAdapter().getItemCount());
        // Position 0 must be laid out again after the refresh, or findViewHolderForAdapterPosition
        // below returns null.
        list.scrollToPosition(0);
        Screens.pump(200);

        // tap -> article screen loading the article's URL
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity article = Screens.next(activity).get();
        assertEquals(YdNewsActivity.class, article.getClass());
        WebView web = article.findViewById(R.id.web_view);
        // The web view's last loaded URL must be the first article's page.
        assertEquals("http://api-qa.provider.example/article/n1.html", shadowOf(web).getLastLoadedUrl());

        // the ad SDK is initialized: the interstitial shows over the article; with ads off, none
        Screens.pump(500);
        // To count as shown over the article, the dialog must be showing and built on the article
        // activity's context, not on MainActivity's.
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing() && ((ContextWrapper) ad.getContext()).getBaseContext() == article);
        ad.dismiss();
        // Turns ads off on the shared config object for the rest of this test, so the second
        // article opened below must not show a new dialog.
        ConfigManager.getInstance().getConfig().adEnabled = false;
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Screens.next(activity);
        Screens.pump(500);
        // With no new dialog, getLatestDialog still returns the one dismissed above, so isShowing
        // is false.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void articleAdStaysPlacedWhenThePageFinishesAgain() {
        YdNewsActivity article = Robolectric.buildActivity(YdNewsActivity.class,
                new Intent().putExtra("url", "http://api-qa.provider.example/article/n1.html")).setup().get();
        // A FeedAd built by Proxy whose every method returns null; a call to a method with a
        // primitive return type would fail on unboxing.
        article.nativeAds = List.of((AdManager.FeedAd) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{AdManager.FeedAd.class}, (p, m, a) -> null));
        // Adds one container and a height of 0 alongside the single ad.
        article.adContainers.add(new AdContainer(article));
        article.adHeights.add(0);
        Screens.pump(500);
        // Sets the script text in the ad config before the page-finished callbacks below run.
        ConfigManager.getInstance().getConfig().adConfig.js = "adPositions()";
        // the page reports the ad's place each time it finishes loading
        for (int i = 0; i < 2; i++) {
            // Each round calls onPageFinished directly and answers the last evaluated JavaScript
            // with one position, 100. Running it twice checks that a repeated report keeps the
            // container in place.
            shadowOf(article.webView).getWebViewClient().onPageFinished(article.webView, article.url);
            shadowOf(article.webView).getLastEvaluatedJavascriptCallback().onReceiveValue("{\"pos\":[100]}");
        }
        // After both rounds the container must still be a child of the web view.
        assertEquals(article.webView, article.adContainers.get(0).getParent());
    }
}
