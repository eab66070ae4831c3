package com.lordara.diary;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.happy.notebook.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

/**
 * The start command (README): mvn -B test -Dtest=StartApp [-Dtaps=agree,news]. Starts the stand-in
 * server and the app from its launcher activity, makes the taps named (agree, decline, a tab:
 * home, news, video, collect, setting, or story: the news tab's first story) and prints what the screen shows.
 */
public class StartApp extends AppTest {

    private static final List<String> TABS = Arrays.asList("home", "news", "video", "collect", "setting");

    @Test
    public void start() throws Exception {
        ActivityController<? extends Activity> screen = Screens.launch();
        Screens.pump(500);
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (tap.isEmpty()) {
                continue;
            }
            Activity activity = screen.get();
            if (tap.equals("agree") || tap.equals("decline")) {
                DialogFragment dialog = Screens.dialog((FragmentActivity) activity);
                dialog.requireView().findViewById(tap.equals("agree") ? R.id.tv_sure : R.id.tv_cancel).performClick();
                Screens.pump(200);
                Screens.grantRequestedPermissions(activity);
                // the splash ad shows, then the app moves on
                for (int i = 0; i < 20 && !activity.isFinishing(); i++) {
                    Screens.pump(500);
                }
                ActivityController<? extends Activity> next = Screens.next(activity);
                if (next != null) {
                    screen = next;
                }
            } else if (TABS.contains(tap)) {
                TabLayout tabs = activity.findViewById(R.id.tab_layout);
                tabs.getTabAt(TABS.indexOf(tap)).select();
            } else if (tap.equals("story")) {
                RecyclerView news = activity.findViewById(R.id.news_list);
                news.findViewHolderForAdapterPosition(0).itemView.performClick();
                screen = Screens.next(activity);
            } else {
                throw new IllegalArgumentException("unknown tap: " + tap + " (agree, decline, story, " + TABS + ")");
            }
            Screens.pump(3000);
        }
        Activity activity = screen.get();
        System.out.println("== screen: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        for (String text : Screens.texts(activity)) {
            System.out.println("  " + text);
        }
    }
}
