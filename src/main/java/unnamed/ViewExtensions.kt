/*
 * Small view, colour and text helpers shared by the dialog code.
 */
package unnamed

import android.content.res.Resources
import android.graphics.Color
import android.os.SystemClock
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.view.View

/** Sets a click action that ignores a tap coming within [interval] ms of the last one it took. */
fun View.clickNoRepeat(interval: Long = 500, action: (View) -> Unit) {
    // Starting at -interval lets the first tap through: at now = 100 ms, 100 - (-500) = 600 >=
    // 500. The listener captures lastClick, so each view keeps its own.
    var lastClick = -interval
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClick >= interval) {
            lastClick = now
            action(it)
        }
    }
}

/**
 * Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 is 27.5 + 0.5, which becomes 28
 * px.
 */
fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

fun hexToColor(hex: String): Int = Color.parseColor(hex)

/**
 * The built text is copied into an immutable SpannedString.
 */
fun buildSpannedText(build: SpannableStringBuilder.() -> Unit): CharSequence = SpannedString(SpannableStringBuilder().apply(build))
