package app.data.note;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.lordara.diary.bean.NoteBean;

import io.reactivex.Single;

import java.util.List;

/**
 * Notes come newest first. The Single queries run when subscribed; the other calls run on the
 * calling thread, so callers keep them off the main thread.
 */
@Dao
public interface NoteDao {

    @Insert
    long insert(NoteBean note);

    @Update
    int update(NoteBean note);

    @Delete
    int deleteNote(NoteBean note);

    @Query("SELECT * FROM note ORDER BY time DESC, id DESC LIMIT :limit OFFSET :offset")
    Single<List<NoteBean>> getNotesPage(int limit, int offset);

    @Query("SELECT * FROM note WHERE isCollected = 1 ORDER BY time DESC, id DESC LIMIT :limit OFFSET :offset")
    Single<List<NoteBean>> getCollectedNotes(int limit, int offset);

    /**
     * Notes with start <= time < end.
     */
    @Query("SELECT * FROM note WHERE time >= :start AND time < :end ORDER BY time DESC, id DESC LIMIT :limit OFFSET :offset")
    Single<List<NoteBean>> query(long start, long end, int limit, int offset);

    /**
     * Notes with start <= time < end whose title or content contains text.
     */
    @Query("SELECT * FROM note WHERE (title LIKE '%' || :text || '%' OR content LIKE '%' || :text || '%')"
            + " AND time >= :start AND time < :end ORDER BY time DESC, id DESC LIMIT :limit OFFSET :offset")
    Single<List<NoteBean>> query(String text, long start, long end, int limit, int offset);
}
