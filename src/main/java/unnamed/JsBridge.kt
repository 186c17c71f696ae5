/*
 * Page script calls close() on a WebView thread, not the main thread, so close() posts the stored
 * action to the main looper. If no action is set, the post runs and does nothing; a later
 * setOnClose replaces the earlier action.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface

/** What page script reaches in the ringtone WebView. Its close() runs the close action on the main thread. */
class JsBridge {
    private val mainHandler = Handler(Looper.getMainLooper())
    private var onClose: (() -> Unit)? = null

    fun setOnClose(onClose: () -> Unit) {
        this.onClose = onClose
    }

    @JavascriptInterface
    fun close() {
        mainHandler.post { onClose?.invoke() }
    }
}
