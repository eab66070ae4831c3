package com.lordara.diary.widget

import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.SectionEntity

/**
 * Gaps (px) for a sectioned list: headerDivider before every header row except the first,
 * headerLeft / headerRight beside header rows when isHeaderPadding, bottomDivider under every
 * other row. The gaps are left empty: nothing is drawn in them (dividerColor 0, dividerDrawable
 * null are the only values passed).
 */
class CustomLinearItemDecoration(
    val orientation: Int,
    val headerDivider: Int,
    val headerLeft: Int,
    val headerRight: Int,
    val bottomDivider: Int,
    val isHeaderPadding: Boolean,
    val dividerColor: Int = 0,
    val dividerDrawable: Drawable? = null
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // The empty view of the adapter has no item behind it.
        val item = (parent.adapter as? BaseQuickAdapter<*, *>)?.data?.getOrNull(position) as? SectionEntity ?: return
        val vertical = orientation == LinearLayout.VERTICAL
        if (item.isHeader) {
            if (position > 0) {
                if (vertical) outRect.top = headerDivider else outRect.left = headerDivider
            }
            if (isHeaderPadding) {
                if (vertical) {
                    outRect.left = headerLeft
                    outRect.right = headerRight
                } else {
                    outRect.top = headerLeft
                    outRect.bottom = headerRight
                }
            }
        } else {
            if (vertical) outRect.bottom = bottomDivider else outRect.right = bottomDivider
        }
    }
}
