/*
 * Base for the diary screen tests: it empties the Room database before each test and tracks every
 * activity opened through open(), tearing each one down afterwards. It also offers helpers that
 * the tests chain together. Database work goes through io(), which runs it on one background
 * thread and waits for it. rows() forces the RecyclerView to lay out all of its rows at once and
 * renders them as strings, with headers in brackets and collected notes with a star, so whole
 * lists can be compared with assertEquals.
 */
package com.lordara.diary;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.happy.notebook.R;
import com.lordara.diary.bean.NoteBean;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Diary tests: an empty notes table, screens closed at the end, list rows read as shown. */
public abstract class DiaryAppTest extends AppTest {

    /**
     * One worker thread shared by every test, so database calls run one at a time and in the order
     * they were submitted.
     */
    private static final ExecutorService IO = Executors.newSingleThreadExecutor();
    /**
     * Controllers this test opened through open(), torn down by closeScreens.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void freshStart() throws Exception {
        // Every table is emptied before each test, on the worker thread.
        io(() -> {
            App.databaseLazy.getValue().clearAllTables();
            return null;
        });
    }

    @After
    public void closeScreens() {
        // their fragments stay on the static EventBus until destroyed
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    protected <A extends Activity> A open(ActivityController<A> controller) {
        opened.add(controller);
        return controller.get();
    }

    /** The next screen started, past the system's permission requests. */
    static Intent started(Activity from) {
        // Pops started intents until one names a component, and returns null when none is left.
        // Each call consumes the intents it reads.
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    @SuppressWarnings("unchecked")
    protected <A extends Activity> A next(Activity from) throws Exception {
        // Throws if nothing was started, since intent is then null.
        Intent intent = started(from);
        return open(Robolectric.buildActivity((Class<A>) Class.forName(intent.getComponent().getClassName()), intent).setup());
    }

    /** Room refuses the main thread. */
    static <T> T io(Callable<T> call) throws Exception {
        // Blocks the calling thread until the call ends. An exception from the call comes back
        // wrapped in an ExecutionException.
        return IO.submit(call).get();
    }

    static NoteBean note(String title, long time, boolean collected) throws Exception {
        NoteBean bean = new NoteBean(null, title, title + " text", "", time, collected);
        // The id returned by the insert is set on the bean, so tests can refer to the stored row.
        bean.setId(io(() -> App.noteDao().insert(bean)));
        return bean;
    }

    static List<NoteBean> stored() throws Exception {
        // The first page of up to 100 rows from offset 0, in the DAO's order.
        return io(() -> App.noteDao().getNotesPage(100, 0).blockingGet());
    }

    public static long at(int daysAgo, int hour, int minute) {
        // Local time today, moved back daysAgo days, then set to hour:minute:00.000. For example,
        // at(1, 9, 0) is yesterday at 09:00. Calendar.add carries the change across month and year
        // ends.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** The header of that day, e.g. "[2024-05-01]". */
    public static String day(int daysAgo) {
        // Formats noon of that day, so the date matches the one at() gives for any hour of that
        // day, and wraps it in brackets as rows() prints headers.
        return "[" + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(at(daysAgo, 12, 0)) + "]";
    }

    static <F extends Fragment> F page(FragmentActivity activity, Class<F> cls) {
        // Returns the first fragment of that class in the activity's own manager, not in child
        // managers. If none is found, it fails with the class's name.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        throw new AssertionError(cls.getSimpleName());
    }

    static View click(View root, int id) {
        // Returns the root, not the clicked view, so a second click on the same root can be
        // chained.
        root.findViewById(id).performClick();
        return root;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static View view(Activity screen) {
        return screen.getWindow().getDecorView();
    }

    static RecyclerView list(Fragment f) {
        return f.requireView().findViewById(R.id.recycler_view);
    }

    /** The rows shown, top to bottom: headers as "[day]", notes as their title, "*" when the star is lit. */
    static List<String> rows(RecyclerView rv) {
        // Without an item animator, removed rows leave the children at once instead of lingering
        // during an animation.
        rv.setItemAnimator(null);
        // A fixed size of 1080 by 100000 px lays out the rows as children in one pass, so the loop
        // sees the whole list as far as it fits in that height.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 100000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View v = rv.getChildAt(i);
            // A child with tv_title is a note and a child with tv_time is a header; any other
            // child is left out.
            if (v.findViewById(R.id.tv_title) != null) {
                ImageView star = v.findViewById(R.id.iv_collect);
                // The star counts as lit only when its drawable was created from ic_collected.
                boolean lit = shadowOf(star.getDrawable()).getCreatedFromResId() == R.mipmap.ic_collected;
                out.add(text(v, R.id.tv_title) + (lit ? "*" : ""));
            } else if (v.findViewById(R.id.tv_time) != null) {
                out.add("[" + text(v, R.id.tv_time) + "]");
            }
        }
        return out;
    }

    static View row(RecyclerView rv, int position) {
        // Lays out the list first; otherwise the holder for a position not yet bound would be
        // null.
        rows(rv);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }
}
