/*
 * Exercises the notes features of the running app against a real database that is emptied before
 * each test. Each test writes notes through note(), with times from at(), and opens MainActivity
 * once through home(); collectTab() switches its pager to page 3. The tests act through clicks,
 * dialogs and EventBus, pump, and compare the rendered rows and the stored notes. Expected lists
 * read newest first: day headers in descending date and, within a day, notes by descending time.
 * The helpers share the one main field, so home() must run before searchPrompt() or dialog() use
 * it.
 */
package com.lordara.diary;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import ad.adapter.AdManager;
import ad.adapter.AdRulesTest;
import ad.adapter.BannerLoadTask;
import ad.adapter.InitCallback;
import com.happy.notebook.R;
import com.lordara.diary.bean.Event;
import com.lordara.diary.bean.NoteBean;
import com.lordara.diary.utils.CancelSureDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The home list, write, collect and edit, delete, the collected tab, search, and the search's day range. */
public class NotesTest extends DiaryAppTest {

    /**
     * Set by the first home() call and reused by every later helper call in the same test.
     */
    private MainActivity main;

    private RecyclerView home() {
        if (main == null) {
            main = open(Robolectric.buildActivity(MainActivity.class).setup());
            // Pumps 1500 so the first page can load before the list is read.
            Screens.pump(1500);
        }
        return list(page(main, HomeFragment.class));
    }

    private RecyclerView collectTab() {
        home();
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(3);
        Screens.pump(1500);
        return list(page(main, CollectFragment.class));
    }

    private View dialog() {
        Screens.pump(200);
        // Null when no dialog is shown.
        return Screens.dialog(main) == null ? null : Screens.dialog(main).requireView();
    }

    private View searchPrompt() {
        click(page(main, HomeFragment.class).requireView(), R.id.iv_search);
        View prompt = dialog();
        // The search button first asks about the reward video, which is checked through the
        // dialog's title.
        assertEquals(main.getString(R.string.title_reward_video), text(prompt, R.id.tv_title));
        return prompt;
    }

    private static List<String> star(RecyclerView rv, int position) {
        // Clicks the row's star, pumps, and returns the list as shown afterwards.
        click(row(rv, position), R.id.iv_collect);
        Screens.pump(500);
        return rows(rv);
    }

    private static List<String> search(SearchActivity screen, String text) {
        EditText field = screen.findViewById(R.id.et_search);
        field.setText(text);
        // Fires the keyboard's search action rather than a button, then pumps and reads the
        // results.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screens.pump(1500);
        return rows(screen.findViewById(R.id.recycler_view));
    }

    private static CancelSureDialog pickDay(SearchActivity screen, int daysAgo) {
        click(view(screen), R.id.layout_time);
        Screens.pump(200);
        CancelSureDialog picker = (CancelSureDialog) Screens.dialog(screen);
        Calendar day = Calendar.getInstance();
        // Noon of the chosen day is set on the DatePicker. The picker is left open for the caller
        // to confirm or cancel.
        day.setTimeInMillis(at(daysAgo, 12, 0));
        ((DatePicker) picker.getContentLayout().findViewById(R.id.date_picker))
                .updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        return picker;
    }

    @Test
    public void homeListNewestFirstUnderDayHeadersTenAPage() throws Exception {
        List<String> shown = new ArrayList<>(asList(day(1)));
        // Notes n1 to n10 are written at 01:00 to 10:00 yesterday. Inserting each at index 1 keeps
        // shown as the header followed by n10 down to n1. m1 and m2, from two days ago, fall past
        // the ten-note first page.
        for (int h = 1; h <= 10; h++) {
            note("n" + h, at(1, h, 0), false);
            shown.add(1, "n" + h);
        }
        note("m1", at(2, 8, 0), false);
        note("m2", at(2, 9, 0), false);
        assertEquals(shown, rows(home()));

        SmartRefreshLayout refresh = page(main, HomeFragment.class).requireView().findViewById(R.id.refresh_layout);
        refresh.autoLoadMore();
        Screens.pump(1500);
        // Load-more appends day 2's header and its notes, newest first.
        shown.addAll(asList(day(2), "m2", "m1"));
        assertEquals(shown, rows(home()));

        // pulled again: page one anew, with a note written meanwhile on top
        note("fresh", at(1, 23, 0), false);
        // Refresh reloads page one. fresh, at 23:00, is now the newest note, so the ten rows run
        // fresh, then n10 to n2, and n1 drops off.
        refresh.autoRefresh();
        Screens.pump(1500);
        assertEquals(asList(day(1), "fresh", "n10", "n9", "n8", "n7", "n6", "n5", "n4", "n3", "n2"), rows(home()));
    }

