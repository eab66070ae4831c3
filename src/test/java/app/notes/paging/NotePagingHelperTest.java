/*
 * Checks NotePagingHelper's day grouping and its failure handling without any screen. The grouping
 * test feeds pages one after another to the same CustomNoteLoader, which carries the last day seen
 * from one groupByDay call to the next. The failure test points the loader at a query that errors
 * and records every call the loader makes on a proxy RefreshLayout.
 */
package app.notes.paging;

import static com.lordara.diary.DiaryAppTest.at;
import static com.lordara.diary.DiaryAppTest.day;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import com.lordara.diary.AppTest;
import com.lordara.diary.Screens;
import com.lordara.diary.bean.NoteBean;
import com.lordara.diary.bean.NoteItemBean;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.junit.Test;

import io.reactivex.Single;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Day headers of paged notes: a page going on with the previous page's day adds no second header. */
public class NotePagingHelperTest extends AppTest {

    /**
     * Renders groupByDay's items as strings: a header as its obj in brackets, matching the format
     * of day(), and a note as its title.
     */
    private static List<String> page(NotePagingHelper helper, NoteBean... notes) {
        List<String> out = new ArrayList<>();
        for (NoteItemBean item : NotePagingHelper.groupByDay(helper, asList(notes))) {
            out.add(item.isHeader ? "[" + item.obj + "]" : ((NoteBean) item.obj).getTitle());
        }
        return out;
    }

    /**
     * A note with no id, the given title, empty other text fields and not collected, timed daysAgo
     * days back at hour:00.
     */
    private static NoteBean note(String title, int daysAgo, int hour) {
        return new NoteBean(null, title, "", "", at(daysAgo, hour, 0), false);
    }

    @Test
    public void oneHeaderPerDayAcrossPages() {
        NotePagingHelper helper = new CustomNoteLoader(null, null);
        assertEquals(asList(day(1), "a", "b", day(2), "c"), page(helper, note("a", 1, 10), note("b", 1, 9), note("c", 2, 10)));
        // Page two starts with d, still on day 2 where page one ended, so d gets no header; e on
        // day 3 does. Page three's f continues day 3.
        assertEquals(asList("d", day(3), "e"), page(helper, note("d", 2, 9), note("e", 3, 9)));
        assertEquals(asList("f"), page(helper, note("f", 3, 8)));
        // another list keeps its own days
        assertEquals(asList(day(3), "f"), page(new CustomNoteLoader(null, null), note("f", 3, 8)));
    }

    /** A page query that fails still ends the spinner, as a failure, for a refresh and a load-more. */
    @Test
    public void aFailedPageEndsTheSpinnerAsFailed() {
        List<String> calls = new ArrayList<>();
        // Each call on the layout is logged as its method name plus its arguments and returns the
        // proxy itself, so chained calls keep working.
        RefreshLayout layout = (RefreshLayout) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{RefreshLayout.class},
                (proxy, method, args) -> {
                    calls.add(method.getName() + Arrays.toString(args));
                    return proxy;
                });
        CustomNoteLoader loader = new CustomNoteLoader(layout, null);
        loader.realSingle = Single.error(new IllegalStateException("database"));
        loader.refresh();
        Screens.pump(200);
        loader.loadMore();
        Screens.pump(200);
        // Exactly two calls, both with false: no other layout method may be called for the two
        // failed queries.
        assertEquals(asList("finishRefresh[false]", "finishLoadMore[false]"), calls);
    }
}
