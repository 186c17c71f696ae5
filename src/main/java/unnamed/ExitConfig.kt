/*
 * A global flag that the strict dialog's refuse handler checks before it shows its confirm step.
 */
package unnamed

/** Whether refusing the strict privacy dialog finishes the activity at once. Off unless set. */
object ExitConfig {
    var exitDirectly = false

    fun shouldExitDirectly() = exitDirectly
}
