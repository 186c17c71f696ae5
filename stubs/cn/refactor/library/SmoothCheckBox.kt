// Stand-in for SmoothCheckBox (cn.refactor.library), which no registry serves: a check box that can
// be ticked with or without its animation.
package cn.refactor.library

import android.content.Context
import android.util.AttributeSet
import android.widget.CheckBox

/**
 * Ignores animate, unlike the library, which animates the tick.
 */
class SmoothCheckBox(context: Context, attrs: AttributeSet?) : CheckBox(context, attrs) {
    fun setChecked(checked: Boolean, animate: Boolean) {
        isChecked = checked
    }
}
