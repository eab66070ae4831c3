/*
 * Tests NoteLongClickListener's removeItemById on a NoteAdapter list of header and note rows,
 * reading the remaining rows back as text after each removal.
 */
package app.diary.util;

import static org.junit.Assert.assertEquals;

import com.lordara.diary.AppTest;
import com.lordara.diary.NoteAdapter;
import com.lordara.diary.bean.NoteBean;
import com.lordara.diary.bean.NoteItemBean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

/** removeItemById: the note goes, and its header too when no note of that day is left. */
public class NoteLongClickListenerTest extends AppTest {

    private static NoteItemBean row(Object headerOrId) {
        // A String makes a header row holding that text, and a Long makes a note row with that id
        // and empty other fields.
        return headerOrId instanceof String ? new NoteItemBean(true, headerOrId)
                : new NoteItemBean(false, new NoteBean((Long) headerOrId, "", "", "", 0, false));
    }

    private static String removed(NoteAdapter adapter, long id) {
        NoteLongClickListener.Companion.removeItemById(adapter, id);
        StringBuilder out = new StringBuilder();
        for (NoteItemBean item : adapter.getData()) {
            // Headers show their text and notes show their id, each after one space.
            out.append(item.isHeader ? " " + item.obj : " " + ((NoteBean) item.obj).getId());
        }
        return out.toString();
    }

    @Test
    public void aHeaderLeftWithoutNotesGoesOneWithNotesStays() {
        NoteAdapter adapter = new NoteAdapter(new ArrayList<>(Arrays.asList(
                row("d1"), row(1L), row(2L), row("d2"), row(3L), row("d3"), row(4L))));
        // Removing 3 leaves d2 with no notes, so d2 goes too, while d1 keeps 1 and 2.
        assertEquals(" d1 1 2 d3 4", removed(adapter, 3));
        assertEquals(" d1 2 d3 4", removed(adapter, 1));
        // Removing 4 empties d3, so both go and only d1 and 2 remain.
        assertEquals(" d1 2", removed(adapter, 4));
        // an id not in the list changes nothing
        assertEquals(" d1 2", removed(adapter, 99));
    }
}