    @Test
    public void writeANote() throws Exception {
        note("older", at(1, 9, 0), false);
        home();
        click(page(main, HomeFragment.class).requireView(), R.id.btn_add);
        View editor = view(next(main));
        // the placeholder title counts as no title
        click(editor, R.id.iv_save);
        assertEquals(main.getString(R.string.input_title), ShadowToast.getTextOfLatestToast());
        ((EditText) editor.findViewById(R.id.et_title)).getText().append("Shopping");
        assertEquals("Shopping", text(editor, R.id.et_title));
        click(editor, R.id.iv_save);
        Screens.pump(300);
        assertEquals(main.getString(R.string.input_content), ShadowToast.getTextOfLatestToast());
        // With no content nothing is saved, so only older is stored.
        assertEquals(1, stored().size());

        ((EditText) editor.findViewById(R.id.et_content)).setText("milk");
        click(editor, R.id.iv_save);
        Screens.pump(1500);
        assertEquals("Shopping milk", stored().get(0).getTitle() + " " + stored().get(0).getContent());
        // The new note sits under today's header, above yesterday's.
        assertEquals(asList(day(0), "Shopping", day(1), "older"), rows(home()));
    }

    /** The star in a row, then the editor opened from the row, with its own star. */
    @Test
    public void collectAndEditANote() throws Exception {
        NoteBean plan = note("plan", at(1, 9, 0), false);
        note("other", at(1, 8, 0), false);
        // Starring row 1, plan, lights its star and sets the stored flag; stored().get(0) is taken
        // to be plan.
        assertEquals(asList(day(1), "plan*", "other"), star(home(), 1));
        assertTrue(stored().get(0).isCollected());

        row(home(), 1).performClick();
        View editor = view(next(main));
        assertEquals("plan", text(editor, R.id.et_title));
        ((EditText) editor.findViewById(R.id.et_content)).setText("changed");
        // The editor's star is toggled off before saving, so the note ends up not collected.
        click(click(editor, R.id.iv_collect), R.id.iv_save);
        Screens.pump(1000);
        assertEquals(asList(day(1), "plan", "other"), rows(home()));
        assertEquals("changed", text(row(home(), 1), R.id.tv_content));
        NoteBean saved = stored().get(0);
        // There are still two notes: the edit changed the content and the flag in place and kept
        // the original time.
        assertEquals(asList(2, "changed", false, plan.getTime()),
                asList(stored().size(), saved.getContent(), saved.isCollected(), saved.getTime()));
    }

    @Test
    public void deleteTakesTheRowAndItsEmptiedHeaderFromEveryList() throws Exception {
        note("a", at(1, 9, 0), true);
        note("b", at(2, 9, 0), true);
        RecyclerView collect = collectTab();
        assertEquals(asList(day(1), "a*", day(2), "b*"), rows(collect));
        // a header has nothing to delete
        row(home(), 0).performLongClick();
        assertNull(dialog());

        // The home rows are day 1, a, day 2, b, so position 3 is b. Deleting it must also drop day
        // 2's header, in both lists.
        row(home(), 3).performLongClick();
        View question = dialog();
        assertEquals(main.getString(R.string.content_delete_item), text(question, R.id.tv_content));
        click(question, R.id.tv_sure);
        Screens.pump(1000);
        assertEquals(asList(day(1), "a*"), rows(home()));
        assertEquals(asList(day(1), "a*"), rows(collect));
        assertEquals(1, stored().size());
    }

    /** With CollectFragment.removeChildItem's header clean-up. */
    @Test
    public void collectedTabShowsOnlyCollectedAndUncollectRemovesTheRow() throws Exception {
        note("a", at(1, 10, 0), true);
        note("b", at(1, 9, 0), true);
        note("c", at(1, 8, 0), false);
        note("d", at(2, 9, 0), true);
        note("e", at(3, 9, 0), true);
        RecyclerView collect = collectTab();
        // Rows a* and b* sit under day 1, d* under day 2 and e* under day 3. c is not collected,
        // so it is absent.
        assertEquals(asList(day(1), "a*", "b*", day(2), "d*", day(3), "e*"), rows(collect));
        // the only note of a day takes its header along, before another day or at the end; a header with notes left stays
        assertEquals(asList(day(1), "a*", "b*", day(3), "e*"), star(collect, 4));
        assertEquals(asList(day(1), "a*", "b*"), star(collect, 4));
        assertEquals(asList(day(1), "b*"), star(collect, 1));
        // Home still lists all five notes, with stars matching the flags.
        assertEquals(asList(day(1), "a", "b*", "c", day(2), "d", day(3), "e"), rows(home()));
        // Flags in stored order, a to e: only b stays collected.
        assertEquals(asList(false, true, false, false, false), asList(stored().stream().map(NoteBean::isCollected).toArray()));
    }

