/*
 * Builds MainActivity and finds the DrawVideoFragment held in the VideoFragment's child fragment
 * manager. It then pumps the main looper until the fragment's pager has its first page of items.
 * From there it checks the ad layout, that playback waits for the video tab, that paging moves the
 * single shared player and fires show and start events, the like toggle and its animation, and the
 * share chooser. The controller is kept in a field so the @After method can tear the activity down
 * even when an assertion fails.
 */
package com.lordara.videosdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lordara.diary.AppTest;
import com.lordara.diary.MainActivity;
import com.lordara.diary.Screens;
import com.lordara.diary.VideoFragment;
import com.lordara.videosdk.widget.LikeAnimationView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import media.feed.FeedType;
import video.holder.VideoHolder;
import videosdk.view.VideoSdk;
import xyz.doikki.videoplayer.player.VideoView;

/** Job 16: the video tab pages through the provider's videos with draw-video ads, plays the current page, likes and shares. */
public class VideoTabTest extends AppTest {

    /**
     * Stays null until the test builds the activity, and close skips teardown then.
     */
    private ActivityController<MainActivity> main;

    @After
    public void close() {
        if (main != null) {
            // Takes the activity down in Android's lifecycle order so its stop and destroy
            // handling run after each test.
            main.pause().stop().destroy();
        }
    }

    /** The pages as letters: v video, A ad, L loading. */
    private static String pages(RecyclerView pager) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < pager.getAdapter().getItemCount(); i++) {
            // Reads the adapter's view type as a FeedType ordinal, and any type other than VIDEO
            // or AD prints as L.
            FeedType type = FeedType.values()[pager.getAdapter().getItemViewType(i)];
            sb.append(type == FeedType.VIDEO ? "v" : type == FeedType.AD ? "A" : "L");
        }
        return sb.toString();
    }

    private static VideoHolder page(RecyclerView pager, int position) {
        // Null when that position has no laid-out holder.
        return (VideoHolder) pager.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void videoTabPlaysPagesWithAdsLikesAndShares() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = main.get();
        DrawVideoFragment feed = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof VideoFragment) {
                // If several VideoFragments are found, the last one wins; with none, feed stays
                // null and the next line throws.
                feed = (DrawVideoFragment) f.getChildFragmentManager().findFragmentById(R.id.container);
            }
        }
        RecyclerView pager = feed.recyclerView;

        // page 0 of the list: 10 videos; config adInterval 4: ads at 2, 7, 12; the loading item last
        for (int i = 0; i < 40 && pager.getAdapter().getItemCount() != 14; i++) {
            // Waits at most 40 × 250 = 10000 ms of app time for 14 items: 10 videos, 3 ads and the
            // loading item.
            Screens.pump(250);
        }
        Screens.pump(500);
        assertEquals("vvAvvvvAvvvvAL", pages(pager));

        // loaded on the home tab, nothing plays until the video tab is chosen; then the first page plays
        assertNotEquals(VideoView.STATE_PLAYING, VideoHolder.player.getCurrentPlayState());
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(2).select();
        // Lets the tab selection reach the fragment before the player is checked.
        Screens.pump(500);
        // One static player view is moved into the item view of whichever page plays.
        assertEquals(page(pager, 0).itemView, VideoHolder.player.getParent());
        assertEquals(VideoView.STATE_PLAYING, VideoHolder.player.getCurrentPlayState());

        // paging on: the player leaves page 0 and plays v2
        List<String> events = new ArrayList<>();
        // Set only after page 0 plays, so events holds just what the scroll causes.
        feed.setVideoListener(new VideoSdk.VideoEventListener() {
            public void onVideoShow(String id, int type) { events.add("show " + id); }
            public void onVideoStart(String id, int type) { events.add("start " + id); }
            public void onVideoPause(String id, int type) { events.add("pause " + id); }
            public void onVideoResume(String id, int type) { events.add("resume " + id); }
            public void onVideoComplete(String id, int type) { events.add("complete " + id); }
            // onBind calls are recorded under the word error.
            public void onBind(String id, int type) { events.add("error " + id); }
        });
        pager.smoothScrollToPosition(1);
        Screens.pump(2000);
        VideoHolder second = page(pager, 1);
        assertEquals("v2", second.id);
        assertEquals(second.itemView, VideoHolder.player.getParent());
        assertEquals(VideoView.STATE_PLAYING, VideoHolder.player.getCurrentPlayState());
        // An exact match means no other callback, such as a pause, reached the listener during the
        // scroll.
        assertEquals(List.of("show v2", "start v2"), events);

        // like: the heart is lit and animates; a second tap takes it back
        LikeAnimationView like = second.itemView.findViewById(R.id.iv_like);
        like.performClick();
        assertTrue(like.isSelected());
        assertTrue(like.animatorSet.isRunning());
        assertFalse(like.iconView.isEnabled());
        // 1200 ms lets the animator finish, after which the icon is enabled again at scale 1.
        Screens.pump(1200);
        assertTrue(like.iconView.isEnabled());
        assertEquals(1f, like.iconView.getScaleX(), 0.01f);
        like.performClick();
        assertFalse(like.isSelected());

        // share: the system chooser with the video's URL
        second.itemView.findViewById(R.id.tv_share).performClick();
        Intent chooser;
        // Skips other started intents until the chooser; if none comes, chooser is null and the
        // next line throws.
        do {
            chooser = shadowOf(activity).getNextStartedActivity();
        } while (chooser != null && !Intent.ACTION_CHOOSER.equals(chooser.getAction()));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The expected text starts with a space before the URL.
        assertEquals(" http://cdn.videoserver.example/media/v2.mp4", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
