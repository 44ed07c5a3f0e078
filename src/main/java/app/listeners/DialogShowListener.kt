/*
 * Shows the wrapped AlertDialog on click; the type value picks a branch, and both branches call
 * show.
 */
package app.listeners

import android.app.AlertDialog
import android.view.View

class DialogShowListener
    (
        private val dialog: AlertDialog,
        private val type: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                dialog!!.show()
            }
            else -> {
                dialog!!.show()
            }
        }
    }
}
