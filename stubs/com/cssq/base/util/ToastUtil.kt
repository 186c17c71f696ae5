// Stand-in for the maker's base library (com.cssq.base), which no registry serves: shows a short
// toast from the application context.
package com.cssq.base.util

import android.content.Context
import android.widget.Toast

object ToastUtil {
    private val application: Context
        get() = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context

    fun showShort(text: CharSequence) {
        Toast.makeText(application, text, Toast.LENGTH_SHORT).show()
    }
}
