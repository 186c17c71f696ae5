// Stand-in for the maker's base library (com.cssq.base), which no registry serves: the base class
// of the app's screens, here a plain FragmentActivity that the dialogs can be opened from.
package com.cssq.base.base

import androidx.fragment.app.FragmentActivity

open class AdBaseActivity<VM, DB> : FragmentActivity()
