// Stand-in for FlexibleDivider (com.yqritc.recyclerviewflexibledivider), which no registry serves:
// follows each item of a RecyclerView with a divider of the height and colour its builder was given.
package com.yqritc.recyclerviewflexibledivider

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class HorizontalDividerItemDecoration private constructor(private val height: Int, color: Int) :
    RecyclerView.ItemDecoration() {
    private val paint = Paint().apply { this.color = color }

    /**
     * Every item, the last included, gets the offset and a divider here, while the library leaves
     * out the last one unless its builder calls showLastDivider.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, height)
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (index in 0 until parent.childCount) {
            val top = parent.getChildAt(index).bottom.toFloat()
            canvas.drawRect(parent.paddingLeft.toFloat(), top, (parent.width - parent.paddingRight).toFloat(), top + height, paint)
        }
    }

    class Builder(context: Context) {
        private var height = 0
        private var color = 0

        /** The divider's height in px. */
        fun size(height: Int) = apply { this.height = height }

        /** The divider's colour. */
        fun color(color: Int) = apply { this.color = color }

        fun build() = HorizontalDividerItemDecoration(height, color)
    }
}
