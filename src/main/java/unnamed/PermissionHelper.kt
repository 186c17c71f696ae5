/*
 * One entry point to PermissionX: callers get the activity's PermissionMediator and name and
 * request permissions through it.
 */
package unnamed

import androidx.fragment.app.FragmentActivity
import com.permissionx.guolindev.PermissionMediator
import com.permissionx.guolindev.PermissionX

/** Runtime permission requests, handed on to PermissionX. */
object PermissionHelper {
    fun from(activity: FragmentActivity): PermissionMediator = PermissionX.init(activity)
}
