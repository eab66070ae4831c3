/*
 * Handles long presses on notes in a header-grouped adapter. A long press on a note opens a
 * confirm dialog, and confirming deletes the note in the dao on an io thread. It then posts
 * Event(3, id) on the main thread, and a receiver such as CollectFragment calls removeItemById to
 * drop the row, plus its header when no note is left under it.
 */
package app.diary.util

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.chad.library.adapter.base.listener.OnItemLongClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.happy.notebook.R
import com.lordara.diary.App
import com.lordara.diary.bean.Event
import com.lordara.diary.bean.NoteBean
import com.lordara.diary.bean.NoteItemBean
import com.lordara.diary.utils.CancelSureDialog

class NoteLongClickListener(
    private val activity: FragmentActivity
) : OnItemLongClickListener {

    companion object {
        fun removeItemById(adapter: BaseQuickAdapter<*, *>, id: Long) {
            val data = adapter.data as MutableList<NoteItemBean>

            val index = data.indexOfFirst {
                // Headers are skipped before the cast, so only note rows are compared by id.
                if (it.isHeader) return@indexOfFirst false
                val noteBean = it.obj as NoteBean
                return@indexOfFirst noteBean.id == id
            }

            // An id not in the list leaves data untouched and sends no notify.
            if (index < 0) {
                return
            }

            data.removeAt(index)

            // a header left without notes below it is removed as well
            val title = data[index - 1]
            // After removeAt, index points at the row that followed the note; e.g. [H, A, H2, B]
            // minus A gives [H, H2, B], data[1] is a header, so H at 0 goes too.
            val isLastChild = data.size <= index || data[index].isHeader

            if (title.isHeader && isLastChild) {
                data.removeAt(index - 1)
            }

            adapter.notifyDataSetChanged()
        }
    }

    override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean {
        val noteItem = adapter.data[position] as NoteItemBean
        // Headers still consume the long press but open no dialog.
        if (noteItem.isHeader) {
            return true
        }

        val noteBean = noteItem.obj as NoteBean

        CancelSureDialog.Builder(activity).apply {
            titleRes = R.string.tip
            contentRes = R.string.content_delete_item
            sureCallback = DeleteConfirmAction(noteBean)
        }.show()

        return true
    }

    class DeleteConfirmAction(private val noteBean: NoteBean) : Function1<CancelSureDialog, Unit> {

        override fun invoke(dialog: CancelSureDialog) {
            io.reactivex.Completable
                .fromAction(io.reactivex.functions.Action {
                    App.noteDao().deleteNote(noteBean)
                    App.mainHandler.post { org.greenrobot.eventbus.EventBus.getDefault().post(Event(3, noteBean.id)) }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe()
        }

    }
}