    @Test
    public void searchAfterTheRewardVideoByText() throws Exception {
        note("apple", at(1, 9, 0), false);
        note("banana", at(2, 9, 0), false);
        // cherry's content holds apple, so a text search must also match content.
        io(() -> App.noteDao().insert(new NoteBean(null, "cherry", "apple pie", "", at(2, 10, 0), false)));
        home();
        click(searchPrompt(), R.id.tv_sure);
        Screens.pump(1000);
        // the video plays first; closing it leads to the search screen
        Dialog video = ShadowDialog.getLatestDialog();
        // The video dialog shows, and no screen has started yet.
        assertTrue(video.isShowing());
        assertNull(started(main));
        // Kept to check that the second tap loads nothing.
        long loadedAt = AdManager.getInstance().lastLoadTime;
        video.dismiss();
        Screens.pump(200);
        SearchActivity screen = next(main);
        // a second tap within 5 s loads no video (-10003) and goes straight to search
        click(searchPrompt(), R.id.tv_sure);
        assertEquals(SearchActivity.class.getName(), started(main).getComponent().getClassName());
        assertEquals(loadedAt, AdManager.getInstance().lastLoadTime);

        // apple matches by title and cherry by content, while banana is left out. A search with no
        // match gives an empty list.
        assertEquals(asList(day(1), "apple", day(2), "cherry"), search(screen, "apple"));
        assertEquals(asList(), search(screen, "plum"));
    }

    @Test
    public void searchDayRunsFromItsMidnightToTheNext() throws Exception {
        // Around day 3: 23:59 the day before, its midnight, 23:59 on the day itself, and the next
        // midnight.
        note("before", at(4, 23, 59), false);
        note("midnight", at(3, 0, 0), false);
        note("late", at(3, 23, 59), false);
        note("next", at(2, 0, 0), false);
        SearchActivity screen = open(Robolectric.buildActivity(SearchActivity.class).setup());
        RecyclerView results = screen.findViewById(R.id.recycler_view);
        click(pickDay(screen, 3).requireView(), R.id.tv_sure);
        Screens.pump(1500);
        // Only the two notes from day 3's midnight up to, but not including, the next one, newest
        // first.
        assertEquals(asList(day(3), "late", "midnight"), rows(results));
        assertEquals(day(3), "[" + text(view(screen), R.id.tv_date) + "]");

        // reset: any time
        click(view(screen), R.id.tv_reset_time);
        Screens.pump(1500);
        assertEquals(screen.getString(R.string.select_date), text(view(screen), R.id.tv_date));
        // After the reset all four notes show, grouped by day.
        assertEquals(asList(day(2), "next", day(3), "late", "midnight", day(4), "before"), rows(results));
    }

    /** A day changed in the picker and then cancelled is not searched; a picker open when the screen is recreated closes. */
    @Test
    public void cancelledOrRecreatedDatePicker() throws Exception {
        note("midnight", at(3, 0, 0), false);
        note("next", at(2, 0, 0), false);
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class).setup();
        SearchActivity screen = open(controller);
        // Day 3 is confirmed, then day 2 is chosen and cancelled; an empty search must still
        // filter by day 3.
        click(pickDay(screen, 3).requireView(), R.id.tv_sure);
        click(pickDay(screen, 2).requireView(), R.id.tv_cancel);
        assertEquals(asList(day(3), "midnight"), search(screen, ""));

        pickDay(screen, 2);
        // The screen is recreated with the picker open, and the new screen must have no dialog.
        screen = controller.recreate().get();
        Screens.pump(200);
        assertNull(Screens.dialog(screen));
    }

    /** The collected tab: an un-collect that lands after the list changed takes its own row. */
    @Test
    public void uncollectLandingAfterTheListChangedTakesItsOwnRow() throws Exception {
        NoteBean a = note("a", at(1, 9, 0), true);
        note("b", at(2, 9, 0), true);
        note("c", at(3, 9, 0), true);
        RecyclerView collect = collectTab();
        // The rows are day 1, a, day 2, b, day 3, c, so row 3 is b.
        click(row(collect, 3), R.id.iv_collect);
        // An Event built from 3 and a's id. With b's row already gone, it must remove a's own row
        // and header, leaving only day 3.
        EventBus.getDefault().post(new Event(3, a.getId()));
        Screens.pump(500);
        assertEquals(asList(day(3), "c*"), rows(collect));
    }

    /** The home page's view torn down and built again, as from the back stack: its banner fails meanwhile, and it hears events after. */
    @Test
    public void homeViewBuiltAgain() throws Exception {
        AdManager ads = AdManager.getInstance();
        // Waits, up to 5000, until initState is not 1 before forcing it to 1.
        AdRulesTest.until(() -> ads.initState != 1, 5000);
        ads.initState = 1; // the banner waits for the ad policy
        home();
        HomeFragment page = page(main, HomeFragment.class);
        // Detaching tears down the fragment's view while the fragment itself stays.
        main.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        // Fails only the pending banner loads, iterating over a copy so that changes onFailure
        // makes to pendingCallbacks don't disturb the loop.
        for (AdManager.InitListener l : new ArrayList<>(ads.pendingCallbacks)) {
            if (l instanceof InitCallback && ((InitCallback) l).runnable instanceof BannerLoadTask) l.onFailure();
        }
        main.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        // Once its view is built again, the page must be registered on EventBus.
        assertTrue(EventBus.getDefault().isRegistered(page));
    }
}
