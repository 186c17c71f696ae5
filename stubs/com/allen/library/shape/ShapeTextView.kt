// Stand-in for SuperTextView's ShapeTextView (com.allen.library), which no registry serves: a
// TextView whose shapeBuilder paints its background with a fill and an outline.
package com.allen.library.shape

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

class ShapeTextView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {
    val shapeBuilder = ShapeBuilder()
}

class ShapeBuilder {
    private var solidColor = Color.TRANSPARENT
    private var strokeColor = Color.TRANSPARENT

    fun setSolidColor(color: Int) = apply { solidColor = color }

    fun setStrokeColor(color: Int) = apply { strokeColor = color }

    fun into(view: View) {
        view.background = GradientDrawable().apply {
            setColor(solidColor)
            setStroke(maxOf(1, view.resources.displayMetrics.density.toInt()), strokeColor)
        }
    }
}
