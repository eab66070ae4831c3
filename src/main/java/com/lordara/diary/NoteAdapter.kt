/*
 * Binds a sectioned list of notes to RecyclerView rows. Header entries carry a String label shown
 * in the header layout, and other entries carry a NoteBean shown as a card with its time, title,
 * content and collect icon. Taps on the collect icon go to the child-click listener, and margins
 * give extra spacing to a header at position 0 and to the last row.
 */
package com.lordara.diary

import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.happy.notebook.R
import com.lordara.diary.bean.NoteBean
import com.lordara.diary.bean.NoteItemBean
import com.scwang.smart.refresh.layout.util.SmartUtil
import java.text.SimpleDateFormat
import java.util.Locale

class NoteAdapter(list: MutableList<NoteItemBean>?) :
        BaseSectionQuickAdapter<NoteItemBean, BaseViewHolder>(R.layout.item_note_header, R.layout.item_note, list) {

    init {
        // Registers iv_collect so a tap on it reaches the adapter's child-click listener instead
        // of the row click.
        addChildClickViewIds(R.id.iv_collect)
    }

    override fun convert(holder: BaseViewHolder, item: NoteItemBean) {
        // Item rows must hold a NoteBean in obj, or this cast throws.
        val noteBean = item.obj as NoteBean
        val time = noteBean.time
        holder.setText(R.id.tv_time, SimpleDateFormat("HH:mm", Locale.CHINA).format(time))
                .setText(R.id.tv_title, noteBean.title)
                .setText(R.id.tv_content, noteBean.content)
                .setImageResource(R.id.iv_collect,
                        if (noteBean.isCollected) R.mipmap.ic_collected else R.mipmap.ic_uncollected)
        val cardView = holder.getView<CardView>(R.id.card_view)
        val layoutParams = cardView.layoutParams as ViewGroup.MarginLayoutParams
        // Only the final row of the whole list gets a 15dp bottom margin. Every other card is set
        // back to 0, because recycled views keep their old params.
        layoutParams.bottomMargin = if (holder.adapterPosition == data.size - 1) SmartUtil.dp2px(15f) else 0
        cardView.layoutParams = layoutParams
    }

    override fun convertHeader(holder: BaseViewHolder, item: NoteItemBean) {
        holder.setText(R.id.tv_time, item.obj as String)
        val view = holder.getView<TextView>(R.id.tv_time)
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        // Only a header at position 0 gets a 10dp top gap, and other headers are reset to 0 for
        // the same recycling reason.
        layoutParams.topMargin = if (holder.adapterPosition == 0) SmartUtil.dp2px(10f) else 0
        view.layoutParams = layoutParams
    }
}
