/*
 * onStart runs on every show, so each time the window is pinned to the bottom at MATCH_PARENT
 * width (-1) and WRAP_CONTENT height (-2).
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup

/** A plain dialog that sits at the bottom of the screen at full width: the app's bottom sheet. */
class SheetDialog(context: Context) : Dialog(context) {
    override fun onStart() {
        super.onStart()
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
