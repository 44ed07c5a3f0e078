/*
 * Runnable that, when run, pushes value into the splash progress bar in mode 0 or into
 * LocalStore.i in any other mode.
 */
package app.listeners

import com.google.firebase.firestore.local.LocalStore

class ProgressUpdater(
    private val value: Int,
    private val mode: Int,
    private val target: Any
) : Runnable {

    override fun run() {
        when (mode) {
            0 -> (target as SplashBaseActivity).updateProgressBar?.progress = value
            else -> LocalStore.i(target as LocalStore, value)
        }
    }
}
